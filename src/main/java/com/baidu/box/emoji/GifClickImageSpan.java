/*
 * Stores the gif url and an optional observer alongside the inherited click behaviour; nothing
 * here loads the gif.
 */
package com.baidu.box.emoji;

import android.graphics.drawable.Drawable;

/**
 * A clickable gif emoji in a text. While its gif loads it shows a placeholder and keeps the
 * observer that will hand the gif over.
 */
public class GifClickImageSpan extends ExpressionClickImageSpan {

    private final String url;
    private final LoadGifObserver loadGifObserver;

    public GifClickImageSpan(Drawable drawable, String url) {
        // Without an observer, getLoadGifObserver returns null for spans built this way.
        this(drawable, url, null);
    }

    public GifClickImageSpan(Drawable drawable, String url, LoadGifObserver observer) {
        super(drawable);
        this.url = url;
        this.loadGifObserver = observer;
    }

    public LoadGifObserver getLoadGifObserver() {
        return loadGifObserver;
    }
}
