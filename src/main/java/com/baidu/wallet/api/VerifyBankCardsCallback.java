/*
 * Login listener for bank card verification: on success it adds the login type and token to the
 * caller's parameter map and starts BaiduPay's card verification with that map; on failure it
 * reports result code -5 to the pay callback, if one was given.
 */
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.android.pay.PayResultCallback;
import com.baidu.wallet.paysdk.api.BaiduPay;

import java.util.Map;

class VerifyBankCardsCallback implements ILoginBackListener {

    final Context context;
    final Map map;
    final PayResultCallback payResultCallback;
    final BaiduWallet wallet;

    VerifyBankCardsCallback(BaiduWallet wallet, Map map, Context context, PayResultCallback payResultCallback) {
        super();
        this.wallet = wallet;
        this.map = map;
        this.context = context;
        this.payResultCallback = payResultCallback;
    }

    @Override
    public void onFail(int code, String message) {
        if(payResultCallback != null)
            payResultCallback.onPayResult(-5, null);
    }

    @Override
    public void onSuccess(int loginType, String token) {
        // The int login type is stored as a string, so 2 becomes "2"; the map passed in is changed
        // in place.
        map.put("userType", (new StringBuilder()).append("").append(loginType).toString());
        map.put("tokenValue", token);
        BaiduPay.getInstance().doVerifyBankCards(context, payResultCallback, map);
    }
}
