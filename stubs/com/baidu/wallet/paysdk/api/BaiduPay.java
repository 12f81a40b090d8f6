// Stand-in for the Baidu wallet's pay SDK (com.baidu.wallet.paysdk.api.BaiduPay), a billing service: it is not
// rebuilt here, and every pay, bind, verification, password check and authentication answers cancelled (unpaid).
package com.baidu.wallet.paysdk.api;

import android.content.Context;

import com.baidu.android.pay.BindBack;
import com.baidu.android.pay.InitCallBack;
import com.baidu.android.pay.PayCallBack;
import com.baidu.android.pay.PayResultCallback;
import com.baidu.android.pay.ScanCodeCallBack;
import com.baidu.wallet.api.CheckCallBack;
import com.baidu.wallet.paysdk.datamodel.LBSDirectPayResponse;
import com.baidu.wallet.rnauth.RNAuthCallBack;

import java.util.Map;

public class BaiduPay {
    /** The pay SDK's state code for a pay the user cancelled: nothing is paid. */
    public static final int RESULT_CANCEL = 2;

    private static BaiduPay instance;

    private ScanCodeCallBack scanCallback;

    public static synchronized BaiduPay getInstance() {
        if (instance == null) {
            instance = new BaiduPay();
        }
        return instance;
    }

    public void init(Context context, Map params, InitCallBack callback) {
    }

    /**
     * Answers cancel at once, inside this call, and shows nothing, so no pay ever completes; the
     * real SDK opens its pay screens and reports the outcome later.
     */
    public void doPay(Context context, String payinfo, PayCallBack callback, Map ext) {
        if (callback != null) {
            callback.onPayResult(RESULT_CANCEL, "");
        }
    }

    public void doRemotePay(Context context, String payinfo, PayCallBack callback, Map ext) {
        doPay(context, payinfo, callback, ext);
    }

    public void doPreparePayForLBS(Context context, String payinfo, PayCallBack callback, Map ext,
            LBSDirectPayResponse para) {
        doPay(context, payinfo, callback, ext);
    }

    public void doBindCardExt(Context context, BindBack bindback, Map ext, String payinfo) {
        if (bindback != null) {
            bindback.onBindResult(RESULT_CANCEL, "");
        }
    }

    public void doBindCardExtByMap(Context context, BindBack bindback, Map ext) {
        doBindCardExt(context, bindback, ext, "");
    }

    public void doVerifyBankCards(Context context, PayResultCallback callback, Map ext) {
        if (callback != null) {
            callback.onPayResult(RESULT_CANCEL, null);
        }
    }

    public void doCheckPwd(Context context, Map ext, CheckCallBack callback) {
        if (callback != null) {
            callback.onCheckResult(RESULT_CANCEL, "");
        }
    }

    public void doRNAuth(Context context, Map ext, RNAuthCallBack callback) {
        if (callback != null) {
            callback.onRNAuthResult(RESULT_CANCEL, "");
        }
    }

    public void setScanCallback(ScanCodeCallBack callback) {
        scanCallback = callback;
    }
}
