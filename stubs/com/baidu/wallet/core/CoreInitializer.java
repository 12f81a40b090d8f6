// Stand-in for the Baidu wallet SDK's start-up (com.baidu.wallet.core.CoreInitializer): keeps the application context.
package com.baidu.wallet.core;

import android.content.Context;

public class CoreInitializer {
    static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
