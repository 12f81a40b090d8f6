// Stand-in for a piece of the Baidu wallet SDK (com.baidu.wallet.api.OpenHomeLoginCallback): opens the records or the wallet home after the host's login.
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.wallet.LoginFlow;
import com.baidu.wallet.base.datamodel.AccountManager;

class OpenHomeLoginCallback implements ILoginBackListener {
    final BaiduWallet wallet;
    final Context context;
    final boolean isRecord;

    OpenHomeLoginCallback(BaiduWallet wallet, Context context, boolean isRecord) {
        this.wallet = wallet;
        this.context = context;
        this.isRecord = isRecord;
    }

    @Override
    public void onFail(int code, String message) {
    }

    @Override
    public void onSuccess(int loginType, String token) {
        AccountManager.getInstance(context).saveBdussOrToken(loginType, token);
        if (isRecord) {
            wallet.checkTransRecords(context);
        } else {
            LoginFlow.getInstance().openHome(context, "");
        }
    }
}
