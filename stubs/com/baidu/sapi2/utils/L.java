// Stand-in for the vendor's sign-in SDK's log helper (com.baidu.sapi2.utils.L).
package com.baidu.sapi2.utils;

import android.util.Log;

public class L {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
