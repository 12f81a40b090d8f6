package com.baidu.tuanzi.activity.circle.video;

/**
 * Receives state changes of one upload task. UpLoadTaskManager.deleteUploadTask sends
 * onUploadCancel to it for unfinished tasks.
 */
public interface UploadListener {
    /**
     * 上传开始
     */
    void onUploadStart();

    /**
     * 正在上传
     *
     * @param uploadSize 已上传的大小
     * @param fileSize 文件总大小
     */
    void onUploadProgress(long uploadSize, long fileSize);

    /**
     * 上传失败
     */
    void onUploadFail();

    /**
     * 上传成功
     */
    void onUploadFinish();

    /**
     * 停止上传
     */
    void onUploadPause();

    /**
     * 重新上传
     */
    void onUploadReStart();

    /**
     * 取消上传
     */
    void onUploadCancel();
}
