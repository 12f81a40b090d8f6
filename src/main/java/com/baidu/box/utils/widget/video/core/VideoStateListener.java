/*
 * SystemVideoPlayView calls onPreparing when it sets a source, onPrepared before playback starts,
 * and onError or onCompletion when playback ends.
 */
package com.baidu.box.utils.widget.video.core;

/**
 * What a video play view (BaseVideoPlayView) tells its screen.
 */
public interface VideoStateListener {
    void onPreparing();

    void onPrepared();

    void onCachStart();

    void onCaching(int percent);

    void onCachEnd();

    /** 1 no network, 2 timed out, 3 the video can't be played. */
    void onError(int errorType);

    void onCompletion();

    void onControlBarVisibility(int visibility);
}
