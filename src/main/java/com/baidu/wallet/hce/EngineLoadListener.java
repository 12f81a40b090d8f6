package com.baidu.wallet.hce;

import com.baidu.wallet.core.download.DownloadItem;
import com.baidu.wallet.core.download.DownloadObserverManager;
import com.baidu.wallet.core.utils.LogUtil;

/**
 * Observes the HCE engine library. When its status reaches 8 the library is loaded,
 * the callback is notified and this observer unregisters itself.
 */
class EngineLoadListener implements DownloadObserverManager.DownloadObserver {

    final long listenerId;

    final HceManager.LoadCallback callback;

    final HceManager.HceLoader owner;

    EngineLoadListener(HceManager.HceLoader owner, HceManager.LoadCallback callback, long id) {
        this.owner = owner;
        this.callback = callback;
        listenerId = id;
    }

    @Override
    public void onChanged(DownloadItem item) {
        LogUtil.i("HceManager", "onChanged = " + item.getStatus());
        // Called on every status change; only status 8 acts. The library is loaded before the
        // callback is notified. Unregistering afterwards keeps a later status-8 report from
        // loading and notifying a second time.
        if (item.getStatus() == 8) {
            owner.loadLibrary("libhce-engine.so");
            owner.notifyCallback(2, callback);
            DownloadObserverManager.getInstance(owner.loaderId).unregisterObserver(owner.loaderId, listenerId, this);
        }
    }
}
