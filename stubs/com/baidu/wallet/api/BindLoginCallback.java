// Stand-in for a piece of the Baidu wallet SDK (com.baidu.wallet.api.BindLoginCallback): resumes card binding after the host's login.
package com.baidu.wallet.api;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pay.BindBack;
import com.baidu.wallet.paysdk.api.BaiduPay;

import java.util.Map;

class BindLoginCallback implements ILoginBackListener {
    final BaiduWallet wallet;
    final Map ext;
    final String payinfo;
    final Context context;
    final BindBack bindback;

    BindLoginCallback(BaiduWallet wallet, Map ext, String payinfo, Context context, BindBack bindback) {
        this.wallet = wallet;
        this.ext = ext;
        this.payinfo = payinfo;
        this.context = context;
        this.bindback = bindback;
    }

    @Override
    public void onFail(int code, String message) {
        if (bindback != null) {
            bindback.onBindResult(-5, null);
        }
    }

    @Override
    public void onSuccess(int loginType, String token) {
        ext.put("userType", "" + loginType);
        ext.put("tokenValue", token);
        if (!TextUtils.isEmpty(payinfo)) {
            BaiduPay.getInstance().doBindCardExt(context, bindback, ext, payinfo);
        } else {
            BaiduPay.getInstance().doBindCardExtByMap(context, bindback, ext);
        }
    }
}
