// Stand-in for the Baidu wallet SDK's pay state (com.baidu.wallet.paysdk.storage.PayDataCache).
package com.baidu.wallet.paysdk.storage;

public class PayDataCache {
    private static PayDataCache instance;

    private boolean remotePay;

    public static synchronized PayDataCache getInstance() {
        if (instance == null) {
            instance = new PayDataCache();
        }
        return instance;
    }

    public boolean isRemotePay() {
        return remotePay;
    }

    public void setIsRemotePay(boolean remotePay) {
        this.remotePay = remotePay;
    }
}
