/*
 * Handles the reply to the getWalletOuterInterface request and closes its statistics event and
 * page on both outcomes. A failure is posted to the wallet's main handler. On success with login
 * data, the data is Base64-encoded and stored under a per-context key, then the raw text is posted
 * to the main handler; otherwise the listener gets -1 directly. Unlogin data, when present, is
 * cached separately under BaiduWallet.unLoginDataCacheKey.
 */
package com.baidu.wallet.api;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.core.beans.IBeanResponseCallback;
import com.baidu.wallet.core.utils.support.Base64;
import com.baidu.wallet.paysdk.datamodel.WalletInterfaceResponse;
import com.baidu.wallet.paysdk.storage.PaySdkStorage;

class WalletOuterInterfaceCallback implements IBeanResponseCallback {

    final Context context;
    final IWalletOuterInterfaceListener listener;
    final BaiduWallet wallet;

    WalletOuterInterfaceCallback(BaiduWallet wallet, Context context, IWalletOuterInterfaceListener listener) {
        super();
        this.wallet = wallet;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBeanExecFailure(int beanId, int errCode, String errMsg) {
        PayStatisticsUtil.onEventEnd(context, "@getWalletOuterInterface", (new StringBuilder()).append(errCode).toString(), "failure");
        wallet.mainHandler.post(new FailureRunnable(this, errCode, errMsg));
        PayStatisticsUtil.onPageEnd(context, "getWalletOuterInterface");
    }

    @Override
    public void onBeanExecSuccess(int beanId, Object res, String msg) {
        PayStatisticsUtil.onEventEnd(context, "@getWalletOuterInterface", "", "0");
        WalletInterfaceResponse response = null;
        // A result of any other type is treated like a missing response.
        if(res instanceof WalletInterfaceResponse)
            response = (WalletInterfaceResponse)res;
        if(response != null && response.login_data != null) {
            String loginData = response.login_data.toString();
            String encodedLoginData = Base64.encodeBytes(loginData.getBytes());
            String loginDataKey = PaySdkStorage.getLoginDataKey(context);
            // Saving is skipped when no storage key is available, but the success runnable is
            // still posted.
            if(!TextUtils.isEmpty(loginDataKey) && !TextUtils.isEmpty(encodedLoginData))
                PaySdkStorage.saveData(context, loginDataKey, encodedLoginData);
            wallet.mainHandler.post(new SuccessRunnable(this, loginData));
        } else
        if(listener != null)
            listener.onReceived(-1, "");
        // Checked separately from the login data, so unlogin data is cached even when login data
        // is absent.
        if(response != null && response.unlogin_data != null)
            PaySdkStorage.saveData(context, BaiduWallet.unLoginDataCacheKey, response.unlogin_data.toString());
        PayStatisticsUtil.onPageEnd(context, "getWalletOuterInterface");
    }
}
