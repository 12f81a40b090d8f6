/*
 * Keeps at most one running file download per DownloadTask and passes its events on to the
 * listeners registered for that task. startDownload wraps the task in a DownloadSingleFileTask
 * with one forwarding listener. At each event, that listener copies the task's current listener
 * list and calls every entry. Both maps are shared state, touched only inside synchronized methods
 * of the single instance. Stop, finish and fail first remove the task from running, so it can be
 * started again. Listeners stay registered until deleteDownloadTask, which also cancels a download
 * that is still running.
 */
package com.baidu.box.utils.download;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs DownloadTasks, each once at a time, and tells every listener registered for a task.
 * Callbacks come on the main thread, so listeners registered right after startDownload hear the
 * whole download.
 */
public class DownloadTaskManager {
    /**
     * Created eagerly. Its monitor is the lock every map access takes.
     */
    private static final DownloadTaskManager instance = new DownloadTaskManager();

    /**
     * Holds an entry from startDownload until stop, finish, fail or deleteDownloadTask. A repeat
     * start of a task already in it does nothing.
     */
    private final Map<DownloadTask, DownloadSingleFileTask> running = new HashMap<DownloadTask, DownloadSingleFileTask>();
    /**
     * Outlives the download itself. Registering the same listener twice makes it hear every event
     * twice.
     */
    private final Map<DownloadTask, List<DownloadListener>> listeners = new HashMap<DownloadTask, List<DownloadListener>>();

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        return instance;
    }

    public synchronized void startDownload(final DownloadTask task) {
        if (running.containsKey(task)) {
            return;
        }
        // The forwarding listener looks the listeners up at each event, so listeners registered
        // after the start are still reached.
        DownloadSingleFileTask fileTask = new DownloadSingleFileTask(task.url, task.getFilePath(), "",
                new DownloadListener() {
                    @Override
                    public void onDownloadStart() {
                        for (DownloadListener l : listenersOf(task)) {
                            l.onDownloadStart();
                        }
                    }

                    @Override
                    public void onDownloadPause() {
                        for (DownloadListener l : listenersOf(task)) {
                            l.onDownloadPause();
                        }
                    }

                    @Override
                    public void onDownloadStop() {
                        // The task is removed from running before anyone is notified, so a
                        // listener may call startDownload again from inside this callback.
                        finished(task);
                        for (DownloadListener l : listenersOf(task)) {
                            l.onDownloadStop();
                        }
                    }

                    @Override
                    public void onDownloadProgress(int progress, int max, int action) {
                        for (DownloadListener l : listenersOf(task)) {
                            l.onDownloadProgress(progress, max, action);
                        }
                    }

                    @Override
                    public void onDownloadFinish(String filePath) {
                        finished(task);
                        for (DownloadListener l : listenersOf(task)) {
                            l.onDownloadFinish(filePath);
                        }
                    }

                    @Override
                    public void onDownloadFail() {
                        finished(task);
                        for (DownloadListener l : listenersOf(task)) {
                            l.onDownloadFail();
                        }
                    }
                });
        running.put(task, fileTask);
        // THREAD_POOL_EXECUTOR lets several downloads run in parallel instead of one after
        // another.
        fileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public synchronized void registerListener(DownloadTask task, DownloadListener listener) {
        List<DownloadListener> list = listeners.get(task);
        if (list == null) {
            list = new ArrayList<DownloadListener>();
            listeners.put(task, list);
        }
        list.add(listener);
    }

    /**
     * Stops the task if it still runs and forgets it and its listeners.
     */
    public synchronized void deleteDownloadTask(DownloadTask task) {
        DownloadSingleFileTask fileTask = running.remove(task);
        if (fileTask != null) {
            // cancel(true) may interrupt the running thread. Any callbacks that still arrive find
            // no listeners, because the list is removed just below.
            fileTask.cancel(true);
        }
        listeners.remove(task);
    }

    private synchronized void finished(DownloadTask task) {
        running.remove(task);
    }

    private synchronized List<DownloadListener> listenersOf(DownloadTask task) {
        List<DownloadListener> list = listeners.get(task);
        // Returns a copy, so the loops run outside the lock and a listener may register or delete
        // during a callback without changing the list being walked.
        return list == null ? new ArrayList<DownloadListener>() : new ArrayList<DownloadListener>(list);
    }
}
