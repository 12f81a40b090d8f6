// Stand-in for the vendor's payment SDK (com.baidu.android.pay.PayCallBack): receives a payment's outcome.
package com.baidu.android.pay;

public interface PayCallBack {

    void onPayResult(int stateCode, String payDesc);
}
