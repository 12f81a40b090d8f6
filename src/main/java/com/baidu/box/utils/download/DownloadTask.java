/*
 * Holds one download's values, all fixed at construction, and derives the target file from them.
 * DownloadTask overrides neither equals nor hashCode, so DownloadTaskManager's maps compare
 * instances by identity: two tasks with equal fields are two separate downloads.
 */
package com.baidu.box.utils.download;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * A file to download with DownloadTaskManager: url, folder (the SD card's download folder when
 * empty), file name, and a title and description for the user.
 */
public class DownloadTask {
    public final String url;
    public final String savePath;
    public final String fileName;
    public final String title;
    public final String description;

    public DownloadTask(String url, String savePath, String fileName, String title, String description) {
        this.url = url;
        // TextUtils.isEmpty is true for both null and "", so either one falls back to the download
        // folder under external storage.
        this.savePath = TextUtils.isEmpty(savePath)
                ? Environment.getExternalStorageDirectory() + "/download" : savePath;
        this.fileName = fileName;
        this.title = title;
        this.description = description;
    }

    /**
     * Joins folder and name through File, so "a.apk" in folder F gives F/a.apk. A null fileName
     * makes the File constructor throw NullPointerException.
     */
    public String getFilePath() {
        return new File(savePath, fileName).getAbsolutePath();
    }
}
