/*
 * Loads an emoji GIF off the UI thread and shows it in an ImageView, switching a placeholder view
 * on or off around the load. onPreExecute stops and detaches any GIF already on the image.
 * doInBackground looks for the file in the temp cache, then in the category directory, and only
 * then downloads it with EmojiDownloader. onPostExecute shows the result, or recycles it if the
 * view is gone, and reports to the listener. Both views are held weakly, so every step checks that
 * they still exist.
 */
package com.baidu.box.emoji.utils;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baidu.box.common.file.GifDrawable;
import com.baidu.box.emoji.EmojiDataBase;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * AsyncTask for loading gif image and do show operation
 */
public class EmojiGifTask extends AsyncTask<String, Void, GifDrawable> {

    private WeakReference<ImageView> imageRef;
    private boolean placeholderVisible;
    private WeakReference<ImageView> placeholderRef;
    /**
     * Set by setCanceled and read in onPostExecute, which returns early when it is true.
     */
    private volatile boolean canceled = false;

    private String gifUrl;
    private OnEmojiGifTaskFinishListener finishListener;

    public interface OnEmojiGifTaskFinishListener {
        public void onEmojiGifTaskFinish(boolean succeed);
    }

    /**
     * construct EmojiGifTask
     *
     * @param image          ImageView showing the gif
     * @param placeholder    ImageView
     * @param displayHolder  boolean
     */
    public EmojiGifTask(ImageView image, ImageView placeholder,
                        boolean displayHolder) {
        this.imageRef = new WeakReference<>(image);
        this.placeholderRef = new WeakReference<>(placeholder);
        this.placeholderVisible = displayHolder;
    }

    /**
     * setOnEmojiGifTaskFinishListener
     *
     * @param listener OnEmojiGifTaskFinishListener
     */
    public void setOnEmojiGifTaskFinishListener(final OnEmojiGifTaskFinishListener listener) {
        finishListener = listener;
    }

    /**
     * set Emoji url
     *
     * @param url {@link String}
     */
    public void setEmojiGifUrl(String url) {
        gifUrl = url;
    }

    /**
     * whether this task is for the same GifUrl.
     *
     * @param gifUrl {@link String}
     */
    public boolean isSameTask(String gifUrl) {
        // The comparison ignores case, and a null or empty argument never matches, even when this
        // task has no URL either.
        if (TextUtils.isEmpty(gifUrl) || !gifUrl.equalsIgnoreCase(this.gifUrl)) {
            return false;
        }
        return true;
    }

    public void setCanceled(boolean flag) {
        canceled = flag;
        cancel(true);
    }

    @Override
    protected void onPreExecute() {
        ImageView image = imageRef.get();
        if (image != null) {
            // 如果已经有gif就停掉
            Drawable existedDrawable = image.getDrawable();
            if (existedDrawable instanceof GifDrawable) {
                ((GifDrawable) existedDrawable).stop();
                image.setImageDrawable(null);
            }
            // Placeholder visibility is only changed while the image view still exists; if the
            // image is gone, the placeholder keeps its current state.
            ImageView pholder = placeholderRef.get();
            if (pholder != null) {
                if (placeholderVisible) {
                    pholder.setVisibility(View.VISIBLE);
                } else {
                    pholder.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * params[0] category name
     * params[1] gif name
     * params[2] gif url or url directory
     */
    @Override
    protected GifDrawable doInBackground(String... params) {
        // Returning null sends onPostExecute down its failure branch, which shows the placeholder.
        if (params == null || params.length < 3) {
            return null;
        }
        String categoryName = params[0];
        String gifName = params[1];
        // For example, category "c" and name "n" give the cache file name "c_n.gif".
        String gifFileName = String.format("%s_%s.gif", categoryName, gifName);
        String gifUrl = params[2];
        // 如果是目录
        if (!TextUtils.isEmpty(gifUrl) && !gifUrl.endsWith(".gif")) {
            // A URL not ending in ".gif" is treated as a base directory: base "emoji" with
            // category "c" and name "n" becomes "emoji/c/n.gif", and a base that already ends in
            // "/" gets no second slash.
            StringBuilder sbgifUrl = new StringBuilder(params[2]);
            if (!gifUrl.endsWith("/")) {
                sbgifUrl.append("/");
            }
            sbgifUrl.append(categoryName).append("/");
            sbgifUrl.append(gifName).append(".gif");
            gifUrl = sbgifUrl.toString();
        }

        File tmpFile = new File(EmojiDataBase.getTmpPath(gifFileName));
        // 检查sdcard上的gif缓存资源
        GifDrawable gifDrawable = null;
        // The file found first wins: temp cache, then the user category directory, then a
        // download.
        if (tmpFile.exists()) {
            gifDrawable = new GifDrawable(tmpFile);
        }
        // 用户表情的缓存目录
        if (gifDrawable == null) {
            String categoryDirPath = EmojiDataBase.getPICpath(categoryName, gifName + ".gif");
            File categoryDirFile = new File(categoryDirPath);
            if (categoryDirFile.exists()) {
                gifDrawable = new GifDrawable(categoryDirFile);
            }
            // 下载表情包到缓存目录
            if (gifDrawable == null) {
                // Only URLs starting with "http" are downloaded; anything else leaves the result
                // null.
                if (!TextUtils.isEmpty(gifUrl) && gifUrl.startsWith("http")) {
                    try {
                        // The one-second pause runs before every download. An interrupt only ends
                        // it early and is swallowed, so the download still goes ahead.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    EmojiDownloader downloader = new EmojiDownloader(gifUrl);
                    // The download is written under the relative temp path and then read back from
                    // tmpFile, so that path joined to the SD card root must name the same file
                    // that getTmpPath returns.
                    int downloadResult = downloader.down2sd(
                            EmojiDataBase.getRelativeTmpPath(),
                            gifFileName, null);
                    if (downloadResult == EmojiDownloader.STATUS_DOWNLOAD_SUCCESS) {
                        gifDrawable = new GifDrawable(tmpFile);
                    }
                }
            }
        }
        return gifDrawable;
    }

    @Override
    protected void onPostExecute(GifDrawable gifDraw) {
        // After setCanceled nothing is shown or recycled, and the listener is not told.
        if (canceled) {
            return;
        }

        ImageView image = imageRef.get();
        ImageView pholder = placeholderRef.get();
        boolean succeed = false;
        if (gifDraw == null) {
            if (image != null) {
                // 之前的动图先停掉
                image.setImageDrawable(null);
            }
            if (pholder != null) {
                // 图片没有加载到，显示占位图
                pholder.setVisibility(View.VISIBLE);
            }
        } else {
            // succeed becomes true only on this branch, where the GIF actually reaches the image
            // view.
            if (image != null) {
                // 图片加载成功，占位图不显示，显示动图
                if (pholder != null ) {
                    pholder.setVisibility(View.GONE);
                }
                gifDraw.setOneShot(false);
                image.setImageDrawable(gifDraw);
                gifDraw.start();
                succeed = true;
            } else {
                // 表情view不存在
                if (pholder != null ) {
                    // With the image view gone, the decoded GIF has no view to show it in, so the
                    // placeholder is shown and the drawable is recycled.
                    pholder.setVisibility(View.VISIBLE);
                }
                //释放gif
                gifDraw.recycle();
            }
        }

        // The listener hears of both success and failure, but never when the task was canceled.
        if (finishListener != null ) {
            finishListener.onEmojiGifTaskFinish(succeed);
        }
    }
}
