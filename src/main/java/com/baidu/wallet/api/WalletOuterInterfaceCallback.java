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
    public void onBeanExecFailure(int beanId, int i, String s) {
        PayStatisticsUtil.onEventEnd(context, "@getWalletOuterInterface", (new StringBuilder()).append(i).toString(), "failure");
        // The failure is delivered on the wallet's main handler. The page-end event is recorded
        // right after posting, not after delivery.
        wallet.mainHandler.post(new FailureRunnable(this, i, s));
        PayStatisticsUtil.onPageEnd(context, "getWalletOuterInterface");
    }

    @Override
    public void onBeanExecSuccess(int beanId, Object obj, String s) {
        PayStatisticsUtil.onEventEnd(context, "@getWalletOuterInterface", "", "0");
        WalletInterfaceResponse walletinterfaceresponse = null;
        if(obj instanceof WalletInterfaceResponse)
            walletinterfaceresponse = (WalletInterfaceResponse)obj;
        if(walletinterfaceresponse != null && walletinterfaceresponse.login_data != null) {
            String loginData = walletinterfaceresponse.login_data.toString();
            // Login data is cached Base64-encoded, and only when both the storage key and the
            // encoded text are non-empty.
            String s1 = Base64.encodeBytes(loginData.getBytes());
            String s2 = PaySdkStorage.getLoginDataKey(context);
            if(!TextUtils.isEmpty(s2) && !TextUtils.isEmpty(s1))
                PaySdkStorage.saveData(context, s2, s1);
            wallet.mainHandler.post(new SuccessRunnable(this, loginData));
        } else
        if(listener != null)
            listener.onReceived(-1, "");
        // Unlogin data is saved as plain text under a fixed key, whether or not login data was
        // present.
        if(walletinterfaceresponse != null && walletinterfaceresponse.unlogin_data != null)
            PaySdkStorage.saveData(context, BaiduWallet.unLoginDataCacheKey, walletinterfaceresponse.unlogin_data.toString());
        PayStatisticsUtil.onPageEnd(context, "getWalletOuterInterface");
    }
}
