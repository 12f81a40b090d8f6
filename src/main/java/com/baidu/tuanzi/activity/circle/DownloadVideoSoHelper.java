/*
 * Downloads the video plugin: a native-library zip and a resource zip. It first requests the
 * index-extra config and takes both URLs from its first videoX entry. Each zip is downloaded only
 * if it is not already present, and their combined progress drives a WaveDrawable. The soReady,
 * resReady and downloadStarted flags are shared by the download callbacks. finishIfReady reads
 * them and calls the listener once both parts are ready. It runs after each zip is done and once
 * at the end of the response, which covers the case where both zips already exist.
 */
package com.baidu.tuanzi.activity.circle;

import android.app.Activity;
import android.view.View;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.download.DownloadCommonZipHelper;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.model.TapiIndexExtra;
import com.baidu.tuanzi.common.ui.widget.view.WaveDrawable;

import tv.danmaku.ijk.media.player.constants.FileConstants;

/**
 * 视频插件下载工具类
 */
public class DownloadVideoSoHelper {
    /**
     * Each ready flag is set true when its zip already exists or finishes unzipping, and
     * finishIfReady resets both to false.
     */
    private boolean resReady = false;
    private boolean soReady = false;
    /**
     * Set once a usable config response arrives and never cleared here. finishIfReady cannot fire
     * before a response.
     */
    private boolean downloadStarted = false;
    /**
     * soProgress/soDownloaded take currentIndex/max of the so callback, and
     * resProgress/resTotal the same of the res callback. max is used as the total in
     * updateProgress.
     */
    private int resProgress, resTotal, soProgress, soDownloaded;
    /**
     * Shows the toasts and dismisses the waiting dialog in finishIfReady.
     */
    private DialogUtil dialogUtil;
    private Activity activity;
    private DldListener listener;

    /**
     * 构造函数
     *
     * @param activity 用于下载服务和统计的Activity
     * @param listener 下载监听回调
     */
    public DownloadVideoSoHelper(Activity activity, DldListener listener) {
        this.activity = activity;
        this.dialogUtil = new DialogUtil();
        this.listener = listener;
    }

    /**
     * 调首页接口获取最新插件so和资源地址下载
     *
     * @param waveDrawable 进度drawable
     */
    public void downloadSo(final View videoView, final WaveDrawable waveDrawable) {
        // The request is asynchronous; everything below runs in its callbacks.
        API.post(TapiIndexExtra.Input.getUrlWithParam(), TapiIndexExtra.class,
                new GsonCallBack<TapiIndexExtra>() {

                    @Override
                    public void onResponse(TapiIndexExtra response) {
                        // A response that arrives after the activity began finishing is dropped.
                        if (activity != null && activity.isFinishing()) {
                            return;
                        }

                        // With no videoX entry the method stops silently: no toast, no download,
                        // no listener call.
                        if (response == null || response.videoX == null || response.videoX.isEmpty()) {
                            return;
                        }

                        dialogUtil.showToast("正在加载视频插件，请耐心等待~");
                        String soUrl = response.videoX.get(0).mvEffectSo;
                        String resUrl = response.videoX.get(0).mvEffects;
                        downloadStarted = true;
                        // An existing zip is marked ready without starting the service, so its
                        // progress and total stay 0 and only the other part drives the drawable.
                        if (DownloadCommonZipHelper.isZipFileDownloaded(FileConstants.DYNAMIC_ZIP.SO_MOTU_MV)) {
                            soReady = true;
                        } else {
                            DownloadCommonZipHelper.startDownloadService(activity, soUrl, FileConstants.DYNAMIC_ZIP.SO_MOTU_MV,
                                    new DownloadCommonZipHelper.DownloadZipListener() {

                                        @Override
                                        public void onDownloadStart(String file) {

                                        }

                                        @Override
                                        public void onDownloadFinish(String file, String path) {

                                        }

                                        @Override
                                        public void onDownloadProgress(String file, int currentIndex, int max,
                                                int action) {
                                            // Example: so at 30 of 100 and res at 20 of 50 gives
                                            // (20 + 30) / (50 + 100) ≈ 0.33 in updateProgress.
                                            soProgress = currentIndex;
                                            soDownloaded = max;
                                            updateProgress(waveDrawable);
                                        }

                                        @Override
                                        public void onDownloadFail(String file) {
                                            StatisticsBase.sendLogWithUdefParamsView(activity,
                                                    StatisticsName.STAT_EVENT.ENTRY_VIDEO_DOWNLOAD_FAIL, "so");
                                            // A failure only toasts and logs, and soReady stays
                                            // false, so this attempt never reaches the listener.
                                            dialogUtil.showToast("下载失败");
                                        }

                                        @Override
                                        public void onZipDone(String file) {
                                            // Readiness counts from onZipDone, after unzipping,
                                            // not from onDownloadFinish.
                                            soReady = true;
                                            StatisticsBase.sendLogWithUdefParamsView(activity,
                                                    StatisticsName.STAT_EVENT.ENTRY_VIDEO_DOWNLOAD_SUCCESS, "so");
                                            finishIfReady(videoView);
                                        }
                                    });
                        }
                        if (DownloadCommonZipHelper.isZipFileDownloaded(FileConstants.DYNAMIC_ZIP.RES_MOTU_MV)) {
                            resReady = true;
                        } else {
                            DownloadCommonZipHelper.startDownloadService(activity, resUrl, FileConstants.DYNAMIC_ZIP.RES_MOTU_MV,
                                    new DownloadCommonZipHelper.DownloadZipListener() {

                                        @Override
                                        public void onDownloadStart(String file) {
                                            // Only the res download clears its flag on start; the
                                            // so listener has no such step.
                                            resReady = false;
                                        }

                                        @Override
                                        public void onDownloadFinish(String file, String path) {

                                        }

                                        @Override
                                        public void onDownloadProgress(String file, int currentIndex, int max,
                                                int action) {

                                            resProgress = currentIndex;
                                            resTotal = max;
                                            updateProgress(waveDrawable);
                                        }

                                        @Override
                                        public void onDownloadFail(String file) {
                                            dialogUtil.showToast("下载失败");
                                            StatisticsBase.sendLogWithUdefParamsView(activity,
                                                    StatisticsName.STAT_EVENT.ENTRY_VIDEO_DOWNLOAD_FAIL, "res");
                                        }

                                        @Override
                                        public void onZipDone(String file) {
                                            StatisticsBase.sendLogWithUdefParamsView(activity,
                                                    StatisticsName.STAT_EVENT.ENTRY_VIDEO_DOWNLOAD_SUCCESS, "res");
                                            resReady = true;
                                            finishIfReady(videoView);
                                        }
                                    });
                        }
                        // Handles the case where both zips were already present, so no zip
                        // callback will call finishIfReady.
                        finishIfReady(videoView);
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        if (activity != null && activity.isFinishing()) {
                            return;
                        }
                        // Shows the API error text, except when the activity is finishing.
                        dialogUtil.showToast(error.getErrorInfo());
                    }
                });
    }

    /**
     * Synchronized, so the check and the flag reset run as one step. Because the flags are reset,
     * later calls do nothing until both parts become ready again. The listener is called only when
     * videoView is non-null, while the waiting dialog is dismissed either way.
     */
    private synchronized void finishIfReady(View videoView) {
        if (soReady && resReady && downloadStarted) {
            soReady = false;
            resReady = false;
            dialogUtil.dismissWaitingDialog();
            if (null != videoView) {
                StatisticsBase.onViewEvent(activity, StatisticsName.STAT_EVENT.ENTRY_VIDEO_OPEN_VIDEO);
                if (listener != null) {
                    listener.onDownloadFinish();
                }
            }
        }
    }

    private synchronized void updateProgress(WaveDrawable drawable) {
        if (null != drawable) {
            // The drawable gets the done count of both parts divided by their summed totals, which
            // is a fraction from 0 to 1 when the counts stay within their totals.
            drawable.setProgress((resProgress + soProgress) / (float) (resTotal + soDownloaded));
        }
    }

    /**
     * 下载完成的监听回调
     */
    public interface DldListener {
        /**
         * 完成监听
         */
        void onDownloadFinish();
    }
}
