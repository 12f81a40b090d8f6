// Stand-in for the video SDK's log (com.baidu.cyberplayer.utils.LogUtil2): android.util.Log.
package com.baidu.cyberplayer.utils;

import android.util.Log;

class LogUtil2 {
    static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    static void logException(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
