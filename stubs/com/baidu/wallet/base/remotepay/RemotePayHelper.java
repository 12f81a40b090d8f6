// Stand-in for the Baidu wallet SDK's remote-pay helper (com.baidu.wallet.base.remotepay.RemotePayHelper).
package com.baidu.wallet.base.remotepay;

import android.content.Context;

import com.baidu.wallet.core.utils.LogUtil;

import java.util.Map;

public class RemotePayHelper {
    /** The value of key in an order string of the form "a=1&b=2", or null when it has none. */
    public static String getParam(String payinfo, String key) {
        for (String pair : payinfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return pair.substring(eq + 1);
            }
        }
        return null;
    }

    public static void notifyPayStage(Context context, String stage, String payinfo, Map ext, String pkg,
            String extra) {
        LogUtil.d("RemotePayHelper", "stage " + stage + " of " + pkg);
    }
}
