// Stand-in for the Baidu pay SDK's pay answer (com.baidu.android.pay.PayCallBack).
package com.baidu.android.pay;

public interface PayCallBack {
    void onPayResult(int stateCode, String payDesc);
}
