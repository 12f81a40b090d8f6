// Stand-in for the Baidu wallet SDK's password-check answer (com.baidu.wallet.api.CheckCallBack).
package com.baidu.wallet.api;

public interface CheckCallBack {
    void onCheckResult(int statusCode, String desc);
}
