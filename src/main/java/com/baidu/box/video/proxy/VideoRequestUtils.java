/*
 * Static helpers for the video cache folder: listing its files oldest first, reading its free
 * space, and turning a video url into a file name through getId and then getValidFileName.
 */
package com.baidu.box.video.proxy;

import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * File and naming helpers of the video cache.
 */
public class VideoRequestUtils {

    public static String getExceptionMessage(Exception e) {
        // A null exception gives ""; otherwise the result is the class's simple name and the
        // message, e.g. "IOException: closed".
        return e == null ? "" : e.getClass().getSimpleName() + ": " + e.getMessage();
    }

    /**
     * The files of the cache folder, oldest first.
     */
    public static List<File> getFileListSortByDate(String dir) {
        List<File> files = new ArrayList<File>();
        File[] list = new File(dir).listFiles();
        // listFiles gives null for a missing folder or a plain file, which leaves the list empty.
        if (list != null) {
            files.addAll(Arrays.asList(list));
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Ascending lastModified puts the oldest first; Collections.sort is stable, so
                // files with equal times keep the order listFiles gave.
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        return files;
    }

    /**
     * Free bytes in the folder's file system.
     */
    public static long getAvailaleSize(String dir) {
        try {
            StatFs stat = new StatFs(dir);
            return stat.getAvailableBytes();
        } catch (Exception e) {
            // Any exception from StatFs falls back to File.getUsableSpace for the same path.
            return new File(dir).getUsableSpace();
        }
    }

    /**
     * The id of a video url: its path and query, without the scheme and host.
     */
    public static String getId(String url) {
        if (url == null) {
            return "";
        }
        int start = url.indexOf("://");
        start = start < 0 ? 0 : url.indexOf('/', start + 3);
        return start < 0 ? url : url.substring(start);
    }

    /**
     * name with every character that may not stand in a file name replaced by '_'.
     */
    public static String getValidFileName(String name) {
        // "/v/a.mp4?x=1" becomes "_v_a.mp4_x_1"; different names can map to the same result, since
        // "a?b" and "a&b" both give "a_b".
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
