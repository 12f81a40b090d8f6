/*
 * Posts and cancels system notifications. Callers pick an overload by what they have: an image
 * URL, a drawable id or a Bitmap. The URL overload fetches the image asynchronously and then
 * continues on the Bitmap or drawable path, while the shorter overloads read the ringtone
 * preference before reaching the two full overloads. Both full overloads apply a shared 30-second
 * sound mute keyed on the static start time, then call buildNotification, which wraps the caller's
 * Intent inside an Intent for PushJumpActivity and assembles the notification. Any exception while
 * building or posting is printed and reported as a statistics event instead of being rethrown.
 */
package com.baidu.tuanzi.common.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.baidu.base.net.callback.BitmapCallback;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.init.PushJumpActivity;
import com.baidu.box.receiver.NotificationDismissReceiver;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.preference.MessagePreference;
import com.baidu.tuanzi.R;

import org.json.JSONObject;

public class NotificationUtils {

    /**
     * Time in milliseconds of the first notification sent through the full overloads; -1 means
     * none yet. It is set once and never reset here, so the mute window is measured from that
     * first call for the life of the process.
     */
    public static long mStartTime = -1;

    /**
     * A null or empty imgUrl skips the download and uses the launcher icon. Otherwise the
     * notification is posted later from the callback, with the fetched Bitmap, or with the
     * launcher icon if the request fails; this method returns before anything is shown.
     */
    public static void sendNotification(final Context context, final int id, final String title, final String content,
            String imgUrl, final Intent intent, final int msgType, final String submsgType) {
        if (imgUrl == null || imgUrl.length() == 0) {
            sendNotification(context, id, title, content, R.drawable.common_ic_launcher, intent, msgType, submsgType);
            return;
        }
        API.get(imgUrl, Bitmap.class, new BitmapCallback() {
            @Override
            public void onResponse(Bitmap bitmap) {
                NotificationUtils.sendNotification(context, id, title, content, bitmap, intent, msgType, submsgType);
            }

            @Override
            public void onErrorResponse(APIError error) {
                error.printStackTrace();
                NotificationUtils.sendNotification(context, id, title, content, R.drawable.common_ic_launcher, intent,
                        msgType, submsgType);
            }
        });
    }

    public static void sendNotification(Context context, int notificationId, String title, String content,
            Intent intent, final int msgType) {
        // Passes an empty submsgType, so buildNotification adds no from, mid or submsgType extras.
        sendNotification(context, notificationId, title, content, R.drawable.common_ic_launcher,
                intent, msgType, "");
    }

    public static void sendNotification(Context context, int notificationId, String title, String content,
            int drawableId, Intent intent, final int msgType, String submsgType) {
        // The preference can only enable sound; the 30-second rule in the next overload can still
        // turn it off.
        boolean isRing = PreferenceUtils.getPreferences().getBoolean(MessagePreference.IS_RIGNGTONE_WHEN_NEW_MESSAGE);
        sendNotification(context, notificationId, title, content, drawableId, intent, isRing, msgType, submsgType);
    }

    public static void sendNotification(Context context, int notificationId, String title, String content,
            Bitmap bitmap, Intent intent, final int msgType, String submsgType) {
        boolean isRing = PreferenceUtils.getPreferences().getBoolean(MessagePreference.IS_RIGNGTONE_WHEN_NEW_MESSAGE);
        sendNotification(context, notificationId, title, content, bitmap, intent, isRing, msgType, submsgType);
    }

    public static void sendNotification(Context context, int notificationId, String title, String content,
            int drawableId, Intent intent, boolean ringtone, final int msgType, String submsgType) {
        //第一次推送 或者 距第一次推送超过30秒  才会有声音
        if (mStartTime < 0) {
            mStartTime = System.currentTimeMillis();
        } else {
            // Example: a first call at 0 s stores the time and keeps ringtone; a call at 20 s
            // gives less30S true and forces silence; a call at 31 s keeps the caller's value. The
            // comparison is inclusive, so exactly 30000 ms is still muted.
            boolean less30S = (System.currentTimeMillis() - mStartTime) <= 30 * 1000;
            ringtone &= !less30S;
        }
        NotificationManager noticeManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            Notification notification = buildNotification(context, title, content, intent, null, drawableId,
                    notificationId, ringtone, msgType, submsgType);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Lights are only flagged on API 16 and above; setLights in buildNotification supplies
            // the colour and timing.
            if (Build.VERSION.SDK_INT >= 16) {
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            }
            noticeManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
            StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.LOCAL_PUSH_TEST3);
        }
    }

    public static void sendNotification(Context context, int notificationId, String title, String content,
            Bitmap bitmap, Intent intent, boolean ringtone, final int msgType, String submsgType) {
        //第一次推送 或者 距第一次推送超过30秒  才会有声音
        if (mStartTime < 0) {
            mStartTime = System.currentTimeMillis();
        } else {
            boolean less30S = (System.currentTimeMillis() - mStartTime) <= 30 * 1000;
            ringtone &= !less30S;
        }
        NotificationManager noticeManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            // This path always passes the launcher drawable, which buildNotification decodes as
            // the large icon if bitmap is null.
            Notification notification = buildNotification(context, title, content, intent, bitmap,
                    R.drawable.common_ic_launcher, notificationId, ringtone, msgType, submsgType);
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            if (Build.VERSION.SDK_INT >= 16) {
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            }
            noticeManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
            StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.LOCAL_PUSH_TEST3);
        }
    }

    /**
     * @param ringtone 是否铃声
     * @param msgType 消息类型，和PushJumpActivity相关联
     */
    private static Notification buildNotification(Context context, String title, String content, Intent intent,
            Bitmap bitmap, int drawableId, int notificationId, boolean ringtone, final int msgType, String submsgType)
            throws Exception {
        Intent i = new Intent(AppInfo.application.getApplicationContext(), PushJumpActivity.class);
        // A timestamp action makes each wrapper Intent differ from earlier ones, so the
        // PendingIntent for the same notificationId does not match an older one.
        i.setAction(Long.toString(System.currentTimeMillis()));

        int from = -1;
        int mid;
        // These extras are written into the caller's Intent object itself, so an Intent reused by
        // the caller keeps them.
        intent.putExtra("com.baidu.tuanzi.action.listener.msg.type", msgType);
        intent.putExtra("com.baidu.tuanzi.action.listener.id", notificationId);
        if (!TextUtils.isEmpty(submsgType)) {
            // submsgType must be a JSON object string; otherwise JSONObject throws and the whole
            // notification is dropped by the caller's catch. A missing from defaults to -1 and a
            // missing msg_id to 0, so a bare {} yields mid "0".
            JSONObject jo = new JSONObject(submsgType);
            from = jo.optInt("from", -1);
            mid = jo.optInt("msg_id");
            intent.putExtra("com.baidu.tuanzi.action.listener.from", from);
            intent.putExtra("com.baidu.tuanzi.action.listener.local", false);
            intent.putExtra("com.baidu.tuanzi.action.listener.mid", String.valueOf(mid));
            intent.putExtra("com.baidu.tuanzi.action.listener.submsg.type", submsgType);
        }

        // The caller's Intent travels only as an extra; a tap on the notification opens
        // PushJumpActivity with it.
        i.putExtra("EXTRA_INTENT", intent);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // notificationId doubles as the request code, and FLAG_UPDATE_CURRENT replaces the extras
        // if a matching PendingIntent already exists.
        PendingIntent pi = PendingIntent.getActivity(context, notificationId, i, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle(mBuilder);
        style.bigText(content);
        mBuilder.setStyle(style);

        mBuilder.setContentIntent(pi);
        mBuilder.setDeleteIntent(NotificationDismissReceiver.createPendingIntent(context, notificationId));
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setTicker(content);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(content);
        mBuilder.setAutoCancel(true);
        mBuilder.setLights(Color.RED, 1000, 1000);
        mBuilder.setColor(context.getResources().getColor(R.color.common_light_ffd64965));
        try {
            // If decoding the drawable or setting the icon throws, the launcher icon is decoded as
            // a second try; an exception there propagates to the caller.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
            }
            mBuilder.setLargeIcon(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.common_ic_launcher));
        }

        // 5.0 下小图标透明
        mBuilder.setSmallIcon(Build.VERSION.SDK_INT >= 21 ? R.drawable.common_ic_notification_5_0
                : R.drawable.common_ic_launcher);

        // Sound is set only when ringtone survived both the preference and the 30-second mute;
        // otherwise the notification is silent.
        if (ringtone) {
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        return mBuilder.build();
    }

    /**
     * Any exception is printed and swallowed, so a failed cancel has no visible effect on the
     * caller.
     */
    public static void cancelNotification(Context context, int notificationId) {
        try {
            NotificationManager noticeManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            noticeManager.cancel(notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
