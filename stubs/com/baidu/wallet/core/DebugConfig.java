// Stand-in for the Baidu wallet SDK's environment setting (com.baidu.wallet.core.DebugConfig): ONLINE, QA or RD, kept in preferences.
package com.baidu.wallet.core;

import android.content.Context;
import android.content.SharedPreferences;

public class DebugConfig {
    private static DebugConfig instance;

    private final SharedPreferences prefs;

    private DebugConfig(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("wallet_debug", Context.MODE_PRIVATE);
    }

    public static synchronized DebugConfig getInstance(Context context) {
        if (instance == null) {
            instance = new DebugConfig(context);
        }
        return instance;
    }

    public String getEnvironment() {
        return prefs.getString("environment", "ONLINE");
    }

    public void changeQA() {
        prefs.edit().putString("environment", "QA").apply();
    }

    public void changeOnline() {
        prefs.edit().putString("environment", "ONLINE").apply();
    }
}
