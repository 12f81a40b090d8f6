// Stand-in for the Baidu pay SDK's answer to bank-card verification (com.baidu.android.pay.PayResultCallback).
package com.baidu.android.pay;

public interface PayResultCallback {
    void onPayResult(int stateCode, String payDesc);

    void onResult(int stateCode, String desc);
}
