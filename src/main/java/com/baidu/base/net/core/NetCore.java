/*
 * Implements the CoreBase network methods on top of OkHttpUtils request builders. The async get
 * and post check the URL first; a rejected URL reports INVALID_REQUEST to the callback and returns
 * an OkHttpCall built with null that is never executed. With useCache, an offline device is
 * answered asynchronously from NetCache, while an online request is wrapped so that successful
 * responses are saved to the cache before being forwarded. The sync methods block, pass the server
 * Date header to Utils, choose a parser and return null on any failure.
 */
package com.baidu.base.net.core;

import android.graphics.Bitmap;

import com.baidu.base.net.cache.NetCache;
import com.baidu.base.net.callback.Callback;
import com.baidu.base.net.callback.DefaultCallback;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.error.ErrorCode;
import com.baidu.base.net.parser.BitmapParser;
import com.baidu.base.net.parser.FileParser;
import com.baidu.base.net.parser.MBabyParser;
import com.baidu.base.net.parser.Parser;
import com.baidu.base.net.request.OkHttpCall;
import com.baidu.base.net.utils.OkHttpUtils;
import com.baidu.base.net.utils.Utils;
import com.baidu.box.common.net.NetUtils;

import java.io.File;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Core provides global request methods
 */
public final class NetCore extends CoreBase {

    @Override
    public <T> OkHttpCall get(String url, Map<String, String> params, Map<String, String> headers,
                              final Class<T> type, final Callback callback,
                              final boolean useCache) {
        OkHttpCall call;
        if (!Utils.isUrlValid(url)) {
            if (callback != null) {
                callback.onErrorResponse(new APIError(ErrorCode.INVALID_REQUEST));
            }
            call = new OkHttpCall(null);
        } else {
            // A DefaultCallback stands in for a null callback, so setType and the cache paths
            // always have a receiver.
            final Callback finalCallback = callback == null ? new DefaultCallback() : callback;
            finalCallback.setType(type);
            call = OkHttpUtils.get()
                    .url(url)
                    .headers(headers)
                    .params(params)
                    .build();
            // currentCallback is the same object as finalCallback.
            final Callback currentCallback = finalCallback;
            if (useCache) {
                // Cache reading is used only when NetUtils reports no connection; when connected,
                // the network is used and its result refreshes the cache.
                if (!NetUtils.isNetworkConnected()) {
                    try {
                        NetCache.readCacheAsync(url, type, new com.baidu.box.common.callback.Callback<T>() {
                            @Override
                            public void callback(T object) {
                                // A missing cache entry is reported as DATE_ERROR.
                                if (object == null) {
                                    finalCallback.onErrorResponse(new APIError(ErrorCode.DATE_ERROR));
                                } else {
                                    finalCallback.onCacheResponse(object);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        currentCallback.onErrorResponse(new APIError(ErrorCode.NETWORK_ERROR));
                    }
                } else {
                    call.execute(new Callback() {

                        @Override
                        public void onCallProgress(float progress, long total) {
                            finalCallback.onCallProgress(progress, total);
                        }

                        @Override
                        public void onCallStart(Request mRequest) {
                            finalCallback.onCallStart(mRequest);
                        }

                        @Override
                        public void onCallFinish() {
                            finalCallback.onCallFinish();
                        }

                        @Override
                        public Object parseNetworkResponse(byte[] data) throws Exception {
                            return finalCallback.parseNetworkResponse(data);
                        }

                        @Override
                        public void onResponse(Object response) {
                            // The response is saved under the request URL before the caller sees
                            // it, which is the key the offline branch reads with.
                            NetCache.saveCache(url, response);
                            finalCallback.onResponse(response);
                        }

                        @Override
                        public void onErrorResponse(APIError error) {
                            currentCallback.onErrorResponse(error);
                        }
                    });
                }
            } else {
                // Without caching, the caller's callback is passed as given rather than
                // finalCallback.
                call.execute(callback);
            }
        }
        return call;
    }

    /**
     * Async post; needResolve decides whether the request URL is rebuilt from uri and params,
     * while the cache always uses uri as its key.
     */
    public <T> OkHttpCall post(final String uri, Map<String, String> params,
                               Map<String, String> headers, final String postName, File file,
                               final Class<T> type, Callback callback, final boolean useCache, boolean needResolve) {
        OkHttpCall call = null;
        String url = uri;
        if (needResolve) {
            // Utils.doResolveUrl derives the actual request URL; validation below checks this
            // derived value, not uri.
            url = Utils.doResolveUrl(uri, params, false);
        }
        if (!Utils.isUrlValid(url)) {
            if (callback != null) {
                callback.onErrorResponse(new APIError(ErrorCode.INVALID_REQUEST));
            }
            call = new OkHttpCall(null);
        } else {
            final Callback finalCallback = callback == null ? new DefaultCallback() : callback;
            finalCallback.setType(type);
            // Body choice: no file gives a form post; a file with postName gives a multipart part
            // named postName carrying the file's name; a file without postName uses the postFile
            // builder.
            if (file == null) {
                call = OkHttpUtils.post().url(url).headers(headers).params(params).build();
            } else {
                if (postName != null) {
                    call = OkHttpUtils.post().url(url).headers(headers).params(params).addFile(postName, file.getName(), file).build();
                } else {
                    call = OkHttpUtils.postFile().url(url).headers(headers).params(params).file(file).build();
                }
            }
            final Callback currentCallback = finalCallback;
            if (useCache) {
                if (!NetUtils.isNetworkConnected()) {
                    try {
                        // The cache is keyed by the unresolved uri, matching what onResponse
                        // saves, so the entry can be found even when the resolved URL differs.
                        NetCache.readCacheAsync(uri, type, new com.baidu.box.common.callback.Callback<T>() {
                            @Override
                            public void callback(T object) {
                                // Results for a page that is already destroyed are dropped.
                                if (!finalCallback.isPageDestroyed()) {
                                    if (object == null) {
                                        finalCallback.onErrorResponse(new APIError(ErrorCode.DATE_ERROR));
                                    } else {
                                        // An offline cache hit delivers the cached object and then
                                        // NETWORK_ERROR, so the caller learns both the stale data
                                        // and the missing connection.
                                        finalCallback.onCacheResponse(object);
                                        finalCallback.onErrorResponse(new APIError(ErrorCode.NETWORK_ERROR));
                                    }
                                }
                            }
                        });
                    } catch (Exception ex) {
                        currentCallback.onErrorResponse(new APIError(ErrorCode.NETWORK_ERROR));
                    }
                } else {
                    call.execute(new Callback() {

                        @Override
                        public void onCallProgress(float progress, long total) {
                            finalCallback.onCallProgress(progress, total);
                        }

                        @Override
                        public void onCallStart(Request mRequest) {
                            finalCallback.onCallStart(mRequest);
                        }

                        @Override
                        public void onCallFinish() {
                            finalCallback.onCallFinish();
                        }

                        @Override
                        public Object parseNetworkResponse(byte[] data) throws Exception {
                            return finalCallback.parseNetworkResponse(data);
                        }

                        @Override
                        public void onResponse(Object response) {
                            // Saving happens even if the page is destroyed; only delivery to the
                            // caller is skipped.
                            NetCache.saveCache(uri, response);
                            if (!finalCallback.isPageDestroyed()) {
                                finalCallback.onResponse(response);
                            }
                        }

                        @Override
                        public void onErrorResponse(APIError error) {
                            if (!finalCallback.isPageDestroyed()) {
                                currentCallback.onErrorResponse(error);
                            }
                        }
                    });
                }
            } else {
                call.execute(callback);
            }
        }
        return call;
    }

    @Override
    public <T> OkHttpCall post(String url, Map<String, String> params, Map<String, String> headers, String postName, File file, Class<T> type, Callback callback, boolean useCache) {
        // The CoreBase form always resolves the URL.
        return post(url, params, headers, postName, file, type, callback, useCache, true);
    }

    @Override
    public <T> T postSync(String url, Map<String, String> params, Map<String, String> headers,
                          String postName, File file, Class<T> type, Parser<T> parser) {

        T t = null;
        // A rejected URL returns null without any request.
        if (!Utils.isUrlValid(url)) {
            return t;
        }

        OkHttpCall call = null;
        // Same body choice as the async post: a file without postName uses postFile, no file gives
        // a form post, and both together give a multipart part.
        if (file == null || postName == null) {
            if (file != null) {
                call = OkHttpUtils.postFile().url(url).file(file).headers(headers).params(params).build();
            } else {
                call = OkHttpUtils.post().url(url).params(params).headers(headers).build();
            }
        } else {
            call = OkHttpUtils.post()
                    .url(url)
                    .headers(headers)
                    .params(params)
                    .addFile(postName, file.getName(), file)
                    .build();
        }

        byte[] data = null;
        try {
            // Blocks the current thread until the response arrives.
            Response response = call.execute();
            String serverTime = response.header("Date");
            // The Date header goes to Utils.extractServerDate on every response, successful or
            // not.
            Utils.extractServerDate(serverTime);
            // A non-success status leaves t null.
            if (response.isSuccessful()) {
                data = response.body().bytes();
                // An explicit parser wins; a multipart file upload is parsed by FileParser with an
                // unchecked cast; everything else goes through MBabyParser for type.
                if (parser != null) {
                    t = parser.parseNetworkResponse(data);
                } else if (file != null && postName != null) {
                    t = (T) new FileParser(url).parseNetworkResponse(data);
                } else {
                    t = new MBabyParser<>(type).parseNetworkResponse(data);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return t;
    }

    @Override
    public <T> T getSync(String url, Map<String, String> params, Map<String, String> headers, Class<T> type, Parser<T> parser) {
        T t = null;
        if (!Utils.isUrlValid(url)) {
            return t;
        }

        OkHttpCall call = null;

        call = OkHttpUtils.get()
                .url(url)
                .params(params)
                .headers(headers)
                .build();

        try {
            Response response = call.execute();
            String serverTime = response.header("Date");
            Utils.extractServerDate(serverTime);
            if (response.isSuccessful()) {
                byte[] data = response.body().bytes();
                // The parser is chosen by type: File.class uses FileParser, Bitmap.class uses
                // BitmapParser, and other types use MBabyParser; the casts are unchecked and rely
                // on type matching T.
                if (parser != null) {
                    t = parser.parseNetworkResponse(data);
                } else if (type == File.class) {
                    t = (T) new FileParser(url).parseNetworkResponse(data);
                } else if (type == Bitmap.class) {
                    t = (T) new BitmapParser().parseNetworkResponse(data);
                } else {
                    t = new MBabyParser<>(type).parseNetworkResponse(data);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return t;
    }
}
