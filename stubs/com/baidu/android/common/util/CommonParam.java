// Stand-in for the vendor's common library (com.baidu.android.common.util.CommonParam): the client
// user id (CUID) is the device id that DeviceId computes.
package com.baidu.android.common.util;

import android.content.Context;

public final class CommonParam {

    private CommonParam() {
    }

    public static String getCUID(Context context) {
        return DeviceId.getDeviceID(context);
    }
}
