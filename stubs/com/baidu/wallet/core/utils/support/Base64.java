// Stand-in for the Baidu wallet SDK's Base64 (com.baidu.wallet.core.utils.support.Base64), over android.util.Base64.
package com.baidu.wallet.core.utils.support;

public class Base64 {
    public static byte[] decode(byte[] data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }

    public static String encodeBytes(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
