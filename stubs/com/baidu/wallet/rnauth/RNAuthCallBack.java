// Stand-in for the Baidu wallet SDK's real-name authentication answer (com.baidu.wallet.rnauth.RNAuthCallBack).
package com.baidu.wallet.rnauth;

public interface RNAuthCallBack {
    void onRNAuthResult(int statusCode, String desc);
}
