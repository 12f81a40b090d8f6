/*
 * Shows daily, column, URL and article pushes as system notifications. sendNotification optionally
 * downloads a large image, then dispatchNotification applies filters: the local-push switch, an
 * already-shown message id, and a birthday match for local pushes. It logs a filter or show
 * statistic, and postNotification posts what buildNotification returns. A message id is marked
 * shown only after a successful post. Taps open PushJumpActivity, which carries the caller's
 * intent as an extra. The static mStartTime is shared by all calls and mutes sound shortly after
 * the first post.
 */
package com.baidu.tuanzi.common.push.daily;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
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
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.preference.MessagePreference;
import com.baidu.box.utils.push.DailyPushPreference;
import com.baidu.tuanzi.R;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyNotificationUtils {

    /**
     * Stays -1 until the first postNotification in this process, which stores that time; it is
     * never updated again. Any post within 30000 ms of that first one is silent: with the first at
     * t=0, a post at t=10s has no sound, while one at t=40s may play sound.
     */
    public static long mStartTime = -1;

    /**
     * @param notifyId            notification in id
     * @param title               notification title text
     * @param content             notification content text
     * @param targetUrl           通知大图地址
     * @param intent              notification intent
     * @param mid                 消息全局唯一id
     * @param messageType         消息类型
     * @param isLocalPush         是否为本地推送
     * @param subType             内部跳转的type标识
     * @param allIntentFromServer 内部跳转的参数（JSON）
     */
    public static void sendNotification(final Context context, final int notifyId, final String title,
                                        final String content, final String targetUrl, final Intent intent,
                                        final String mid, final int messageType, final boolean isLocalPush,
                                        final int subType, final String allIntentFromServer) {
        // A null or empty URL skips the network. Otherwise the image is fetched asynchronously, so
        // the notification appears from the callback after this method has returned.
        if (targetUrl != null && targetUrl.length() != 0) {
            API.get(targetUrl, Bitmap.class, new BitmapCallback() {

                @Override
                public void onResponse(Bitmap bitmap) {
                    dispatchNotification(context, notifyId, title, content, bitmap,
                            R.drawable.common_ic_launcher, intent, mid, messageType, isLocalPush,
                            subType, allIntentFromServer);
                }

                @Override
                public void onErrorResponse(APIError e) {
                    // There is no retry. The notification is still shown, with a null bitmap, so
                    // buildNotification falls back to the icon resource.
                    e.printStackTrace();
                    dispatchNotification(context, notifyId, title, content, null,
                            R.drawable.common_ic_launcher, intent, mid, messageType, isLocalPush,
                            subType, allIntentFromServer);
                }
            });
        } else {
            dispatchNotification(context, notifyId, title, content, null,
                    R.drawable.common_ic_launcher, intent, mid, messageType, isLocalPush,
                    subType, allIntentFromServer);
        }
    }

    private static void dispatchNotification(final Context context, final int notifyId, final String title,
                                             final String content, Bitmap bitmap, int resId, final Intent intent,
                                             final String mid, final int messageType, final boolean isLocalPush,
                                             final int subType, final String allIntentFromServer) {

        // Built once from the mid, the local clock and the approximate server clock, for example
        // "m1|1000|1200". Every filter and show statistic below carries this same value.
        String dataTime = "" + System.currentTimeMillis();
        String serverTime = "" + DateUtils.getApproximateServerTimeLong();
        String pushParam = mid + "|" + dataTime + "|" + serverTime;
        Map<String, Object> params = new HashMap<>();
        params.put("push_param", pushParam);

        //本地推送开关关闭时，本地推送直接返回
        if (!PreferenceUtils.getPreferences().getBoolean(DailyPushPreference.IS_PUSH_MESSAGE_NOTIFY) && isLocalPush) {
            // Only local pushes are dropped when the push-message switch is off; server pushes
            // continue. No statistic is logged for this drop.
            return;
        }

        // Stays -1 when allIntentFromServer is empty or is not valid JSON. It ends up as the
        // "from" extra on the click intent.
        int from = -1;
        //push当天对比日志
        if (!TextUtils.isEmpty(allIntentFromServer)) {
            try {
                // Only this constructor can throw here, so malformed JSON skips the comparison log
                // and leaves from at -1. When "type" is absent, optInt returns 0.
                JSONObject allIntentJson = new JSONObject(allIntentFromServer);
                Map<String, Object> contrastPushParams = new HashMap<>();
                int type = allIntentJson.optInt("type");
                from = allIntentJson.optInt("from", -1);
                contrastPushParams.put("CONTRAST_TYPE", type);
                contrastPushParams.put("CONTRAST_FROM", from);
                contrastPushParams.put("CONTRAST_MSG_ID", mid);
                // This is logged before the dedupe check below, so CONTRAST_IS_FILTER records
                // whether that check is about to drop the message.
                contrastPushParams.put("CONTRAST_IS_FILTER", DailyDataController.isShowed(mid));
                StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.CONTRAST_PUSH_IS_TOAST, contrastPushParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //如果消息已经展示，直接返回
        if (DailyDataController.isShowed(mid)) {
            // The mid was already displayed. The filter event is chosen by type: messageType 5
            // with subType 1 (daily), 0 (column), 2 (URL) or any other value (other); messageType
            // 3 (article). Each has a _LOCAL variant for local pushes. Any other messageType logs
            // nothing but is still dropped.
            if (messageType == 5) {
                if (subType == 1) {
                    if (isLocalPush) {
                        StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.PUSH_DAILY_FITER_LOCAL, params);
                    } else {
                        StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.PUSH_DAILY_FITER, params);
                    }
                } else if (subType == 0) {
                    if (isLocalPush) {
                        StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.PUSH_COLUMN_FITER_LOCAL, params);
                    } else {
                        StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.PUSH_COLUMN_FITER, params);
                    }
                } else if (subType == 2) {
                    if (isLocalPush) {
                        StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.PUSH_URL_FITER_LOCAL, params);
                    } else {
                        StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.PUSH_URL_FITER, params);
                    }
                } else {
                    if (isLocalPush) {
                        StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.PUSH_OTHER_FITER_LOCAL, params);
                    } else {
                        StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.PUSH_OTHER_FITER, params);
                    }
                }
            } else if (messageType == 3) {
                if (isLocalPush) {
                    StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.PUSH_ARTICLE_FITER_LOCAL, params);
                } else {
                    StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.PUSH_ARTICLE_FITER, params);
                }
            }
            // Reached for every already-shown mid, including messageTypes that logged no statistic
            // above.
            LogDebug.d("qwer", "Daily Notification return");
            return;
        }

        try {
            //判断宝宝生日是否和推送类型吻合true代表可以展示，
            boolean isShowNotify = true;

            String type = "";
            // This empty map is replaced by the stored preference. A null result skips the
            // birthday filter entirely.
            Map<Integer, String> birthdayMap = new HashMap<>();
            Type typeToken = new TypeToken<HashMap<Integer, String>>() {
            }.getType();
            birthdayMap = PreferenceUtils.getPreferences().getMap(DailyPushPreference.DAILY_PUSH_BIRTHDAY, typeToken);
            if (birthdayMap != null) {
                // The lookup key comes only from the content text, so messages with identical
                // content share one birthday entry. A null content throws here; the catch below
                // then lets the notification show.
                int key = Math.abs(content.hashCode());
                if (birthdayMap.containsKey(key)) {
                    type = birthdayMap.get(key);
                }
                // All four conditions must hold to drop: the push is local, the current phase is
                // not 0, a birthday string is stored for this content, and it differs from the
                // current local-push birthday string. Server pushes are never dropped here.
                if (isLocalPush && DateUtils.getCurrentPhase() != 0 && !TextUtils.isEmpty(type)
                        && !type.equals(DateUtils.getBabyBirthdayFormatStringForLocalPush())) {
                    isShowNotify = false;
                }
            }
            if (!isShowNotify) {
                // The message is dropped without being marked shown, so the same mid can pass the
                // dedupe check on a later attempt.
                StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.PUSH_BIRTHDAY_FILTER);
                return;
            }
        } catch (Exception e) {
            // Any failure while reading or matching the birthday map leaves the message eligible
            // to show.
            e.printStackTrace();
            //出现异常默认可以展示
        }

        // Uses the same messageType and subType mapping as the filter events above. This is logged
        // before posting, so a failure in postNotification still leaves a show event recorded.
        if (messageType == 5) {
            if (subType == 1) {
                if (isLocalPush) {
                    StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.PUSH_DAILY_SHOW_LOCAL, params);
                } else {
                    StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.PUSH_DAILY_SHOW, params);
                }
            } else if (subType == 0) {
                if (isLocalPush) {
                    StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.PUSH_COLUMN_SHOW_LOCAL, params);
                } else {
                    StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.PUSH_COLUMN_SHOW, params);
                }
            } else if (subType == 2) {
                if (isLocalPush) {
                    StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.PUSH_URL_SHOW_LOCAL, params);
                } else {
                    StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.PUSH_URL_SHOW, params);
                }
            } else {
                if (isLocalPush) {
                    StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.PUSH_OTHER_SHOW_LOCAL, params);
                } else {
                    StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.PUSH_OTHER_SHOW, params);
                }
            }
        } else if (messageType == 3) {
            if (isLocalPush) {
                StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.PUSH_ARTICLE_SHOW_LOCAL, params);
            } else {
                StatisticsBase.sendLogNotificationWithCustomParams(StatisticsName.STAT_EVENT.PUSH_ARTICLE_SHOW, params);
            }
        }


        // This is the user's sound preference. postNotification may still turn it off within the
        // 30-second window.
        final boolean isNotify = PreferenceUtils.getPreferences().getBoolean(MessagePreference.IS_RIGNGTONE_WHEN_NEW_MESSAGE);

        postNotification(context, notifyId, title, content, bitmap, resId, intent, isNotify, messageType, isLocalPush, subType, mid, from);
    }

    /**
     * 发送通知信息，这里只是负责通知栏的信息显示
     *
     * @param notifyId     通知id
     * @param title        通知标题
     * @param content      通知内容
     * @param resId        图标
     * @param intent       动作
     * @param isNotify     是否提示音
     * @param messageType  消息类型
     * @param isLocalPush  是否为本地推送
     * @param subMsgType   子类型
     * @param mid          消息全局唯一id
     * @param from         灵活链接数据来源
     */
    private static void postNotification(final Context context, final int notifyId, final String title,
                                         final String content, Bitmap bitmap, int resId, final Intent intent, boolean isNotify,
                                         final int messageType, final boolean isLocalPush, final int subMsgType, final String mid, final int from) {
        // The first call only records the time and keeps the sound preference. Later calls compare
        // against that fixed first time, not against the previous post.
        if (mStartTime < 0) {
            mStartTime = System.currentTimeMillis();
        } else if ((System.currentTimeMillis() - mStartTime) <= 30000 ) {
            isNotify = false;
        }

        final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        try {
            notification = buildNotification(context, title, content, intent, bitmap, resId, notifyId, isNotify,
                    messageType, isLocalPush, subMsgType, mid, from);
            // On API 16 and above, this adds the lights flag on top of the builder's setLights
            // values.
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            }
            // Posting with an id that is already showing replaces that notification instead of
            // adding another.
            nm.notify(notifyId, notification);
        } catch (Exception e) {
            // Any exception from building or posting logs LOCAL_PUSH_TEST3 and returns before
            // setShowed. The mid therefore stays unmarked and can be shown later.
            LogDebug.d("Test", "error return");
            StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.LOCAL_PUSH_TEST3);
            return;
        }
        //展示之后设置已显示
        DailyDataController.setShowed(mid);
    }

    /**
     * @param title       通知标题
     * @param content     通知内容
     * @param resId       图标id
     * @param isNotify    是否提示音
     * @param msgType     消息类型
     * @param mid         消息全局唯一id
     * @param from        灵活链接数据来源
     */
    private static Notification buildNotification(Context context, String title, String content, Intent intent,
                                                  Bitmap bitmap, int resId, int msgID, boolean isNotify, int msgType,
                                                  boolean isLocalPush, int subMsgType, String mid, int from) {
        // Debug output only; it has no effect on the notification.
        LogDebug.d("Test", "Notification messageType:" + msgType);
        LogDebug.d("Test", "Notification subType:" + subMsgType);
        LogDebug.d("Test", "Notification msgid:" + msgID);
        //通过PushJumpActivity中转打开目标intent
        final Intent startPushJump = new Intent(AppInfo.application.getApplicationContext(), PushJumpActivity.class);
        // These extras are written into the caller's Intent object itself, which is then nested as
        // EXTRA_INTENT inside the PushJumpActivity intent. The jump activity receives the local
        // flag, type, subtype, id, mid and from.
        intent.putExtra("com.baidu.tuanzi.action.listener.local", isLocalPush);
        intent.putExtra("com.baidu.tuanzi.action.listener.msg.type", msgType);
        intent.putExtra("com.baidu.tuanzi.action.listener.submsg.type", subMsgType);
        intent.putExtra("com.baidu.tuanzi.action.listener.id", msgID);
        intent.putExtra("com.baidu.tuanzi.action.listener.mid", mid);
        intent.putExtra("com.baidu.tuanzi.action.listener.from", from);
        final String EXTRA_INTENT = "EXTRA_INTENT";
        startPushJump.putExtra(EXTRA_INTENT, intent);
        // The jump activity is started in a new task.
        startPushJump.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // PendingIntent matching ignores extras, so msgID as the request code keeps each
        // notification's tap target separate. FLAG_UPDATE_CURRENT makes a repost with the same
        // msgID carry the newest extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, msgID, startPushJump, PendingIntent.FLAG_UPDATE_CURRENT);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        final NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle(builder);
        bigStyle.bigText(content);
        builder.setStyle(bigStyle);
        builder.setContentIntent(contentIntent);
        // Registered as the delete intent, which the system sends for this msgID when the user
        // dismisses the notification.
        PendingIntent intentClicked = NotificationDismissReceiver.createPendingIntent(context, msgID);
        builder.setDeleteIntent(intentClicked);
        builder.setWhen(System.currentTimeMillis());
        builder.setTicker(content);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setAutoCancel(true);

        // Asks for a red light blinking one second on and one second off.
        builder.setLights(Color.RED, 1000, 1000);
        builder.setColor(context.getResources().getColor(R.color.common_light_ffd64965));
        // API 21 and above get a dedicated notification icon; older versions use the launcher
        // icon.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            builder.setSmallIcon(R.drawable.common_ic_notification_5_0);
        } else {
            builder.setSmallIcon(R.drawable.common_ic_launcher);
        }
        try {
            // A missing downloaded image falls back to resId. If decoding or setting the icon
            // throws, the launcher icon is decoded and set instead.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            }
            builder.setLargeIcon(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.common_ic_launcher);
            builder.setLargeIcon(bitmap);
        }
        // Sound uses the system default notification tone, and only when isNotify survived the
        // preference and the 30-second mute.
        if (isNotify) {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(uri);
        }

        return builder.build();
    }
}
