// Stand-in for the vendor's video renderer view (com.baidu.cyberplayer.core.BVideoView): a plain
// black view that decodes nothing. start() on a set path reports prepared and then completion (there
// is nothing to play, so the duration is 0); the native library and key settings are accepted.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class BVideoView extends View {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnCompletionWithParamListener {
        void OnCompletionWithParam(int parameter);
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnCompletionWithParamListener onCompletionWithParamListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnPlayingBufferCacheListener onPlayingBufferCacheListener;
    private String videoPath;
    private volatile boolean playing;
    private int decodeMode;

    public BVideoView(Context context) {
        this(context, null);
    }

    public BVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public static void setNativeLibsDirectory(String path) {
    }

    public static void setAKSK(String accessKey, String secretKey) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnCompletionWithParamListener(OnCompletionWithParamListener listener) {
        this.onCompletionWithParamListener = listener;
    }

    /**
     * The listener is kept but never called, since this stub never fails; the vendor's view calls
     * it when playback fails.
     */
    public void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener listener) {
        this.onPlayingBufferCacheListener = listener;
    }

    public void setDecodeMode(int mode) {
        this.decodeMode = mode;
    }

    public void showCacheInfo(boolean show) {
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    public void start() {
        if (videoPath == null) {
            return;
        }
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (playing) {
                    complete();
                }
            }
        });
    }

    public void resume() {
        if (videoPath != null) {
            playing = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playing) {
                        complete();
                    }
                }
            });
        }
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Nothing moves here, unlike the vendor's view, which seeks playback to the given position.
     */
    public void seekTo(int position) {
    }

    public int getDuration() {
        return 0;
    }

    public int getCurrentPosition() {
        return 0;
    }

    private void complete() {
        playing = false;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }
}
