/*
 * Decodes Base64 bytes with Android's DEFAULT flags; invalid input makes Base64.decode throw
 * IllegalArgumentException.
 */
package com.baidu.solretec.util;

import android.util.Base64;

/**
 * Base64解码
 */
public class Base64Util {

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
