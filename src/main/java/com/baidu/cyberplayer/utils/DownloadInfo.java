/*
 * Plain data holder for a download's state code, total size and file path, set and read through
 * accessors with no checks, so unset fields stay 0 or null.
 */
package com.baidu.cyberplayer.utils;

public class DownloadInfo {
    private int state;
    private int totalSize;
    private String filePath;
    
    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }
    public int getTotalSize() {
        return totalSize;
    }
    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
    public String getFilePath() {
        return filePath;
    }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
