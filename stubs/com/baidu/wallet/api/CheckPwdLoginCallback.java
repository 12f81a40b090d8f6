// Stand-in for a piece of the Baidu wallet SDK (com.baidu.wallet.api.CheckPwdLoginCallback): resumes the password check after the host's login.
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.wallet.paysdk.api.BaiduPay;

import java.util.Map;

class CheckPwdLoginCallback implements ILoginBackListener {
    final BaiduWallet wallet;
    final Context context;
    final Map ext;
    final CheckCallBack callback;

    CheckPwdLoginCallback(BaiduWallet wallet, Context context, Map ext, CheckCallBack callback) {
        this.wallet = wallet;
        this.context = context;
        this.ext = ext;
        this.callback = callback;
    }

    @Override
    public void onFail(int code, String message) {
        if (callback != null) {
            callback.onCheckResult(-5, null);
        }
    }

    @Override
    public void onSuccess(int loginType, String token) {
        wallet.saveToken(context);
        BaiduPay.getInstance().doCheckPwd(context, ext, callback);
    }
}
