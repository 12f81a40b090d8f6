/*
 * Reports connectivity from ConnectivityManager's active network: whether a connection is up,
 * whether it is Wi-Fi or another type, and whether that counts as high bandwidth. Every public
 * method goes through getActiveNetwork, which yields null for a null context or a missing service,
 * so callers get false or an empty string instead of an exception.
 */
package com.baidu.solretec.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * "wifi", "mobile" or "" without a connection.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected type other than Wi-Fi is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * Wi-Fi counts as high bandwidth.
     */
    public static boolean isHighBandwidth(Context context) {
        return "wifi".equals(getNetworkType(context));
    }
}
