/*
 * Base of every request callback: subclasses turn raw bytes into T and then get the result, an
 * APIError or a cached answer. The start, progress and finish hooks do nothing unless overridden.
 */
package com.baidu.base.net.callback;

import com.baidu.base.net.error.APIError;

import okhttp3.Request;

/**
 * Receives one request's result. parseNetworkResponse runs on the network thread; a null result
 * counts as an error. Everything else is called on the main thread.
 */
public abstract class Callback<T> {
    /**
     * Raw model class, read by GsonCallBack and DefaultCallback when they parse; it stays null
     * until setType is called.
     */
    protected Class mType;

    public void setType(Class type) {
        this.mType = type;
    }

    public void onCallStart(Request request) {
    }

    /**
     * progress is the share of the request body written so far, from 0 to 1, and total is the
     * body's length in bytes (see OkHttpCall).
     */
    public void onCallProgress(float progress, long total) {
    }

    public void onCallFinish() {
    }

    public abstract T parseNetworkResponse(byte[] data) throws Exception;

    public abstract void onResponse(T response);

    public abstract void onErrorResponse(APIError error);

    /**
     * A cached answer, delivered when the device is offline.
     */
    public void onCacheResponse(T response) {
    }

    /**
     * True once the page that asked is gone, so cached results are no longer delivered.
     */
    public boolean isPageDestroyed() {
        return false;
    }
}
