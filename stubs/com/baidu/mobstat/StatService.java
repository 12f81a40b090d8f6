// Stand-in for the vendor's mobile statistics SDK (com.baidu.mobstat.StatService): accepts the
// calls and only writes them to the log while debug is on; nothing is sent.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    private static final String TAG = "StatService";
    private static boolean debugOn;

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
        log("channel " + channel);
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
        log("event " + eventId + " " + label + " " + count);
    }

    public static void onPageStart(Context context, String pageName) {
        log("page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        log("page end " + pageName);
    }

    private static void log(String message) {
        if (debugOn) {
            Log.d(TAG, message);
        }
    }
}
