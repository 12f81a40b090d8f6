/*
 * Adapts one Android MediaPlayer to the IMediaPlayer interface: most calls pass straight through,
 * and each listener setter wraps its callback so it receives this adapter instead of the
 * MediaPlayer. setDataSource makes the cache choice and records hitCache and the real url for
 * later reads. setOption only sets start-on-prepared, which the prepared wrapper applies before
 * calling the listener. The usual MediaPlayer order applies: data source, surface and listeners,
 * then prepare or prepareAsync, then start, and nothing after release.
 */
package com.baidu.box.video.proxy;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The app's video player (VideoMediaManager), on Android's MediaPlayer. An http video is played
 * from the cache when VideoCacheManager holds all of it, else through the caching proxy.
 */
public class MbabyIjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();
    private String realPlayVideoUrl;
    private boolean hitCache;
    /**
     * Read when preparation completes, so it must be set before prepare finishes.
     */
    private boolean startOnPrepared;

    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    public void setLogEnabled(boolean enabled) {
        // MediaPlayer has no log switch.
    }

    /**
     * Only the option "start-on-prepared" is known: non-zero starts playback once prepared.
     */
    public void setOption(int category, String name, long value) {
        // The category is not looked at, and any other name leaves the state unchanged.
        if ("start-on-prepared".equals(name)) {
            startOnPrepared = value != 0;
        }
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void setDataSource(Context context, String url, Map<String, String> headers) throws java.io.IOException {
        // Reset first so a non-http source after a cached one does not report a hit.
        hitCache = false;
        String source = url;
        // Only urls starting with http, https included, go through VideoCacheManager; local paths
        // and other schemes play as given.
        if (url != null && url.startsWith("http")) {
            VideoCacheManager cacheManager = VideoCacheManager.getInstance();
            hitCache = cacheManager.isHitCache(url);
            // A hit plays the local cache path; a miss plays the proxy url, so the caching proxy
            // fetches the video.
            source = hitCache ? cacheManager.getLocalCachePath(url) : cacheManager.getProxyPlayUrl(url);
            // The statistic gets the path actually played on a hit and the original url on a miss.
            cacheManager.statistic(hitCache ? source : url, hitCache, 0);
        }
        // On a miss the original url is kept rather than the proxy url, so getRealPlayVideoUrl
        // names the video and not the local address.
        realPlayVideoUrl = hitCache ? source : url;
        player.setDataSource(context, Uri.parse(source), headers);
    }

    /**
     * The cache file when playing from the cache, else the video's own url.
     */
    public String getRealPlayVideoUrl() {
        return realPlayVideoUrl;
    }

    public boolean isHitCache() {
        return hitCache;
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void prepare() {
        // Failures are printed and not thrown, so the caller goes on as if prepare had returned
        // normally.
        try {
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void prepareAsync() {
        // The outcome arrives through the prepared or error listener; start-on-prepared is applied
        // in the prepared wrapper.
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        player.reset();
    }

    public void release() {
        player.release();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void seekTo(long position) {
        // MediaPlayer seeks in int milliseconds, so positions beyond Integer.MAX_VALUE wrap in the
        // cast.
        player.seekTo((int) position);
    }

    public long getDuration() {
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Started before the listener runs, so the listener already sees a playing player.
                if (startOnPrepared) {
                    mp.start();
                }
                // The listener passed to each setter must not be null: the wrappers call it
                // without a check.
                listener.onPrepared(MbabyIjkMediaPlayer.this);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(MbabyIjkMediaPlayer.this);
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(MbabyIjkMediaPlayer.this, percent);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(MbabyIjkMediaPlayer.this);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The listener's answer passes through; false lets MediaPlayer go on to call the
                // completion listener.
                return listener.onError(MbabyIjkMediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(MbabyIjkMediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // MediaPlayer's callback has only width and height, so the two extra arguments are
                // fixed at 1.
                listener.onVideoSizeChanged(MbabyIjkMediaPlayer.this, width, height, 1, 1);
            }
        });
    }
}
