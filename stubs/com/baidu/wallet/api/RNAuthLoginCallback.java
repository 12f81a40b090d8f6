// Stand-in for a piece of the Baidu wallet SDK (com.baidu.wallet.api.RNAuthLoginCallback): resumes real-name authentication after the host's login.
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.rnauth.RNAuthCallBack;

import java.util.Map;

class RNAuthLoginCallback implements ILoginBackListener {
    final BaiduWallet wallet;
    final Map ext;
    final Context context;
    final RNAuthCallBack callback;

    RNAuthLoginCallback(BaiduWallet wallet, Map ext, Context context, RNAuthCallBack callback) {
        this.wallet = wallet;
        this.ext = ext;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFail(int code, String message) {
        if (callback != null) {
            callback.onRNAuthResult(-5, null);
        }
    }

    @Override
    public void onSuccess(int loginType, String token) {
        ext.put("userType", "" + loginType);
        ext.put("tokenValue", token);
        BaiduPay.getInstance().doRNAuth(context, ext, callback);
    }
}
