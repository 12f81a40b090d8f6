/*
 * Turns daily, article and router push messages into either an in-app jump or a system
 * notification. JSON goes through doDispatch, and model objects go through doDispatchDaily,
 * doDispatchExp and doDispatchDiaryMsg; all of them are routed to handleDailyMessage,
 * dispatchArticlePush or dispatchRouterPush. Each of these builds a target Intent tagged with
 * EXTRA_TARGET_ACTIVITY, takes a notification id from the last four characters of an id string,
 * and ANDs the stored PUSH_MASK preference with the message mask. A result of 2 opens the target
 * through launchPushJump, and a result of 1 posts a notification through DailyNotificationUtils.
 * Any other result posts one only when the message mask is 100.
 */
package com.baidu.tuanzi.common.push.daily;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.common.thread.MbabyRunnable;
import com.baidu.box.common.thread.MbabyUIHandler;
import com.baidu.box.init.PushJumpActivity;
import com.baidu.box.receiver.PushPreference;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.push.DailyPushPreference;
import com.baidu.model.PapiLocalpushList;
import com.baidu.model.common.LocalPushDailyItem;
import com.baidu.model.common.LocalPushExpItem;
import com.baidu.tuanzi.activity.circle.ArticleDetailActivity;
import com.baidu.tuanzi.activity.daily.DailyListActivity;
import com.baidu.tuanzi.activity.homenew.IndexActivity;
import com.baidu.tuanzi.activity.knowledge.KnowLedgeDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DailyDispatcher {


    /**
     * Expects a JSON object with type, title and content, optional picurl, nmid and mask, and a
     * data object. Type 5 goes to handleDailyMessage with data.utype and data.url, and type 3 goes
     * to dispatchArticlePush with data.category and data.url. Any other type is parsed and then
     * dropped. A missing data object or required data key throws JSONException, which is logged as
     * stat events.
     */
    public static void doDispatch(Context context, String description, boolean isLocal) {
        LogDebug.d("DailyDispatcher", "doDispatch message:" + description);
        try {
            JSONObject jsonObject = new JSONObject(description);

            int type = jsonObject.optInt(DailyMessage.TYPE);
            String title = jsonObject.optString(DailyMessage.TITLE);
            String content = jsonObject.optString(DailyMessage.CONTENT);
            String picurl = "";
            if (jsonObject.has(DailyMessage.PIC_URL)) {
                picurl = jsonObject.getString(DailyMessage.PIC_URL);
            }

            String nmid = "";
            if (jsonObject.has(DailyMessage.NMID)) {
                nmid = jsonObject.getString(DailyMessage.NMID);
            }
            // Defaults to 1, so without a mask key the AND gives only 0 or 1: the page is never
            // opened directly, and a stored mask without bit 1 posts nothing.
            int mask = 1;
            if (jsonObject.has(DailyMessage.MASK)) {
                mask = jsonObject.getInt(DailyMessage.MASK);
            }

            if (nmid != null && !isLocal) {
                String lastRemoteNmid = PreferenceUtils.getPreferences()
                        .getString(DailyPushPreference.LAST_REMOTE_NMID);
                // Ids compare as text. An id that is not above the last remote one is only logged,
                // and dispatch still goes on.
                if (nmid.compareTo(lastRemoteNmid) <= 0) {
                    //收到的nmid不大于上次收到的远程nmid时，发一个nlog，debug时方便确认
                    StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.PUSH_LAST_REMOTE_NMID);
                }
            }
            // Written for local messages too, so the next remote check compares against the most
            // recent id of either kind.
            PreferenceUtils.getPreferences().setString(DailyPushPreference.LAST_REMOTE_NMID, nmid);

            if (TextUtils.isEmpty(content)) {
                content = "";
            }

            JSONObject dataJson = jsonObject.getJSONObject(DailyMessage.DATA);


            if (type == 5) {
                int utype = dataJson.getInt(DailyMessage.UTYPE);
                String dataPicUrl = dataJson.getString(DailyMessage.URL);
                // The top-level picurl becomes the notification picture, while data.url travels on
                // as dataPicUrl, whose meaning depends on utype.
                handleDailyMessage(context, title, content, utype, picurl, dataPicUrl, nmid, isLocal, mask,
                        description);
            } else if (type == 3) {
                int category = dataJson.getInt(DailyMessage.CATEGORY);
                String url = dataJson.getString(DailyMessage.URL);
                // The category picks the target screen, and data.url is the target address.
                dispatchArticlePush(context, title, content, category, picurl, url, nmid, isLocal, mask,
                        description);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            StatisticsBase.sendNlogNotificationOnlyWidthUdefParams(StatisticsName.STAT_EVENT.MESSAGE_DAILY_JSON_ERROR,
                    e.getMessage());
            StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.JSON_ERROR);
        }
    }

    /**
     * A null item only logs a stat event. A real item is dispatched with mask 1 and no raw
     * message.
     */
    public static void doDispatchDaily(Context context, LocalPushDailyItem daily, boolean isLocal) {
        if (daily == null) {
            StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.LOCAL_PUSH_TEST2);//LOCAL PUSH
        } else {
            handleDailyMessage(context, daily.title, daily.content, daily.uType,
                    daily.picurl, daily.url, daily.nmid, isLocal, 1, null);
        }
    }

    /**
     * Same pattern as doDispatchDaily, but the item goes through dispatchArticlePush.
     */
    public static void doDispatchExp(Context context, LocalPushExpItem exp, boolean isLocal) {
        if (exp == null) {
            StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.LOCAL_PUSH_TEST1);//LOCAL PUSH
        } else {
            dispatchArticlePush(context, exp.title, exp.content, exp.category,
                    exp.picurl, exp.url, exp.nmid, isLocal, 1, null);
        }
    }

    public static void doDispatchDiaryMsg(Context context, PapiLocalpushList.LocalDiaryItem msg) {
        if (msg != null) {
            // The last four characters of this text are the minutes and seconds, so a push at
            // 12:34:56 gets notification id 3456. With mask 1 this path can post a notification
            // but never opens the page directly.
            String timeStr = DateUtils.getDateTimeStrFormat(msg.pushTime, "yyyyMMddHHmmss");
            dispatchRouterPush(context, msg.title, msg.text, msg.router, timeStr, 1);
        }
    }

    /**
     * The picture URL arrives as type and the target URL as avatar. Arrival is logged first with
     * push_param "nmid|client millis|approximate server millis", even when the category later
     * turns out to be unknown.
     */
    private static void dispatchArticlePush(Context context, String title, String content, int targetType,
                                            String type, String avatar, String
                                                    nmid, boolean isLocal, int mask, String message) {
        String clientMillis = "" + System.currentTimeMillis();
        String serverMillis = DateUtils.getApproximateServerTimeLong() + "";
        String pushParam = nmid + "|" + clientMillis + "|" + serverMillis;
        Map<String, Object> customParams = new HashMap<>();
        customParams.put("push_param", pushParam);
        if (isLocal) {
            StatisticsBase.sendLogNotificationWithCustomParams(
                    StatisticsName.STAT_EVENT.PUSH_ARTICLE_ARRIVE_LOCAL, customParams);
        } else {
            StatisticsBase.sendLogNotificationWithCustomParams(
                    StatisticsName.STAT_EVENT.PUSH_ARTICLE_ARRIVE, customParams);
        }

        Intent intent = null;
        switch (targetType) {
            case 3:
                intent = ArticleDetailActivity.createIntentForExpPush(context, avatar);
                intent.putExtra("EXTRA_TARGET_ACTIVITY", ArticleDetailActivity.class.getName());
                break;
            // Categories 0 and 1 both open the URL in KnowLedgeDetailActivity with the title and
            // content.
            case 0:
                intent = KnowLedgeDetailActivity.createUrlIntentForExpPush(context, avatar, title, content);
                intent.putExtra("EXTRA_TARGET_ACTIVITY", KnowLedgeDetailActivity.class.getName());
                break;
            case 1:
                intent = KnowLedgeDetailActivity.createUrlIntentForExpPush(context, avatar, title, content);
                intent.putExtra("EXTRA_TARGET_ACTIVITY", KnowLedgeDetailActivity.class.getName());
                break;
            // An unknown category is logged with its value and ends dispatch before any
            // notification id is computed.
            default:
                StatisticsBase.sendNlogNotificationOnlyWidthUdefParams(
                        StatisticsName.STAT_EVENT.EXP_TYPE_ERROR,
                        String.valueOf(targetType));
                return;
        }
        // The last four characters of nmid become the id: "1234567" gives 4567. Fewer than four
        // characters posts nothing. Non-digits throw NumberFormatException, which is not caught
        // here.
        if (nmid == null || nmid.length() < 4) {
            return;
        }
        int notifyId = Integer.parseInt(nmid.substring(nmid.length() - 4, nmid.length()));
        // Example: stored mask 3 with message mask 2 gives 2 and opens the page. Message mask 1
        // gives 1 and posts a notification. Message mask 100 (binary 1100100) gives 0, so control
        // falls to the mask == 100 branch, which posts a notification.
        int maskMask = PreferenceUtils.getPreferences().getInt(PushPreference.PUSH_MASK) & mask;
        if (maskMask == 2) {
            StatisticsBase.sendNlogNotificationOnlyWidthUdefParams(
                    StatisticsName.STAT_EVENT.MI_PUSH_IS_TRUE, "2");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchPushJump(context, intent);
        } else {
            if (maskMask == 1) {
                DailyNotificationUtils.sendNotification(context, notifyId, title,
                        content, type, intent, nmid, 3, isLocal, targetType, message);
            } else {
                if (mask == 100) {
                    DailyNotificationUtils.sendNotification(context, notifyId, title,
                            content, type, intent, nmid, 3, isLocal, targetType, message);
                }
            }
        }
    }

    /**
     * Router pushes carry no nmid, so the yyyyMMddHHmmss time string supplies both the
     * notification id and the id string passed to sendNotification. These notifications are always
     * flagged local with target type 0.
     */
    private static void dispatchRouterPush(Context context, String title, String content, String router,
                                           String timeStr, int mask) {
        Intent intent = IndexActivity.createRouterUrlIntentFromPush(context, router);
        intent.putExtra("EXTRA_TARGET_ACTIVITY", IndexActivity.class.getName());

        // A time string shorter than four characters throws here, and this method has no handler
        // for it.
        int notifyId = Integer.parseInt(timeStr.substring(timeStr.length() - 4, timeStr.length()));
        int maskMask = PreferenceUtils.getPreferences().getInt(PushPreference.PUSH_MASK) & mask;
        if (maskMask == 2) {
            StatisticsBase.sendNlogNotificationOnlyWidthUdefParams(
                    StatisticsName.STAT_EVENT.MI_PUSH_IS_TRUE, "2");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchPushJump(context, intent);
        } else {
            if (maskMask == 1) {
                DailyNotificationUtils.sendNotification(context, notifyId, title,
                        content, null, intent, timeStr, 6, true, 0, null);
            } else {
                if (mask == 100) {
                    DailyNotificationUtils.sendNotification(context, notifyId, title,
                            content, null, intent, timeStr, 6, true, 0, null);
                }
            }
        }
    }

    /**
     * utype picks the target. Values 0 and 1 open DailyListActivity and KnowLedgeDetailActivity,
     * both keyed by dataPicUrl parsed as an int; 2 opens dataPicUrl as a URL; any other value
     * opens IndexActivity. Each branch first logs a local or remote arrival event and a
     * message-kind event.
     */
    public static void handleDailyMessage(Context context, String title, String content, int utype, String picurl,
                                          String dataPicUrl, String nmid, boolean isLocal, int mask,
                                          String msg) {
        try {
            Intent intent = null;
            String clientMillis = "" + System.currentTimeMillis();
            String serverMillis = DateUtils.getApproximateServerTimeLong() + "";
            String pushParam = nmid + "|" + clientMillis + "|" + serverMillis;

            Map<String, Object> customParams = new HashMap<>();
            customParams.put("push_param", pushParam);
            if (utype == 0) {
                if (isLocal) {
                    StatisticsBase.sendLogNotificationWithCustomParams(
                            StatisticsName.STAT_EVENT.PUSH_COLUMN_ARRIVE_LOCAL, customParams);
                } else {
                    StatisticsBase.sendLogNotificationWithCustomParams(
                            StatisticsName.STAT_EVENT.PUSH_COLUMN_ARRIVE, customParams);
                }
                StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.MESSAGE_DAILY_NO_DETAIL);//DAILY PUSH
                // A non-numeric dataPicUrl throws here after the arrival events are already sent,
                // and the handler at the end stops the notification.
                intent = DailyListActivity.createIntentFromPush(context, Integer.parseInt(dataPicUrl));
                intent.putExtra("EXTRA_TARGET_ACTIVITY", DailyListActivity.class.getName());
            } else if (utype == 1) {
                if (isLocal) {
                    StatisticsBase.sendLogNotificationWithCustomParams(
                            StatisticsName.STAT_EVENT.PUSH_DAILY_ARRIVE_LOCAL, customParams);
                } else {
                    StatisticsBase.sendLogNotificationWithCustomParams(
                            StatisticsName.STAT_EVENT.PUSH_DAILY_ARRIVE, customParams);
                }
                StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.MESSAGE_DAILY_HAS_DETAIL);//DAILY PUSH
                intent = KnowLedgeDetailActivity.createIntentFromPush(context, Integer.parseInt(dataPicUrl));
                intent.putExtra("EXTRA_TARGET_ACTIVITY", KnowLedgeDetailActivity.class.getName());
            } else if (utype == 2) {
                if (isLocal) {
                    StatisticsBase.sendLogNotificationWithCustomParams(
                            StatisticsName.STAT_EVENT.PUSH_URL_ARRIVE_LOCAL, customParams);
                } else {
                    StatisticsBase.sendLogNotificationWithCustomParams(
                            StatisticsName.STAT_EVENT.PUSH_URL_ARRIVE, customParams);
                }
                StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.MESSAGE_DAILY_URL);//DAILY PUSH
                intent = KnowLedgeDetailActivity.createUrlIntentForExpPush(context, dataPicUrl, title, content);
                intent.putExtra("EXTRA_TARGET_ACTIVITY", KnowLedgeDetailActivity.class.getName());
            } else {
                if (isLocal) {
                    StatisticsBase.sendLogNotificationWithCustomParams(
                            StatisticsName.STAT_EVENT.PUSH_OTHER_ARRIVE_LOCAL, customParams);
                } else {
                    StatisticsBase.sendLogNotificationWithCustomParams(
                            StatisticsName.STAT_EVENT.PUSH_OTHER_ARRIVE, customParams);
                }
                StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.MESSAGE_DAILY_OTHER);//DAILY PUSH
                intent = IndexActivity.createIntentFromPush(context);
                intent.putExtra("EXTRA_TARGET_ACTIVITY", IndexActivity.class.getName());
            }
            // Same last-four-characters rule as in dispatchArticlePush. A too-short nmid is
            // caught by the handler below.
            int notifyId = Integer.parseInt(nmid.substring(nmid.length() - 4, nmid.length()));
            int maskMask = PreferenceUtils.getPreferences().getInt(PushPreference.PUSH_MASK) & mask;
            // Logs "1" here, while the article and router paths log "2".
            if (maskMask == 2) {
                StatisticsBase.sendNlogNotificationOnlyWidthUdefParams(
                        StatisticsName.STAT_EVENT.MI_PUSH_IS_TRUE, "1");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchPushJump(context, intent);
            } else {
                if (maskMask == 1) {
                    DailyNotificationUtils.sendNotification(context, notifyId, title,
                            content, picurl, intent, nmid, 5, isLocal, utype, msg);
                } else {
                    if (mask == 100) {
                        DailyNotificationUtils.sendNotification(context, notifyId, title,
                                content, picurl, intent, nmid, 5, isLocal, utype, msg);
                    }

                }
            }
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            // Reached on a non-numeric target id or nmid, or on an nmid shorter than four
            // characters; in each case nothing is shown.
            e.printStackTrace();
            StatisticsBase.sendNlogNotificationOnlyWidthUdefParams(StatisticsName.STAT_EVENT.MESSAGE_DAILY_NUMBER_ERROR,
                    e.getMessage());
        }

    }

    /**
     * Wraps the target intent as EXTRA_INTENT inside a PushJumpActivity intent and starts it from
     * MbabyUIHandler. Only Application and Activity contexts are posted, so any other Context
     * starts nothing.
     */
    private static void launchPushJump(Context context, Intent intent) {
        MbabyRunnable<Context, Intent> pushJumpRunnable = new MbabyRunnable<Context, Intent>() {
            @Override
            public void runWidthParams(Context context, Intent... params) {
                // With no context or no intent there is nothing to start.
                if (context == null || null == params || params.length < 1) {
                    return;
                }
                Intent jumpIntent = PushJumpActivity.createIntent(context);
                jumpIntent.putExtra("EXTRA_INTENT", params[0]);
                // Starting an activity from an Application context requires
                // FLAG_ACTIVITY_NEW_TASK.
                jumpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(jumpIntent);
            }
        };
        pushJumpRunnable.setWeakRefGlobalCaller(context);
        pushJumpRunnable.setParams(new Intent[]{intent});
        if (context instanceof Application) {
            MbabyUIHandler.getInstance().postOnPage((Application) context, pushJumpRunnable);
        } else if (context instanceof Activity) {
            MbabyUIHandler.getInstance().postOnPage((Activity) context, pushJumpRunnable);
        }
    }
}
