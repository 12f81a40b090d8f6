/*
 * Downloads files over HTTP on AsyncTask worker threads in three ways: a visible download that
 * shows progress in an ongoing notification or a horizontal progress dialog, a silent download
 * that only reports success through a callback, and a per-user emoji package download that fetches
 * a zip, unzips it and registers the package. Each way keeps a static map from a key to a weak
 * reference of its running task. The key is the target file's absolute path, or the logged-in uid
 * for emoji. Starting a task for a key already in the map cancels the old task first, and tasks
 * remove their own entry when they finish or are cancelled. The emoji download needs a URL stored
 * in preferences. If none is stored, it first requests a list, builds the URL from the first
 * entry's server prefix, stores it and then calls itself again.
 */
package com.baidu.box.utils.download;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.file.FileUtils;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.dialog.ProgressDialog;
import com.baidu.box.emoji.EmojiDataBase;
import com.baidu.box.emoji.emojiData.EmojiPackage;
import com.baidu.box.emoji.emojiData.EmojiPreference;
import com.baidu.box.emoji.utils.EmojiDownloader;
import com.baidu.box.emoji.utils.SDcardUtils;
import com.baidu.box.emoji.utils.XmlUtils;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.common.R;
import com.baidu.model.PapiLookList;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载文件，解压
 */
public class DownloadUtil {

    /**
     * Maps the destination file's absolute path to its visible download task. The weak references
     * do not keep tasks alive, so get() can return null once a task has been collected.
     */
    private static Map<String, WeakReference<DownloadTask>> downloadTasks = new HashMap<String, WeakReference<DownloadTask>>();
    private static Map<String, WeakReference<DownloadTaskSilence>> silenceDownloadTasks = new HashMap<String, WeakReference<DownloadTaskSilence>>();
    /**
     * Maps a uid string to that user's emoji download task.
     */
    private static Map<String, WeakReference<DownloadTaskEmojiSilence>> emojiSilenceTasks = new HashMap<String, WeakReference<DownloadTaskEmojiSilence>>();

    /**
     * True while requestEmojiSilenceUrl's request is outstanding, which makes downloadEmojiSilence
     * return early. Every response path clears it: success, unusable data and error.
     */
    private static boolean emojiSilenceRequesting = false;

    /**
     * The execute params are unused; the URL comes from the constructor. Progress is published as
     * a {total, completed} pair, where -1 means unknown.
     */
    private static class DownloadTask extends AsyncTask<String, Integer, Boolean> {

        private File file;
        private Callback<Boolean> callback;

        private boolean useNotification;
        /**
         * Set from getContentLength, which is -1 when the server sends no length. That value makes
         * the progress bar indeterminate.
         */
        private int length;
        /**
         * Only one of builder and notification is set, depending on API level. onProgressUpdate
         * checks builder for null to pick which one to update.
         */
        private NotificationCompat.Builder builder;
        private NotificationManager notificationManager;
        private Notification notification;
        /**
         * Only set when useNotification is false, so every dialog access is guarded by that flag.
         */
        private ProgressDialog progressDialog;

        private final String url;

        public DownloadTask(Activity activity, final File file, final String url, final String tickerText, final String title,
                            final boolean useNotification, final Callback<Boolean> callback) {
            super();
            this.file = file;
            this.url = url;
            this.callback = callback;

            this.useNotification = useNotification;
            // The constructor runs on the calling thread, so the notification or dialog is
            // prepared before the task is executed.
            if (this.useNotification) {
                notificationManager = (NotificationManager) AppInfo.application.getSystemService(Context.NOTIFICATION_SERVICE);
                // The empty intent is only attached in the pre-ICE_CREAM_SANDWICH branch below.
                PendingIntent contentIntent = PendingIntent.getActivity(AppInfo.application, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    builder = new NotificationCompat.Builder(AppInfo.application);
                    builder.setOngoing(true)
                            .setContentTitle(title)
                            .setTicker(tickerText)
                            .setSmallIcon(R.drawable.common_ic_launcher)
                            .setContentText(AppInfo.application.getString(R.string.common_downloading))
                            .setWhen(System.currentTimeMillis())
                            .setUsesChronometer(true);
                } else {
                    RemoteViews contentView = new RemoteViews(AppInfo.application.getPackageName(), R.layout.common_notification);
                    contentView.setImageViewResource(R.id.common_iv_icon, R.drawable.common_ic_launcher);
                    contentView.setTextViewText(R.id.common_tv_title, title);
                    contentView.setChronometer(R.id.common_cm_chronometer, SystemClock.elapsedRealtime(), null, true);
                    notification = new Notification();
                    notification.icon = R.drawable.common_ic_launcher;
                    notification.tickerText = tickerText;
                    notification.when = System.currentTimeMillis();
                    notification.contentIntent = contentIntent;
                    notification.contentView = contentView;
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                }
                // All notification downloads share this one id, so a new download clears any
                // notification still showing from an earlier one.
                notificationManager.cancel(R.id.common_message_download_message_id);
            } else {
                // The dialog is shown at once from the constructor, so download() needs a live
                // Activity when useNotification is false.
                progressDialog = ProgressDialog.showHorizontal(activity, title, null, true, false, null);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // The entry is removed by path even though download() may already have put a newer
            // task under the same path.
            downloadTasks.remove(file.getAbsolutePath());
            // UI teardown errors are swallowed so they cannot propagate out of the callback.
            try {
                if (useNotification) {
                    notificationManager.cancel(R.id.common_message_download_message_id);
                } else if (DialogUtil.isDialogDismissable(progressDialog)) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            downloadTasks.remove(file.getAbsolutePath());
            try {
                if (useNotification) {
                    notificationManager.cancel(R.id.common_message_download_message_id);
                } else if (DialogUtil.isDialogDismissable(progressDialog)) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            // A cancelled task never reports its result to the callback.
            if (!isCancelled()) {
                try {
                    if (callback != null) {
                        callback.callback(result);
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // The first publish is {-1, -1}, which shows an indeterminate bar before the server's
            // length is known.
            int total = values[0];
            int completed = values[1];

            try {
                if (useNotification) {
                    if (builder != null) {
                        // A negative total switches the bar to indeterminate mode.
                        builder.setProgress(total, completed, total < 0);
                        notificationManager.notify(R.id.common_message_download_message_id, builder.build());
                    } else {
                        notification.contentView.setProgressBar(R.id.common_pb_progress, total, completed, total < 0);
                        notificationManager.notify(R.id.common_message_download_message_id, notification);
                    }
                } else {
                    progressDialog.setIndeterminate(total < 0);
                    // Converts to a percentage. For total 2,000,000 and completed 500,000 it gives
                    // 0.25 * 100 = 25. The float cast prevents integer division from truncating to
                    // 0, and the total > 0 check prevents division by zero.
                    if (total > 0) {
                        progressDialog.setMax(100);
                        progressDialog.setProgress((int) ((float) (completed) / total * 100));
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                try {
                    // Shows indeterminate progress while the connection is being opened.
                    publishProgress(new Integer[]{-1, -1});

                    URL netUrl = new URL(url);
                    HttpURLConnection conn = null;

                    // The proxy from NetUtils is used when one is returned; otherwise the
                    // connection is made directly.
                    Proxy proxy = NetUtils.getProxy();
                    if (proxy != null) {
                        conn = (HttpURLConnection) netUrl.openConnection(proxy);
                    } else {
                        conn = (HttpURLConnection) netUrl.openConnection();
                    }
                    // Connect and read timeouts are 10 seconds each, so a stalled server ends in
                    // an exception and a false result.
                    conn.setConnectTimeout(10 * 1000);
                    conn.setReadTimeout(10 * 1000);
                    conn.setUseCaches(false);
                    conn.setInstanceFollowRedirects(true);
                    inputStream = conn.getInputStream();

                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // FileOutputStream truncates the file, so any earlier content at this path is
                    // replaced.
                    outputStream = new FileOutputStream(file);

                    int completed = 0;
                    length = conn.getContentLength();
                    int count = 0;
                    byte data[] = new byte[1024];
                    long startTime = SystemClock.elapsedRealtime();
                    // isCancelled is checked before each 1 KB read, so cancel(true) stops the copy
                    // after the current chunk.
                    while (!isCancelled() && (count = inputStream.read(data)) != -1) {
                        outputStream.write(data, 0, count);
                        completed += count;
                        long endTime = SystemClock.elapsedRealtime();
                        // Progress is published at most once per second. No final publish happens
                        // at 100%, because the UI is removed in onPostExecute.
                        if (endTime - startTime > 1 * 1000) {
                            startTime = endTime;
                            publishProgress(new Integer[]{length, completed});
                        }
                    }

                    // Only reached on success; the exception path leaves the connection to be
                    // dropped with its streams.
                    conn.disconnect();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure returns false: a malformed URL, an error status thrown by
                    // getInputStream, or a write error.
                    return false;
                }
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }
        }
    }

    /**
     * 静默下载文件，完成后通过callback回调结果
     *
     * @param file     保存的文件
     * @param url      下载地址
     * @param callback 结果回调
     */
    public static void downloadSilencec(File file,
                                        final String url, final Callback<Boolean> callback) {
        // 同一文件已有静默下载任务时，先取消该任务
        if (silenceDownloadTasks.containsKey(file.getAbsolutePath())) {
            // remove() returns the weak reference, and get() on it may be null if the old task was
            // already collected.
            DownloadTaskSilence downloadTaskSilence = silenceDownloadTasks.remove(file.getAbsolutePath()).get();
            if (downloadTaskSilence != null) {
                downloadTaskSilence.cancel(true);
            }
        }

        // The new task is not registered until after it has been started.
        DownloadTaskSilence downloadTaskSilence = new DownloadTaskSilence(file, url, callback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // On HONEYCOMB and later, the thread pool executor lets downloads run in parallel
            // instead of on the serial default executor.
            downloadTaskSilence.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            downloadTaskSilence.execute();
        }
        // The task's onPostExecute or onCancelled removes this entry again.
        silenceDownloadTasks.put(file.getAbsolutePath(), new WeakReference<DownloadTaskSilence>(downloadTaskSilence));
    }

    // 判断是否已有表情动态包的下载地址
    private static boolean hasEmojiSilenceUrl() {
        // A non-empty stored URL means the list request has already succeeded once.
        return !TextUtils.isEmpty(PreferenceUtils.getPreferences().getString(EmojiPreference.EMOJI_PACKAGE_SILENCE_URL));
    }

    // 如果需要，请求静默下载url
    private static void requestEmojiSilenceUrl() {
        if (emojiSilenceRequesting) {
            return;
        }
        emojiSilenceRequesting = true;

        // Both cache and network responses go through onDataReceived. If both succeed,
        // downloadEmojiSilence runs twice, and the second call cancels and restarts the task for
        // the same uid.
        API.post(PapiLookList.Input.getUrlWithParam(0, 100), PapiLookList.class, new GsonCallBack<PapiLookList>() {

            private void onDataReceived(final PapiLookList data) {

                // Only the first list entry is used, and only if its serverPrefix starts with
                // "http". Any other data leaves no URL stored.
                if (data != null && data.list.size() > 0
                        && !TextUtils.isEmpty(data.list.get(0).serverPrefix)
                        && data.list.get(0).serverPrefix.startsWith("http")) {

                    StringBuilder url = new StringBuilder(data.list.get(0).serverPrefix);
                    // A slash is added only when missing, so prefixes ending with or without "/"
                    // give the same URL before the fixed file name.
                    if (!url.toString().endsWith("/")) {
                        url.append("/");
                    }
                    url.append("200.zip");
                    PreferenceUtils.getPreferences().setString(EmojiPreference.EMOJI_PACKAGE_SILENCE_URL, url.toString());

                    // The flag must be cleared before calling downloadEmojiSilence, or its early
                    // return would skip the download. Because the URL is now stored, that call
                    // goes straight to downloading.
                    emojiSilenceRequesting = false;
                    downloadEmojiSilence();
                    return;
                }
                emojiSilenceRequesting = false;
            }

            @Override
            public void onCacheResponse(final PapiLookList data) {
                onDataReceived(data);
            }

            @Override
            public synchronized void onResponse(final PapiLookList data) {
                onDataReceived(data);
            }

            @Override
            public void onErrorResponse(APIError error) {
                // The error is not retried here; the next downloadEmojiSilence call sends the
                // request again.
                emojiSilenceRequesting = false;
            }

        });
    }

    /**
     * silence download emoji package
     */
    public static void downloadEmojiSilence() {
        // 已经有一个线程在请求url
        if (emojiSilenceRequesting) {
            return;
        }

        if (!hasEmojiSilenceUrl()) {
            // if no emoji silence url, query it
            requestEmojiSilenceUrl();
            return;
        }

        // has emoji silence url
        if (!LoginUtils.getInstance().isLogin()) {
            // Without a login there is no uid to key the task or the download folder, so nothing
            // happens. The stored URL is kept for later.
            return;
        }
        String uid = LoginUtils.getInstance().getUid().toString();

        // 如果当前用户正在静默下载表情包，那么取消该任务
        if (emojiSilenceTasks.containsKey(uid)) {
            // The weak reference may already be cleared, in which case there is nothing to cancel.
            DownloadTaskEmojiSilence task = emojiSilenceTasks.remove(uid).get();
            if (task != null) {
                task.cancel(true);
            }
        }

        // 如果当前用户的表情包已经下过了，不再下
        List<String> silences = EmojiDataBase.getEmojiSilenceList();
        // The uid is appended to this list only after a package was registered successfully. Once
        // listed, a user never downloads again, while a failed attempt is retried on the next
        // call.
        for (String s : silences) {
            if (s.equals(uid)) {
                return;
            }
        }

        // The task's download folder is built from the uid at construction, so it matches the key
        // used below.
        DownloadTaskEmojiSilence task = new DownloadTaskEmojiSilence();
        String url = PreferenceUtils.getPreferences().getString(EmojiPreference.EMOJI_PACKAGE_SILENCE_URL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The stored URL is passed as the single execute parameter, which doInBackground reads
            // as params[0].
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } else {
            task.execute(url);
        }
        emojiSilenceTasks.put(uid, new WeakReference<DownloadTaskEmojiSilence>(task));
    }

    /**
     * 取消静默下载表情包
     */
    public static void killDownloadEmojiSilence() {
        try {
            // Any exception, such as a cleared weak reference, is swallowed, so this method never
            // throws to its caller.
            String uid = LoginUtils.getInstance().getUid().toString();
            if (emojiSilenceTasks.containsKey(uid)) {
                emojiSilenceTasks.get(uid).get().cancel(true);
                emojiSilenceTasks.remove(uid);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 取消所有静默下载任务，有任务被取消时回调false
     */
    public static void killDownloadSilence() {
        // Only the callback of the last live task visited is kept. Because HashMap order is
        // unspecified, which callback receives false is not defined when several tasks run.
        Callback<Boolean> callback = null;
        boolean cancelled = false;
        for (Map.Entry<String, WeakReference<DownloadTaskSilence>> entry : silenceDownloadTasks.entrySet()) {
            DownloadTaskSilence task = entry.getValue().get();
            if (task != null) {
                callback = task.callback;
                // Entries are not removed here; each cancelled task removes its own entry in
                // onCancelled.
                task.cancel(true);
                cancelled = true;
            }
        }
        if (cancelled && callback != null) {
            // Called at most once, and only when at least one live task was cancelled.
            callback.callback(false);
        }
    }

    /**
     * 下载文件，通过通知栏或进度对话框显示进度
     */
    @TargetApi(11)
    public static void download(Activity activity, File file, String url, String tickerText, String title,
                                boolean useNotification, Callback<Boolean> callback) {
        // 同一文件已有下载任务时，先取消该任务
        if (downloadTasks.containsKey(file.getAbsolutePath())) {
            // The previous task for this path is cancelled, and its notification or dialog is
            // removed in onCancelled.
            DownloadTask task = downloadTasks.remove(file.getAbsolutePath()).get();
            if (task != null) {
                task.cancel(true);
            }
        }

        // Creating the task shows its notification or dialog immediately.
        DownloadTask task = new DownloadTask(activity, file, url, tickerText, title, useNotification, callback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
        // Registered after starting; the task removes the entry itself when it finishes.
        downloadTasks.put(file.getAbsolutePath(), new WeakReference<DownloadTask>(task));
    }

    /**
     * Like DownloadTask but with no progress UI and a 15-second read timeout. The callback field
     * is public so killDownloadSilence can read it.
     */
    private static class DownloadTaskSilence extends AsyncTask<String, Void, Boolean> {

        private final String url;
        public Callback<Boolean> callback;
        private File file;

        public DownloadTaskSilence(File file, final String url,
                                   Callback<Boolean> callback) {
            super();
            this.url = url;
            this.file = file;
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                silenceDownloadTasks.remove(file.getAbsolutePath());
                // The callback is skipped for cancelled tasks. If it throws, the catch below calls
                // it a second time with the same result.
                if (!isCancelled() && callback != null) {
                    callback.callback(result);
                }
            } catch (Exception e) {
                callback.callback(result);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            silenceDownloadTasks.remove(file.getAbsolutePath());
        }

        @Override
        protected Boolean doInBackground(String... params) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                URL netUrl = new URL(url);

                HttpURLConnection conn = null;
                Proxy proxy = NetUtils.getProxy();
                if (proxy != null) {
                    conn = (HttpURLConnection) netUrl.openConnection(proxy);
                } else {
                    conn = (HttpURLConnection) netUrl.openConnection();
                }
                conn.setConnectTimeout(10 * 1000);
                conn.setReadTimeout(15 * 1000);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                inputStream = conn.getInputStream();

                if (!file.exists()) {
                    file.createNewFile();
                }
                outputStream = new FileOutputStream(file);

                int count = 0;
                byte data[] = new byte[1024];
                // A cancel stops the copy between 1 KB chunks.
                while (!isCancelled() && (count = inputStream.read(data)) != -1) {
                    outputStream.write(data, 0, count);
                }

                conn.disconnect();

                // Every exception falls through the empty catch to the false return at the end.
                return true;
            } catch (Exception e) {
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (Exception e) {
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * Field initializers capture the uid and build filePath when the task is constructed. The
     * download and the unzip both use that folder.
     */
    private static class DownloadTaskEmojiSilence extends AsyncTask<String, Void, Boolean> {
        public PreferenceUtils preference = PreferenceUtils.getPreferences();
        public String filePath = SDcardUtils.getSdCardPath()
                + "/Android/data/com.baidu.tuanzi/files/emoji/"
                + LoginUtils.getInstance().getUid() + "/";

        public DownloadTaskEmojiSilence() {

        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The only parameter is the zip URL passed by downloadEmojiSilence.
            String url = params[0];
            EmojiDownloader downloader = new EmojiDownloader(url);
            try {
                // The relative path matches filePath without the SD card prefix, so unzip reads
                // the file down2sd wrote, as long as the uid has not changed in between.
                downloader.down2sd("/Android/data/com.baidu.tuanzi/files/emoji/" + LoginUtils.getInstance().getUid() + "/", "200.zip", null);
                FileUtils.unzip(filePath + "200.zip", filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Failures are only logged, and the result is still true. Whether anything gets
            // registered depends on the mapping file check in onPostExecute.
            return true;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // The uid is read at cancel time, not the one captured in filePath.
            emojiSilenceTasks.remove(LoginUtils.getInstance().getUid().toString());
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                emojiSilenceTasks.remove(LoginUtils.getInstance().getUid().toString());

                XmlUtils util = new XmlUtils();
                // The unzipped archive must contain a mapping file at this path. If it is missing,
                // nothing is registered and the uid is not added to the silence list, so a later
                // call retries.
                String path = filePath + "200/mapping";
                if (new File(path).exists()) {
                    String json = util.getJsonFromSD(path);
                    EmojiPackage ep = util.ParseJson(json);
                    // The grid layout values are fixed here rather than taken from the mapping
                    // file.
                    ep.setRow(2);
                    ep.setColumn(4);
                    ep.setItemPadding(20);
                    ep.setHorizontalSpacing(19);
                    ep.setVerticalSpacing(20);

                    // 将当前用户解压后的动态表情包加入表情库
                    EmojiDataBase.addEmojiPackage(ep);
                    // 保存表情包顺序
                    EmojiDataBase.getEmojiSeqList().add(ep.getName());
                    // The user's package order is stored under their uid in the shared per-user
                    // map.
                    EmojiDataBase.getEmojiPackageList().put(LoginUtils.getInstance().getUid().toString(),
                            EmojiDataBase.getEmojiSeqList());
                    // The whole uid-to-sequence map is written through the TypeToken so its
                    // generic type survives serialization.
                    preference.setMap(EmojiPreference.Emoji_PACKAGE_SEQUENCE,
                            EmojiDataBase.getEmojiPackageList(),
                            new TypeToken<HashMap<String, List<String>>>() {
                            }.getType());
                    // 保存该用户已经下载过表情包
                    EmojiDataBase.getEmojiSilenceList().add(LoginUtils.getInstance().getUid().toString());
                    // The silence list is persisted so the skip check in downloadEmojiSilence
                    // still holds after a restart.
                    preference.setList(EmojiPreference.Emoji_PACKAGE_SILENCE, EmojiDataBase.getEmojiSilenceList());
                    // 刷新表情包list
                    EmojiDataBase.setIsNeedRefresh(true);
                }
            } else {
                EmojiDataBase.initEmojiData();
            }
        }

    }

}
