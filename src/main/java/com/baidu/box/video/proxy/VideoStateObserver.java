/*
 * Callback contract through which player pause, resume, release and seek events, plus failures
 * playing a cached file, reach the caching proxy.
 */
package com.baidu.box.video.proxy;

/**
 * Player events that the caching proxy follows (VideoMediaManager through VideoCacheManager).
 */
public interface VideoStateObserver {
    void notifyMediaPlayerPause();

    void notifyMediaPlayerResume();

    void notifyMediaPlayerRelease();

    void notifyMediaPlayerSeek(long currentPosition, long seekPosition);

    /** A cached file failed to play; videoPath is that file. */
    void notifyCacheVideoPlayError(String videoPath);
}
