/*
 * Loads the bainuont native library once, when the class initializes, and declares its native
 * entry points.
 */
package com.baidu.tuan.core.util;

import com.baidu.solretec.util.ErrorLogger;

public class BaiNuoNativeTool {

    public static final boolean nativeLoaded;

    static {

        boolean tmpLoaded = false;
        try {
            System.loadLibrary("bainuont");
            tmpLoaded = a();
        } catch (Throwable t) {
            // Any failure, such as a missing library, is logged and leaves nativeLoaded false.
            ErrorLogger.log(t);
        }
        nativeLoaded = tmpLoaded;
    }

    public static native String key();

    public static native String ne(byte[] src);

    public static native String ne2(byte[] rdas, byte[] src);

    public static native boolean a();
}
