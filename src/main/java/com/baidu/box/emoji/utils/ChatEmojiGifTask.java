/*
 * Background loader that finds a GIF emoji, plays it in an ImageView and toggles a placeholder
 * view around it. execute takes a package id, an emoji name and an optional base URL.
 * doInBackground tries a temp file, then the package's local file, then a download to the temp
 * path, and returns the first GifDrawable it gets. onPostExecute starts the animation, or leaves
 * the placeholder visible when nothing loaded. The views are held through weak references, and the
 * emoji id, compared ignoring case, lets callers tell whether a task already serves the same
 * emoji.
 */
package com.baidu.box.emoji.utils;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baidu.box.common.file.GifDrawable;
import com.baidu.box.emoji.EmojiDataBase;

import java.io.File;
import java.lang.ref.WeakReference;

public class ChatEmojiGifTask extends AsyncTask<String, Void, GifDrawable> {
    private WeakReference<ImageView> imageViewRef;
    private WeakReference<ImageView> placeholderViewRef;
    private String emojiId;
    /**
     * Set by cancelTask. It is volatile so that onPostExecute, which returns without touching
     * views once the flag is set, sees a write made on another thread.
     */
    private volatile boolean cancelled = false;

    private boolean showPlaceholder;

    public ChatEmojiGifTask(ImageView imageView, ImageView placeHolder, boolean showPlaceholder) {
        imageViewRef = new WeakReference<>(imageView);
        placeholderViewRef = new WeakReference<>(placeHolder);
        this.showPlaceholder = showPlaceholder;
    }

    public String getEmojiId() {
        return emojiId;
    }

    public void setEmojiId(String emojiId) {
        this.emojiId = emojiId;
    }

    public boolean isSameTask(String emojiId) {
        // An empty or null argument never matches.
        return !TextUtils.isEmpty(emojiId) && emojiId.equalsIgnoreCase(getEmojiId());
    }

    public void cancelTask() {
        if (!cancelled) {
            cancelled = true;
            // Cancels at most once, and cancel(true) may interrupt the background thread,
            // including its one-second sleep.
            this.cancel(true);
        }
    }

    @Override
    protected void onPreExecute() {
        ImageView imageView = imageViewRef.get();
        // The placeholder is changed only while the main image view is still reachable.
        if (imageView != null) {
            ImageView placeHolderView = placeholderViewRef.get();
            if (placeHolderView != null) {
                if (showPlaceholder) {
                    placeHolderView.setVisibility(View.VISIBLE);
                } else {
                    placeHolderView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected GifDrawable doInBackground(String... params) {
        GifDrawable result = null;
        // With fewer than two params the result is null, which onPostExecute treats as a failure.
        if (params != null && params.length >= 2) {
            String packageId = params[0];
            String emojiName = params[1];
            String emojiFormat = ".gif";
            // Temp file name, for example package "p1" and emoji "smile" give "p1_smile.gif".
            String globImgName = String.format("%s_%s%s", packageId, emojiName, emojiFormat);
            String emojiUrl = params.length > 2 ? params[2] : null;
            // A third param that already ends in .gif is used as is. Otherwise it is treated as a
            // base, so base "x" becomes "x/p1/smile.gif", and a slash is added only when the base
            // lacks one.
            if (!TextUtils.isEmpty(emojiUrl) && !emojiUrl.endsWith(emojiFormat)) {
                StringBuilder sb = new StringBuilder(params[2]);
                if (!emojiUrl.endsWith("/")) {
                    sb.append("/");
                }
                sb.append(packageId).append("/");
                sb.append(emojiName).append(emojiFormat);
                emojiUrl = sb.toString();
            }

            // try load tmpfile
            File tmpFile = new File(EmojiDataBase.getTmpPath(globImgName));
            if (tmpFile.exists()) {
                result = new GifDrawable(tmpFile);
            }

            if (result == null) {
                //load local pic
                String localPicPath = EmojiDataBase.getPICpath(packageId, emojiName + emojiFormat);
                File localFile = new File(localPicPath);
                if (localFile.exists()) {
                    result = new GifDrawable(localFile);
                }

                // try download from net
                if (result == null) {
                    // Only URLs starting with "http" are fetched. The one-second pause comes
                    // before each download attempt, and if it is interrupted the exception is
                    // printed and the download still goes ahead.
                    if (!TextUtils.isEmpty(emojiUrl) && emojiUrl.startsWith("http")) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        EmojiDownloader downloader = new EmojiDownloader(emojiUrl);
                        int downloadResult = downloader.down2sd(EmojiDataBase.getRelativeTmpPath(),
                                globImgName, null);
                        if (downloadResult == EmojiDownloader.STATUS_DOWNLOAD_SUCCESS) {
                            // On success the drawable is read from tmpFile, the same path the
                            // first lookup checks.
                            result = new GifDrawable(tmpFile);
                        }
                    }
                }
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(GifDrawable result) {
        // A cancelled task leaves both views alone and does not recycle the drawable it got.
        if (cancelled) {
            return;
        }

        ImageView imageView = imageViewRef.get();
        ImageView placeHolderView = placeholderViewRef.get();
        if (result == null) {
            if (placeHolderView != null) {
                placeHolderView.setVisibility(View.VISIBLE);
            }
        } else {
            if (imageView != null) {
                if (placeHolderView != null) {
                    placeHolderView.setVisibility(View.GONE);
                }
                // Looping playback starts only after the drawable is attached to the view.
                result.setOneShot(false);
                imageView.setImageDrawable(result);
                result.start();
            } else {
                if (placeHolderView != null) {
                    placeHolderView.setVisibility(View.VISIBLE);
                }
                // The target view is gone, so the decoded drawable is recycled because nothing
                // will show it.
                result.recycle();
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof ChatEmojiGifTask) {
            // Two tasks are equal when their emoji ids match ignoring case, and a task whose id is
            // empty or null equals nothing.
            return isSameTask(((ChatEmojiGifTask) o).getEmojiId());
        }
        return false;
    }
}
