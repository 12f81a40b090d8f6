// Stand-in for a piece of the Baidu wallet SDK (com.baidu.wallet.api.PayLoginCallback): resumes doPay or doRemotePay after the host's login.
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.android.pay.PayCallBack;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.storage.PayDataCache;

import java.util.HashMap;
import java.util.Map;

class PayLoginCallback implements ILoginBackListener {
    final BaiduWallet wallet;
    final Context context;
    final Map ext;
    final String payinfo;
    final PayCallBack callback;

    PayLoginCallback(BaiduWallet wallet, Context context, Map ext, String payinfo, PayCallBack callback) {
        this.wallet = wallet;
        this.context = context;
        this.ext = ext;
        this.payinfo = payinfo;
        this.callback = callback;
    }

    @Override
    public void onFail(int code, String message) {
        if (callback != null) {
            callback.onPayResult(BaiduPay.RESULT_CANCEL, message);
        }
    }

    @Override
    public void onSuccess(int loginType, String token) {
        Map map = ext != null ? ext : new HashMap();
        map.put("userType", "" + loginType);
        map.put("tokenValue", token);
        if (PayDataCache.getInstance().isRemotePay()) {
            BaiduPay.getInstance().doRemotePay(context, payinfo, callback, map);
        } else {
            BaiduPay.getInstance().doPay(context, payinfo, callback, map);
        }
    }
}
