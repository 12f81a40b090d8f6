/*
 * Reads the system Resources' display metrics on every call, so the values follow rotation. It
 * converts between dp and px with the density, rounding half up.
 */
package com.baidu.box.common.tool;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and density, read from the system's display metrics.
 */
public class ScreenUtil {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /**
     * @return the screen's height divided by its width
     */
    public static float getScreenRatio() {
        DisplayMetrics metrics = metrics();
        // A width of zero returns 0 instead of dividing by zero; 1920 over 1080 gives about 1.78.
        return metrics.widthPixels == 0 ? 0 : 1f * metrics.heightPixels / metrics.widthPixels;
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds the value: 10 dp at density 2.75 is 27.5, which
        // gives 28.
        return (int) (dp * getDensity() + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / getDensity() + 0.5f);
    }
}
