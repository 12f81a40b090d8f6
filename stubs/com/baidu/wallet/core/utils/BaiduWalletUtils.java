// Stand-in for the Baidu wallet SDK's page helpers (com.baidu.wallet.core.utils.BaiduWalletUtils).
package com.baidu.wallet.core.utils;

import android.app.Activity;
import android.content.Context;

public class BaiduWalletUtils {
    public static void startActivityAnim(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
