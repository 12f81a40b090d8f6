// Stand-in for the Baidu wallet SDK's storage (com.baidu.wallet.paysdk.storage.PaySdkStorage): shared preferences, login data kept per account.
package com.baidu.wallet.paysdk.storage;

import android.content.Context;

import com.baidu.wallet.base.datamodel.AccountManager;

public class PaySdkStorage {
    private static final String PREFS = "wallet_paysdk";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void saveData(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The key of the logged-in account's interface data; empty when nobody is logged in. */
    public static String getUserDataKey(Context context) {
        String token = AccountManager.getInstance(context).getBdussOrToken();
        return token == null || token.length() == 0 ? "" : "wallet_interface_logindata_" + token.hashCode();
    }

    public static String getLoginDataKey(Context context) {
        return getUserDataKey(context);
    }
}
