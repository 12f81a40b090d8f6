package com.baidu.wallet.hce;

import com.baidu.wallet.core.download.DownloadItem;
import com.baidu.wallet.core.download.DownloadObserverManager;
import com.baidu.wallet.core.utils.LogUtil;

/**
 * Observes the HCE push library. When its status reaches 8 the library is loaded,
 * the callback is notified and this observer unregisters itself.
 */
class PushLoadListener implements DownloadObserverManager.DownloadObserver {

    final long listenerId;

    final HceManager.LoadCallback callback;

    final HceManager.HceLoader owner;

    PushLoadListener(HceManager.HceLoader owner, HceManager.LoadCallback callback, long id) {
        this.owner = owner;
        this.callback = callback;
        listenerId = id;
    }

    @Override
    public void onChanged(DownloadItem item) {
        LogUtil.i("HceManager", "onChanged = " + item.getStatus());
        // Only status 8 acts. Loading precedes notifying the callback. The observer then
        // unregisters, so a repeated status-8 report cannot load the library or notify again.
        if (item.getStatus() == 8) {
            owner.loadLibrary("libhce-push.so");
            owner.notifyCallback(3, callback);
            DownloadObserverManager.getInstance(owner.loaderId).unregisterObserver(owner.loaderId, listenerId, this);
        }
    }
}
