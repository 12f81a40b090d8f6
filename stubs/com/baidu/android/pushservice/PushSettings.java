// Stand-in for the vendor's cloud push SDK (com.baidu.android.pushservice.PushSettings): accepts the call.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

    public static void enableDebugMode(Context context, boolean debug) {
    }
}
