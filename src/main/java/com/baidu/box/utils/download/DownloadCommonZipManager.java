/*
 * A single shared manager runs zip download tasks on a fixed pool of five threads. It tracks zip
 * keys in a map, guarded by a static lock together with a running-task counter. startDownloadTask
 * adds a key as unfinished and raises the count. updateZipQueueState lowers the count and either
 * drops the key or keeps it. The query methods read the map and the count under the same lock.
 * shutdown stops the pool, drops the instance and clears the tracked state.
 */
package com.baidu.box.utils.download;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.service.DownloadCommonZipService;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.constants.FileConstants.ZIP_HOLDER;

public class DownloadCommonZipManager {
    /**
     * Maps zip key to a finished flag. The code only ever stores false, so a present key means the
     * download was queued and not yet updated as finished.
     */
    private Map<String, Boolean> taskStates = new HashMap<String, Boolean>();
    private static DownloadCommonZipManager instance;

    private static final Object lock = new Object();
    /**
     * Tasks started minus state updates received; it only changes under lock.
     */
    private int runningTaskCount;
    private ExecutorService executor;

    private final static Object instanceLock = new Object();

    private DownloadCommonZipManager() {
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * Created lazily under instanceLock. The second null check inside the block makes two threads
     * racing on the first call share one manager.
     */
    public static DownloadCommonZipManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new DownloadCommonZipManager();
                }
            }
        }
        return instance;
    }

    public void startDownloadTask(ZIP_HOLDER zipFolder,
                                  DownloadCommonZipService.DownloadZipServiceListener downloadZipServiceListener) {
        // A null holder or empty key is ignored without any callback.
        if (zipFolder == null || TextUtils.isEmpty(zipFolder.getZipKey())) {
            return;
        }
        SharedPreferences sharedPreferences = PreferenceUtils.getSharePreferences();
        synchronized (lock) {
            // Refuses a key that is already tracked, or whose completion flag under the zip key is
            // true. The check and the insert share one synchronized block, so two callers with the
            // same key cannot both start it.
            if (taskStates.containsKey(zipFolder.getZipKey())
                    || sharedPreferences.getBoolean(zipFolder.getZipKey(), false)) {
                return;
            }
            runningTaskCount++;
            taskStates.put(zipFolder.getZipKey(), false);
        }
        // If building or running the task throws, the exception is only printed, and the map entry
        // and count stay incremented.
        try {
            DownloadSingleFileTask task = DownloadCommonZipHelper.createZipFileDownloadTask(zipFolder,
                    downloadZipServiceListener);
            task.executeOnExecutor(executor);
            // The in-progress flag is written after the task is submitted; startDownloadService
            // clears it before the next attempt.
            sharedPreferences.edit().putBoolean(zipFolder.getZipKey() + DownloadCommonZipHelper.DOWNLOADING_SUFFIX,
                    true).commit();
            StatisticsBase.sendNlogWithUdefParamsClick(
                    StatisticsName.STAT_EVENT.DOWNLOAD_ZIP_START_TASK, zipFolder.getZipKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call lowers the count by one whatever the outcome. isFinish true removes the key so a
     * later start can queue it again. false keeps it, so it is still listed as running and
     * startDownloadTask refuses it.
     */
    public void updateZipQueueState(String zipKey, boolean isFinish) {
        if (TextUtils.isEmpty(zipKey)) {
            return;
        }
        synchronized (lock) {
            if (isFinish) {
                taskStates.remove(zipKey);
            } else {
                taskStates.put(zipKey, isFinish);
            }
            runningTaskCount--;
        }
    }

    public boolean isRunningOrSuccess(String zipKey) {
        synchronized (lock) {
            // False whenever the count is zero, even if keys remain in the map. For example, after
            // one start and one update with false, the count is 0 and the key is present, so the
            // result is false.
            return runningTaskCount > 0 && taskStates.containsKey(zipKey);
        }
    }

    public LinkedList<String> getRunningTaskKeys() {
        LinkedList<String> result = new LinkedList<String>();
        synchronized (lock) {
            if (runningTaskCount > 0) {
                Iterator<String> it = taskStates.keySet().iterator();
                while (it.hasNext()) {
                    String zipKey = it.next();
                    // Unboxes the stored flag; only unfinished keys are collected, and none are
                    // returned when the count is zero.
                    boolean isFinish = taskStates.get(zipKey);
                    if (!isFinish) {
                        result.addLast(zipKey);
                    }
                }
            }
        }
        return result;
    }

    public int getRunningTaskNumber() {
        synchronized (lock) {
            return runningTaskCount;
        }
    }

    public void shutdown() {
        // shutdownNow interrupts tasks already running and drops queued ones.
        executor.shutdownNow();
        // A stopped pool takes no task: the next getInstance starts a new manager.
        instance = null;
        synchronized (lock) {
            // The map and count are reset under the lock, so concurrent readers see either the old
            // state or the empty state.
            taskStates.clear();
            runningTaskCount = 0;
        }
    }
}
