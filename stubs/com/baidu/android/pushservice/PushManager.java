// Stand-in for the vendor's cloud push SDK (com.baidu.android.pushservice.PushManager): there is no
// push server here, so startWork binds on this device: it answers the app's PushMessageReceiver with
// a bind broadcast whose channel id is this device's id. Vendor proxies are accepted and ignored.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.common.util.CommonParam;

public class PushManager {

    public static void enableHuaweiProxy(Context context, boolean enable) {
    }

    public static void enableXiaomiProxy(Context context, boolean enable, String appId, String appKey) {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND);
        intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, apiKey);
        String deviceId = CommonParam.getCUID(context);
        intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, deviceId);
        intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, deviceId);
        intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
        context.sendBroadcast(intent);
    }
}
