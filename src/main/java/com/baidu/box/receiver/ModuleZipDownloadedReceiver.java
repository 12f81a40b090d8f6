/*
 * Unzips and verifies a downloaded module zip when a broadcast built by createIntent arrives.
 * onReceive reads the serialized ZIP_HOLDER extra, sends a start statistic and posts an
 * UnzipRunnable to MbabyHandlerThread. The runnable empties the target folder, extracts the zip
 * and stores verification info. On success it records flags in shared preferences. It then posts a
 * sticky DownloadCommonZipVerifyDoneEvent with the result and zip key. The "_downloading"
 * preference marker for the key is removed on both the success and the exception paths.
 */
package com.baidu.box.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.jingling.motu.fileutils.ZipUtil;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.file.FileUtils;
import com.baidu.box.common.thread.MbabyHandlerThread;
import com.baidu.box.event.DownloadCommonZipVerifyDoneEvent;
import com.baidu.box.utils.download.FileVerifyUtils;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;

import de.greenrobot.event.EventBus;

import java.io.File;

import tv.danmaku.ijk.media.player.constants.FileConstants;

/**
 * 模块zip下载完成后负责解压和校验的receiver
 */
public class ModuleZipDownloadedReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVER_ZIP_DOWNLOADED = "com.baidu.tuanzi.action.ACTION_RECEIVER_ZIP_DOWNLOADED";

    public static Intent createIntent(FileConstants.ZIP_HOLDER holder) {
        Intent intent = new Intent(ACTION_RECEIVER_ZIP_DOWNLOADED);
        // The holder is put in as a Serializable extra under the same key that onReceive later
        // reads with getSerializableExtra.
        intent.putExtra("EXTRA_ZIP_HOLDER", (java.io.Serializable) holder);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            FileConstants.ZIP_HOLDER holder = (FileConstants.ZIP_HOLDER) intent.getSerializableExtra("EXTRA_ZIP_HOLDER");
            StatisticsBase.sendNlogWithUdefParamsClick(StatisticsName.STAT_EVENT.DOWNLOAD_UNZIP_START_UNZIP, holder.getZipKey());
            // The unzip work is posted to MbabyHandlerThread instead of being done inside
            // onReceive itself.
            MbabyHandlerThread.post(new UnzipRunnable(holder));
        }
    }

    private final class UnzipRunnable implements Runnable {
        private FileConstants.ZIP_HOLDER mZIPFolder;

        public UnzipRunnable(FileConstants.ZIP_HOLDER holder) {
            mZIPFolder = holder;
        }

        @Override
        public void run() {
            String unZipFilePath = FileConstants.getUnZipFilePath(AppInfo.application, mZIPFolder);
            // The unzip folder is cleared before extracting, so verification looks only at this
            // zip's output.
            FileUtils.clearDir(new File(unZipFilePath));
            boolean verified = false;
            try {
                ZipUtil.UnZipFolder(FileConstants.getZipFilePath(mZIPFolder), unZipFilePath);
                // If unzip or verification throws, verified stays false and the failure statistic
                // below is sent. The downloading marker is cleared and a failed result is posted.
                verified = FileVerifyUtils.sotreVerifyInfo(unZipFilePath, mZIPFolder.getVerifyFileNames());
                SharedPreferences.Editor spEditor = PreferenceUtils.getSharePreferences().edit();
                if (verified) {
                    File unZipFolder = new File(unZipFilePath);
                    spEditor.putBoolean(mZIPFolder.getZipKey(), true);
                    // The folder's last-modified time is stored with the folder path as its key,
                    // beside the success flag stored under the zip key.
                    spEditor.putLong(unZipFilePath, unZipFolder.lastModified());
                }
                // The downloading marker is removed whether or not verification passed, so a
                // failed zip does not stay marked as in progress.
                spEditor.remove(mZIPFolder.getZipKey() + "_downloading");
                spEditor.commit();
                // Because the event is posted sticky, a subscriber that registers later still
                // receives the last verification result.
                EventBus.getDefault().postSticky(new DownloadCommonZipVerifyDoneEvent(getClass(), verified, mZIPFolder.getZipKey()));
            } catch (Exception e) {
                e.printStackTrace();
                PreferenceUtils.getSharePreferences().edit().remove(mZIPFolder.getZipKey() + "_downloading").commit();
                EventBus.getDefault().postSticky(new DownloadCommonZipVerifyDoneEvent(getClass(), false, mZIPFolder.getZipKey()));
            }
            // This one failure statistic covers two cases: verification returning false, and an
            // exception thrown before verified was set.
            if (!verified) {
                StatisticsBase.sendNlogWithUdefParamsClick(StatisticsName.STAT_EVENT.DOWNLOAD_UNZIP_FAIL, mZIPFolder.getZipKey());
            }
        }
    }
}
