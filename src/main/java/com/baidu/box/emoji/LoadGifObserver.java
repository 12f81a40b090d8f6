/*
 * Subclasses receive the decoded GifDrawable in onGifLoaded for the url given at construction.
 */
package com.baidu.box.emoji;

import com.baidu.box.common.file.GifDrawable;

/**
 * Waits for the gif of one url to be loaded.
 */
public abstract class LoadGifObserver {

    private final String watchUrl;

    public LoadGifObserver(String watchUrl) {
        this.watchUrl = watchUrl;
    }

    public abstract void onGifLoaded(GifDrawable drawable);
}
