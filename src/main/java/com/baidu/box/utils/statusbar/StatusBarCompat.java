/*
 * Sets the window's status bar colour, or reads the theme's colour back into it; below Lollipop
 * both calls do nothing, since the window has no status bar colour call there.
 */
package com.baidu.box.utils.statusbar;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.WindowManager;

/**
 * Colours the status bar (from Lollipop on) and puts back the theme's colour.
 */
public class StatusBarCompat {

    public static void setThemeStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without this flag the window does not paint the bar background, so the colour would
            // not show.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static void revertStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedArray array = activity.getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.statusBarColor});
            // Opaque black is the fallback when the theme resolves no colour.
            int color = array.getColor(0, 0xFF000000);
            array.recycle();
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
