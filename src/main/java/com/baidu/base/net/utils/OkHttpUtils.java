/*
 * Holds one lazily created, process-wide OkHttpClient and a Handler on the main looper. The client
 * is set up with a persistent cookie jar, a hostname verifier, an optional 10 MiB disk cache and
 * default timeouts. execute enqueues a call and records the server's Date header. It reads the
 * body (except for HEAD) and has the callback parse it. The parsed result or an APIError is then
 * posted to the main thread through deliverResponse or deliverError. parseError turns an error
 * body's errno/errNo and errstr into an ErrorCode. The static factories return fresh request
 * builders per method, and cancelTag cancels queued and running calls whose request tag matches.
 */
package com.baidu.base.net.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.base.net.builder.GetBuilder;
import com.baidu.base.net.builder.HeadBuilder;
import com.baidu.base.net.builder.OtherRequestBuilder;
import com.baidu.base.net.builder.PostFileBuilder;
import com.baidu.base.net.builder.PostFormBuilder;
import com.baidu.base.net.builder.PostStringBuilder;
import com.baidu.base.net.callback.Callback;
import com.baidu.base.net.callback.DefaultCallback;
import com.baidu.base.net.cookie.CookieJarImpl;
import com.baidu.base.net.cookie.PersistentCookieStore;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.error.ErrorCode;
import com.baidu.base.net.request.OkHttpCall;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.net.core.AntiSpam;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.json.JSONException;
import org.json.JSONObject;

public final class OkHttpUtils {
    /**
     * These names are passed to OtherRequestBuilder; HEAD is also compared in execute to decide
     * whether a body is read.
     */
    public static class METHOD {
        public static final String PUT = "PUT";
        public static final String DELETE = "DELETE";
        public static final String HEAD = "HEAD";
        public static final String PATCH = "PATCH";
    }

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully constructed
     * instance.
     */
    private volatile static OkHttpUtils instance = null;
    private OkHttpClient client;
    private Handler handler;

    private OkHttpUtils() {
        @SuppressWarnings("resource") OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(new CookieJarImpl(new PersistentCookieStore(AppInfo.application)))
                .hostnameVerifier(OkHostnameVerifier.INSTANCE);

        // If building the cache throws, the exception is printed and the client is built without a
        // disk cache.
        try {
            File cacheDirectory = new File(AppInfo.application.getExternalCacheDir(), "okhttp");
            int cacheSize = 10 * 1024 * 1024; // 10 MiB
            Cache cache = new Cache(cacheDirectory, cacheSize);
            cacheDirectory.mkdirs();
            builder.cache(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Defaults are 15 s connect, 30 s read and 50 s write; API.headSync can override them per
        // call.
        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        builder.readTimeout(30000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(50000, TimeUnit.MILLISECONDS);

        client = builder.build();
        // Because this handler uses the main looper, every callback delivery runs on the UI
        // thread.
        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * The outer check avoids locking once the instance exists, and the inner check stops two
     * threads that both saw null from creating two clients.
     */
    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }

        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public void execute(final OkHttpCall call, Callback callback) {
        //noinspection unchecked
        final Callback finalCallback = callback == null ? new DefaultCallback() : callback;
        call.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Transport failures reach parseError with null data and so produce the generic
                // error; the IOException itself is not passed on.
                deliverError(null, finalCallback);
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // The Date header is handed to Utils.extractServerDate for every response,
                // successful or not, before the body is touched.
                String dateString = response.header("Date");
                Utils.extractServerDate(dateString);

                try {
                    if (response.isSuccessful()) {
                        byte[] data = new byte[]{};
                        // HEAD responses carry no body, so the parser receives an empty array
                        // instead.
                        if (!METHOD.HEAD.equalsIgnoreCase(call.request().method())) {
                            data = response.body().bytes();
                        } else {
                            data = new byte[]{};
                        }

                        Object obj = finalCallback.parseNetworkResponse(data);
                        // A null parse result counts as failure, and the raw bytes go to
                        // deliverError so parseError can read the server's errno and errstr.
                        if (obj != null) {
                            deliverResponse(obj, finalCallback);
                        } else {
                            deliverError(data, finalCallback);
                        }
                    } else {
                        // For non-2xx responses the body is closed unread, so the error is built
                        // from null data and any server message is lost.
                        response.body().close();
                        deliverError(null, finalCallback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions while reading or parsing also end in the generic error path.
                    deliverError(null, finalCallback);
                }
            }
        });
    }

    /**
     * The error is parsed on the calling thread, then onErrorResponse and onCallFinish run in that
     * order on the main thread. The network-fail statistic is sent only while the device reports a
     * connection, falling back to ErrorCode.UNKNOWN when no code is available.
     */
    private void deliverError(final byte[] data, final Callback callback) {
        if (callback != null) {
            final APIError error = parseError(data);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onErrorResponse(error);
                        callback.onCallFinish();

                        if (NetUtils.isNetworkConnected()) {
                            ErrorCode errorCode = error != null && error.getErrorCode() != null ?
                                    error.getErrorCode() : ErrorCode.UNKNOWN;

                            StatisticsBase.sendNlogWithCustomParamsExceptionDataMonitor(
                                    StatisticsName.EXCEPTION_DATA_MONITOR_PARAMS.NETWORK_FAIL
                                    , String.format("EN:%d,EM:%s", errorCode.getErrorNo(), errorCode.getErrorInfo()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Runs onResponse and then onCallFinish on the main thread; an exception from either is
     * printed and not rethrown.
     */
    private void deliverResponse(final Object object, final Callback callback) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onResponse(object);
                        callback.onCallFinish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Null data maps to code -1, and if that code is UNKNOWN it gets errNo -1 and a default retry
     * message. Otherwise the body must be a JSON object with "errno" or, failing that, "errNo". If
     * neither key is present, or the body is not JSON, the result is CLIENT_PARSE_EXCEPTION.
     */
    private APIError parseError(byte[] data) {
        APIError error;
        if (data == null) {
            ErrorCode errorCode = ErrorCode.valueOf(-1);
            if (errorCode == ErrorCode.UNKNOWN) {
                errorCode.setErrNo(-1);
                errorCode.setInfo("操作失败，请重试");
            }

            error = new APIError(errorCode);
        } else {
            try {
                String resultString = new String(data);
                JSONObject resultObj = new JSONObject(resultString);

                boolean getKeyFail = false;
                int errorNo = -1;
                if (resultObj.has("errno")) {
                    errorNo = resultObj.getInt("errno");
                } else if (resultObj.has("errNo")) {
                    errorNo = resultObj.getInt("errNo");
                } else {
                    errorNo = -1;
                    getKeyFail = true;
                }

                if (getKeyFail) {
                    throw new JSONException("parse fail");
                }

                ErrorCode errorCode;
                // 99999 always maps to SERVER_CONTROL_ERROR and needs an "errstr" key; without it
                // getString throws and the result becomes CLIENT_PARSE_EXCEPTION.
                if (errorNo == 99999) {
                    errorCode = ErrorCode.SERVER_CONTROL_ERROR;
                    errorCode.setInfo(resultObj.getString("errstr"));
                } else {
                    errorCode = ErrorCode.valueOf(errorNo);
                    // An unmapped number is kept on UNKNOWN. For example,
                    // {"errno":123,"errstr":"x"} yields UNKNOWN with errNo 123 and info "x".
                    if (errorCode == ErrorCode.UNKNOWN) {
                        if (errorNo != -1) {
                            errorCode.setErrNo(errorNo);
                        }
                        if (resultObj.has("errstr")) {
                            errorCode.setInfo(resultObj.getString("errstr"));
                        }
                    }

                    // 优先使用服务器返回的错误信息
                    String errorMsg = resultObj.optString("errstr");
                    // A non-empty errstr replaces the info text of any mapped code as well.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        errorCode.setInfo(errorMsg);
                    }
                }

                // A signature error resets the antispam state, and the finally block ensures the
                // statistic is sent even if that reset throws.
                if (errorCode == ErrorCode.ANTISPAM_SIGNERR) {
                    try {
                        AntiSpam.resetAntispam();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        StatisticsBase.sendNlogWithCustomParamsExceptionDataMonitor(
                                StatisticsName.EXCEPTION_DATA_MONITOR_PARAMS.ANTISPAM_EXPIRED, errorCode.getErrorInfo());
                    }
                }

                error = new APIError(errorCode);
            } catch (JsonParseException e) {
                e.printStackTrace();
                error = new APIError(ErrorCode.CLIENT_PARSE_EXCEPTION);
            } catch (JSONException e) {
                e.printStackTrace();
                error = new APIError(ErrorCode.CLIENT_PARSE_EXCEPTION);
            } catch (Exception e) {
                e.printStackTrace();
                error = new APIError(ErrorCode.CLIENT_INVALID_EXCEPTION);
            }
        }

        return error;
    }

    /**
     * Exposes the same main-looper handler used for deliveries, so other code can post onto that
     * thread.
     */
    public Handler getDelivery() {
        return handler;
    }

    /**
     * Each factory returns a new builder, so builder state is never shared between requests; PUT,
     * DELETE and PATCH share OtherRequestBuilder and differ only by method name.
     */
    public static GetBuilder get() {
        return new GetBuilder();
    }


    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static PostFileBuilder postFile() {
        return new PostFileBuilder();
    }


    public static HeadBuilder head() {
        return new HeadBuilder();
    }

    public static OtherRequestBuilder put() {
        return new OtherRequestBuilder(METHOD.PUT);
    }

    public static OtherRequestBuilder delete() {
        return new OtherRequestBuilder(METHOD.DELETE);
    }


    public static OtherRequestBuilder patch() {
        return new OtherRequestBuilder(METHOD.PATCH);
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * Queued calls are scanned before running ones. The tag must be non-null because equals is
     * called on it, and matching uses equals rather than identity.
     */
    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }

        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
