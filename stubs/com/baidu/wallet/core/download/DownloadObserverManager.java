// Stand-in for the Baidu wallet SDK's download observers (com.baidu.wallet.core.download.DownloadObserverManager):
// observers of one download id, told of each change of its DownloadItem.
package com.baidu.wallet.core.download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadObserverManager {
    public interface DownloadObserver {
        void onChanged(DownloadItem item);
    }

    private static final Map<Long, DownloadObserverManager> managers = new HashMap<Long, DownloadObserverManager>();

    private final List<DownloadObserver> observers = new ArrayList<DownloadObserver>();

    public static synchronized DownloadObserverManager getInstance(long downloadId) {
        DownloadObserverManager manager = managers.get(downloadId);
        if (manager == null) {
            manager = new DownloadObserverManager();
            managers.put(downloadId, manager);
        }
        return manager;
    }

    public synchronized void registerObserver(DownloadObserver observer) {
        observers.add(observer);
    }

    public synchronized void unregisterObserver(long downloadId, long observerId, DownloadObserver observer) {
        observers.remove(observer);
    }

    public void notifyChanged(DownloadItem item) {
        List<DownloadObserver> copy;
        synchronized (this) {
            copy = new ArrayList<DownloadObserver>(observers);
        }
        for (DownloadObserver observer : copy) {
            observer.onChanged(item);
        }
    }
}
