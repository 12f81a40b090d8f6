// Stand-in for a piece of the Baidu wallet SDK (com.baidu.wallet.api.FailureRunnable): delivers a failed outer-interface request to the host.
package com.baidu.wallet.api;

class FailureRunnable implements Runnable {
    final WalletOuterInterfaceCallback callback;
    final int errCode;
    final String errMsg;

    FailureRunnable(WalletOuterInterfaceCallback callback, int errCode, String errMsg) {
        this.callback = callback;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override
    public void run() {
        if (callback.listener != null) {
            callback.listener.onReceived(errCode, errMsg);
        }
    }
}
