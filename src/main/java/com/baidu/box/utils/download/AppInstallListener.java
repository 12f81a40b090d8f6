/*
 * Implements DownloadListener with every callback empty except onDownloadFinish. That callback
 * builds a view intent for the finished file and starts it from the application.
 */
package com.baidu.box.utils.download;

import android.content.Intent;
import android.net.Uri;

import com.baidu.box.app.AppInfo;

import java.io.File;

/**
 * Opens the system installer for a downloaded apk.
 */
public class AppInstallListener implements DownloadListener {
    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloadPause() {
    }

    @Override
    public void onDownloadStop() {
    }

    @Override
    public void onDownloadProgress(int progress, int max, int action) {
    }

    @Override
    public void onDownloadFinish(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The application is not an activity, so starting an activity from it requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The apk mime type together with a file uri lets the system package installer handle the
        // intent.
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        AppInfo.application.startActivity(intent);
    }

    @Override
    public void onDownloadFail() {
    }
}
