/*
 * Holds one Request and lazily turns it into an OkHttp Call on the shared client from OkHttpUtils,
 * copying that client only when a timeout was set on this call. The callback form posts
 * onCallStart through the shared delivery, wraps the body in a CountingRequestBody for progress
 * and passes itself to OkHttpUtils.execute. The blocking form runs getCall directly. cancel only
 * reaches a Call that getCall has already created.
 */
package com.baidu.base.net.request;

import com.baidu.base.net.callback.Callback;
import com.baidu.base.net.utils.OkHttpUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request on the shared client. A call made with a null request (an invalid url) never runs.
 * Timeouts set here apply to this call only.
 */
public class OkHttpCall {
    /**
     * Not final: execute(Callback) replaces it with a copy whose body counts progress, so
     * getRequest afterwards returns that copy.
     */
    private Request request;
    private Call call;
    /**
     * Milliseconds; 0, the default, or any value below it keeps the shared client's own value.
     */
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    public OkHttpCall(Request request) {
        this.request = request;
    }

    public OkHttpCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public OkHttpCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public OkHttpCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public Request getRequest() {
        return request;
    }

    public synchronized Call getCall() {
        // Created once and then reused, so timeouts must be set before the first call here, since
        // later changes no longer reach it; stays null while request is null.
        if (call == null && request != null) {
            OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
            if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
                // newBuilder keeps the shared client's pools and settings, so only the given
                // timeouts differ, e.g. readTimeOut(30000) alone changes just the read timeout, to
                // 30 s.
                OkHttpClient.Builder builder = client.newBuilder();
                if (connTimeOut > 0) {
                    builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
                }
                if (readTimeOut > 0) {
                    builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
                }
                if (writeTimeOut > 0) {
                    builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
                }
                client = builder.build();
            }
            call = client.newCall(request);
        }
        return call;
    }

    /**
     * Runs the call on the client's threads; the callback hears of its start, the upload's
     * progress and the result on the main thread.
     */
    public void execute(final Callback callback) {
        // An invalid request is dropped here, and the callback hears of neither a start nor an
        // error.
        if (request == null) {
            return;
        }
        if (callback != null) {
            // Captured before the body is wrapped below, so onCallStart sees the request as it was
            // built.
            final Request started = request;
            OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    callback.onCallStart(started);
                }
            });
            // The body is wrapped only when there is a callback and the request has a body, so a
            // GET reports no progress.
            if (request.body() != null) {
                request = request.newBuilder().method(request.method(), new CountingRequestBody(
                        request.body(), new CountingRequestBody.Listener() {
                    @Override
                    public void onRequestProgress(final long bytesWritten, final long contentLength) {
                        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                            @Override
                            public void run() {
                                // e.g. 512 of 2048 bytes gives 0.25; multiplying by 1.0f first
                                // avoids integer division.
                                callback.onCallProgress(bytesWritten * 1.0f / contentLength, contentLength);
                            }
                        });
                    }
                })).build();
            }
        }
        // Reached with a null callback too; in that case the request keeps its unwrapped body.
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public Response execute() throws IOException {
        if (request == null) {
            throw new IOException("invalid request");
        }
        // Blocks the calling thread; an OkHttp Call runs only once, so calling this twice on the
        // same object throws.
        return getCall().execute();
    }

    public void cancel() {
        // Does nothing until getCall has created the Call.
        if (call != null) {
            call.cancel();
        }
    }
}
