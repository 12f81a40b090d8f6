/*
 * Runs zip downloads inside an Android Service and routes their progress back to callers.
 * startDownloadService puts the holder into an intent, stores the caller's listener in a static
 * map under the zip key, and logs a start statistic. Each start command hands the holder to the
 * DownloadCommonZipManager singleton together with one shared DownloadZipServiceListener, which
 * forwards start, progress, finish and fail callbacks to the listener stored for that key.
 * Verify-done results arrive separately through EventBus. When the manager reports no running
 * tasks, the map is cleared and the service stops itself; onDestroy unregisters from EventBus and
 * shuts the manager down.
 */
package com.baidu.box.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.box.event.DownloadCommonZipVerifyDoneEvent;
import com.baidu.box.utils.download.DownloadCommonZipHelper;
import com.baidu.box.utils.download.DownloadCommonZipManager;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.WeakHashMap;

import tv.danmaku.ijk.media.player.constants.FileConstants;

/**
 * 通用的下载service
 */
public class DownloadCommonZipService extends Service {

    /**
     * Static, so it is shared by every service instance and caller. As a WeakHashMap it keeps an
     * entry only while its key string is strongly reachable elsewhere. Entries are read by zip
     * key.
     */
    private static WeakHashMap<String, DownloadCommonZipHelper.DownloadZipListener> zipListeners = new WeakHashMap<String, DownloadCommonZipHelper.DownloadZipListener>();
    //下载server统一的listener
    private DownloadZipServiceListener serviceListener;

    public DownloadCommonZipService() {
    }

    /**
     * 启动通用by的service
     *
     * @param context
     * @param zipHolder zip的holder
     * @param listener  下载完成之后的listener
     */
    public static void startDownloadService(Context context, FileConstants.ZIP_HOLDER zipHolder,
                                            DownloadCommonZipHelper.DownloadZipListener listener) {
        Intent intent = new Intent(context, DownloadCommonZipService.class);
        intent.putExtra("EXTRA_ZIP_HOLDER", (Serializable) zipHolder);
        if (listener != null) {
            // The listener is stored before the service is started, so onCreate and onStartCommand
            // already see a non-empty map and register for events.
            zipListeners.put(zipHolder.getZipKey(), listener);
        }
        // An empty key is logged when the holder or its key is missing.
        String zipKey = "";
        if (zipHolder != null && !TextUtils.isEmpty(zipHolder.getZipKey())) {
            zipKey = zipHolder.getZipKey();
        }
        // Any exception from logging or starting the service is caught here and reported as a
        // start-fail statistic, so it never reaches the caller.
        try {
            StatisticsBase.sendNlogWithUdefParamsClick(StatisticsName.STAT_EVENT.DOWNLOAD_ZIP_START_SERVICE, zipKey);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            StatisticsBase.sendNlogWithUdefParamsClick(StatisticsName.STAT_EVENT.DOWNLOAD_ZIP_START_SERVICE_FAIL, zipKey);
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The EventBus subscription is made only when some caller is waiting for a verify-done
        // callback.
        if (zipListeners.size() != 0) {
            registerBus();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This check is repeated on every start because a listener may be added after the service
        // already exists; registerBus skips the call if the service is already registered.
        if (zipListeners.size() != 0) {
            registerBus();
        }
        startDownloadFromIntent(intent, startId);
        // If the process is killed before the service stops, the system redelivers the last
        // intent.
        return START_REDELIVER_INTENT;
    }

    /**
     * 通过intent开始下载
     *
     * @param intent
     * @param startId
     */
    private void startDownloadFromIntent(Intent intent, int startId) {
        FileConstants.ZIP_HOLDER zipHolder = (FileConstants.ZIP_HOLDER) intent.getSerializableExtra("EXTRA_ZIP_HOLDER");
        if (zipHolder != null) {
            // Only the first start id is captured. Later starts reuse the same listener, so
            // onDownloadDone stops the service with that first id.
            if (serviceListener == null) {
                serviceListener = new DownloadZipServiceListener(startId);
            }
            DownloadCommonZipManager.getInstance().startDownloadTask(zipHolder, serviceListener);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBus();
        // The manager is shut down only after the EventBus subscription is removed.
        DownloadCommonZipManager.getInstance().shutdown();
    }

    /**
     * 注册EventBus
     */
    private void registerBus() {
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    private void unregisterBus() {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    /**
     * zip校验完成后通知对应的listener
     *
     * @param event
     */
    public void onEventMainThread(DownloadCommonZipVerifyDoneEvent event) {
        // Events for keys with no stored listener are dropped.
        if (zipListeners.get(event.getZipKey()) != null) {
            zipListeners.get(event.getZipKey()).onZipDone(event.getZipKey());
        }
    }

    /**
     * 继承自DownloadZipListener的内部类，监听下载状态
     */
    public final class DownloadZipServiceListener extends DownloadCommonZipHelper.DownloadZipListener {
        private int serviceTaskId = -1;

        public DownloadZipServiceListener(int startId) {
            serviceTaskId = startId;
        }

        @Override
        public void onDownloadFinish(String filePath, String zipKey) {
            if (zipListeners.get(zipKey) != null) {
                zipListeners.get(zipKey).onDownloadFinish(filePath, zipKey);
            }
            onDownloadDone(zipKey, false);
        }

        @Override
        public void onDownloadFail(String zipKey) {
            if (zipListeners.get(zipKey) != null) {
                zipListeners.get(zipKey).onDownloadFail(zipKey);
            }
            onDownloadDone(zipKey, true);
        }

        /**
         * Verify-done callbacks are delivered through onEventMainThread instead.
         */
        @Override
        public void onZipDone(String zipKey) {
            // do nothing
        }

        /**
         * The outcome is reported to the manager's queue before the running count is read, so a
         * finished task no longer counts. At zero, all callers' listeners are discarded together.
         */
        private void onDownloadDone(String zipKey, boolean isFailed) {
            DownloadCommonZipManager.getInstance().updateZipQueueState(zipKey, isFailed);
            int runningTaskNumber = DownloadCommonZipManager.getInstance().getRunningTaskNumber();
            if (runningTaskNumber == 0) {
                zipListeners.clear();
                stopSelf(serviceTaskId);
            }
        }

        @Override
        public void onDownloadProgress(int current, int count, int percent) {
            super.onDownloadProgress(current, count, percent);
        }

        @Override
        public void onDownloadStart(String zipKey) {
            if (zipListeners.get(zipKey) != null) {
                zipListeners.get(zipKey).onDownloadStart(zipKey);
            }
        }

        @Override
        public void onDownloadProgress(String zipKey, int current, int count, int percent) {
            // Runs the base keyless progress handling first, then forwards the keyed progress to
            // the caller's listener.
            super.onDownloadProgress(current, count, percent);
            if (zipListeners.get(zipKey) != null) {
                zipListeners.get(zipKey).onDownloadProgress(zipKey, current, count, percent);
            }
        }

        @Override
        public void onDownloadStart() {
            super.onDownloadStart();
        }
    }

}
