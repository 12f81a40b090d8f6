/*
 * Contract for memory caches of bitmaps and gif drawables, both keyed by an int url code, plus
 * registration of gif-load observers by url and bookkeeping of which ImageTextView instances
 * currently belong to the group.
 */
package com.baidu.tuanzi.common.ui.widget.ExpressionCore;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.baidu.box.common.file.GifDrawable;
import com.baidu.box.emoji.LoadGifObserver;

/**
 * 一组 ImageTextView 共享的图片与 gif 缓存，及 gif 加载完成的通知；由持有这组控件的页面提供
 */
public interface GifDrawableWatcher {
    Bitmap getBitmapFromMemory(int urlCode);

    void putBitmapToMemory(int urlCode, Bitmap bitmap);

    GifDrawable getGifDrawable(int urlCode);

    void registerITVLoadGifObserver(String url, LoadGifObserver observer);

    void unregisterITVLoadGifObservers(SparseArray<LoadGifObserver> observers);

    boolean containsImageTextView(ImageTextView view);

    void addImageTextView(ImageTextView view);

    void removeImageTextView(ImageTextView view);
}
