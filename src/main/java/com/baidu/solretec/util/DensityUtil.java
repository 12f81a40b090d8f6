/*
 * Converts dp to whole pixels using the display density of the SDK application's context; all
 * three public converters give the same result.
 */
package com.baidu.solretec.util;

import android.util.DisplayMetrics;

import com.baidu.bainuosdk.NuomiApplication;

/**
 * dp与像素换算
 */
public class DensityUtil {

    public static DisplayMetrics getDisplayMetrics() {
        return NuomiApplication.mContext.getResources().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values, e.g. 3dp
        // at density 1.5 gives (int)(4.5 + 0.5) = 5.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(float dp) {
        return dip2px(dp);
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }
}
