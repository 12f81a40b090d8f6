/*
 * Carries the outcome of one request: either a parsed result with its cache entry, or an error,
 * never both at once. Both constructors are private, so the two static factories are the only way
 * to build one. A caller checks isSuccess before reading result. The Listener and ErrorListener
 * interfaces are the callbacks that each kind of outcome is handed to.
 */
package com.solretec.volley;

import com.solretec.volley.cache.CacheEntry;

/**
 * 用于处理数据获取
 */
public class Response<T> {
    /**
	 * 数据的解析结果
     **/
    public final T result;
    
    /**
	 * 缓存
     **/
    public final CacheEntry cacheEntry;
    
    /**
	 * 出错信息
     **/
    public final VolleyError error;
    
    /**
     * Success means only that no error is set; a success may still carry a null result.
     */
    public boolean isSuccess() {
        return error == null;
    }
    
    public static <T> Response<T> success(T result, CacheEntry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }
    
    /**
     * Error responses always have a null result and a null cache entry.
     */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    /**
     * Leaves error null, which is what makes isSuccess return true even when result is null.
     */
    private Response(T result, CacheEntry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }
    
    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
    
    public interface Listener<T> {
        public void onResponse(T response);
    }
    
    public interface ErrorListener {
        public void onErrorResponse(VolleyError error);
    }
    
    /**
     * A mutable flag that stays false unless a caller sets it.
     */
    public boolean intermediate = false;

}
