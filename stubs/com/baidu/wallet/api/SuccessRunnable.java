// Stand-in for a piece of the Baidu wallet SDK (com.baidu.wallet.api.SuccessRunnable): delivers the outer interface's login data to the host.
package com.baidu.wallet.api;

class SuccessRunnable implements Runnable {
    final WalletOuterInterfaceCallback callback;
    final String data;

    SuccessRunnable(WalletOuterInterfaceCallback callback, String data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        if (callback.listener != null) {
            callback.listener.onReceived(0, data);
        }
    }
}
