/*
 * Wraps two interchangeable playback engines, Android's MediaPlayer and CyberPlayerCore, behind
 * one MediaPlayer-like API. The constructor creates both engines and registers this object as
 * their event listener, so callbacks from either engine reach one set of CyberPlayer listener
 * fields and are passed on with this wrapper as the source. Each control or query call reads
 * mDecodeMode when it runs and goes to MediaPlayer for DECODE_HW or to the core for DECODE_SW. The
 * mode therefore has to be chosen with setDecodeMode before setDataSource and kept for the rest of
 * the session. In hardware mode the wrapper is also the SurfaceHolder callback that hands the
 * surface to MediaPlayer.
 */
package com.baidu.video.playercore;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.baidu.box.utils.log.LogDebug;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Implements the listener interfaces of both engines, so the same method names appear twice, once
 * taking a MediaPlayer and once taking a CyberPlayerCore, and both versions feed the same listener
 * fields.
 */
public class CyberPlayer
        implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback,
        CyberPlayerCore.OnBufferingUpdateListener,
        CyberPlayerCore.OnCompletionListener,
        CyberPlayerCore.OnErrorListener,
        CyberPlayerCore.OnGotImageListener,
        CyberPlayerCore.OnInfoListener,
        CyberPlayerCore.OnLoopCompletionListener,
        CyberPlayerCore.OnPreparedListener,
        CyberPlayerCore.OnSeekCompleteListener,
        CyberPlayerCore.OnVideoSizeChangedListener {

    /**
     * Routing switch values: DECODE_HW sends calls to MediaPlayer and DECODE_SW sends them to
     * CyberPlayerCore. setDecodeMode accepts only these two values.
     */
    public static final int DECODE_HW = 0;
    public static final int DECODE_SW = 1;

    /**
     * Unspecified media player error.
     *
     * @see com.baidu.video.playercore.CyberPlayer.OnErrorListener
     */
    public static final int MEDIA_ERROR_UNKNOWN = 1;

    /**
     * Media server died. In this case, the application must release the
     * CyberPlayer object and instantiate a new one.
     *
     * @see com.baidu.video.playercore.CyberPlayer.OnErrorListener
     */
    public static final int MEDIA_ERROR_SERVER_DIED = 100;

    /**
     * The video is streamed and its container is not valid for progressive
     * playback i.e the video's index (e.g moov atom) is not at the start of the
     * file.
     *
     * @see com.baidu.video.playercore.CyberPlayer.OnErrorListener
     */
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    public static final int MEDIA_ERROR_NO_INPUTFILE = 301;
    public static final int MEDIA_ERROR_INVALID_INPUTFILE = 302;
    public static final int MEDIA_ERROR_NO_SUPPORTED_CODEC = 303;
    public static final int MEDIA_ERROR_SET_VIDEOMODE = 304;

    /**
     * Unspecified media player info.
     *
     * @see com.baidu.video.playercore.CyberPlayer.OnInfoListener
     */
    public static final int MEDIA_INFO_UNKNOWN = 1;

    /**
     * The video is too complex for the decoder: it can't decode frames fast
     * enough. Possibly only the audio plays fine at this stage.
     *
     * @see com.baidu.video.playercore.CyberPlayer.OnInfoListener
     */
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;

    /**
     * MediaPlayer is temporarily pausing playback internally in order to buffer
     * more data.
     *
     * @see com.baidu.video.playercore.CyberPlayer.OnInfoListener
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;

    /**
     * MediaPlayer is resuming playback after filling buffers.
     *
     * @see com.baidu.video.playercore.CyberPlayer.OnInfoListener
     */
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    /**
     * Bad interleaving means that a media has been improperly interleaved or
     * not interleaved at all, e.g has all the video samples first then all the
     * audio ones. Video is playing but a lot of disk seeks may be happening.
     *
     * @see com.baidu.video.playercore.CyberPlayer.OnInfoListener
     */
    public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;

    /**
     * The media cannot be seeked (e.g live stream)
     *
     * @see com.baidu.video.playercore.CyberPlayer.OnInfoListener
     */
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;

    /**
     * A new set of metadata is available.
     *
     * @see com.baidu.video.playercore.CyberPlayer.OnInfoListener
     */
    public static final int MEDIA_INFO_METADATA_UPDATE = 802;
    /**
     * Log tag for the LogDebug calls below.
     */
    private String TAG = "CyberPlayer";

    private CyberPlayerCore corePlayer = null;
    private MediaPlayer mediaPlayer = null;
    private Context mContext = null;
    /**
     * Defaults to software, so a new instance routes everything to the core until
     * setDecodeMode(DECODE_HW) is called.
     */
    private int mDecodeMode = DECODE_SW;
    private boolean mAutoVCT = true;
    private boolean mSniffing = false;
    /**
     * Set only by setDisplay in hardware mode, and kept so that release can unregister this object
     * as the holder's callback.
     */
    private SurfaceHolder mSurfaceHolder = null;

    /**
     * Both engines are built eagerly, whatever the mode, because the mode can still change after
     * construction. The null checks always pass here, since the fields start out null.
     */
    public CyberPlayer(Context context) {
        mContext = context;
        if (corePlayer == null) {
            corePlayer = new CyberPlayerCore(context);
            corePlayer.setOnBufferingUpdateListener(this);
            corePlayer.setOnCompletionListener(this);
            corePlayer.setOnErrorListener(this);
            corePlayer.setOnInfoListener(this);
            corePlayer.setOnPreparedListener(this);
            corePlayer.setOnSeekCompleteListener(this);
            corePlayer.setOnVideoSizeChangedListener(this);
            corePlayer.setOnGotImageListener(this);
            corePlayer.setOnLoopCompletionListener(this);
        }

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
        }

    }

    public static boolean isSDKUpateAvailable(String sdkPath) {
        return false;
    }

    public static String getSDKUpdateURL(String sdkPath) {
        return null;
    }

    public static String getLocalSDKInformation() {
        return null;
    }

    /**
     * result is never changed from false, so this returns false for either argument. It only
     * stores the flag.
     */
    public boolean setAutoVideoCloudTranscoding(boolean isAuto) {
        boolean result = false;

        mAutoVCT = isAuto;

        return result;
    }

    /**
     * Package-private pass-through to the core's static setter.
     */
    static void setNativeLibsDirectory(String path) {
        CyberPlayerCore.setNativeLibsDirectory(path);
    }

    /**
     * Writes the core's m_bSaveToFile field directly. MediaPlayer is not touched, so this has no
     * bearing on hardware-mode playback.
     */
    public void SetSaveFlag(boolean isSave) {
        LogDebug.i(TAG, "SetSaveFlag bSave=" + isSave);
        if (corePlayer != null) {
            corePlayer.m_bSaveToFile = isSave;
        }
    }

    public void AddEffections(int nType, String strParam) {
        LogDebug.i(TAG, "AddEffections nType=" + nType + "strParam" + strParam);
        if (corePlayer != null) {
            corePlayer.AddEffection(nType, strParam);
        }
    }

    public void ResetEffection() {
        LogDebug.i(TAG, "ResetEffection");
        if (corePlayer != null) {
            corePlayer.ResetEffection();
        }
    }

    /**
     * Single slot, and each set replaces the previous listener. Only the core produces image
     * callbacks.
     */
    private OnGotImageListener mOnGotImageListener;

    public void setOnGotImageListener(OnGotImageListener listener) {
        mOnGotImageListener = listener;
    }

    /**
     * Forwards the core instance, not this wrapper, together with the buffer and size exactly as
     * received. With no listener set, the frame only produces the log line.
     */
    @Override
    public void OnGotImage(CyberPlayerCore core, ByteBuffer bytebuffer,
                           int width, int height) {
        LogDebug.i(TAG, "OnGotImage");
        if (corePlayer != null) {
            if (mOnGotImageListener != null) {
                mOnGotImageListener.OnGotImage(core, bytebuffer, width, height);
            }
        }
    }

    /**
     * Silently ignored in hardware mode. The header goes through a static method on
     * CyberPlayerCore, and the instance null check only gates the call.
     */
    public void setHeader(String header) {
        if (mDecodeMode == DECODE_HW) {
            return;
        }

        if (corePlayer != null) {
            CyberPlayerCore.setHeader(header);
        }
    }

    /**
     * In hardware mode this object registers as the holder's callback, and MediaPlayer gets the
     * surface when surfaceCreated fires, or at once if the surface already exists.
     */
    public void setDisplay(CyberPlayerSurface holder) {
        if (mDecodeMode == DECODE_HW) {
            if (mediaPlayer != null) {
                mSurfaceHolder = holder.getHolder();
                mSurfaceHolder.addCallback(this);
                // A callback added after the surface already exists does not receive
                // surfaceCreated for that surface, so the display is set here directly in that
                // case.
                if (mSurfaceHolder.getSurface().isValid()) {
                    mediaPlayer.setDisplay(mSurfaceHolder);
                }
            }
        } else {
            // In software mode the whole CyberPlayerSurface is handed to the core, not just its
            // holder.
            if (corePlayer != null) {
                corePlayer.setDisplay(holder);
            }
        }
    }

    public int getCurrentDecodeMode() {
        return mDecodeMode;
    }

    /**
     * Any other value, e.g. setDecodeMode(2), returns false and leaves the mode unchanged.
     * Switching does not move an already set data source to the other engine.
     */
    public boolean setDecodeMode(int nDecodeMode) {
        boolean result = true;

        switch (nDecodeMode) {
            case DECODE_HW:
            case DECODE_SW:
                mDecodeMode = nDecodeMode;
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * Exceptions from MediaPlayer.setDataSource propagate to the caller unchanged. Routing depends
     * on the mode at this moment, so later calls must see the same mode.
     */
    public void setDataSource(String url)
            throws IllegalArgumentException, IllegalStateException, IOException {
        if (mDecodeMode == DECODE_HW) {
            if (mediaPlayer != null) {
                mediaPlayer.setDataSource(url);
            }
        } else {
            if (corePlayer != null) {
                corePlayer.setDataSource(url);
            }
        }
    }

    public void prepare() throws IOException, IllegalStateException {
        if (mDecodeMode == DECODE_HW) {
            if (mediaPlayer != null) {
                mediaPlayer.prepare();
            }
        } else {
            if (corePlayer != null) {
                corePlayer.prepare();
            }
        }
    }

    /**
     * Completion is reported later through onPrepared, from either engine, to mOnPreparedListener.
     */
    public void prepareAsync() throws IllegalStateException {
        if (mDecodeMode == DECODE_HW) {
            if (mediaPlayer != null) {
                mediaPlayer.prepareAsync();
            }
        } else {
            if (corePlayer != null) {
                corePlayer.prepareAsync();
            }
        }
    }

    public void start() throws IllegalStateException {
        if (mDecodeMode == DECODE_HW) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } else {
            if (corePlayer != null) {
                corePlayer.start();
            }
        }
    }

    /**
     * Ignored in hardware mode, where MediaPlayer sizes output to the surface.
     */
    public void setVideoSize(int nWidth, int nHeight) {
        if (mDecodeMode == DECODE_HW) {
            return;
        }

        if (corePlayer != null) {
            corePlayer.setVideoSize(nWidth, nHeight);
        }
    }

    public void stop() throws IllegalStateException {
        if (mDecodeMode == DECODE_HW) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } else {
            if (corePlayer != null) {
                corePlayer.stop();
            }
        }
    }

    public void pause() throws IllegalStateException {
        if (mDecodeMode == DECODE_HW) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } else {
            if (corePlayer != null) {
                corePlayer.pause();
            }
        }
    }

    /**
     * Returns 0 when the selected engine is null. The same fallback applies to the other getters
     * below.
     */
    public int getVideoWidth() {
        int result = 0;

        if (mDecodeMode == DECODE_HW) {
            if (mediaPlayer != null) {
                result = mediaPlayer.getVideoWidth();
            }
        } else {
            if (corePlayer != null) {
                result = corePlayer.getVideoWidth();
            }
        }

        return result;
    }

    public int getVideoHeight() {
        int result = 0;

        if (mDecodeMode == DECODE_HW) {
            if (mediaPlayer != null) {
                result = mediaPlayer.getVideoHeight();
            }
        } else {
            if (corePlayer != null) {
                result = corePlayer.getVideoHeight();
            }
        }

        return result;
    }

    public boolean isPlaying() {
        boolean result = false;

        if (mDecodeMode == DECODE_HW) {
            if (mediaPlayer != null) {
                result = mediaPlayer.isPlaying();
            }
        } else {
            if (corePlayer != null) {
                result = corePlayer.isPlaying();
            }
        }

        return result;
    }

    /**
     * In hardware mode the argument is multiplied by 1000 before reaching MediaPlayer, which works
     * in milliseconds. For example, seekTo(30) seeks MediaPlayer to 30000 ms, while the core
     * receives 30 as given.
     */
    public void seekTo(int msec) throws IllegalStateException {
        if (mDecodeMode == DECODE_HW) {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(msec * 1000);
            }
        } else {
            if (corePlayer != null) {
                corePlayer.seekTo(msec);
            }
        }
    }

    /**
     * The hardware value is divided by 1000 with integer division, the inverse of seekTo. For
     * example, 12345 ms from MediaPlayer becomes 12, dropping the remainder.
     */
    public int getCurrentPosition() {
        int result = 0;

        if (mDecodeMode == DECODE_HW) {
            if (mediaPlayer != null) {
                result = mediaPlayer.getCurrentPosition() / 1000;
            }
        } else {
            if (corePlayer != null) {
                result = corePlayer.getCurrentPosition();
            }
        }

        return result;
    }

    /**
     * Same scaling as getCurrentPosition. MediaPlayer reports -1 when no duration is available,
     * for example on a live stream, and -1 / 1000 yields 0 in Java.
     */
    public int getDuration() {
        int result = 0;

        if (mDecodeMode == DECODE_HW) {
            if (mediaPlayer != null) {
                result = mediaPlayer.getDuration() / 1000;
            }
        } else {
            if (corePlayer != null) {
                result = corePlayer.getDuration();
            }
        }

        return result;
    }

    /**
     * Removes the surface callback first so that a later surfaceCreated cannot call setDisplay on
     * a released MediaPlayer. Both engines are released whatever the mode.
     */
    public void release() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.removeCallback(this);
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        if (corePlayer != null) {
            corePlayer.release();
        }
    }

    /**
     * Resets both engines regardless of mode. The decode mode, the listeners and the surface
     * callback all stay in place.
     */
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }

        if (corePlayer != null) {
            corePlayer.reset();
        }
    }

    /**
     * Listener interfaces mirroring MediaPlayer's, but handing back the CyberPlayer wrapper, so
     * callers see one source whichever engine fired.
     */
    public interface OnPreparedListener {
        void onPrepared(CyberPlayer cp);
    }

    public interface OnCompletionListener {
        void onCompletion(CyberPlayer cp);
    }

    public interface OnLoopCompletionListener {
        void onLoopCompletion(CyberPlayer cp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(CyberPlayer cp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(CyberPlayer cp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(CyberPlayer cp, int width, int height);
    }

    public interface OnErrorListener {
        boolean onError(CyberPlayer cp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(CyberPlayer cp, int what, int extra);
    }

    /**
     * Unlike the others, this passes the CyberPlayerCore itself rather than the wrapper.
     */
    public interface OnGotImageListener {
        void OnGotImage(CyberPlayerCore corePlayer, ByteBuffer bytebuffer,
                        int width, int height);
    }

    /**
     * One slot per event kind, shared by callbacks from both engines. Setting a listener replaces
     * the previous one, and null turns that event off.
     */
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnLoopCompletionListener mOnLoopCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnLoopCompletionListener(
            OnLoopCompletionListener listener) {
        mOnLoopCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(
            OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(
            OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /**
     * CyberPlayerCore callbacks start here. Each one drops the core argument and passes this
     * wrapper on.
     */
    @Override
    public void onSeekComplete(CyberPlayerCore core) {
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete(this);
        }
    }

    @Override
    public void onBufferingUpdate(CyberPlayerCore core, int percent) {
        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    /**
     * Returns false when no error listener is set, and the result goes back to the core unchanged.
     */
    @Override
    public boolean onError(CyberPlayerCore core, int what, int extra) {
        return mOnErrorListener != null
                && mOnErrorListener.onError(this, what, extra);
    }

    @Override
    public void onPrepared(CyberPlayerCore core) {
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(this);
        }
    }

    @Override
    public void onCompletion(CyberPlayerCore core) {
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(this);
        }
    }

    /**
     * Loop completion only comes from the core, since MediaPlayer has no such callback registered
     * here.
     */
    @Override
    public void onLoopCompletion(CyberPlayerCore core) {
        if (mOnLoopCompletionListener != null) {
            mOnLoopCompletionListener.onLoopCompletion(this);
        }
    }

    @Override
    public void onVideoSizeChanged(CyberPlayerCore core, int width, int height) {
        if (mOnVideoSizeChangedListener != null) {
            mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
        }
    }

    @Override
    public boolean onInfo(CyberPlayerCore core, int what, int extra) {
        return mOnInfoListener != null
                && mOnInfoListener.onInfo(this, what, extra);
    }

    /**
     * Surface size changes are not forwarded to either engine.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format,
                               int width, int height) {
    }

    /**
     * Reached only after setDisplay registered this callback in hardware mode. It rebinds
     * MediaPlayer each time the surface is recreated.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        mediaPlayer.setDisplay(surfaceholder);
    }

    /**
     * Nothing is detached when the surface goes away.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
    }

    /**
     * MediaPlayer callbacks start here. Each one passes this wrapper to the same listener fields
     * used by the core callbacks.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mOnVideoSizeChangedListener != null) {
            mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
        }
    }

    /**
     * MediaPlayer's info codes, such as 701 for buffering start and 702 for buffering end, equal
     * the MEDIA_INFO_ constants above and pass through unchanged.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return mOnInfoListener != null
                && mOnInfoListener.onInfo(this, what, extra);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete(this);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
        }
    }

    /**
     * If no listener is set or the listener returns false, MediaPlayer goes on to call
     * onCompletion. That means an unhandled hardware error also reaches mOnCompletionListener.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return mOnErrorListener != null
                && mOnErrorListener.onError(this, what, extra);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(this);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(this);
        }
    }

    /**
     * Mute goes only to the core player, whatever mDecodeMode is, and the call is made without a
     * null check.
     */
    public void SetMute(Boolean bMute) {
        corePlayer.SetMute(bMute);
    }
}
