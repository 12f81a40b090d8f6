/*
 * Reports when a notification is dismissed. createPendingIntent builds a delete intent that
 * carries a notification type, and onReceive logs that type as a statistic and posts a
 * PushCancelEvent.
 */
package com.baidu.box.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.box.event.PushCancelEvent;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;

import de.greenrobot.event.EventBus;

/**
 * 通知消息栏删除时的receiver
 */
public class NotificationDismissReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // If the type extra is missing, it reads as -1, and that value is still logged.
        int notificationType = intent.getIntExtra(ReceiverConstants.PARAM_NOTIFICATION_DISMISS_NOTIFICATION_TYPE, -1);

        StatisticsBase.sendNlogNotificationOnlyWidthUdefParams(StatisticsName.STAT_EVENT.NOTIFICATION_DISMISS, String.valueOf(notificationType));

        EventBus.getDefault().post(new PushCancelEvent(NotificationDismissReceiver.class));
    }

    /**
     * 创建通知删除时触发的PendingIntent
     */
    public static PendingIntent createPendingIntent(Context context, int notificationType) {
        Intent dismissIntent = new Intent(context, NotificationDismissReceiver.class);
        dismissIntent.setAction(ReceiverConstants.ACTION_NOTIFICATION_DISMISS);
        dismissIntent.putExtra(ReceiverConstants.PARAM_NOTIFICATION_DISMISS_NOTIFICATION_TYPE, notificationType);
        // The notification type also serves as the request code, so each type gets its own
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, notificationType, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        return deletePendingIntent;
    }
}
