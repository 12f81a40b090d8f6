// Stand-in for the vendor's payment SDK (com.baidu.android.pay.BindBack): receives a card binding's outcome.
package com.baidu.android.pay;

public interface BindBack {

    void onBindResult(int stateCode, String desc);
}
