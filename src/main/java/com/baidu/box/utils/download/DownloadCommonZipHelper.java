/*
 * Downloads module zip archives described by ZIP_HOLDER and reports their progress, with the
 * success report held back until the archive has been checked. DownloadZipFileTask fetches the
 * holder's URL into its zip path and reports through InnerDownloadZipListener. That listener
 * passes start, progress, pause, stop and failure straight on, but when the file arrives it
 * broadcasts a receiver intent, subscribes to the EventBus, and reports success or failure only
 * once a verify-done event for the same zip key comes back. Shared-preference flags, keyed by the
 * zip key and by that key plus a suffix, record downloaded and in-progress state.
 * startDownloadService checks these flags and the manager before handing work to the service.
 */
package com.baidu.box.utils.download;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.camera.motu.mv.MvUtil;
import com.baidu.box.camera.motu.photowonder.MvPreference;
import com.baidu.box.common.file.FileUtils;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.event.DownloadCommonZipVerifyDoneEvent;
import com.baidu.box.receiver.ModuleZipDownloadedReceiver;
import com.baidu.box.service.DownloadCommonZipService;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.common.R;

import de.greenrobot.event.EventBus;

import java.io.File;

import tv.danmaku.ijk.media.player.constants.FileConstants;
import tv.danmaku.ijk.media.player.constants.FileConstants.ZIP_HOLDER;

public class DownloadCommonZipHelper {
    /**
     * Appended to a zip key to form the in-progress preference key: key "abc" gives
     * "abc_downloading". The manager sets it true when it queues a task, isZipFileDownloading
     * reads it, and startDownloadService removes it before starting.
     */
    public static final String DOWNLOADING_SUFFIX = "_downloading";

    /**
     * The returned task has not started; callers run it with executeOnExecutor, as the manager and
     * the download dialog do.
     */
    public static DownloadSingleFileTask createZipFileDownloadTask(ZIP_HOLDER zipFolder,
                                                                   DownloadListener downloadListener) {
        return new DownloadZipFileTask(zipFolder, downloadListener);
    }

    private static final class DownloadZipFileTask extends DownloadSingleFileTask {
        public DownloadZipFileTask(ZIP_HOLDER zipFolder,
                                   DownloadListener downloadListener) {
            // The caller's listener is wrapped so that its finish callback waits for the
            // verify-done event instead of firing as soon as the file is written.
            super(zipFolder.getDownloadUrl(), FileConstants.getZipFilePath(zipFolder),
                    "", new InnerDownloadZipListener(zipFolder, downloadListener));
        }
    }

    /**
     * Adapts the caller's listener: for a DownloadZipListener it adds the zip key to callbacks,
     * and for every listener it delays finish until verification.
     */
    public static final class InnerDownloadZipListener implements DownloadListener {
        private ZIP_HOLDER mZIPFolder;
        /**
         * Filled in by onDownloadFinish and read later by onEventMainThread, because the verify
         * event does not carry the path; it stays empty until a download finishes.
         */
        private String mFinishFilePath = "";
        private DownloadListener mDownloadListener;

        public InnerDownloadZipListener(ZIP_HOLDER zipFolder, DownloadListener listener) {
            mZIPFolder = zipFolder;
            mDownloadListener = listener;
        }

        @Override
        public void onDownloadProgress(int progress, int max, int action) {
            // A DownloadZipListener gets both the keyed call and the plain call below; its plain
            // version does nothing unless a subclass overrides it.
            if (mDownloadListener instanceof DownloadZipListener) {
                ((DownloadZipListener) mDownloadListener)
                        .onDownloadProgress(mZIPFolder.getZipKey(), progress, max, action);
            }
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadProgress(progress, max, action);
            }
        }

        @Override
        public void onDownloadFail() {
            // Unlike progress, only one fail callback fires here: the keyed one for a
            // DownloadZipListener, otherwise the plain one. The instanceof test also filters out a
            // null listener.
            if (mDownloadListener instanceof DownloadZipListener) {
                ((DownloadZipListener) mDownloadListener).onDownloadFail(mZIPFolder.getZipKey());
            } else if (mDownloadListener instanceof DownloadListener) {
                mDownloadListener.onDownloadFail();
            }
            // The failure statistic is sent only while the network is up, so failures that happen
            // offline are not counted.
            if (NetUtils.isNetworkConnected()) {
                StatisticsBase.sendNlogWithUdefParamsClick(
                        StatisticsName.STAT_EVENT.DOWNLOAD_ZIP_TASK_FAIL, mZIPFolder.getZipKey());
            }
        }

        @Override
        public void onDownloadFinish(String filePath) {
            // The finish is not forwarded yet; the path is stored until the verify-done event
            // arrives.
            mFinishFilePath = filePath;
            // Registration happens before the broadcast so that a verify-done event posted in
            // response to it is not missed.
            registerEvent();
            Context context = AppInfo.application;
            Intent intent = ModuleZipDownloadedReceiver.createIntent(mZIPFolder);
            try {
                StatisticsBase.sendNlogWithUdefParamsClick(
                        StatisticsName.STAT_EVENT.DOWNLOAD_UNZIP_START_RECEIVER, mZIPFolder.getZipKey());
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
                unregisterEvent();
                if (mDownloadListener != null) {
                    mDownloadListener.onDownloadFail();
                }
                StatisticsBase.sendNlogWithUdefParamsClick(
                        StatisticsName.STAT_EVENT.DOWNLOAD_UNZIP_START_RECEIVER_FAIL, mZIPFolder.getZipKey());
            }
        }

        @Override
        public void onDownloadStop() {
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadStop();
            }
        }

        @Override
        public void onDownloadPause() {
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadPause();
            }
        }

        @Override
        public void onDownloadStart() {
            if (mDownloadListener instanceof DownloadZipListener) {
                ((DownloadZipListener) mDownloadListener).onDownloadStart(mZIPFolder.getZipKey());
            }
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadStart();
            }
        }

        private void registerEvent() {
            EventBus eventBus = EventBus.getDefault();
            // The guard keeps a second finish callback from registering this object twice.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        }

        private void unregisterEvent() {
            EventBus eventBus = EventBus.getDefault();
            // The guard lets the catch block and the event handler both call this method safely.
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this);
            }
        }

        /**
         * EventBus calls this on the main thread for every verify-done event. Events for other zip
         * keys are ignored and leave this listener subscribed. The key comparison ignores case,
         * and unsubscribing first means each listener handles only one verification.
         */
        public void onEventMainThread(DownloadCommonZipVerifyDoneEvent event) {
            if (mZIPFolder.getZipKey().equalsIgnoreCase(event.getZipKey())) {
                unregisterEvent();
                // On success the stored finish path is passed on. On failure the keyed or plain
                // fail callback fires, and a null listener gets nothing.
                if (event.isVerifySucess()) {
                    if (mDownloadListener instanceof DownloadZipListener) {
                        ((DownloadZipListener) mDownloadListener).onDownloadFinish(mFinishFilePath,
                                mZIPFolder.getZipKey());
                    } else if (mDownloadListener instanceof DownloadListener) {
                        mDownloadListener.onDownloadFinish(mFinishFilePath);
                    }
                } else if (mDownloadListener instanceof DownloadZipListener) {
                    ((DownloadZipListener) mDownloadListener).onDownloadFail(mZIPFolder.getZipKey());
                } else if (mDownloadListener != null) {
                    mDownloadListener.onDownloadFail();
                }
            }
        }
    }

    /**
     * False when the flag was never written, so a zip with no record reads as not downloading.
     */
    public static boolean isZipFileDownloading(ZIP_HOLDER zipFolder) {
        String downloadingKey = zipFolder.getZipKey() + DOWNLOADING_SUFFIX;
        return PreferenceUtils.getSharePreferences().getBoolean(downloadingKey, false);
    }

    /**
     * True in either of two cases. First, the local zip name contains "mvEffect", the MV resources
     * preference is set, and MvUtil reports its finish files. Second, the flag stored under the
     * zip key is true and FileVerifyUtils.verify accepts the holder's verify file names under the
     * unzip path.
     */
    public static boolean isZipFileDownloaded(ZIP_HOLDER zipFolder) {
        if ((zipFolder.getLocalZipName().contains("mvEffect")
                && PreferenceUtils.getPreferences().getBoolean(MvPreference.RESOURCES_ZIP_SUCCESS)
                && isMvZipFinished())
                || (PreferenceUtils.getSharePreferences().getBoolean(zipFolder.getZipKey(), false)
                && FileVerifyUtils.verify(FileConstants.getUnZipFilePath(AppInfo.application, zipFolder),
                zipFolder.getVerifyFileNames()))) {
            return true;
        }
        return false;
    }

    private static boolean isMvZipFinished() {
        return MvUtil.hasZipFinishfiles();
    }

    /**
     * Gives empty bodies to the plain DownloadListener methods, so subclasses implement only the
     * keyed variants. InnerDownloadZipListener calls those keyed variants for such listeners.
     */
    public static abstract class DownloadZipListener implements DownloadListener {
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

        }

        @Override
        public void onDownloadFail() {

        }

        public abstract void onDownloadStart(String zipKey);

        public abstract void onDownloadFail(String zipKey);

        public abstract void onZipDone(String zipKey);

        public abstract void onDownloadProgress(String zipKey, int progress, int max, int action);

        public abstract void onDownloadFinish(String filePath, String zipKey);
    }

    public static void showZipDownloadDailog(final DialogUtil dialogUtil, final Context context,
                                             String message, final String successMessage, final ZIP_HOLDER zipFolder,
                                             final DownloadZipListener downloadZipListener) {
        // The first button click starts the download; the second button only closes the dialog.
        // The message argument is passed last.
        dialogUtil.showDialog(context, "温馨提示", "下载", "取消", new DialogUtil.ButtonClickListener() {

            @Override
            public void OnLeftButtonClick() {
                // The waiting dialog stays up until the keyed finish or fail callback below
                // dismisses it.
                dialogUtil.showWaitingDialog(context, R.string.common_downloading);
                // This task runs on the shared AsyncTask pool and does not go through
                // DownloadCommonZipManager, so this path sets no manager entry and no in-progress
                // flag.
                createZipFileDownloadTask(zipFolder, new DownloadZipListener() {
                    @Override
                    public void onDownloadStart(String zipKey) {

                    }

                    @Override
                    public void onDownloadFinish(String filePath, String zipKey) {
                        dialogUtil.dismissWaitingDialog();
                        dialogUtil.showToast(successMessage);
                        if (downloadZipListener != null) {
                            downloadZipListener.onDownloadFinish(filePath, zipKey);
                        }
                    }

                    @Override
                    public void onDownloadFail(String zipKey) {
                        dialogUtil.dismissWaitingDialog();
                        // The toast is chosen by connectivity at the moment of failure: a
                        // download-failed message when online, a no-network message when offline.
                        if (NetUtils.isNetworkConnected()) {
                            dialogUtil.showToast(R.string.common_download_failed);
                        } else {
                            dialogUtil.showToast(R.string.common_no_network);
                        }
                        if (downloadZipListener != null) {
                            downloadZipListener.onDownloadFail(zipKey);
                        }
                    }

                    @Override
                    public void onZipDone(String zipKey) {

                    }

                    @Override
                    public void onDownloadProgress(String zipKey, int progress, int max, int action) {

                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void OnRightButtonClick() {
                dialogUtil.dismissDialog();
            }
        }, message);

    }

    public static void startDownloadService(Context context, String url, ZIP_HOLDER zipFolder) {
        // Same as the four-argument form, with no listener.
        startDownloadService(context, url, zipFolder, null);
    }

    public static void startDownloadService(Context context, String url, ZIP_HOLDER zipFolder,
                                            final DownloadZipListener downloadZipListener) {
        // Returns silently on a null context, an empty URL or a null holder; no callback fires.
        if (context == null || TextUtils.isEmpty(url) || zipFolder == null) {
            return;
        }

        // An archive that is already downloaded and verified is not fetched again, and the
        // listener is not told.
        if (isZipFileDownloaded(zipFolder)) {
            return;
        }
        // Also skips the download when the manager currently has tasks running and is tracking
        // this key.
        if (DownloadCommonZipManager.getInstance().isRunningOrSuccess(zipFolder.getZipKey())) {
            return;
        }
        // Clears a stale in-progress flag; commit writes it synchronously before the service
        // starts.
        PreferenceUtils.getSharePreferences().edit().remove(zipFolder.getZipKey()
                + DOWNLOADING_SUFFIX).commit();
        // Must come before the task is built, because DownloadZipFileTask reads getDownloadUrl
        // from the holder.
        zipFolder.setDownloadUrl(url);
        File file = new File(FileConstants.getZipFilePath(zipFolder));
        // Deletes a leftover archive at the target path so the new download starts from an empty
        // file.
        if (file.exists()) {
            FileUtils.delFile(file);
        }
        DownloadCommonZipService.startDownloadService(context, zipFolder, downloadZipListener);
    }
}
