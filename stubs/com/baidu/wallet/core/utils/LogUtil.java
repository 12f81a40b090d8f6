// Stand-in for the Baidu wallet SDK's log (com.baidu.wallet.core.utils.LogUtil): android.util.Log under the tag "BaiduWallet".
package com.baidu.wallet.core.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "BaiduWallet";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logd(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
