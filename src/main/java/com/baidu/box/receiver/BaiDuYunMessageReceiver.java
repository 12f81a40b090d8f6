package com.baidu.box.receiver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.event.PushEvent;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.preference.CommonPreference;
import com.baidu.box.utils.time.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * push消息处理receiver。 onBind用来处理startWork返回值；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onUnbind是stopWork接口的返回值回调
 */
public class BaiDuYunMessageReceiver extends PushMessageReceiver {

    public static final String TAG = BaiDuYunMessageReceiver.class
            .getSimpleName();

    private PreferenceUtils preferences = PreferenceUtils.getPreferences();

    /**
     * 调用PushManager.startWork后，sdk将对push 服务器发起绑定请求，这个过程是异步的。 绑定请求的结果通过onBind返回。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appId     应用id。errorCode非0时为null
     * @param userId    应用user id。errorCode非0时为null
     * @param channelId 应用channel id。errorCode非0时为null
     * @param requestId 向服务端发起的请求id。在追查问题时有用；
     */
    @Override
    public void onBind(Context context, int errorCode, String appId,
                       String userId, String channelId, String requestId) {
        String responseString = "onBind \nerrorCode=" + errorCode
                + "\nappid=" + appId + "\nuserId=" + userId
                + "\nchannelId=" + channelId + "\nrequestId=" + requestId;
        Log.w(TAG, "PushManager.startWork onBind run");
        Log.w(TAG, responseString);

        // Only errorCode 0 counts as a bind; any other value is recorded as a failure.
        if (errorCode == 0) {
            // 绑定成功
            StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.YUN_PUSH_BIND_SUCCESS);

            String channelid = preferences.getString(CommonPreference.YUN_CHANNEL_ID);
            // A missing stored id becomes empty, so the equals call below cannot throw.
            if (channelid == null) {
                channelid = "";
            }

            // The id is saved only when none is stored yet or it differs from the new one.
            // channelId + "" turns a null id into the text "null".
            if ("".equals(channelid) || !channelid.equals(channelId)) {
                // 首次或者channelId改变时才保存
                preferences.setString(CommonPreference.YUN_CHANNEL_ID, channelId + "");
            } else if (TimeUtils.isTodayFirstRun(BaiDuYunMessageReceiver.class.getName())) {
                // 每天首次运行时无额外操作
            }
        } else {
            StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.YUN_PUSH_BIND_FAIL);
        }
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        // The unicode conversion is only for the log; the event gets the message unchanged.
        Log.w(TAG, "onMessage:" + TextUtil.unicodeToString(message));

        // A null or empty message is ignored without any statistic.
        if (!TextUtils.isEmpty(message)) {

            int type;
            int from;
            String nmid;
            try {
                // The message body itself is parsed, not customContentString. Missing keys do not
                // throw: type falls back to 0 and from to -1.
                JSONObject customJson = new JSONObject(message);
                type = customJson.optInt("type");
                from = customJson.optInt("from", -1);
                nmid = customJson.optString("nmid");
            } catch (JSONException e) {
                StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.JSON_ERROR);
                return;
            }
            // Subscribers get the raw message along with the parsed type, from and nmid.
            EventBus.getDefault().post(new PushEvent(getClass(), type, message, from, nmid));

        }
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {

        LogDebug.w(TAG, "onNotificationClicked: title: " + title + ", description:"
                + description + ", customContentString:"
                + customContentString);

    }

    /**
     * setTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
     * @param successTags 设置成功的tag
     * @param failTags    设置失败的tag
     * @param requestId  分配给对云推送的请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {

    }

    /**
     * delTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码。0表示某些tag已经删除成功；非0表示失败。
     * @param successTags 成功删除的tag
     * @param failTags    删除失败的tag
     * @param requestId  分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {

    }

    /**
     * listTags() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示列举tag成功；非0表示失败。
     * @param tags      当前应用设置的所有tag。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;

        Log.d(TAG, responseString);
    }

    /**
     * Arrived notifications are only logged; nothing else reacts to them.
     */
    @Override
    public void onNotificationArrived(Context context, String title, String description,
                                      String customContentString) {
        LogDebug.w(TAG, "onNotificationArrived:title:" + title + ", description:"
                + description + ", customContentString:" + customContentString);
    }
}
