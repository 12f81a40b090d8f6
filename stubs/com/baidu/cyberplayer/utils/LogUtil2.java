// Stand-in for the vendor's player log helper (com.baidu.cyberplayer.utils.LogUtil2): writes to
// Android's log.
package com.baidu.cyberplayer.utils;

import android.util.Log;

public class LogUtil2 {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
