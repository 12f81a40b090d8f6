/*
 * Starts the long-connection MainService and handles service-check, destroy, screen and
 * connectivity broadcasts, with a rate limit and a delay. onReceive accepts a broadcast only when
 * MIN_START_SOCKET_INTERVAL has passed since the last accepted one. It records that time in
 * preferences and runs dispatchAction after DELAY_START_SERVICE. dispatchAction first starts
 * MainService when the IS_LCS_CLOSE switch is off and the service is not running, then acts on the
 * intent's action. On screen off it schedules a socket kill. After screen on or a reconnect it
 * broadcasts ACTION_SCREEN_ON_PULL_MESSAGE after a delay.
 */
package com.baidu.box.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.app.AppInitUtils;
import com.baidu.box.common.log.CommonLog;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.thread.MbabyUIHandler;
import com.baidu.box.common.tool.WindowUtils;
import com.baidu.box.service.MainService;
import com.baidu.box.utils.preference.CommonPreference;

/**
 * 为了管理socket链接而新建的receiver 主要有定时任务开启链接、灭屏断开链接、禁止socket链接
 */
public class SocketCtrlReceiver extends BroadcastReceiver {

    /**
     * 开启socketService的最小间隔
     */
    public static long MIN_START_SOCKET_INTERVAL = 60 * 1000;
    /**
     * 收到广播后延迟处理的时间
     */
    public static int DELAY_START_SERVICE = 15 * 1000;
    private static final CommonLog log = CommonLog.getLog("mbaby.gson.socketctrl");
    private PreferenceUtils preferences = PreferenceUtils.getPreferences();
    private WindowUtils windowUtils = new WindowUtils();


    @Override
    public void onReceive(final Context context, final Intent intent) {

        //限制开启socketService
        long lastStartSocketTime = PreferenceUtils.getPreferences().getLong(CommonPreference.LAST_START_SOCKET_TIME);
        long now = System.currentTimeMillis();
        long periodTime = now - lastStartSocketTime;

        /**
         * 距上次处理不足最小间隔的事件被忽略
         */
        if (periodTime <= 0 || periodTime >= MIN_START_SOCKET_INTERVAL || lastStartSocketTime <= 0) {
            // The time is saved when a broadcast is accepted, not when the delayed dispatch runs,
            // so broadcasts that arrive during the 15 s delay fall inside the window and are
            // dropped.
            PreferenceUtils.getPreferences().setLong(CommonPreference.LAST_START_SOCKET_TIME, now);

            // context and intent are final so the delayed runnable can still use them after
            // onReceive has returned.
            MbabyUIHandler.getInstance().postDelayedOnPage(AppInfo.application, new Runnable() {
                @Override
                public void run() {
                    dispatchAction(context, intent);

                }
            }, DELAY_START_SERVICE);
        }
    }

    private void dispatchAction(Context context, Intent intent) {
        //全局开关
        boolean isLCSOpen = !preferences.getBoolean(CommonPreference.IS_LCS_CLOSE);



        if (isLCSOpen) {
            // The service is looked up by its class name and started only if not running.
            // Start failures are printed and otherwise ignored.
            if (!windowUtils.isRunningService(context, MainService.class.getName())) {
                try {
                    context.startService(MainService.createIntent(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (ReceiverConstants.ACTION_CHECK_SERVICE.equals(intent.getAction())) {
            if (!isLCSOpen) {
                stopWebSocket();
            }
        } else if (ReceiverConstants.ACTION_DESTROY_SERVICE.equals(intent.getAction())) {
            stopWebSocket();
        } else if (ReceiverConstants.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            //灭屏请求杀死链接
            if (isLCSOpen) {
                AppInitUtils.getInstance().scheduleKillWebSocket();
            } else {
                stopWebSocket();
            }
        } else if (ReceiverConstants.ACTION_SCREEN_ON.equals(intent.getAction())) {
            //亮屏后10s拉消息
            MbabyUIHandler.getInstance().postDelayedOnPage(AppInfo.application, new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent(ReceiverConstants.ACTION_SCREEN_ON_PULL_MESSAGE);
                    AppInfo.application.sendBroadcast(intent);
                }
            }, 10 * 1000);
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            if (!isLCSOpen) {
                stopWebSocket();
            } else {
                // Only a connected network schedules the message pull; a disconnect does nothing
                // in this branch.
                if (NetUtils.isNetworkConnected()) {
                    //网络连接后3s拉消息
                    MbabyUIHandler.getInstance().postDelayedOnPage(AppInfo.application, new Runnable() {

                        @Override
                        public void run() {
                            Intent intent = new Intent(ReceiverConstants.ACTION_SCREEN_ON_PULL_MESSAGE);
                            AppInfo.application.sendBroadcast(intent);
                        }
                    }, 3000);
                }
            }
        }
    }

    private void stopWebSocket() {
        log.i("stop WebSocketService");
    }
}
