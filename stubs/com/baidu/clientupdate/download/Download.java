// Stand-in for the vendor's client-update SDK (com.baidu.clientupdate.download.Download): the state
// of an update download, sent with the SDK's download broadcasts.
package com.baidu.clientupdate.download;

import java.io.Serializable;

public class Download implements Serializable {

    private final DownloadState state;
    private final int progress;

    public Download(DownloadState state, int progress) {
        this.state = state;
        this.progress = progress;
    }

    public DownloadState getState() {
        return state;
    }

    /**
     * Percent done, 0 to 100.
     */
    public int getProgress() {
        return progress;
    }
}
