/*
 * Reads notification extras from the intent that opened an activity and, when a positive
 * notification id is present, turns the tap into analytics. It first posts a
 * NotificationCancelEvent on the default EventBus, then sends one contrast log with type, origin,
 * message id and local flag, and finally picks a click event and source tag from the message type,
 * subtype and local flag. The six public string constants are the extra keys the sender of the
 * intent has to use. Numeric types are compared against OtherConstants values and the literals 5
 * and 3. The StatisticsBase source is global state and is set here before the matching click log
 * is sent.
 */
package com.baidu.box.utils.push;

import android.app.Activity;
import android.content.Intent;

import com.baidu.box.app.AppInfo;
import com.baidu.box.event.NotificationCancelEvent;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName.STAT_EVENT;
import com.baidu.ufosdk.UfoSDK;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class DailyStatisticUtils {

    /**
     * Intent extra keys. onEvent reads each one with its own default: 0 for the id, -1 for the int
     * types and the origin, false for the local flag, and null for the message id. A missing key
     * therefore falls into the default branches below.
     */
    public static final String BROADCAST_ACTION_NOTIFICATION_ID = "com.baidu.tuanzi.action.listener.id";
    public static final String BROADCAST_ACTION_NOTIFICATION_MSG_TYPE = "com.baidu.tuanzi.action.listener.msg.type";
    public static final String BROADCAST_ACTION_NOTIFICATION_MSG_SUB_TYPE = "com.baidu.tuanzi.action.listener.submsg.type";
    public static final String BROADCAST_ACTION_NOTIFICATION_LOCAL = "com.baidu.tuanzi.action.listener.local";
    public static final String BROADCAST_ACTION_NOTIFICATION_MID = "com.baidu.tuanzi.action.listener.mid";
    public static final String BROADCAST_ACTION_NOTIFICATION_FROM = "com.baidu.tuanzi.action.listener.from";

    /**
     * The intent must be the one opened from the notification. A null intent, or an id of 0 or
     * less (including an absent id), makes the whole method do nothing.
     */
    public static void onEvent(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            int notificationId = intent.getIntExtra(BROADCAST_ACTION_NOTIFICATION_ID, 0);
            if (notificationId > 0) {
                // Posted before any logging, so subscribers receive the id (sent as a string) even
                // if a later log call throws.
                EventBus.getDefault().post(new NotificationCancelEvent(
                        DailyStatisticUtils.class, String.valueOf(notificationId)));
                int msgType = intent.getIntExtra(BROADCAST_ACTION_NOTIFICATION_MSG_TYPE, -1);
                boolean isLocal = intent.getBooleanExtra(BROADCAST_ACTION_NOTIFICATION_LOCAL, false);
                int subType = intent.getIntExtra(BROADCAST_ACTION_NOTIFICATION_MSG_SUB_TYPE, -1);
                String mid = intent.getStringExtra(BROADCAST_ACTION_NOTIFICATION_MID);
                int from = intent.getIntExtra(BROADCAST_ACTION_NOTIFICATION_FROM, -1);
                // This contrast log is sent for every counted tap, whatever its type. With no type
                // extra, CONTRAST_TYPE is -1. A missing message id is stored as a null value,
                // which HashMap accepts.
                Map<String, Object> contrastParams = new HashMap<>();
                contrastParams.put("CONTRAST_TYPE", msgType);
                contrastParams.put("CONTRAST_FROM", from);
                contrastParams.put("CONTRAST_MSG_ID", mid);
                contrastParams.put("CONTRAST_IS_LOCAL", isLocal);
                StatisticsBase.sendLogNotificationWithCustomParams(STAT_EVENT.CONTRAST_PUSH_CLICK_INTO_APP, contrastParams);

                // Both timestamps are sent as strings built by concatenation, while msgid stays a
                // boxed int. The server time comes from DateUtils and is only approximate.
                String currentTime = System.currentTimeMillis() + "";
                String serverTime = DateUtils.getApproximateServerTimeLong() + "";

                Map<String, Object> params = new HashMap<>();
                params.put("currentTime", currentTime);
                params.put("serverTime", serverTime);
                params.put("msgid", notificationId);

                // Example: type 5, subtype 1 and local true set the source to push-local-daily and
                // send LOCAL_PUSH_DAILY_CLICK. Subtype 0 maps to the column events. Any other
                // subtype, including a missing one (-1), maps to the OTHER events.
                if (msgType == 5) {
                    if (subType == 1) {
                        if (isLocal) {
                            StatisticsBase.setSource("push-local-daily");
                            StatisticsBase.sendLogWithCustomParams(STAT_EVENT.LOCAL_PUSH_DAILY_CLICK,
                                    params);
                        } else {
                            StatisticsBase.setSource("push-daily");
                            StatisticsBase.sendLogWithCustomParams(STAT_EVENT.PUSH_DAILY_CLICK,
                                    params);
                        }
                    } else if (subType == 0) {
                        if (isLocal) {
                            StatisticsBase.setSource("push-local-column");
                            StatisticsBase.sendLogWithCustomParams(STAT_EVENT.LOCAL_PUSH_COLUMN_CLICK,
                                    params);
                        } else {
                            StatisticsBase.setSource("push-column");
                            StatisticsBase.sendLogWithCustomParams(STAT_EVENT.PUSH_COLUMN_CLICK,
                                    params);
                        }
                    } else {
                        if (isLocal) {
                            StatisticsBase.setSource("push-local");
                            StatisticsBase.sendLogWithCustomParams(STAT_EVENT.LOCAL_PUSH_OTHER_CLICK,
                                    params);

                        } else {
                            StatisticsBase.setSource("push");
                            StatisticsBase.sendLogWithCustomParams(STAT_EVENT.PUSH_OTHER_CLICK,
                                    params);
                        }
                    }
                } else if (msgType == 3) {
                    // Type 3 only tells local from remote. Neither 5 nor 3 appears among the
                    // OtherConstants codes, so these two branches match on literals alone.
                    if (isLocal) {
                        StatisticsBase.setSource("push-local-article");
                        StatisticsBase.sendLogWithCustomParams(STAT_EVENT.LOCAL_PUSH_ARTICLE_CLICK,
                                params);
                    } else {
                        StatisticsBase.setSource("push-article");
                        StatisticsBase.sendLogWithCustomParams(STAT_EVENT.PUSH_ARTICLE_CLICK,
                                params);
                    }
                } else if (msgType == OtherConstants.PUSH_TYPE_ARTICLE_COMMENT) {
                    // The message-centre types only record a click against whatever activity is
                    // currently shown, which may not be the activity passed in. They set no source
                    // and leave params unused.
                    StatisticsBase.onClickEvent(AppInfo.getCurrentShownActivity(), STAT_EVENT.PUSH_MESSAGE_COMMENT_CLICK);
                } else if (msgType == OtherConstants.PUSH_TYPE_ARTICLE_PRAISE) {
                    StatisticsBase.onClickEvent(AppInfo.getCurrentShownActivity(), STAT_EVENT.PUSH_MESSAGE_PRAISE_CLICK);
                } else if (msgType == OtherConstants.PUSH_TYPE_CHAT) {
                    StatisticsBase.onClickEvent(AppInfo.getCurrentShownActivity(), STAT_EVENT.PUSH_MESSAGE_CHAT_CLICK);
                } else if (msgType == OtherConstants.PUSH_TYPE_QUESTION) {
                    StatisticsBase.onClickEvent(AppInfo.getCurrentShownActivity(), STAT_EVENT.PUSH_MESSAGE_QUESTION_CLICK);
                } else if (msgType == OtherConstants.PUSH_TYPE_COMMENT_GET_REPLY) {
                    StatisticsBase.onClickEvent(AppInfo.getCurrentShownActivity(), STAT_EVENT.PUSH_MESSAGE_COMMENT_REPLY_CLICK);
                } else if (msgType == OtherConstants.PUSH_TYPE_FOLLOWED_NEW_POST) {
                    StatisticsBase.onClickEvent(AppInfo.getCurrentShownActivity(), STAT_EVENT.PUSH_MESSAGE_FOLLOWED_NEWPOST_CLICK);
                } else if (msgType == OtherConstants.PUSH_TYPE_FANS_FOCUES) {
                    StatisticsBase.onClickEvent(AppInfo.getCurrentShownActivity(), STAT_EVENT.PUSH_MESSAGE_FANS_FOCUS_CLICK);
                } else {
                    // Every other type lands here. The feedback type (6) initialises UfoSDK with
                    // this activity. Any type other than -1 gets the push-local-other source, but
                    // no click log is sent for it.
                    if (msgType == OtherConstants.PUSH_TYPE_FEEDBACK) {
                        UfoSDK.init(activity);
                    }
                    if (msgType != -1) {
                        StatisticsBase.setSource("push-local-other");
                    }
                }
            }
        }
    }
}
