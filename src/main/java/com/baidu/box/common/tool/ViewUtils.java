/*
 * One lastClickTime is shared by all callers in the process, so a click on any view counts against
 * clicks on every other view. The file also builds a width*height resolution string from the
 * context's display metrics.
 */
package com.baidu.box.common.tool;

import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;

/**
 * Small view helpers: the guard against fast repeated clicks, the screen resolution.
 */
public class ViewUtils {

    private static final long DEFAULT_DOUBLE_CLICK_INTERVAL = 500L;

    private static long lastClickTime = 0;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(DEFAULT_DOUBLE_CLICK_INTERVAL);
    }

    /**
     * @return true when the last accepted click was less than interval ms ago; an accepted click
     * starts a new interval
     */
    public static synchronized boolean isFastDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime does not jump when the wall clock changes, and 0 means no click has been
        // accepted yet. Example: clicks at 1000 and 1300 with an interval of 500 make the second
        // call return true; lastClickTime stays 1000, so a click at 1600 is accepted.
        if (lastClickTime != 0 && now - lastClickTime >= 0 && now - lastClickTime < interval) {
            return true;
        }
        // Only an accepted click moves lastClickTime, so a burst of fast clicks does not keep
        // pushing the window forward.
        lastClickTime = now;
        return false;
    }

    /**
     * @return the resolution as width*height in pixels
     */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example "1080*1920", in the current orientation.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}
