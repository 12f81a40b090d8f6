// Stand-in for the vendor's payment SDK (com.baidu.android.pay.PayResultCallback): receives a
// verification's outcome; the wallet code calls it under both names.
package com.baidu.android.pay;

public interface PayResultCallback {

    void onPayResult(int stateCode, String payDesc);

    void onResult(int stateCode, String payDesc);
}
