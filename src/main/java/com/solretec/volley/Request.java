/*
 * Bridges Volley requests to this package's types. Volley calls the final parseNetworkResponse,
 * which wraps the raw response, hands it to the subclass's abstract overload, and turns its
 * Response into a Volley success or error. Errors go to the listener given here after being
 * wrapped in this package's VolleyError, and setRetryPolicy adapts a package RetryPolicy the same
 * way.
 */
package com.solretec.volley;

import java.util.Map;

/**
 * 网络请求基类: 由Volley的RequestQueue执行, 结果与错误交给本包的Response和VolleyError
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

    private final Response.ErrorListener mErrorListener;

    public Request(int method, String url, Response.ErrorListener errorListener) {
        // Volley gets no error listener of its own because deliverError is overridden to call
        // mErrorListener.
        super(method, url, null);
        mErrorListener = errorListener;
    }

    /**
     * POST的表单参数; 默认没有
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    /**
     * 替换请求地址 (如重新签名后的url)
     */
    public void setUrl(String url) {
        // The new address goes through Volley's redirect URL rather than the URL given at
        // construction.
        setRedirectUrl(url);
    }

    /**
     * The policy's retry count is the number of retries allowed; one more failure is given up.
     */
    public void setRetryPolicy(final RetryPolicy policy) {
        setRetryPolicy(new com.android.volley.RetryPolicy() {
            private int retries;

            @Override
            public int getCurrentTimeout() {
                return policy.getCurrentTimeout();
            }

            @Override
            public int getCurrentRetryCount() {
                return retries;
            }

            @Override
            public void retry(com.android.volley.VolleyError error) throws com.android.volley.VolleyError {
                policy.retry(wrap(error));
                // The package policy sees each failure first and can end retrying by throwing.
                // Otherwise, with a policy count of 1: the first failure finds retries 0, which is
                // below 1, so it is retried; the second finds 1 and rethrows the original error.
                if (retries++ >= policy.getCurrentRetryCount()) {
                    throw error;
                }
            }
        });
    }

    @Override
    protected final com.android.volley.Response<T> parseNetworkResponse(
            com.android.volley.NetworkResponse response) {
        Response<T> parsed = parseNetworkResponse(new NetworkResponse(response));
        if (parsed.isSuccess()) {
            // The subclass's cache entry is passed through, so caching follows what its parse
            // result sets.
            return com.android.volley.Response.success(parsed.result, parsed.cacheEntry);
        }
        return com.android.volley.Response.error(parsed.error);
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    @Override
    public void deliverError(com.android.volley.VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(wrap(error));
        }
    }

    static VolleyError wrap(com.android.volley.VolleyError error) {
        // Errors already of the package type are passed through unchanged, so they are never
        // wrapped twice.
        return error instanceof VolleyError ? (VolleyError) error : new VolleyError(error);
    }
}
