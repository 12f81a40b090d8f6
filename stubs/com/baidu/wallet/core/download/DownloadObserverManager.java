// Stand-in for the Baidu wallet SDK's download observers (com.baidu.wallet.core.download.DownloadObserverManager): one
// manager a download id. The SDK's downloader, which registers and notifies the observers, is not in this app.
package com.baidu.wallet.core.download;

import java.util.HashMap;
import java.util.Map;

public class DownloadObserverManager {
    public interface DownloadObserver {
        void onChanged(DownloadItem item);
    }

    private static final Map<Long, DownloadObserverManager> managers = new HashMap<Long, DownloadObserverManager>();

    public static synchronized DownloadObserverManager getInstance(long downloadId) {
        DownloadObserverManager manager = managers.get(downloadId);
        if (manager == null) {
            manager = new DownloadObserverManager();
            managers.put(downloadId, manager);
        }
        return manager;
    }

    public void unregisterObserver(long downloadId, long observerId, DownloadObserver observer) {
    }
}
