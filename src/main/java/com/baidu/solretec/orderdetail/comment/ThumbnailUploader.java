/*
 * Runs at most one upload per thumbnail. upload marks the item in progress (status 1), records an
 * UploadTask and starts it. The task compresses the large picture on a worker thread, hands the
 * stream to a main-looper handler and sends a PicUploadRequest. A success sets picId and status 0;
 * a failure sets status 2. Each outcome goes through taskListener, which forwards it to
 * UploadCallback and drops finished tasks so the same thumbnail can be uploaded again.
 */
package com.baidu.solretec.orderdetail.comment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.app.PageResult;
import com.baidu.solretec.orderdetail.comment.CommentCreateResultBean.CommentCreateResultData;
import com.baidu.solretec.tuandetail.comment.ImageUtils;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.solretec.util.NetworkUtil;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * <p> 生成和上传缩略图  </p>
 * <p/>
 * 描述生成缩略图、上传缩略图、上传成功和失败的回调结果
 */
public class ThumbnailUploader {

    /**
     * 上传状态改变的回调
     */
    public interface UploadCallback {
        /**
         * 上传状态改变
         */
        public void onUploadStatusChanged(UploadThumbBean thumb);
    }

    /**
     * The map is keyed by the bean itself, so a second upload of an equal bean is refused while
     * the first is still tracked.
     */
    private Map<UploadThumbBean, UploadTask> uploadTasks = new HashMap<UploadThumbBean, UploadTask>();
    private UploadCallback callback;

    public ThumbnailUploader(UploadCallback callback) {
        this.callback = callback;
    }

    public boolean upload(UploadThumbBean thumb) {
        // Returns false for null or for a thumbnail that already has a task; the caller can treat
        // false as "no upload started".
        if (thumb == null || uploadTasks.containsKey(thumb)) {
            return false;
        }
        thumb.uploadStatus = 1; // 上传中
        UploadTask task = new UploadTask(thumb, taskListener);
        uploadTasks.put(thumb, task);
        task.start();
        return true;
    }

    private interface TaskListener {
        public void onTaskDone(UploadThumbBean thumb);
    }

    private TaskListener taskListener = new TaskListener() {

        @Override
        public void onTaskDone(UploadThumbBean thumb) {
            // Reports for a thumbnail whose task was already removed are ignored.
            if (uploadTasks.containsKey(thumb)) {
                if (callback != null) {
                    callback.onUploadStatusChanged(thumb);
                }
                // The callback fires for every report, but a task is removed only when its status
                // has left 1.
                if (thumb.uploadStatus != 1) { // 上传结束，删除相应上传任务，以便允许再次上传
                    uploadTasks.remove(thumb);
                }

            }
        }
    };

    private class UploadTask {
        UploadThumbBean thumb;
        TaskListener listener;

        /**
         * These bounds and quality values are passed unchanged to ImageUtils.compressToStream.
         */
        private final int maxWidth = 1080;
        private final int maxHeight = 1920;
        private final int lowBandwidthQuality = 100;
        private final int highBandwidthQuality = 300;
        int compressQuality;
        InputStream imageStream;
        private PicUploadRequest request;

        /**
         * While cancelled is true, the handler only closes the stream, and both request callbacks
         * return without changing the status or notifying anyone.
         */
        boolean cancelled = false;

        @SuppressLint("HandlerLeak")
        private Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (cancelled) {
                    closeStream();
                } else if (imageStream == null) {
                    thumb.uploadStatus = 2; // 上传失败
                    if (listener != null) {
                        listener.onTaskDone(thumb);
                    }
                } else {
                    sendRequest(imageStream);
                }
            }

        };

        public UploadTask(UploadThumbBean thumb, TaskListener listener) {
            this.thumb = thumb;
            this.listener = listener;
        }

        public void start() {// 根据带宽选择不同的压缩质量
            // High-bandwidth networks get highBandwidthQuality; all others get
            // lowBandwidthQuality.
            if (NetworkUtil.isHighBandwidth(NuomiApplication.mContext)) {
                compressQuality = highBandwidthQuality;
            } else {
                compressQuality = lowBandwidthQuality;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File srcImage = new File(thumb.bigPicUrl);
                    imageStream = ImageUtils.compressToStream(srcImage, compressQuality, maxWidth, maxHeight);
                    // imageStream is written on the worker thread and read only after this message
                    // arrives, which orders the two.
                    handler.sendEmptyMessage(0);
                }
            }).start();

        }

        private void closeStream() {
            if (imageStream != null) {
                try {
                    imageStream.close();
                    // Setting the field to null after closing makes any later call a no-op.
                    imageStream = null;
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }

        @SuppressWarnings({"rawtypes", "unchecked"})
        private void sendRequest(InputStream stream) {
            // An earlier request from this task is cancelled before a new one replaces it.
            if (request != null) {
                request.cancel();
            }
            // The raw Listener makes the cast below necessary.
            request = PicUploadRequest.upload(NuomiApplication.mContext, stream, new Response.Listener() {

                @Override
                public void onResponse(Object response) {
                    final PageResult<CommentCreateResultData> result = (PageResult<CommentCreateResultData>) response;
                    try {
                        if (!cancelled) {
                            // The stream is closed once the server has replied, before the status
                            // is updated.
                            closeStream();
                            // picId is read before the status is set to success. If the response
                            // holds no items, the upload is reported as failed.
                            try {
                                thumb.picId = result.getItems().get(0).picId;
                                thumb.uploadStatus = 0; // 上传成功
                            } catch (Exception e) {
                                ErrorLogger.log(e);
                                thumb.uploadStatus = 2; // 上传失败
                            }
                            if (listener != null) {
                                listener.onTaskDone(thumb);
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!cancelled) {
                        // On a network error the stream is released and the thumbnail is reported
                        // as failed, so it can be retried.
                        closeStream();
                        thumb.uploadStatus = 2; // 上传失败
                        if (listener != null) {
                            listener.onTaskDone(thumb);
                        }
                    }
                }
            });
            request.addToQueue();
        }
    }

}
