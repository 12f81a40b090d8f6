/*
 * Turns a raw push payload string into either a system notification or an in-app broadcast.
 * doDispatch parses the JSON and filters repeats through isValidMessage, which keeps the highest
 * message id seen for each type in DuplicateMessageTable. It logs statistics, then switches on the
 * numeric type to one private handler per kind of message. Most handlers build an Intent tagged
 * with EXTRA_TARGET_ACTIVITY and pass it to NotificationUtils. Several instead broadcast an action
 * while the app is in the foreground, and the shop-related ones also set MessageManager's new-shop
 * flag; state shared with the rest of the app is the duplicate table, the user's message
 * preferences and the login state.
 */
package com.baidu.tuanzi.common.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.app.AppInitUtils;
import com.baidu.box.common.db.model.DuplicateMessageModel;
import com.baidu.box.common.db.table.DuplicateMessageTable;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.preference.MessagePreference;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.business.CustomerServiceActivity;
import com.baidu.tuanzi.activity.business.MessageActivity;
import com.baidu.tuanzi.activity.business.MyWelfareActivity;
import com.baidu.tuanzi.activity.business.OrderDetailActivity;
import com.baidu.tuanzi.activity.business.probation.ProbationDetailActivity;
import com.baidu.tuanzi.activity.circle.ArticleDetailActivity;
import com.baidu.tuanzi.activity.homenew.IndexActivity;
import com.baidu.tuanzi.activity.message.ManagerMessageActivity;
import com.baidu.tuanzi.activity.message.MessageManager;
import com.baidu.tuanzi.activity.message.SystemMessageActivity;
import com.baidu.tuanzi.activity.message.UserMessageActivity;
import com.baidu.tuanzi.activity.user.UserFansListActivity;
import com.baidu.tuanzi.activity.web.WebViewActivity;
import com.baidu.tuanzi.common.utils.NotificationUtils;
import com.baidu.tuanzi.common.utils.URLRouterUtils;
import com.baidu.ufosdk.UfoSDK;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推动消息处理
 *
 */
public class OtherDispatcher {
    /**
     * 处理消息
     *
     * @param context
     * @param pushMessage
     */
    public static void doDispatch(Context context, String pushMessage) {
        // The whole dispatch sits in one try whose catch handles only JSONException. A missing or
        // non-integer "type", a missing "msgNo" for type 1, or a required key missing inside a
        // handler that declares JSONException all end here: the failure is logged as JSON_ERROR
        // and nothing is shown.
        try {
            JSONObject json = new JSONObject(pushMessage);
            // type is mandatory because getInt throws when it is absent or not a number.
            int type = json.getInt("type");
            // msg_id falls back to 0 through optLong, and 0 is the value isValidMessage accepts
            // without any duplicate check.
            long mid = json.optLong("msg_id");
            String title = json.optString("title");
            String content = json.optString("content");
            // Empty or missing content becomes "" and skips TextUtil.getValidNickName; non-empty
            // content is passed through it before any handler sees it.
            if (TextUtils.isEmpty(content)) {
                content = "";
            } else {
                content = TextUtil.getValidNickName(content);
            }
            // data is optional at this point: optJSONObject yields null when "data" is absent or
            // is not an object, and each handler reads its own keys from it.
            JSONObject data = json.optJSONObject("data");

            // 消息类型
            LogDebug.d("qwer", "type:" + type);
            LogDebug.d("qwer", "json oooo:" + json);
            // The duplicate check runs before the switch and before any login check. Its table row
            // is therefore updated for every type, including unknown types and messages that are
            // later dropped because no user is logged in.
            boolean isValid = isValidMessage(type, mid);

            if (!TextUtils.isEmpty(pushMessage)) {
                // The contrast statistic is sent before filtering, so rejected repeats are counted
                // too. "from" defaults to -1 when absent, and CONTRAST_IS_FILTER carries the
                // result of isValidMessage.
                Map<String, Object> kvMap = new HashMap<String, Object>();
                int from = json.optInt("from", -1);
                kvMap.put("CONTRAST_TYPE", type);
                kvMap.put("CONTRAST_FROM", from);
                kvMap.put("CONTRAST_MSG_ID", mid);
                kvMap.put("CONTRAST_IS_FILTER", isValid);
                StatisticsBase.sendLogNotificationWithCustomParams(
                        StatisticsName.STAT_EVENT.CONTRAST_PUSH_IS_TOAST, kvMap);
            }

            // A repeated id, or one no larger than the id stored for its type, stops here with
            // only a warning in the log.
            if (!isValid) {
                Log.w("OtherDispatcher", String.format("doDispatch: type %d and mid %d is not valid!", type, mid));
                return;
            }

            // Types 1, 12 and 21 go through without a login check, type 2 only while the app is in
            // the background, and every other listed type only while a user is logged in. Unlisted
            // types are reported as PUSH_INVALID_TYPE with the type number as the parameter.
            switch (type) {
                case 1:
                    // msgNo is required inside data, so a type 1 push without it throws
                    // JSONException and ends in the JSON_ERROR branch.
                    int msgNo = data.getInt("msgNo");
                    StatisticsBase
                            .sendNlogNotificationOnly(StatisticsName.STAT_EVENT.DAILY_MSG_FROM_IKNOW);
                    handleUrlMessage(context, title, content, data, msgNo, type, pushMessage);
                    break;
                case 2:
                    // 如果程序当前在前台，那么不提醒
                    if (AppInitUtils.isAppInForground()) {
                        StatisticsBase
                                .sendNlogNotificationOnly(StatisticsName.STAT_EVENT.HOT_ARTICLE_RETURN);
                        break;
                    }
                    // mid is passed as a string here because handleHotArticleMessage shortens it
                    // for its statistic parameter.
                    handleHotArticleMessage(context, title, content, data, String.valueOf(mid), pushMessage);
                    break;
                case 6:
                    if (LoginUtils.getInstance().isLogin()) {
                        handleFeedBackMessage(context, title, content, type, pushMessage);
                    }
                    break;
                case 22:
                    if (LoginUtils.getInstance().isLogin()) {
                        handleFollowMessage(context, title, content, mid, data, type, pushMessage);
                    }
                    break;
                case 23:
                    if (LoginUtils.getInstance().isLogin()) {
                        handleArticleCommentMessage(context, title, content, mid, data, type, pushMessage);
                    }
                    break;
                case 27:
                    if (LoginUtils.getInstance().isLogin()) {
                        handleCommentReplyMessage(context, title, content, mid, data, type, pushMessage);
                    }
                    break;
                case 29:
                    if (LoginUtils.getInstance().isLogin()) {
                        handleTopIndexMessage(context, title, content, mid, data, type, pushMessage);
                    }
                    break;
                case 24:
                    if (LoginUtils.getInstance().isLogin()) {
                        handleArticleLikeMessage(context, title, content, mid, data, type, pushMessage);
                    }
                    break;
                case 12:
                    handleToolsRedirectMessage(context, title, content, mid, data, type, pushMessage);
                    break;
                case 10:
                    if (LoginUtils.getInstance().isLogin()) {
                        handleOrderMessage(context, title, content, mid, data, type, pushMessage);
                    }
                    break;
                case 11:
                    if (LoginUtils.getInstance().isLogin()) {
                        handleCustomerServiceMessage(context, title, content, mid, data, type, pushMessage);
                    }
                    break;
                case 13:
                    if (LoginUtils.getInstance().isLogin()) {
                        // The two int arguments after mid are the showType handed to
                        // MyWelfareActivity and the pushType that selects the notification id.
                        // Types 13 and 14 use showType 1, type 15 uses 0, and types 16 to 19 and
                        // 21 use 2.
                        handleWelfareMessage(context, title, content, type,
                                mid, 1, 13, pushMessage);
                    }
                    break;
                case 14:
                    if (LoginUtils.getInstance().isLogin()) {
                        handleWelfareMessage(context, title, content, type,
                                mid, 1, 14, pushMessage);
                    }
                    break;
                case 15:
                    if (LoginUtils.getInstance().isLogin()) {
                        handleWelfareMessage(context, title, content, type,
                                mid, 0, 15, pushMessage);
                    }
                    break;
                case 16:
                    if (LoginUtils.getInstance().isLogin()) {
                        handleWelfareMessage(context, title, content, type,
                                mid, 2, 16, pushMessage);
                    }
                    break;
                case 17:
                    if (LoginUtils.getInstance().isLogin()) {
                        handleWelfareMessage(context, title, content, type,
                                mid, 2, 17, pushMessage);
                    }
                    break;
                case 18:
                    if (LoginUtils.getInstance().isLogin()) {
                        handleWelfareMessage(context, title, content, type,
                                mid, 2, 18, pushMessage);
                    }
                    break;
                case 19:
                    if (LoginUtils.getInstance().isLogin()) {
                        handleWelfareMessage(context, title, content, type,
                                mid, 2, 19, pushMessage);
                    }
                    break;
                case 20:
                    if (LoginUtils.getInstance().isLogin()) {
                        handleProbationMessage(context, title, content, data, mid, type, pushMessage);
                    }
                    break;
                // Unlike the other welfare types, type 21 reaches handleWelfareMessage without a
                // login check.
                case 21:
                    handleWelfareMessage(context, title, content,
                            type,
                            mid,
                            2,
                            21,
                            pushMessage);
                    break;
                case 25:
                    if (LoginUtils.getInstance().isLogin()) {
                        handleFollowedNewPostMessage(context, title, content, mid, data, type, pushMessage);
                    }
                    break;
                // Types 28, 49 and 52 share the router handler, and types 50 and 51 share the user
                // message handler; only the type value passed on to the notification differs.
                case 28:
                    if (LoginUtils.getInstance().isLogin()){
                        handleRouterMessage(context, title, content, mid, data, type, pushMessage);
                    }
                    break;
                case 49:
                    if (LoginUtils.getInstance().isLogin()){
                        handleRouterMessage(context, title, content, mid, data, type, pushMessage);
                    }
                    break;
                case 50:
                    if (LoginUtils.getInstance().isLogin()){
                        handleUserMessage(context, title, content, mid, data, type, pushMessage);
                    }
                    break;
                case 51:
                    if (LoginUtils.getInstance().isLogin()){
                        handleUserMessage(context, title, content, mid, data, type, pushMessage);
                    }
                    break;
                case 52:
                    if (LoginUtils.getInstance().isLogin()){
                        handleRouterMessage(context, title, content, mid, data, type, pushMessage);
                    }
                    break;
                case 60:
                    if (LoginUtils.getInstance().isLogin()){
                        handleRecommendMessage(context, title, content, mid, data, type, pushMessage);
                    }
                    break;
                default:
                    StatisticsBase.sendNlogNotificationOnlyWidthUdefParams(StatisticsName.STAT_EVENT.PUSH_INVALID_TYPE,
                            String.valueOf(type));
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.JSON_ERROR);
        }
    }

    /**
     * 推荐push
     * @param context
     * @param title
     * @param content
     * @param mid
     * @param data
     * @param type
     * @param pushMessage
     */
    private static void handleRecommendMessage(Context context, String title, String content,
                          long mid, JSONObject data, int type, String pushMessage) {
        // Opens IndexActivity through the router url carried in data. If "routerUrl" is missing,
        // the JSONException is caught here and no notification is posted. The notification uses
        // the message_diary id, which handleRouterMessage and handleUserMessage also use.
        try {
            String routerUrl = data.getString("routerUrl");
            Intent intent = IndexActivity.createRouterUrlIntentFromPush(context, routerUrl);
            intent.putExtra("EXTRA_TARGET_ACTIVITY", IndexActivity.class.getName());
            NotificationUtils.sendNotification(context,
                    R.id.message_diary,
                    title, content,
                    R.drawable.common_ic_launcher,
                    intent, type, pushMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关注人发布了帖子push
     *
     * @param context 上下文
     * @param title   推送标题
     * @param content 推送内容
     * @param mid     消息id
     * @param data    跳转到详情页面所需信息
     */
    private static void handleFollowedNewPostMessage(Context context, String title, String content, long mid,
                          JSONObject data, int type, String pushMessage) {
        // Counted as PUSH_FOLLOWED_NEWPOST before any check, so the statistic includes pushes that
        // end up not shown.
        StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.PUSH_FOLLOWED_NEWPOST);
        try {
            PreferenceUtils pref = PreferenceUtils.getPreferences();
            boolean isShow = pref.getBoolean(MessagePreference.IS_MESSAGE_FOLLOWED_NEW_POST_NOTIFY);
            boolean isNightPush = pref.getBoolean(MessagePreference.IS_MESSAGE_NO_NOTIFY_AT_NIGHT);
            // Shown only while the app is in the background and the followed-new-post setting is
            // on. In the foreground the push is dropped without any broadcast.
            if (!AppInitUtils.isAppInForground() && isShow) {
                String routerUrl = data.getString("routerUrl");
                // The router can return null for a url it cannot map; in that case nothing is
                // posted and no error is logged.
                Intent successIntent = URLRouterUtils.getInstance().handleIntentFromBrowser(context, routerUrl);
                if (successIntent != null) {
                    successIntent.putExtra("EXTRA_TARGET_ACTIVITY", successIntent.getComponent().getClassName());
                    // Quiet-hours rule shared by several handlers. With the night setting on,
                    // hours 8 through 21 use the normal sendNotification overload, and any other
                    // hour, for example 23 or 6, uses the overload that takes an extra false
                    // argument. With the setting off, the normal overload is used at any hour.
                    if (isNightPush) {
                        Calendar calender = Calendar.getInstance();
                        int hour = calender.get(Calendar.HOUR_OF_DAY);
                        if (hour >= 8 && hour < 22) {
                            NotificationUtils.sendNotification(context, R.id.message_Followed_new_post, title, content, R.drawable.common_ic_launcher, successIntent, type, pushMessage);
                        } else {
                            NotificationUtils.sendNotification(context, R.id.message_Followed_new_post, title, content, R.drawable.common_ic_launcher, successIntent,
                                    false, type, pushMessage);
                        }
                    } else {
                        NotificationUtils.sendNotification(context, R.id.message_Followed_new_post, title, content, R.drawable.common_ic_launcher, successIntent, type, pushMessage);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加关注push
     *
     * @param context 上下文
     * @param title   推送标题
     * @param content 推送内容
     * @param mid     消息id
     * @param data    跳转到详情页面所需信息
     */
    private static void handleFollowMessage(Context context, String title, String content, long mid,
                          JSONObject data, int type, String pushMessage) {
        // Counted as PUSH_FANS_FOCUS before the foreground and setting checks.
        StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.PUSH_FANS_FOCUS);
        try {
            PreferenceUtils pref = PreferenceUtils.getPreferences();
            boolean isShow = pref.getBoolean(MessagePreference.IS_MESSAGE_FOLLOW_YOU_NOTIFY);
            boolean isNightPush = pref.getBoolean(MessagePreference.IS_MESSAGE_NO_NOTIFY_AT_NIGHT);
            // The fans list intent is built for the logged-in user's uid and name, with 0 as its
            // first int argument. It is built before the checks below, so it is created even when
            // no notification follows.
            Intent otherIntent = UserFansListActivity.createIntent(context, 0,
                    LoginUtils.getInstance().getUid(),
                    LoginUtils.getInstance().getUserName());
            // getComponent is read to tag the intent, so the intent must name an explicit activity
            // class or this line throws into the catch below.
            otherIntent.putExtra("EXTRA_TARGET_ACTIVITY", otherIntent.getComponent().getClassName());

            // Same background-and-setting gate and quiet-hours rule as
            // handleFollowedNewPostMessage, using the follow-you setting and message_focus_id as
            // the notification id.
            if (!AppInitUtils.isAppInForground() && isShow) {
                if (isNightPush) {
                    Calendar calender = Calendar.getInstance();
                    int hour = calender.get(Calendar.HOUR_OF_DAY);
                    if (hour >= 8 && hour < 22) {
                        NotificationUtils.sendNotification(context, R.id.message_focus_id, title, content, R.drawable.common_ic_launcher, otherIntent, type, pushMessage);
                    } else {
                        NotificationUtils.sendNotification(context, R.id.message_focus_id, title, content, R.drawable.common_ic_launcher, otherIntent, false, type, pushMessage);
                    }
                } else {
                    NotificationUtils.sendNotification(context, R.id.message_focus_id, title, content, R.drawable.common_ic_launcher, otherIntent, type, pushMessage);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理工单消息
     *
     * @param context
     */
    public static void handleFeedBackMessage(Context context, String title, String content, int type, String pushMessage) {
        // UfoSDK.init is called before asking the SDK for the feedback list intent, and the intent
        // is tagged with the class of the component it names. This method is public and has no
        // login check of its own; doDispatch applies that check for type 6.
        UfoSDK.init(context);
        Intent intent = UfoSDK.getFeedbackListIntent(context);
        intent.putExtra("EXTRA_TARGET_ACTIVITY", intent.getComponent().getClassName());
        NotificationUtils.sendNotification(context, R.id.common_message_daily_home, title, content,
                R.drawable.common_ic_launcher,
                intent, type, pushMessage);
    }

    /**
     * 处理热文push
     *
     * @param context
     * @param title
     * @param content
     * @param data
     * @param mid
     * @throws JSONException
     */
    private static void handleHotArticleMessage(Context context, String title, String content, JSONObject data,
                          String mid, String pushMessage) throws JSONException {
        // At most the first ten characters of the message id are sent as the statistic parameter.
        StatisticsBase.sendNlogNotificationOnlyWidthUdefParams(StatisticsName.STAT_EVENT.ARTICLE_HOT_PV,
                mid.substring(0, Math.min(10, mid.length())));
        // qid is required, and a missing one throws to doDispatch. This handler posts no
        // notification and ignores title and content; it only broadcasts the qid on the message
        // action to any receiver registered for it.
        String qid = data.getString("qid");
        Intent intent = new Intent("com.baidu.tuanzi.action.message");
        intent.putExtra("com.baidu.tuanzi.params.message.qid", qid);
        context.sendBroadcast(intent);
    }

    /**
     * 处理帖子评论通知
     *
     * @param context
     * @param title
     * @param content
     * @param data
     * @param mid
     * @throws JSONException
     */
    private static void handleArticleCommentMessage(Context context, String title, String content, long mid,
                          JSONObject data, int type, String pushMessage) throws JSONException {
        // Counted as PUSH_ARTICLE_COMMENT before any check.
        StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.PUSH_ARTICLE_COMMENT);
        PreferenceUtils pref = PreferenceUtils.getPreferences();
        boolean isNightPush = pref.getBoolean(MessagePreference.IS_MESSAGE_NO_NOTIFY_AT_NIGHT);
        String qid;
        int floor;
        // qid and floor are both required and throw JSONException to doDispatch when missing, even
        // in the foreground where only the unread count is used. unread defaults to 0 through
        // optInt.
        qid = data.getString("qid");
        floor = data.getInt("floor");
        int unreadNum = data.optInt("unread");

        // In the background, a notification that opens the article at the given floor is posted
        // when the article-message setting is on, following the quiet-hours rule. In the
        // foreground the unread count is broadcast instead, and no setting is read.
        if (!AppInitUtils.isAppInForground()) {
            LogDebug.d("OtherDispatcher", "handleArticleCommentMessage: do in background and show notification!");
            boolean isShow = pref.getBoolean(
                    MessagePreference.IS_ARTICLE_MESSAGE_NOTIFY);
            if (isShow) {
                Intent otherIntent = ArticleDetailActivity.createIntent(context, qid, floor);
                otherIntent.putExtra("EXTRA_TARGET_ACTIVITY", otherIntent.getComponent().getClassName());

                if(isNightPush){
                    Calendar calender = Calendar.getInstance();
                    int hour = calender.get(Calendar.HOUR_OF_DAY);
                    if (hour >= 8 && hour < 22) {
                        NotificationUtils.sendNotification(context,
                                R.id.message_comment_id, title, content,
                                R.drawable.common_ic_launcher, otherIntent, type, pushMessage);
                    } else {
                        NotificationUtils.sendNotification(context,
                                R.id.message_comment_id, title, content,
                                R.drawable.common_ic_launcher, otherIntent, false, type, pushMessage);
                    }
                }else {
                    NotificationUtils.sendNotification(context,
                            R.id.message_comment_id, title, content,
                            R.drawable.common_ic_launcher, otherIntent, type, pushMessage);
                }
            }
        } else {
            LogDebug.d("OtherDispatcher", "handleArticleCommentMessage: send msg to IndexActivity message receiver!");
            // handleCommentReplyMessage broadcasts on this same action with the same extra key.
            Intent intent = new Intent("com.baidu.tuanzi.action.message.article.comment");
            intent.putExtra("com.baidu.tuanzi.params.message.article.comment", unreadNum);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 处理评论回复通知
     *
     * @param context
     * @param title
     * @param content
     * @param data
     * @param mid
     * @throws JSONException
     */
    private static void handleCommentReplyMessage(Context context, String title, String content, long mid,
                          JSONObject data, int type, String pushMessage) throws JSONException {
        // Counted as PUSH_COMMENT_REPLY before any check.
        StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.PUSH_COMMENT_REPLY);
        PreferenceUtils pref = PreferenceUtils.getPreferences();
        boolean isNightPush = pref.getBoolean(MessagePreference.IS_MESSAGE_NO_NOTIFY_AT_NIGHT);
        String qid;
        int floor;
        // Both keys are required here too. A missing one throws to doDispatch before the
        // foreground check is reached.
        qid = data.getString("qid");
        floor = data.getInt("floor");

        int unreadNum = data.optInt("unread");

        if (!AppInitUtils.isAppInForground()) {
            // Gated by the reply setting IS_MESSAGE_REPLY_NOTIFY. The notification opens the
            // article at the replied floor under message_comment_reply_id, following the
            // quiet-hours rule.
            if (pref.getBoolean(MessagePreference.IS_MESSAGE_REPLY_NOTIFY)) {
                Intent otherIntent = ArticleDetailActivity.createIntent(context, qid, floor);
                otherIntent.putExtra("EXTRA_TARGET_ACTIVITY", otherIntent.getComponent().getClassName());
                if (isNightPush) {
                    Calendar calender = Calendar.getInstance();
                    int hour = calender.get(Calendar.HOUR_OF_DAY);
                    if (hour >= 8 && hour < 22) {
                        NotificationUtils.sendNotification(context, R.id.message_comment_reply_id, title, content, R.drawable.common_ic_launcher, otherIntent, type, pushMessage);
                    } else {
                        NotificationUtils.sendNotification(context, R.id.message_comment_reply_id, title, content, R.drawable.common_ic_launcher, otherIntent,
                                false, type, pushMessage);
                    }
                } else {
                    NotificationUtils.sendNotification(context, R.id.message_comment_reply_id, title, content, R.drawable.common_ic_launcher, otherIntent, type, pushMessage);
                }
            }
        } else {
            // Foreground replies reuse the article comment action and extra key, carrying the
            // unread count, which is 0 when absent.
            Intent intent = new Intent("com.baidu.tuanzi.action.message.article.comment");
            intent.putExtra("com.baidu.tuanzi.params.message.article.comment", unreadNum);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 处理热文上榜通知
     *
     * @param context
     * @param title
     * @param content
     * @param data
     * @param mid
     */
    private static void handleTopIndexMessage(Context context, String title, String content, long mid,
                          JSONObject data, int type, String pushMessage) {
        // Counted as PUSH_TOP_INDEX before any check.
        StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.PUSH_TOP_INDEX);
        PreferenceUtils pref = PreferenceUtils.getPreferences();
        boolean isNightPush = pref.getBoolean(MessagePreference.IS_MESSAGE_NO_NOTIFY_AT_NIGHT);
        String qid;
        // qid is optional here: optString returns "" when it is absent, and the article is always
        // opened at floor 0. Nothing in this handler throws JSONException.
        qid = data.optString("qid");

        int unreadNum = data.optInt("unread");

        if (!AppInitUtils.isAppInForground()) {
            // Reads the same reply setting as comment replies rather than a separate one, and
            // posts under message_common_id.
            if (pref.getBoolean(MessagePreference.IS_MESSAGE_REPLY_NOTIFY)) {
                Intent otherIntent = ArticleDetailActivity.createIntent(context, qid, 0);
                otherIntent.putExtra("EXTRA_TARGET_ACTIVITY", otherIntent.getComponent().getClassName());
                if (isNightPush) {
                    Calendar calender = Calendar.getInstance();
                    int hour = calender.get(Calendar.HOUR_OF_DAY);
                    if (hour >= 8 && hour < 22) {
                        NotificationUtils.sendNotification(context, R.id.message_common_id, title, content, R.drawable.common_ic_launcher, otherIntent, type, pushMessage);
                    } else {
                        NotificationUtils.sendNotification(context, R.id.message_common_id, title, content, R.drawable.common_ic_launcher, otherIntent,
                                false, type, pushMessage);
                    }
                } else {
                    NotificationUtils.sendNotification(context, R.id.message_common_id, title, content, R.drawable.common_ic_launcher, otherIntent, type, pushMessage);
                }
            }
        } else {
            // The foreground broadcast uses its own topIndex action and extra key.
            Intent intent = new Intent("com.baidu.tuanzi.action.message.article.topIndex");
            intent.putExtra("com.baidu.tuanzi.params.message.article.topIndex", unreadNum);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 处理文章赞通知
     *
     * @param context
     * @param title
     * @param content
     * @param data
     * @param mid
     */
    private static void handleArticleLikeMessage(Context context, String title, String content, long mid,
                          JSONObject data, int type, String pushMessage) {
        // Unlike the other article handlers, no statistic is sent for likes.
        PreferenceUtils pref = PreferenceUtils.getPreferences();
        boolean isNightPush = pref.getBoolean(MessagePreference.IS_MESSAGE_NO_NOTIFY_AT_NIGHT);
        int unreadNum = data.optInt("unread");

        if (!AppInitUtils.isAppInForground()) {
            // Gated by the praise setting. The notification opens UserMessageActivity with 1 as
            // its argument, while handleUserMessage passes 0.
            if (pref.getBoolean(MessagePreference.IS_PRAISE_MESSAGE_NOTIFY)) {
                Intent intent = UserMessageActivity.createIntent(context, 1);
                intent.putExtra("EXTRA_TARGET_ACTIVITY", intent.getComponent().getClassName());
                if (isNightPush) {
                    Calendar calender = Calendar.getInstance();
                    int hour = calender.get(Calendar.HOUR_OF_DAY);
                    if (hour >= 8 && hour < 22) {
                        NotificationUtils.sendNotification(context, R.id.message_praise_id, title, content, R.drawable.common_ic_launcher, intent, type, pushMessage);
                    } else {
                        NotificationUtils.sendNotification(context, R.id.message_praise_id, title, content, R.drawable.common_ic_launcher, intent,
                                false, type, pushMessage);
                    }
                } else {
                    NotificationUtils.sendNotification(context, R.id.message_praise_id, title, content, R.drawable.common_ic_launcher, intent, type, pushMessage);
                }
            }
        } else {
            // The foreground broadcast uses the like action and carries the unread count, which is
            // 0 when absent.
            Intent intent = new Intent("com.baidu.tuanzi.action.message.article.like");
            intent.putExtra("com.baidu.tuanzi.params.message.article.like", unreadNum);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 处理体验团通知
     *
     * @param context
     * @param title
     * @param content
     * @param data
     * @param mid
     * @throws JSONException
     */
    private static void handleProbationMessage(Context context, String title, String content, JSONObject data,
                          long mid, int type, String pushMessage) throws JSONException {
        // issue is required, and the message id is passed to the detail screen along with it.
        // There is no foreground or setting check, so a logged-in user gets a notification for
        // every accepted type 20 push.
        int issue = data.getInt("issue");
        Intent intent = ProbationDetailActivity.createIntent(context, issue, mid);
        intent.putExtra("EXTRA_TARGET_ACTIVITY", ProbationDetailActivity.class.getName());
        NotificationUtils.sendNotification(context, R.id.message_probation, title, content,
                R.drawable.common_ic_launcher,
                intent, type, pushMessage);
    }

    /**
     * 处理url消息
     *
     * @param context
     * @param title
     * @param content
     * @param data
     * @param msgNo
     * @throws JSONException
     */
    private static void handleUrlMessage(Context context, String title, String content, JSONObject data, int type,
                          int msgNo, String pushMessage)
            throws JSONException {
        // image is optional: optString gives "" when it is absent. It is passed to the
        // sendNotification overload that takes an image string instead of a drawable resource.
        String image = data.optString("image");
        Intent intent = null;
        // The branch is chosen by the type parameter. Value 8 routes a required url, 21 opens the
        // system message for a required qid, and 22, 23, 25 and 28 all open
        // ManagerMessageActivity. Any other value logs SYS_TYPE_ERROR and returns without a
        // notification.
        if (type == 8) {
            String url = data.getString("url");
            // The router is given AppInfo.application rather than the passed context. When it
            // returns null, the same url is opened in WebViewActivity instead.
            intent = URLRouterUtils.getInstance().handleIntentFromBrowser(AppInfo.application, url);
            if (intent != null) {
                intent.putExtra("EXTRA_TARGET_ACTIVITY", intent.getComponent().getClassName());
            } else {
                intent = WebViewActivity.createIntentForPush(context, url, true);
                intent.putExtra("EXTRA_TARGET_ACTIVITY", WebViewActivity.class.getName());
            }
        } else if (type == 21) {
            StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.ADMIN_MSG_RECV);
            String qid = data.getString("qid");
            intent = SystemMessageActivity.createIntent(context, qid);
            intent.putExtra("EXTRA_TARGET_ACTIVITY", SystemMessageActivity.class.getName());
        } else if (type == 22) {
            intent = ManagerMessageActivity.createIntent(context);
            intent.putExtra("EXTRA_TARGET_ACTIVITY", ManagerMessageActivity.class.getName());
        } else if (type == 23) {
            intent = ManagerMessageActivity.createIntent(context);
            intent.putExtra("EXTRA_TARGET_ACTIVITY", ManagerMessageActivity.class.getName());
        } else if (type == 25) {
            intent = ManagerMessageActivity.createIntent(context);
            intent.putExtra("EXTRA_TARGET_ACTIVITY", ManagerMessageActivity.class.getName());
        } else if (type == 28) {
            intent = ManagerMessageActivity.createIntent(context);
            intent.putExtra("EXTRA_TARGET_ACTIVITY", ManagerMessageActivity.class.getName());
        } else {
            StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.SYS_TYPE_ERROR);
            return;
        }

        // msgNo is passed where the other handlers pass the push type.
        NotificationUtils.sendNotification(context, R.id.common_message_url_message_id, title, content, image,
                intent, msgNo, pushMessage);
    }

    /**
     * 校验消息类型和消息id，同类型的消息只处理id更大的
     *
     * @param type 消息类型
     * @param mid  消息id
     * @return 是否处理该消息
     */
    private static boolean isValidMessage(int type, long mid) {
        // A zero id, which is what doDispatch gets when msg_id is absent, is logged as INVALID_MID
        // but is accepted and never stored. Such pushes are therefore never filtered.
        if (mid == 0) {
            StatisticsBase.sendNlogNotificationOnlyWidthUdefParams(StatisticsName.STAT_EVENT.INVALID_MID,
                    String.valueOf(mid));
            return true;
        }

        try {
            // If several rows share a type, only the first one returned is compared and updated.
            List<DuplicateMessageModel> list = DuplicateMessageTable.query("type=?", type);
            // For the first message of a type, its id is stored and the message is accepted.
            if (list == null || list.size() == 0) {
                DuplicateMessageModel model = new DuplicateMessageModel();
                model.type = type;
                model.mid = mid;
                DuplicateMessageTable.insert(model);
            } else {
                DuplicateMessageModel model = list.get(0);
                // Only a strictly larger id passes, and ids are compared within one type only.
                // With 100 stored, 101 is accepted and replaces it, while 101 arriving again or 99
                // is rejected and logged as "101|101" or "99|100".
                if (model.mid < mid) {
                    model.mid = mid;
                    DuplicateMessageTable.updateByPrimaryKey(model);
                } else {
                    StatisticsBase.sendNlogNotificationOnlyWidthUdefParams(StatisticsName.STAT_EVENT.INVALID_MID,
                            String.valueOf(mid) + "|" + String.valueOf(model.mid));
                    return false;
                }
            }
        } catch (Exception e) {
            // A database failure rejects the message instead of letting it through.
            StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.INVALID_MID_ERROR);
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 处理订单消息
     *
     * @param context
     * @param title
     * @param content
     * @param mid
     * @param data
     */
    private static void handleOrderMessage(Context context, String title, String content, long mid,
                          JSONObject data, int type, String pushMessage) {
        try {
            // oid is required. A missing one is caught below, and the shop flag, broadcast and
            // notification are all skipped.
            String oid = data.getString("oid");

            // In the foreground, the shop flag is set unless the user is already on
            // MessageActivity, and a business broadcast is sent either way; no notification is
            // posted.
            if (AppInitUtils.isAppInForground()) {
                if (!(AppInitUtils.getTopActivity() instanceof MessageActivity)) {
                    MessageManager.setShopHasNew(true);
                }
                Intent intent = new Intent("com.baidu.tuanzi.action.message.bussiness");
                context.sendBroadcast(intent);
            } else {
                // In the background, the flag is always set and a notification opening the order
                // is posted.
                MessageManager.setShopHasNew(true);
                Intent intent = OrderDetailActivity.createIntent(context, oid, mid);
                intent.putExtra("EXTRA_TARGET_ACTIVITY", OrderDetailActivity.class.getName());
                // When the order screen is already on top, the launcher category and
                // FLAG_ACTIVITY_SINGLE_TOP are applied. setFlags replaces any flags the intent
                // already carried from createIntent.
                if (AppInitUtils.getTopActivity() instanceof OrderDetailActivity) {
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }

                NotificationUtils.sendNotification(context, R.id.common_message_bussiness, title, content,
                        R.drawable.common_ic_launcher,
                        intent, type, pushMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理客服消息
     *
     * @param context
     * @param title
     * @param content
     * @param mid
     * @param data
     */
    private static void handleCustomerServiceMessage(Context context, String title, String content, long mid,
                          JSONObject data, int type, String pushMessage) {
        try {
            // Same foreground and background split as handleOrderMessage, without reading anything
            // from data. The notification opens CustomerServiceActivity under the
            // common_message_yeying id.
            if (AppInitUtils.isAppInForground()) {
                if (!(AppInitUtils.getTopActivity() instanceof MessageActivity)) {
                    MessageManager.setShopHasNew(true);
                }
                Intent intent = new Intent("com.baidu.tuanzi.action.message.bussiness");
                context.sendBroadcast(intent);
            } else {
                MessageManager.setShopHasNew(true);
                Intent intent = CustomerServiceActivity.createIntent(context);
                intent.putExtra("EXTRA_TARGET_ACTIVITY", CustomerServiceActivity.class.getName());
                NotificationUtils.sendNotification(context, R.id.common_message_yeying, title, content,
                        R.drawable.common_ic_launcher,
                        intent, type, pushMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理福利消息
     *
     * @param context
     * @param title
     * @param content
     * @param type
     */
    private static void handleWelfareMessage(Context context, String title, String content, int type,
                          long msgId, int showType, int pushType, String pushMessage) {
        try {
            // Same foreground and background split as the order and customer service handlers.
            if (AppInitUtils.isAppInForground()) {
                if (!(AppInitUtils.getTopActivity() instanceof MessageActivity)) {
                    MessageManager.setShopHasNew(true);
                }
                Intent intent = new Intent("com.baidu.tuanzi.action.message.bussiness");
                context.sendBroadcast(intent);
            } else {
                MessageManager.setShopHasNew(true);
                // showType and msgId go to MyWelfareActivity. type is the push type passed on to
                // NotificationUtils, while pushType only picks the id below.
                Intent intent = MyWelfareActivity.createIntent(context, showType, msgId);
                intent.putExtra("EXTRA_TARGET_ACTIVITY", MyWelfareActivity.class.getName());
                int iconId = R.id.message_mywelfare;
                // Each welfare pushType that doDispatch sends gets its own id for
                // sendNotification's second argument. For example, 13 maps to message_mywelfare_1,
                // 15 to message_mywelfare_7 and 21 to message_mywelfare_8, and any value not
                // listed keeps message_mywelfare.
                switch (pushType) {
                    case 13:
                        iconId = R.id.message_mywelfare_1;
                        break;
                    case 14:
                        iconId = R.id.message_mywelfare_2;
                        break;
                    case 16:
                        iconId = R.id.message_mywelfare_3;
                        break;
                    case 17:
                        iconId = R.id.message_mywelfare_4;
                        break;
                    case 18:
                        iconId = R.id.message_mywelfare_5;
                        break;
                    case 19:
                        iconId = R.id.message_mywelfare_6;
                        break;
                    case 15:
                        iconId = R.id.message_mywelfare_7;
                        break;
                    case 21:
                        iconId = R.id.message_mywelfare_8;
                        break;
                }

                NotificationUtils.sendNotification(context, iconId,
                        title, content,
                        R.drawable.common_ic_launcher,
                        intent, type, pushMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts a notification that opens IndexActivity through the pushed router url under
     * message_tools_redirect. When the url is present, it also reports TOOLS_DIALOG_PUSH_CLICK
     * with the id parsed from it. doDispatch calls it for type 12 without a login check.
     */
    private static void handleToolsRedirectMessage(Context context, String title, String content,
                          long mid, JSONObject data, int type, String pushMessage) {
        String routerUrl = null;
        try {
            // A missing routerUrl is only printed. routerUrl then stays null, the statistic is
            // skipped, and null is what createRouterUrlIntentFromPush receives.
            routerUrl = data.getString("routerUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //上报统计
        if (!TextUtils.isEmpty(routerUrl)) {
            ParseUrlUtil mParseUtil = new ParseUrlUtil();
            ParseUrlUtil.ParseResult mParseResult = mParseUtil.parseUrl(routerUrl);
            StatisticsBase.sendNlogNotificationOnlyWidthUdefParams(
                StatisticsName.STAT_EVENT.TOOLS_DIALOG_PUSH_CLICK, mParseResult.id);
        }

        Intent intent = IndexActivity.createRouterUrlIntentFromPush(context, routerUrl);
        intent.putExtra("EXTRA_TARGET_ACTIVITY", IndexActivity.class.getName());
        NotificationUtils.sendNotification(context,
                R.id.message_tools_redirect,
                title, content,
                R.drawable.common_ic_launcher,
                intent, type, pushMessage);
    }

    /**
     * 处理带路由地址的消息推送，没有地址时跳转到日记页
     *
     * @param context
     * @param title
     * @param content
     * @param mid
     * @param data
     * @param type
     */
    private static void handleRouterMessage(Context context, String title, String content, long mid, JSONObject data, int type, String pushMessage) {
        // routerUrl starts as "", so a caught JSONException leaves it empty, and the check below
        // then replaces it with the diary page route.
        String routerUrl = "";
        try {
            routerUrl = data.getString("routerUrl");
        } catch (JSONException e) {
            // 省略异常
        }
        if (TextUtils.isEmpty(routerUrl)) {
            routerUrl = "tuanziapp://com.baidu.tuanzi/?page=index_diary";
        }

        // Uses the message_diary id shared with handleRecommendMessage and handleUserMessage.
        Intent intent = IndexActivity.createRouterUrlIntentFromPush(context, routerUrl);
        intent.putExtra("EXTRA_TARGET_ACTIVITY", IndexActivity.class.getName());
        NotificationUtils.sendNotification(context,
                R.id.message_diary,
                title, content,
                R.drawable.common_ic_launcher,
                intent, type, pushMessage);
    }

    /**
     * 处理跳转到用户消息页的消息推送
     *
     * @param context
     * @param title
     * @param content
     * @param mid
     * @param data
     * @param type
     */
    private static void handleUserMessage(Context context, String title, String content, long mid, JSONObject data, int type, String pushMessage) {
        // There is no foreground check and no per-kind setting here; only the quiet-hours rule
        // applies.
        boolean isNightPush = PreferenceUtils.getPreferences()
            .getBoolean(MessagePreference.IS_MESSAGE_NO_NOTIFY_AT_NIGHT);
        // Opens UserMessageActivity with 0 as its argument, while like pushes open it with 1. The
        // tag comes from the component of the created intent.
        Intent intent = UserMessageActivity.createIntent(context, 0);
        intent.putExtra("EXTRA_TARGET_ACTIVITY", intent.getComponent().getClassName());
        if (isNightPush) {
            Calendar calender = Calendar.getInstance();
            int hour = calender.get(Calendar.HOUR_OF_DAY);
            if (hour >= 8 && hour < 22) {
                NotificationUtils.sendNotification(context,
                        R.id.message_diary,
                        title, content,
                        R.drawable.common_ic_launcher,
                        intent, type, pushMessage);
            } else {
                NotificationUtils.sendNotification(context,
                        R.id.message_diary,
                        title, content,
                        R.drawable.common_ic_launcher,
                        intent, false, type, pushMessage);
            }
        } else {
            NotificationUtils.sendNotification(context,
                    R.id.message_diary,
                    title, content,
                    R.drawable.common_ic_launcher,
                    intent, type, pushMessage);
        }
    }
}
