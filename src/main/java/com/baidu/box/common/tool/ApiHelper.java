/*
 * Static checks of Build.VERSION.SDK_INT against named platform levels, one feature check built on
 * them, and a close that swallows every exception.
 */
package com.baidu.box.common.tool;

import android.os.Build;

import java.io.Closeable;

/**
 * Checks of the platform version, and closing streams without exceptions.
 */
public class ApiHelper {

    public static boolean hasIceCreamSandwich() {
        // True on Ice Cream Sandwich and every later level; the other checks work the same way for
        // their own levels.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Pictures in the edit text are clickable spans from Ice Cream Sandwich on.
     */
    public static boolean isSupportPictureClickInImageEditText() {
        return hasIceCreamSandwich();
    }

    /**
     * A null closeable is ignored. Any exception thrown by close, including unchecked ones, is
     * caught and dropped, so the caller never learns that the close failed.
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // closing quietly
        }
    }
}
