/*
 * Wraps android.util.Log so that calls are no-ops in distribution_channel builds and log normally
 * in every other build type. Each level (v, d, i, w, e) has overloads for a message alone with the
 * default tag, for a tag and message, and for a tag, message and Throwable. A null or empty tag
 * falls back to the default tag.
 */
package com.baidu.box.utils.log;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.config.Config;

public class LogDebug {

    /**
     * Used by the message-only overloads and whenever the given tag is null or empty.
     */
    private static final String DEBUG_TAG = "mbaby_debug";

    /**
     * Computed once at class load; it is false only for the distribution_channel build type.
     */
    public static final boolean DEBUGGABLE = (Config.getBuildType() != Config.BuildType.distribution_channel);

    public static void v(String msg) {
        if (DEBUGGABLE) {
            Log.v(DEBUG_TAG, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (DEBUGGABLE) {
            // TextUtils.isEmpty treats null and "" alike, so both fall back to DEBUG_TAG.
            if (TextUtils.isEmpty(tag)) {
                tag = DEBUG_TAG;
            }

            Log.v(tag, msg);
        }
    }

    /**
     * A literal null as the second argument is ambiguous between this and v(String, String) and
     * will not compile, so it must be cast.
     */
    public static void v(String msg, Throwable e) {
        if (DEBUGGABLE) {
            Log.v(DEBUG_TAG, msg, e);
        }
    }

    public static void v(String tag, String msg, Throwable e) {
        if (DEBUGGABLE) {
            if (TextUtils.isEmpty(tag)) {
                tag = DEBUG_TAG;
            }

            Log.v(tag, msg, e);
        }
    }

    public static void d(String msg) {
        if (DEBUGGABLE) {
            Log.d(DEBUG_TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUGGABLE) {
            if (TextUtils.isEmpty(tag)) {
                tag = DEBUG_TAG;
            }

            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable e) {
        if (DEBUGGABLE) {
            if (TextUtils.isEmpty(tag)) {
                tag = DEBUG_TAG;
            }

            Log.d(tag, msg, e);
        }
    }

    public static void i(String msg) {
        if (DEBUGGABLE) {
            Log.i(DEBUG_TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUGGABLE) {
            if (TextUtils.isEmpty(tag)) {
                tag = DEBUG_TAG;
            }

            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable e) {
        if (DEBUGGABLE) {
            if (TextUtils.isEmpty(tag)) {
                tag = DEBUG_TAG;
            }

            Log.i(tag, msg, e);
        }
    }

    public static void w(String msg) {
        if (DEBUGGABLE) {
            Log.w(DEBUG_TAG, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (DEBUGGABLE) {
            if (TextUtils.isEmpty(tag)) {
                tag = DEBUG_TAG;
            }

            Log.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Throwable e) {
        if (DEBUGGABLE) {
            if (TextUtils.isEmpty(tag)) {
                tag = DEBUG_TAG;
            }

            Log.w(tag, msg, e);
        }
    }

    /**
     * Errors are suppressed in distribution builds just like the other levels.
     */
    public static void e(String msg) {
        if (DEBUGGABLE) {
            Log.e(DEBUG_TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUGGABLE) {
            if (TextUtils.isEmpty(tag)) {
                tag = DEBUG_TAG;
            }

            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (DEBUGGABLE) {
            if (TextUtils.isEmpty(tag)) {
                tag = DEBUG_TAG;
            }

            Log.e(tag, msg, e);
        }
    }
}
