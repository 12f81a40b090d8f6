/*
 * Reads external storage through Environment. isSdCardExist is false for any state other than
 * MEDIA_MOUNTED, including a read-only mount.
 */
package com.baidu.box.emoji.utils;

import android.os.Environment;

/**
 * The external storage (SD card) the emoji packs and downloads go to.
 */
public class SDcardUtils {

    public static boolean isSdCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @return the storage's root path, without a trailing "/"
     */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
