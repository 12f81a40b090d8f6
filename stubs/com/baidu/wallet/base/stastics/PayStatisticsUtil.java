// Stand-in for the Baidu wallet SDK's statistics (com.baidu.wallet.base.stastics.PayStatisticsUtil): accepts the calls and sends nothing.
package com.baidu.wallet.base.stastics;

import android.content.Context;

import java.util.Collection;

public class PayStatisticsUtil {
    public static void initMTJForOnce(Context context) {
    }

    public static void onEvent(Context context, String event, String label, String value) {
    }

    public static void onEvent(Context context, String event, String label, Collection values) {
    }

    public static void onEventStart(Context context, String event, String label) {
    }

    public static void onEventEnd(Context context, String event, String label, String value) {
    }

    public static void onPageStart(Context context, String page) {
    }

    public static void onPageEnd(Context context, String page) {
    }

    public static String genRealtimeLog(Context context, String page, String event, Collection values,
            String key) {
        return page + "|" + event + "|" + values + "|" + key;
    }

    public static void sendRealtimeLog(Context context, String log) {
    }
}
