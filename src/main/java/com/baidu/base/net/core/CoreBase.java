package com.baidu.base.net.core;

import com.baidu.base.net.callback.Callback;
import com.baidu.base.net.parser.Parser;
import com.baidu.base.net.request.OkHttpCall;

import java.io.File;
import java.util.Map;

/**
 * CoreBase defines public network methods.
 */
public abstract class CoreBase {

    /**
     * Async get request, return {@code OkHttpCall} object
     *
     * @param url      request url
     * @param params   request params
     * @param headers  request headers
     * @param type     callback response type, value of is class of T
     * @param callback results callback, parsed from network response
     * @param useCache enable use cache or not
     * @return {@code OkHttpCall}
     */

    protected abstract <T> OkHttpCall get(String url,
                                          Map<String, String> params, Map<String, String> headers,
                                          Class<T> type, Callback callback,
                                          boolean useCache);

    /**
     * Async post request, return {@code OkHttpCall} object
     *
     * @param url      request url
     * @param params   request params
     * @param headers  request headers
     * @param postName post name if post file data, otherwise null
     * @param file     data file to post, if pass null, post form, otherwise post file
     * @param type     callback response type, value of is class of T
     * @param callback results callback, parsed from network response
     * @param useCache enable use cache or not
     * @return {@code OkHttpCall}
     */
    protected abstract <T> OkHttpCall post(String url, Map<String, String> params,
                                           Map<String, String> headers, String postName,
                                           File file,
                                           Class<T> type, Callback callback, boolean useCache);

    /**
     * Blocking counterpart of get. It returns the parsed body, not a call handle. In NetCore the
     * result is null for an invalid url, an unsuccessful response or any exception, so callers
     * must handle null. A non-null parser decides the result type.
     */
    protected abstract <T> T getSync(String url, Map<String, String> params,
                                     Map<String, String> headers,
                                     Class<T> type, Parser<T> parser);


    /**
     * Blocking counterpart of post. postName and file select the body the same way as in post. The
     * null result rules of getSync apply here too.
     */
    protected abstract <T> T postSync(String url, Map<String, String> params,
                                      Map<String, String> headers, String postName,
                                      File file,
                                      Class<T> type, Parser<T> parser);
}
