/*
 * Wraps Android's Base64 with NO_WRAP, so the output is one padded line with no trailing newline.
 */
package com.baidu.box.camera.lib;

import android.util.Base64;

/**
 * Base64 (standard alphabet, no line breaks) of a byte array.
 */
public class Base64Encoder {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
