// Stand-in for the Baidu wallet SDK's entry check (com.baidu.wallet.paysdk.PrivacyProtectionCheck): opens the
// wallet page of a service; of those pages only the balance records (BalanceTransActivity) are in this app.
package com.baidu.wallet.paysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.balance.BalanceTransActivity;
import com.baidu.wallet.core.utils.LogUtil;

public class PrivacyProtectionCheck {
    private static PrivacyProtectionCheck instance;

    public static synchronized PrivacyProtectionCheck getInstance() {
        if (instance == null) {
            instance = new PrivacyProtectionCheck();
        }
        return instance;
    }

    public void checkPwdActivity(Context context, long serviceId) {
        if (serviceId != BaiduWallet.SERVICE_ID_BALANCE) {
            LogUtil.d("PrivacyProtectionCheck", "no wallet page for service " + serviceId);
            return;
        }
        Intent intent = new Intent(context, BalanceTransActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
