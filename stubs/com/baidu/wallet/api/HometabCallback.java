// Stand-in for a piece of the Baidu wallet SDK (com.baidu.wallet.api.HometabCallback): hands the home tab bean's answer to the host on the main thread.
package com.baidu.wallet.api;

import android.content.Context;

import com.baidu.wallet.core.beans.IBeanResponseCallback;

class HometabCallback implements IBeanResponseCallback {
    final BaiduWallet wallet;
    final IHometabCallBack callback;
    final Context context;

    HometabCallback(BaiduWallet wallet, IHometabCallBack callback, Context context) {
        this.wallet = wallet;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onBeanExecFailure(final int beanId, final int errCode, final String errMsg) {
        wallet.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onReceived(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void onBeanExecSuccess(int beanId, final Object res, String msg) {
        wallet.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onReceived(0, res == null ? "" : res.toString());
                }
            }
        });
    }
}
