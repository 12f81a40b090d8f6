/*
 * Wraps a NativePlayer in a small state machine and forwards its callbacks to a single
 * PlayerListener. setDataSource resets and configures the native player, registers this object for
 * its callbacks and starts asynchronous preparation, moving the state from IDLE to INIT.
 * onPrepared moves the state to PREPARED, and onError2 or onCompletion2 move it back to IDLE; each
 * change is reported through onPlayStatusChanged. Most playback calls and queries act only in
 * PREPARED and otherwise do nothing or return 0 or false. The static library and data paths must
 * be set before a controller is constructed, because only the constructor passes them to
 * NativePlayer.
 */
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;

import com.baidu.cyberplayer.core.NativePlayer.OnBufferingUpdateListener;
import com.baidu.cyberplayer.core.NativePlayer.OnCacheProgressListener;
import com.baidu.cyberplayer.core.NativePlayer.OnCompletionListener;
import com.baidu.cyberplayer.core.NativePlayer.OnErrorListener;
import com.baidu.cyberplayer.core.NativePlayer.OnInfoListener;
import com.baidu.cyberplayer.core.NativePlayer.OnNetworkSpeedListener;
import com.baidu.cyberplayer.core.NativePlayer.OnPlayingBufferCacheListener;
import com.baidu.cyberplayer.core.NativePlayer.OnPreparedListener;
import com.baidu.cyberplayer.core.NativePlayer.OnSeekCompleteListener;

import java.io.IOException;

class CyberPlayerController implements OnInfoListener, OnCompletionListener, OnBufferingUpdateListener,
        OnSeekCompleteListener, OnErrorListener, OnNetworkSpeedListener, OnCacheProgressListener, OnPreparedListener,
        OnPlayingBufferCacheListener {

    private static String TAG = "CyberPlayerController";
    /**
     * These paths are process-wide and are copied into NativePlayer by each constructor when not
     * null, so setting them after construction reaches NativePlayer only when the next controller
     * is built.
     */
    private static String libraryPath = null;
    private static String dataDirectory = null;

    public static enum PlayerState {
        PLAYER_IDLE, PLAYER_INIT, PLAYER_PREPARED
    }

    public static enum CacheStatus {
        CACHE_START, CACHE_END
    }

    public static interface PlayerListener {
        void onPlayStatusChanged(PlayerState state, int videoWidth, int videoHeight);

        void onSeekCompleted();

        void onCachingUpdate(int percent);

        void onNetworkSpeedUpdate(int speed);

        void onCompletion();

        void onPrePared();

        boolean onError(int what, int extra);

        void OnCompletionWithParam(int param);

        void onInfo(int infoType, int infoExtra);

        void onCacheStatusChanged(CacheStatus status);

        void onPlayingBufferCache(int bufferCache);
    }

    private PlayerListener listener = null;
    private Context context = null;
    private Handler handler = null;
    private NativePlayer player = null;
    private String url = null;
    private CyberPlayerSurface surface = null;
    /**
     * Lifecycle state: IDLE until setDataSource, INIT while preparing, PREPARED after onPrepared;
     * errors and completion set it back to IDLE.
     */
    private PlayerState state = PlayerState.PLAYER_IDLE;
    /**
     * Held here so a mode chosen before any source is set can be applied by setDataSource; only 1
     * and 2 are ever stored.
     */
    private int renderMode = 2;
    private int bufferTime = 5;
    private boolean released = false;
    private boolean started = false;

    /**
     * The native paths are set before the player object is created, and the static overrides are
     * applied only when non-null.
     */
    public CyberPlayerController(Context context, String soPath, String coreLibDir, String dataRoot, Handler handler) {
        NativePlayer.setNativePaths(soPath, coreLibDir);

        if (libraryPath != null) {
            NativePlayer.setLibraryPath(libraryPath);
        }

        if (dataDirectory != null) {
            NativePlayer.setDataDirectory(dataDirectory);
        }

        this.player = new NativePlayer(context);
        this.context = context;
        this.handler = handler;
    }

    public void setStreamType(int streamType) {
        if (this.player != null) {
            this.player.setStreamType(streamType);
        }
    }

    /**
     * 设置播放画面的显示模式，仅支持1和2，其他值按2处理
     *
     * @param mode 显示模式
     */
    public void setRenderMode(int mode) {
        if ((mode == 1) || (mode == 2)) {
            this.renderMode = mode;
        } else {
            this.renderMode = 2;
        }
        // While IDLE the mode is only stored; setDataSource later pushes it to the native player
        // after its reset.
        if (state != PlayerState.PLAYER_IDLE && this.player != null) {
            this.player.setRenderMode(this.renderMode);
        }
    }

    /**
     * 设置静音
     *
     * @param mute true为静音，false非静音
     */
    public void setMuted(boolean mute) {
        if (player != null) {
            this.player.setMuted(mute);
        }
    }

    public static boolean isNetworkUrl(String url) {
        if (url == null || (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("rtsp://") && !url
                .startsWith("rtmp://"))) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same prefix test for the p2p scheme; together with isNetworkUrl it decides whether
     * setDataSource registers the info, cache and speed callbacks.
     */
    public static boolean isP2pUrl(String url) {
        if (url == null || (!url.startsWith("p2p://"))) {
            return false;
        }
        return true;
    }

    public static void setLibraryPath(String dirPath) {
        libraryPath = dirPath;
    }

    public static void setDataDirectory(String dirPath) {
        dataDirectory = dirPath;
    }

    /**
     * Replaces any earlier listener; every callback checks for null, so passing null silences
     * them.
     */
    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * 设置资源并开始准备，播放器进入初始化状态
     *
     * @param playUrl 播放地址
     * @param surface 与播放器绑定的Surface
     */
    public void setDataSource(String playUrl, CyberPlayerSurface surface) {
        url = playUrl;
        this.surface = surface;

        if (player != null) {

            // When playback is disabled globally, the listener receives an error with code -1100
            // and then a completion, both leaving the state IDLE, and the native player is not
            // touched.
            if (CyberPlayerCore.playbackDisabled) {
                onError2(player, -1100, 0);
                onCompletion2(player);
                return;
            }
            // The order is reset, then render mode, option and surface, then this object as
            // listener for completion, buffering, seek, prepare, error and playing-buffer events.
            player.reset();
            player.setRenderMode(this.renderMode);
            player.setPlayerOption(1074);
            player.setSurface(this.surface);
            player.setOnCompletionListener((OnCompletionListener) this);
            player.setOnBufferingUpdateListener((OnBufferingUpdateListener) this);
            player.setOnSeekCompleteListener((OnSeekCompleteListener) this);
            player.setOnPreparedListener((OnPreparedListener) this);
            player.setOnErrorListener((OnErrorListener) this);
            player.setOnPlayingBufferCacheListener((OnPlayingBufferCacheListener) this);

            // A failure here is only printed; execution still reaches prepareAsync and the state
            // still becomes INIT.
            try {
                player.setDataSource(url);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Info (cache start/end), cache-progress and network-speed callbacks are registered
            // only for http, https, rtsp, rtmp and p2p urls; other urls skip these calls.
            if (isNetworkUrl(url) || isP2pUrl(url)) {
                player.setOnInfoListener((OnInfoListener) this);
                player.setOnCacheProgressListener((OnCacheProgressListener) this);
                player.setOnNetworkSpeedListener((OnNetworkSpeedListener) this);
            }

            try {
                player.prepareAsync();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            // INIT is reported with zero width and height; the real size is reported only when
            // onPrepared runs.
            state = PlayerState.PLAYER_INIT;
            if (listener != null) {
                listener.onPlayStatusChanged(state, 0, 0);
            }
        }
    }

    /**
     * 获得当前视频的总时长
     */
    public double getDuration() {
        // Returns 0 in IDLE and INIT, so a caller cannot tell "not ready" from a zero value; the
        // two getters below behave the same way.
        if (player != null && state == PlayerState.PLAYER_PREPARED) {
            return player.getDuration();
        }

        return 0;
    }

    /**
     * 获得当前的播放位置
     */
    public double getCurrentPosition() {
        if (player != null && state == PlayerState.PLAYER_PREPARED) {
            return player.getCurrentPosition();
        }

        return 0;
    }

    /**
     * 获取当前的统计信息
     */
    public double getStatistic(int item) {
        if (player != null && state == PlayerState.PLAYER_PREPARED) {
            return player.getStatistic(item);
        }

        return 0;
    }

    public String getPlayerInfo() {
        if (player != null) {
            return player.getPlayerInfo();
        }

        return null;
    }

    /**
     * 启动播放，仅在播放器已准备好时生效
     */
    public void start() {
        if (player != null && state == PlayerState.PLAYER_PREPARED) {
            player.start();
        }
    }

    /**
     * 暂停播放，仅在播放器已准备好时生效
     */
    public void pause() {
        if (player != null && state == PlayerState.PLAYER_PREPARED) {
            player.pause();
        }
    }

    /**
     * 停止播放，播放器处于非IDLE状态时生效
     */
    public void stop() {
        // Unlike start and pause, stop also acts in INIT while preparation is pending, and it
        // leaves the state field unchanged.
        if (player != null && state != PlayerState.PLAYER_IDLE) {
            player.stop();
        }
    }

    /**
     * 跳转至指定的播放时间，仅在播放器已准备好时生效
     *
     * @param msec 跳转的时间点
     */
    public void seekTo(double msec) {
        if (player != null && state == PlayerState.PLAYER_PREPARED) {
            player.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        if (player != null && state == PlayerState.PLAYER_PREPARED) {
            return player.isPlaying();
        }

        return false;
    }

    /**
     * 销毁播放器
     */
    public void release() {
        // After this the player reference is null, so every other method does nothing, the size
        // getters return -1, and a later setDataSource also does nothing.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public boolean onInfo2(NativePlayer p, int info, int extra) {
        // Info code 701 is reported as CACHE_START and 702 as CACHE_END, in addition to the raw
        // onInfo call that every info code receives; the method always returns false.
        if (info == 701) {
            if (listener != null) {
                listener.onCacheStatusChanged(CacheStatus.CACHE_START);
            }
        } else if (info == 702) {
            if (listener != null) {
                listener.onCacheStatusChanged(CacheStatus.CACHE_END);
            }
        }

        if (listener != null) {
            listener.onInfo(info, extra);
        }

        return false;
    }

    @Override
    public void onSeekCompleted2(NativePlayer p) {
        if (listener != null)
            listener.onSeekCompleted();
    }

    @Override
    public void onCachingUpdate2(NativePlayer p, int percent) {
        if (listener != null)
            listener.onCachingUpdate(percent);
    }

    @Override
    public void onPlayingBufferCache2(NativePlayer p, int bufferCache) {
        if (listener != null)
            listener.onPlayingBufferCache(bufferCache);
    }

    @Override
    public void onNetworkSpeedUpdate2(NativePlayer p, int networkSpeed) {
        if (listener != null)
            listener.onNetworkSpeedUpdate(networkSpeed);
    }

    /**
     * Every error code takes the same path: the state becomes IDLE and is reported, then the
     * listener's onError result is returned; with no listener the state still changes and false is
     * returned.
     */
    @Override
    public boolean onError2(NativePlayer p, int extra, int errNo) {
        switch (extra) {
            default:
                state = PlayerState.PLAYER_IDLE;
                if (listener != null) {
                    listener.onPlayStatusChanged(state, 0, 0);
                    return listener.onError(extra, errNo);
                }
        }

        return false;
    }

    @Override
    public void onPrepared(NativePlayer p) {
        // The state becomes PREPARED before the listener runs, so calls made inside onPrePared
        // pass the state checks. The pause runs before those callbacks, so a start issued from
        // them begins playback.
        state = PlayerState.PLAYER_PREPARED;
        p.pause();
        if (listener != null) {
            listener.onPlayStatusChanged(state, p.getVideoWidth(), p.getVideoHeight());
            listener.onPrePared();
        }
    }

    @Override
    public void onCompletion2(NativePlayer p) {
        // Completion resets the state to IDLE, so start, pause, seekTo and the getters stay inert
        // until setDataSource prepares again.
        state = PlayerState.PLAYER_IDLE;
        if (listener != null) {
            listener.onPlayStatusChanged(state, 0, 0);
            listener.onCompletion();
        }
    }

    @Override
    public void onCompletionWithParam(NativePlayer p, int nOriExtra) {
        if (listener != null) {
            listener.OnCompletionWithParam(nOriExtra);
        }
    }

    /**
     * -1 marks a released controller; a live player returns whatever NativePlayer reports, even
     * before preparation.
     */
    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : -1;
    }

    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : -1;
    }

}
