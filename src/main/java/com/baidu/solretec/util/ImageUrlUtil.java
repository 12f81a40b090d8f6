/*
 * Trims image URLs and builds timestamped paths for camera photos in the public Pictures
 * directory.
 */
package com.baidu.solretec.util;

import android.os.Environment;

import java.io.File;

/**
 * 图片地址与拍照文件
 */
public class ImageUrlUtil {

    /**
     * Trims the url; null stays null.
     */
    public static String formatUrl(String url) {
        return url == null ? null : url.trim();
    }

    /**
     * Gives the same result as formatUrl.
     */
    public static String buildUrl(String url) {
        return formatUrl(url);
    }

    /**
     * 拍照文件, 放在公共图片目录下
     */
    public static File createImageFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Only the path is built, named comment_ plus the current milliseconds; the file itself is
        // not created here.
        return new File(dir, "comment_" + System.currentTimeMillis() + ".jpg");
    }
}
