// Stand-in for the vendor's sign-in SDK's device helpers (com.baidu.sapi2.utils.SapiDeviceUtils).
package com.baidu.sapi2.utils;

import android.util.Base64;

public class SapiDeviceUtils {

    public static class DeviceCrypto {

        public static String base64Encode(byte[] data) {
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
    }
}
