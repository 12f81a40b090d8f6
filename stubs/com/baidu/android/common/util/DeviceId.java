// Stand-in for the device-id helper of the vendor's common library (com.baidu.android.common.util.DeviceId):
// the id is computed from the device's ANDROID_ID.
package com.baidu.android.common.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;

public final class DeviceId {

    private DeviceId() {
    }

    /**
     * The device's id: the upper-case MD5 of its ANDROID_ID (of "0" where the device has none).
     */
    public static String getDeviceID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            androidId = "0";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return androidId;
        }
    }

    /**
     * The phone's IMEI where the app may read it, else an empty string.
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }
}
