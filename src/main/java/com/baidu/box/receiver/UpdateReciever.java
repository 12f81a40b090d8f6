/*
 * Shows client-update download progress in an ongoing notification built from a custom layout. The
 * notification is static and shared across receiver instances, and the constructor builds it
 * through initNotification only when it is null. STATUS_CHANGE broadcasts show it while
 * downloading, and otherwise cancel it and drop it. PROGRESS_CHANGE broadcasts update its progress
 * bar and notify again. The public static isDonwloading flag is set from these broadcasts.
 */
package com.baidu.box.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.baidu.box.app.AppInfo;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;
import com.baidu.common.R;

/**
 * 客户端更新下载时在通知栏显示下载进度的receiver
 */
public class UpdateReciever extends BroadcastReceiver {

    private static Notification notification;
    private NotificationManager notificationManager;
    public static boolean isDonwloading = false;


    public UpdateReciever() {
        notificationManager = (NotificationManager) AppInfo.application.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notification == null) {
            initNotification();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Download download = (Download) intent.getSerializableExtra("download");
        // After a non-downloading status sets notification to null, later broadcasts are ignored
        // until a new receiver instance rebuilds it in the constructor.
        if (null != download && null != notification) {
            if (action.equals("com.baidu.clientupdate.download.STATUS_CHANGE")) {
                LogDebug.d("updateReciever", "STATUS");
                DownloadState downloadState = download.getState();
                if (downloadState == DownloadState.DOWNLOADING) {
                    LogDebug.d("updateReciever", "STATUS_DOWNLOADING");
                    isDonwloading = true;
                    // Notifying with the same id each time updates one notification instead of
                    // stacking new ones.
                    notificationManager.notify(R.id.common_message_download_message_id, notification);
                } else {
                    // 下载不再进行时取消通知
                    LogDebug.d("updateReciever", downloadState + "");
                    // Every state other than DOWNLOADING removes the notification and clears the
                    // static reference, so the next receiver instance builds a fresh one.
                    notificationManager.cancel(R.id.common_message_download_message_id);
                    notification = null;
                    isDonwloading = false;
                }
            } else if (action.equals("com.baidu.clientupdate.download.PROGRESS_CHANGE")) {
                LogDebug.d("updateReciever", "PROGRESS_CHANGE");
                // 进度（0-100）
                int progress = download.getProgress();
                // The bar's maximum is 100, so getProgress is treated as a percentage; for
                // example, 42 fills 42 of 100 steps.
                notification.contentView.setProgressBar(R.id.common_pb_progress, 100, progress, false);
                notificationManager.notify(R.id.common_message_download_message_id, notification);
                isDonwloading = true;
            }

        }

    }

    private void initNotification() {
        LogDebug.d("updateReciever", "init");
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(AppInfo.application);
        Intent empty_intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(AppInfo.application, 0, empty_intent, PendingIntent.FLAG_UPDATE_CURRENT);


        RemoteViews views = new RemoteViews(AppInfo.application.getPackageName(), R.layout.common_notification);

        views.setImageViewResource(R.id.common_iv_icon, R.drawable.common_ic_launcher);
        views.setTextViewText(R.id.common_tv_title, "团子");
        // The chronometer base is the current elapsed time and it is started, so it counts up from
        // the moment the notification is built.
        views.setChronometer(R.id.common_cm_chronometer, SystemClock.elapsedRealtime(), null, true);

        // Lollipop and later use a separate small-icon resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.common_ic_notification_5_0);
        } else {
            mBuilder.setSmallIcon(R.drawable.common_ic_launcher);
        }
        mBuilder.setOngoing(true).setTicker("团子")
                .setContentText(AppInfo.application.getString(R.string.common_downloading))
                .setContent(views)
                .setContentIntent(pendingIntent).setUsesChronometer(true);

        notification = mBuilder.build();
        // The bar starts at 0 of 100, so the notification shows empty progress until the first
        // PROGRESS_CHANGE arrives.
        notification.contentView.setProgressBar(R.id.common_pb_progress, 100, 0, false);
    }
}
