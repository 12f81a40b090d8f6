// Stand-in for the Baidu wallet SDK's host contract for host services (com.baidu.wallet.api.IWalletInvokeHostListener).
package com.baidu.wallet.api;

public interface IWalletInvokeHostListener extends IWalletListener {
    void invokeHostNative(long serviceId, String requestData);
}
