// Stand-in for the deals SDK host's payment entry (com.baidu.tuan.core.util.wallet.app.PayManager):
// a billing service that is not rebuilt. Every payment answers unpaid: the callback, when given,
// hears PAY_CANCEL.
package com.baidu.tuan.core.util.wallet.app;

import android.support.v4.app.Fragment;

import com.baidu.wallet.apppay.interfaces.AppPayCallBack;

import java.util.Map;

public class PayManager {

    public static final int PAY_CANCEL = 2;

    public static void doPay(Map<String, String> payParams, String orderId, String title, String gotoUrl,
                             Fragment fragment, AppPayCallBack callBack) {
        if (callBack != null) {
            callBack.onPayResult(PAY_CANCEL, "Payment cancelled");
        }
    }
}
