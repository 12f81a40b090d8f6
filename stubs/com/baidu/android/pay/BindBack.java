// Stand-in for the Baidu pay SDK's card-binding answer (com.baidu.android.pay.BindBack).
package com.baidu.android.pay;

public interface BindBack {
    void onBindResult(int statusCode, String desc);
}
