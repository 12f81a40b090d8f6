// Stand-in for the Baidu wallet SDK's download record (com.baidu.wallet.core.download.DownloadItem): a status code
// (8 when the file is complete).
package com.baidu.wallet.core.download;

public class DownloadItem {
    private final int status;

    public DownloadItem(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
