// Stand-in for the Baidu wallet SDK's host contract for the wallet home (com.baidu.wallet.api.IWalletHomeListener).
package com.baidu.wallet.api;

public interface IWalletHomeListener extends IWalletListener {
    void handleWalletRequestForFeedBack();

    void handleWalletRequestForParseO2OBarcode();
}
