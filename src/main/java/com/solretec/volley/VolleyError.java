/*
 * Extends Volley's error with an error code and a business-error flag, and keeps its own message,
 * either given directly or taken over from a wrapped Volley error.
 */
package com.solretec.volley;

/**
 * 网络或业务错误, 基于Volley的VolleyError
 */
public class VolleyError extends com.android.volley.VolleyError {

    /**
     * 错误码 (errno), NetworkHelper.getErrorCode读取
     */
    public int errorCode;

    /**
     * true: 业务错误, 原样传给调用者; false: 网络错误
     */
    public boolean businessError;

    private final String message;

    public VolleyError(String message, NetworkResponse response) {
        super(response);
        this.message = message;
    }

    /**
     * Copies the wrapped error's network response and message, and records the wrapped error as
     * the cause.
     */
    public VolleyError(com.android.volley.VolleyError cause) {
        super(cause.networkResponse);
        this.message = cause.getMessage();
        initCause(cause);
    }

    @Override
    public String getMessage() {
        return message;
    }
}
