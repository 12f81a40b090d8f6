// Stand-in for a piece of the Baidu wallet SDK (com.baidu.wallet.api.LbsPayLoginCallback): keeps the host's login and resumes doPreparePayForLBS after it.
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.datamodel.LBSDirectPayResponse;

import java.util.Map;

class LbsPayLoginCallback implements ILoginBackListener {
    final BaiduWallet wallet;
    final Context context;
    final String payinfo;
    final PayCallBack callback;
    final Map ext;
    final LBSDirectPayResponse para;

    LbsPayLoginCallback(BaiduWallet wallet, Context context, String payinfo, PayCallBack callback, Map ext,
            LBSDirectPayResponse para) {
        this.wallet = wallet;
        this.context = context;
        this.payinfo = payinfo;
        this.callback = callback;
        this.ext = ext;
        this.para = para;
    }

    @Override
    public void onFail(int code, String message) {
        if (callback != null) {
            callback.onPayResult(BaiduPay.RESULT_CANCEL, message);
        }
    }

    @Override
    public void onSuccess(int loginType, String token) {
        AccountManager.getInstance(context).saveBdussOrToken(loginType, token);
        BaiduPay.getInstance().doPreparePayForLBS(context, payinfo, callback, ext, para);
    }
}
