// Stand-in for the Baidu wallet SDK's answer to getWalletOuterInterface (com.baidu.wallet.api.IWalletOuterInterfaceListener).
package com.baidu.wallet.api;

public interface IWalletOuterInterfaceListener {
    void onReceived(int errCode, String data);
}
