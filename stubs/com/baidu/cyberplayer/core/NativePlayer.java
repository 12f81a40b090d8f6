// Stand-in for the vendor's native video player (com.baidu.cyberplayer.core.NativePlayer): decodes
// nothing and loads no native library. prepareAsync on a set source reports prepared (size 0 x 0);
// start then reports completion, since there is nothing to play (duration 0).
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.IOException;

public class NativePlayer {

    public interface OnPreparedListener {
        void onPrepared(NativePlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion2(NativePlayer player);

        void onCompletionWithParam(NativePlayer player, int extra);
    }

    public interface OnErrorListener {
        boolean onError2(NativePlayer player, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo2(NativePlayer player, int info, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekCompleted2(NativePlayer player);
    }

    public interface OnBufferingUpdateListener {
        void onCachingUpdate2(NativePlayer player, int percent);
    }

    public interface OnCacheProgressListener {
        void onCachingUpdate2(NativePlayer player, int percent);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache2(NativePlayer player, int bufferCache);
    }

    public interface OnNetworkSpeedListener {
        void onNetworkSpeedUpdate2(NativePlayer player, int speed);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private String source;
    private boolean prepared;
    private boolean playing;

    public NativePlayer(Context context) {
    }

    public static void setNativePaths(String soPath, String coreLibDir) {
    }

    public static void setLibraryPath(String dirPath) {
    }

    public static void setDataDirectory(String dirPath) {
    }

    public void setStreamType(int streamType) {
    }

    public void setRenderMode(int mode) {
    }

    public void setMuted(boolean mute) {
    }

    public void setPlayerOption(int option) {
    }

    public void setSurface(View surface) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }

    /**
     * The listener is not kept, so this stub never reports an error, while the vendor's player
     * calls its error listener when playback fails.
     */
    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    public void setOnCacheProgressListener(OnCacheProgressListener listener) {
    }

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener listener) {
    }

    public void setOnNetworkSpeedListener(OnNetworkSpeedListener listener) {
    }

    public void setDataSource(String url) throws IOException {
        if (url == null) {
            throw new IllegalArgumentException("No source");
        }
        this.source = url;
    }

    public void prepareAsync() {
        if (source == null) {
            throw new IllegalStateException("No source");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(NativePlayer.this);
                }
            }
        });
    }

    public void start() {
        if (!prepared) {
            return;
        }
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (playing) {
                    playing = false;
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion2(NativePlayer.this);
                    }
                }
            }
        });
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        prepared = false;
    }

    public void reset() {
        stop();
        source = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        reset();
    }

    /**
     * Only seek-complete is posted and the position does not move (getCurrentPosition stays 0),
     * unlike the vendor's player, which moves playback to msec before reporting.
     */
    public void seekTo(double msec) {
        if (onSeekCompleteListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onSeekCompleteListener.onSeekCompleted2(NativePlayer.this);
                }
            });
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public double getDuration() {
        return 0;
    }

    public double getCurrentPosition() {
        return 0;
    }

    public double getStatistic(int item) {
        return 0;
    }

    public String getPlayerInfo() {
        return "stand-in player, no decoding";
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }
}
