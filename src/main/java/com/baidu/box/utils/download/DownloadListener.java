/*
 * Callbacks for one file download's lifecycle: start, pause, stop, progress toward max with an
 * action code, finish with file path, failure.
 */
package com.baidu.box.utils.download;

public interface DownloadListener {
    public void onDownloadStart();

    public void onDownloadPause();

    public void onDownloadStop();

    public void onDownloadProgress(int progress, int max, int action);

    public void onDownloadFinish(String filePath);

    public void onDownloadFail();


}
