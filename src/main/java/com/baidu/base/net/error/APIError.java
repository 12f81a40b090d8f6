/*
 * Checked exception carrying an ErrorCode; getErrorInfo returns that code's own text.
 */
package com.baidu.base.net.error;

/**
 * 封装的Exception
 */
public final class APIError extends Exception {
    private ErrorCode errorCode;

    public APIError(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorCode.getErrorInfo();
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
