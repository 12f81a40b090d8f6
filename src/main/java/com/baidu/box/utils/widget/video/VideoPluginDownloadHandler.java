/*
 * Downloads and installs a video player plugin in four steps run on a private HandlerThread. The
 * steps are: ask VersionManager for the CPU type, ask it for a download URL for that type, stream
 * the zip into the VIDEO directory, then unzip it into the app's files directory. Each step that
 * succeeds posts the next work message to workHandler. This handler, bound to the looper of the
 * thread that constructs it, receives status messages and forwards them to OnDownloadListener. The
 * fields errorCode, progress, downloadUrl, cpuType and pluginFile carry results from the worker
 * side to the listener side.
 */
package com.baidu.box.utils.widget.video;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.baidu.box.common.file.DirectoryManager;
import com.baidu.box.common.file.FileUtils;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.cyberplayer.utils.VersionManager;
import com.baidu.cyberplayer.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * 视频插件下载相关
 */

public class VideoPluginDownloadHandler extends Handler {

    /**
     * These codes reach onDownloadFailed. VersionManager codes 1 to 3 are mapped onto them; any
     * other nonzero code is passed on unchanged.
     */
    public static final int ERROR_NETWORK = 11;

    public static final int ERROR_AKSK = 12;

    public static final int ERROR_FETCH_CPU_TYPE_NOT_FOUND = 13;

    public static final int ERROR_FETCH_DOWNLOAD_URL = 14;

    public static final int ERROR_STORAGE_UNREACHABLE = 15;

    public static final int ERROR_STORAGE_NO_SPACE = 16;

    public static final int ERROR_UNKOWN = 10;

    /**
     * All these callbacks run on the handler's own thread, because they are invoked only from
     * dispatchMessage.
     */
    public interface OnDownloadListener {

        void onDownloadPrepare();

        void onDownloadSuccess();

        void onDownloadFailed(int errorCode);

        void onCancel();

        void onInstallSuccess();

        void onInstallFailed();

        void onUpdateProgress(int progress);
    }

    /**
     * In milliseconds. It is used as both the connect and read timeout of the download, and as the
     * timeout passed to both VersionManager requests.
     */
    private static final int CONNECT_TIMEOUT = 30000;

    /**
     * downloadPlugin writes this on the worker thread and dispatch reads it later, so the listener
     * sees the latest value, not one value per chunk.
     */
    private int progress;

    /**
     * Held weakly so the handler does not keep the context reachable. unzipPlugin skips unpacking
     * when it has been cleared.
     */
    private WeakReference<Context> contextRef;

    private int errorCode = 0;

    private String downloadUrl = "";

    private File pluginFile;

    private OnDownloadListener listener;

    /**
     * Codes 1 to 4 are work messages handled by workHandler; codes 100 to 106 are status messages
     * handled by this handler.
     */
    private static final int MESSAGE_REQUEST_CPUTYPE = 1;

    private static final int MESSAGE_REQUEST_DOWNLOADURL = 2;

    private static final int MESSAGE_DOWNLOAD = 3;

    private static final int MESSAGE_UNZIP = 4;

    private static final int MESSAGE_UPDATE_PROGRESS = 104;

    private static final int MESSAGE_DOWNLOAD_PREPARE = 100;

    private static final int MESSAGE_DOWNLOAD_SUCCESS = 101;

    private static final int MESSAGE_DOWNLOAD_FAILED = 102;

    private static final int MESSAGE_DOWNLOAD_CANCEL = 103;

    private static final int MESSAGE_INSTALL_SUCCES = 105;

    private static final int MESSAGE_INSTALL_FAILED = 106;

    private String pluginFileName = "cyberplayer.zip";

    /**
     * Set by quit and checked by the byte loop in downloadPlugin; startDownLoad clears it again.
     */
    private boolean cancelled = false;

    private Looper looper;

    private WorkHandler workHandler;

    private VersionManager.CPU_TYPE cpuType;

    /**
     * Read by startDownLoad to ignore a start while a run is active. It is cleared when failure or
     * download success is dispatched.
     */
    private volatile boolean downloading;

    public VideoPluginDownloadHandler(Context context, OnDownloadListener listener) {
        contextRef = new WeakReference<Context>(context);
        this.listener = listener;
        downloading = false;
        // looper is an instance field that is still null at this point, so every new instance
        // starts its own HandlerThread.
        synchronized (VideoPluginDownloadHandler.class) {
            if (looper == null) {
                HandlerThread thread = new HandlerThread("AsyncQueryWorker");
                thread.start();
                looper = thread.getLooper();
            }
        }
        workHandler = createWorkHandler(looper);
    }

    /**
     * Runs the steps one by one on the worker looper; each step queues the next only when it
     * succeeds.
     */
    private class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {

                case MESSAGE_REQUEST_CPUTYPE:
                    requestCpuType();
                    break;

                case MESSAGE_REQUEST_DOWNLOADURL:
                    requestDownloadUrl();
                    break;

                case MESSAGE_DOWNLOAD:
                    downloadPlugin();
                    break;

                case MESSAGE_UNZIP:
                    unzipPlugin();
                    break;

                default:
                    break;
            }
        }
    }

    private WorkHandler createWorkHandler(Looper looper) {
        return new WorkHandler(looper);
    }

    /**
     * 开始下载
     */
    public void startDownLoad() {
        // A previous cancel is forgotten, so the new run's byte loop does not stop at once.
        if (cancelled) {
            cancelled = false;
        }
        if (!downloading) {
            if (isStorageReady()) {
                sendWorkMessage(MESSAGE_REQUEST_CPUTYPE);
            } else {
                errorCode = ERROR_STORAGE_UNREACHABLE;
                notifyStatus(MESSAGE_DOWNLOAD_FAILED);
            }

        }
    }

    /**
     * Empties the VIDEO directory first, which removes any earlier zip. It then requires both
     * FileUtils writability checks to pass.
     */
    private boolean isStorageReady() {
        FileUtils.clearDir(DirectoryManager.getDirectory(DirectoryManager.DIR.VIDEO));
        return FileUtils.isExternalStorageWritable()
                && FileUtils.isExternalStorageCanWrite();
    }

    private void requestCpuType() {
        VersionManager.getInstance().getCurrentSystemCpuTypeAndFeature(
                CONNECT_TIMEOUT, "YOUR_ACCESS_KEY", "YOUR_SECRET_KEY",
                new VersionManager.RequestCpuTypeAndFeatureCallback() {

                    @Override
                    public void onComplete(VersionManager.CPU_TYPE cpu,
                            int error) {
                        // An unknown CPU type falls back to ARMV7_NEON instead of failing.
                        if (cpu == VersionManager.CPU_TYPE.UNKNOWN) {
                            cpu = VersionManager.CPU_TYPE.ARMV7_NEON;
                        }
                        cpuType = cpu;
                        VideoPluginDownloadHandler.this.errorCode = error;
                        if (VideoPluginDownloadHandler.this.errorCode != 0) {
                            // Inside the callback, errorCode is the outer field just set to the
                            // raw code. Example: raw 2 becomes ERROR_AKSK (12), while a code
                            // outside 1 to 3 is reported unchanged.
                            switch (errorCode) {
                                case 1:
                                    VideoPluginDownloadHandler.this.errorCode = ERROR_NETWORK;
                                    break;
                                case 2:
                                    VideoPluginDownloadHandler.this.errorCode = ERROR_AKSK;
                                    break;
                                case 3:
                                    VideoPluginDownloadHandler.this.errorCode =
                                            ERROR_FETCH_CPU_TYPE_NOT_FOUND;
                                    break;
                            }
                            notifyStatus(MESSAGE_DOWNLOAD_FAILED);
                        } else {
                            sendWorkMessage(MESSAGE_REQUEST_DOWNLOADURL);
                        }
                    }
                });
    }

    private void requestDownloadUrl() {
        VersionManager.getInstance().getDownloadUrlForCurrentVersion(
                CONNECT_TIMEOUT, cpuType,
                "YOUR_ACCESS_KEY", "YOUR_SECRET_KEY",
                new VersionManager.RequestDownloadUrlForCurrentVersionCallback() {

                    @Override
                    public void onComplete(String url, int error) {
                        downloadUrl = url;
                        VideoPluginDownloadHandler.this.errorCode = error;
                        if (VideoPluginDownloadHandler.this.errorCode != 0) {
                            switch (errorCode) {
                                case 1:
                                    VideoPluginDownloadHandler.this.errorCode = ERROR_NETWORK;
                                    break;
                                case 2:
                                    VideoPluginDownloadHandler.this.errorCode = ERROR_AKSK;
                                    break;
                                case 3:
                                    VideoPluginDownloadHandler.this.errorCode =
                                            ERROR_FETCH_DOWNLOAD_URL;
                                    break;
                            }
                            notifyStatus(MESSAGE_DOWNLOAD_FAILED);
                        } else {
                            // The download is queued before the prepare notice is posted. The two
                            // go to different threads, so onDownloadPrepare may arrive after the
                            // copy has started.
                            sendWorkMessage(MESSAGE_DOWNLOAD);
                            notifyStatus(MESSAGE_DOWNLOAD_PREPARE);
                        }

                    }
                });
    }


    /**
     * 下载百度视频插件
     */
    private void downloadPlugin() {
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;
        try {
            // The zip always goes to VIDEO/cyberplayer.zip.
            pluginFile = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.VIDEO),
                    pluginFileName);
            URL url = new URL(downloadUrl);
            // NetUtils.getProxy supplies a proxy when one is set; otherwise a direct connection is
            // opened.
            Proxy proxy = NetUtils.getProxy();
            if (proxy != null) {
                conn = (HttpURLConnection) url.openConnection(proxy);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(CONNECT_TIMEOUT);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);

            is = conn.getInputStream();
            if (!pluginFile.exists()) {
                pluginFile.createNewFile();
            }
            os = new FileOutputStream(pluginFile);

            // If free external space is less than the reported content length, the run fails with
            // ERROR_STORAGE_NO_SPACE before any bytes are copied.
            int totalLength = conn.getContentLength();
            long freeSpace = FileUtils.getFreeSpace(Environment.getExternalStorageDirectory());

            if (freeSpace < totalLength) {
                errorCode = ERROR_STORAGE_NO_SPACE;
                notifyStatus(MESSAGE_DOWNLOAD_FAILED);
                if (conn != null) {
                    conn.disconnect();
                }
                return;
            }

            byte[] buffer = new byte[1024];
            int currentLength = 0;
            int len = 0;
            long startTime = SystemClock.elapsedRealtime();

            long downLoadingFlag = SystemClock.elapsedRealtime();

            // Copies in 1 KB chunks until the end of the stream or until quit sets cancelled,
            // posting one progress message per chunk.
            while ((!cancelled)) {
                len = is.read(buffer);
                if (len == -1) {
                    // 下载完成
                    break;
                }
                os.write(buffer, 0, len);
                currentLength += len;
                // Example: 307200 of 1024000 bytes gives 0.3 * 100 = 30.
                progress = (int) ((currentLength * 1.0 / totalLength) * 100);
                notifyStatus(MESSAGE_UPDATE_PROGRESS);
            }

            if (conn != null) {
                conn.disconnect();
            }
            // Only a full copy moves on to MESSAGE_UNZIP; a cancelled run reports the cancel
            // instead.
            if (cancelled) {
                notifyStatus(MESSAGE_DOWNLOAD_CANCEL);
            } else {
                notifyStatus(MESSAGE_DOWNLOAD_SUCCESS);
                sendWorkMessage(MESSAGE_UNZIP);
            }

        } catch (Exception e) {
            // Any failure while opening, reading or writing is reported as ERROR_UNKOWN.
            e.printStackTrace();
            errorCode = ERROR_UNKOWN;
            notifyStatus(MESSAGE_DOWNLOAD_FAILED);
        } finally {
            // Both streams are closed on every path, including the early return for lack of space.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Unpacks pluginFile into the app's files directory with a trailing slash. Success is reported
     * whenever unZip returns without throwing.
     */
    private void unzipPlugin() {
        try {
            Context context = contextRef.get();
            if (context != null) {
                ZipUtils.getInstance().unZip(context, pluginFile.getAbsolutePath(),
                        context.getFilesDir().toString() + "/");
            }
            notifyStatus(MESSAGE_INSTALL_SUCCES);

        } catch (Exception e) {
            e.printStackTrace();
            notifyStatus(MESSAGE_INSTALL_FAILED);
        }
    }

    /**
     * Work messages run on the worker thread, while notifyStatus messages are handled on this
     * handler's thread.
     */
    private void sendWorkMessage(int what) {
        Message msg = workHandler.obtainMessage();
        msg.what = what;
        msg.sendToTarget();
    }

    private void notifyStatus(int what) {
        Message msg = obtainMessage();
        msg.what = what;
        msg.sendToTarget();
    }

    /**
     * Overrides dispatchMessage rather than handleMessage, so every message sent here ends up in
     * this switch.
     */
    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_UPDATE_PROGRESS:
                listener.onUpdateProgress(progress);
                break;

            case MESSAGE_DOWNLOAD_FAILED:
                listener.onDownloadFailed(errorCode);
                // downloading is cleared on failure, and on success right after the copy, before
                // unzipping finishes.
                downloading = false;
                break;

            case MESSAGE_DOWNLOAD_PREPARE:
                listener.onDownloadPrepare();
                break;

            case MESSAGE_DOWNLOAD_SUCCESS:
                listener.onDownloadSuccess();
                downloading = false;
                break;

            case MESSAGE_DOWNLOAD_CANCEL:
                // A cancel report also calls quit, which drops the other status messages still
                // queued.
                quit();
                listener.onCancel();
                break;

            case MESSAGE_INSTALL_SUCCES:
                listener.onInstallSuccess();
                break;

            case MESSAGE_INSTALL_FAILED:
                listener.onInstallFailed();
                break;
        }

    }

    /**
     * Sets cancelled, which stops downloadPlugin at its next read, and removes queued messages
     * with the listed codes from this handler. Steps already queued on workHandler are not
     * removed.
     */
    public void quit() {
        cancelled = true;
        LogDebug.d("Test", "download quit");
        removeMessages(ERROR_AKSK);
        removeMessages(ERROR_FETCH_CPU_TYPE_NOT_FOUND);
        removeMessages(ERROR_FETCH_DOWNLOAD_URL);
        removeMessages(ERROR_NETWORK);
        removeMessages(ERROR_STORAGE_NO_SPACE);
        removeMessages(ERROR_STORAGE_UNREACHABLE);
        removeMessages(ERROR_UNKOWN);
        removeMessages(MESSAGE_DOWNLOAD_CANCEL);
        removeMessages(MESSAGE_DOWNLOAD_FAILED);
        removeMessages(MESSAGE_DOWNLOAD_PREPARE);
        removeMessages(MESSAGE_DOWNLOAD_SUCCESS);
        removeMessages(MESSAGE_UPDATE_PROGRESS);
        removeMessages(MESSAGE_INSTALL_FAILED);
        removeMessages(MESSAGE_INSTALL_SUCCES);
    }
}
