/*
 * Runs one background worker that downloads video urls into local cache files. startThread starts
 * the thread on first use and queues each new url as a job. downloadLoop takes jobs oldest first,
 * resumes partial files with an HTTP Range request, and copies bytes until the target size or end
 * of stream. It then recycles the job object and records the file in cacheFiles, which is kept
 * near maxCacheFiles entries. stopThread sets a flag and wakes the worker so the loop ends.
 */
package com.baidu.box.video.proxy;

import android.text.TextUtils;

import com.baidu.box.common.tool.ApiHelper;
import com.baidu.box.utils.log.LogDebug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

public class VideoDownloadThread extends Thread {

    private final class VideoDownloadEntity {

        private String mVideoUrl;
        private String mCachePath;
        private long mDownloadSize;
        private int mTargetSize;

        private void set(String url, String cachePath, int targetSize) {
            mVideoUrl = url;
            mCachePath = cachePath;
            mTargetSize = targetSize;
            // Starting from the existing file length lets a partly cached file resume; for
            // example, 1500 bytes on disk later sends Range bytes=1500-.
            File cacheFile = new File(mCachePath);
            if (cacheFile.exists()) {
                mDownloadSize = cacheFile.length();
            } else {
                mDownloadSize = 0;
            }
        }

        private String getVideoUrl() {
            return mVideoUrl;
        }

        private String getCachePath() {
            return mCachePath;
        }

        private long getDownloadedSize() {
            return mDownloadSize;
        }

        private void plusDownloadedSize(long value) {
            mDownloadSize += value;
        }

        private int getTargetSize() {
            return mTargetSize;
        }

        private boolean isDownloadSuccessed() {
            // Zero downloaded bytes never counts as success. A target of 0, however, succeeds
            // after the first written read, so such a job copies one buffer and stops.
            return (mDownloadSize != 0 && mDownloadSize >= mTargetSize);
        }

        private void reset() {
            mVideoUrl = "";
            mCachePath = "";
            mDownloadSize = 0;
        }
    }

    /**
     * Monitor for pendingQueue and for the worker's wait, so that adding a job and checking for
     * one cannot miss a notify.
     */
    private Object queueLock = new Object();
    /**
     * Jobs are added at the head and taken from the tail, giving first-in, first-out order.
     */
    private LinkedList<VideoDownloadEntity> pendingQueue = new LinkedList<VideoDownloadEntity>();
    /**
     * Local file cached in the disk
     */
    private List<File> cacheFiles;
    /**
     * Holds the lower-cased urls of every job ever queued. Entries are never removed, so each url
     * is queued at most once per instance.
     */
    private LinkedList<String> queuedUrls = new LinkedList<String>();
    private LinkedList<VideoDownloadEntity> idleEntities = new LinkedList<VideoDownloadEntity>();
    private String cacheDir = null;
    private int maxCacheFiles;
    /**
     * volatile so the worker sees a stop request made from another thread.
     */
    private volatile boolean stopRequested;
    private boolean downloading;
    private boolean started;
    private boolean error;

    @Override
    public final void run() {
        downloading = true;
        downloadLoop();
    }

    /**
     * Constructor of VideoDownloadThread.
     *
     * @param cacheDir      Video cache directory.
     * @param maxCacheFiles The max disk files number of this instance wants to save.
     */

    public VideoDownloadThread(String cacheDir, int maxCacheFiles) {
        this.cacheDir = cacheDir;
        this.maxCacheFiles = maxCacheFiles;
        this.stopRequested = false;
        this.downloading = false;
        this.started = false;
        this.error = false;
    }

    /**
     * Start to download a video's cache data.
     *
     * @param url        Video play url
     * @param cachePath  Local cache file path
     * @param targetSize Total cache data size.
     */

    public void startThread(String url, String cachePath, int targetSize) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(cachePath))
            return;

        if (!started) {
            start();
            started = true;
        }

        // The check against queued urls ignores case; the url is requested as given.
        String key = url.toLowerCase();

        if (queuedUrls.contains(key)) {
            return;
        }

        queuedUrls.addFirst(key);
        VideoDownloadEntity e = obtainEntity();
        e.set(url, cachePath, targetSize);

        synchronized (queueLock) {
            pendingQueue.addFirst(e);
            queueLock.notify();
        }
    }

    /**
     * Stop all video cache downloads.
     */

    public void stopThread() {
        // The flag is set before the notify, so a worker woken from wait sees it and exits; an
        // active copy stops at its next chunk.
        stopRequested = true;
        synchronized (queueLock) {
            queueLock.notify();
        }
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isError() {
        return error;
    }

    private VideoDownloadEntity obtainEntity() {
        VideoDownloadEntity entity = idleEntities.pollLast();
        if (entity == null) {
            entity = new VideoDownloadEntity();
        } else {
            entity.reset();
        }
        return entity;
    }

    /**
     * Check if the number of video caches in local disk exceeds the max limit number, if true, delete the oldest one.
     */
    private void trimCache() {
        cacheFiles = VideoRequestUtils.getFileListSortByDate(cacheDir);
        // Entries are deleted from the front of the list until at most maxCacheFiles remain, so
        // the list's order decides which files go. For example, 32 files with a limit of 30
        // removes the first two.
        while (cacheFiles.size() > maxCacheFiles) {
            LogDebug.i("VideoDownloadThread", "---delete " + cacheFiles.get(0).getPath());
            cacheFiles.get(0).delete();
            cacheFiles.remove(0);
        }
    }

    private void downloadLoop() {
        HttpURLConnection conn = null;

        trimCache();

        while (!stopRequested) {
            VideoDownloadEntity entity = null;
            synchronized (queueLock) {
                // Waits only while the queue is empty; a wake from stopThread with no job is
                // handled by the stop check below.
                if (pendingQueue.isEmpty()) {
                    try {
                        queueLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                entity = pendingQueue.pollLast();
            }

            if (stopRequested)
                break;

            InputStream inStream = null;
            FileOutputStream outFile = null;
            try {
                URL url = new URL(entity.getVideoUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setInstanceFollowRedirects(true);
                // Range is sent only for a partial file. A file already at its target gets a plain
                // request, and the copy loop writes nothing to it.
                if (entity.getDownloadedSize() > 0 && !entity.isDownloadSuccessed()) {
                    conn.setRequestProperty("Range", "bytes=" + entity.getDownloadedSize() + "-");
                }
                LogDebug.i("VideoDownloadThread", "UrlConnection Content-Length:" + conn.getContentLength());

                inStream = conn.getInputStream();
                // A fresh job creates or truncates the file, while a resumed one appends so that
                // new bytes follow those on disk.
                if (entity.getDownloadedSize() == 0) {
                    outFile = new FileOutputStream(entity.getCachePath());
                    LogDebug.i("VideoDownloadThread", "下载到视频缓存文件中:" + entity.getCachePath());
                } else {
                    outFile = new FileOutputStream(entity.getCachePath(), true);
                    LogDebug.i("VideoDownloadThread", "向已有的视频缓存文件中追加:" + entity.getCachePath());
                }

                byte[] buffer = new byte[1024];
                int len = 0;

                // continue still runs the finally block, and the loop condition then ends the
                // thread.
                if (stopRequested)
                    continue;

                // Copying can overshoot the target by up to one buffer: with a target of 5000 and
                // full 1024-byte reads, it stops at 5120 bytes.
                while (!stopRequested && !entity.isDownloadSuccessed()) {
                    len = inStream.read(buffer);
                    if (len == -1) {
                        break;
                    }

                    outFile.write(buffer, 0, len);
                    entity.plusDownloadedSize(len);
                }

            } catch (Exception e) {
                // Any failure marks the thread in error; bytes already written stay on disk for a
                // later resume.
                error = true;
                LogDebug.e("VideoDownloadThread", "下载失败，错误信息:" + e.toString());
                LogDebug.e("VideoDownloadThread", VideoRequestUtils.getExceptionMessage(e));
            } finally {
                if (outFile != null) {
                    try {
                        outFile.flush();
                    } catch (IOException e) {
                    }
                }
                ApiHelper.closeSilently(outFile);
                ApiHelper.closeSilently(inStream);

                // An empty file is deleted so the next attempt starts fresh. Otherwise the entity
                // goes back to the pool and the file is recorded.
                File unfinished = new File(entity.getCachePath());
                if (unfinished.exists() && unfinished.length() == 0) {
                    unfinished.delete();
                } else if (entity != null) {
                    idleEntities.addFirst(entity);
                    if (cacheFiles.size() > maxCacheFiles) {
                        cacheFiles.remove(0).delete();
                    }
                    // The file is inserted before the current last entry, so [a, b, c] becomes [a,
                    // b, file, c]; an empty list takes it at index 0.
                    cacheFiles.add(Math.max(0, cacheFiles.size() - 1), unfinished);
                }

                LogDebug.i("VideoDownloadThread", "已下载:" + entity.getDownloadedSize() + ",目标下载:" + entity.getTargetSize());
            }
        }

        downloading = false;
    }
}
