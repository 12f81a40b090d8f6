// Stand-in for a piece of the Baidu wallet SDK (com.baidu.wallet.api.LbsPayLoginCallback): keeps the host's login for the next LBS pay.
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.wallet.base.datamodel.AccountManager;

class LbsPayLoginCallback implements ILoginBackListener {
    final BaiduWallet wallet;
    final Context context;

    LbsPayLoginCallback(BaiduWallet wallet, Context context) {
        this.wallet = wallet;
        this.context = context;
    }

    @Override
    public void onFail(int code, String message) {
    }

    @Override
    public void onSuccess(int loginType, String token) {
        AccountManager.getInstance(context).saveBdussOrToken(loginType, token);
    }
}
