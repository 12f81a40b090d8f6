// Stand-in for the vendor's client-update SDK (com.baidu.clientupdate.download.DownloadState).
package com.baidu.clientupdate.download;

public enum DownloadState {
    DOWNLOADING,
    FINISH,
    FAILED
}
