/*
 * Writes log lines to Logcat: each method concatenates its parts and logs them at one level, under
 * either the fixed tag or a caller-given tag. The throwable variants log the stack trace under the
 * fixed tag, and logException and printException log exactly the same.
 */
package com.baidu.solretec.util;

import android.util.Log;

/**
 * SDK日志: 多段文字拼接后写入Logcat
 */
public class ErrorLogger {

    private static final String TAG = "nuomisdk";

    public static void log(Object... parts) {
        Log.d(TAG, join(parts));
    }

    public static void debug(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void info(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void warn(String tag, Object... parts) {
        Log.w(tag, join(parts));
    }

    public static void error(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    public static void logError(Throwable e) {
        Log.e(TAG, "error", e);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    public static void printException(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    /**
     * Each part goes through StringBuilder.append(Object), so a null part appears as "null" and no
     * separator is added; e.g. log("id=", 5) writes "id=5".
     */
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
