/*
 * Wraps a CyberPlayer as a video surface view. The player renders into this view and reports all
 * of its events here, and the view forwards them to listeners set by the caller. Playback starts
 * in two steps: start() only requests asynchronous preparation, and onPrepared then starts the
 * player and reapplies the scaling mode. Scaling is computed from the surface size, falling back
 * to the display size, and from the video size. The requested mode is kept so it can be applied
 * again after preparation and whenever the surface reports a new size.
 */
package com.baidu.video.playercore;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.box.utils.log.LogDebug;

public class BVideoView extends CyberPlayerSurface implements
		CyberPlayer.OnBufferingUpdateListener,
		CyberPlayer.OnCompletionListener, CyberPlayer.OnErrorListener,
		CyberPlayer.OnInfoListener, CyberPlayer.OnPreparedListener,
		CyberPlayer.OnSeekCompleteListener,
		CyberPlayer.OnVideoSizeChangedListener,
		CyberPlayer.OnLoopCompletionListener {

	/**
	 * Passed to setVideoScalingMode. Any other value selects the default branch of
	 * setVideoScalingMode_Internal.
	 */
	public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;
	public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;
	private static String TAG = "BVideoView";

	private OnPlayingBufferCacheListener mOnBufferingUpdateListener;
	private OnCompletionListener mOnCompletionListener;
	private OnErrorListener mOnErrorListener;
	private OnInfoListener mOnInfoListener;
	private OnPreparedListener mOnPreparedListener;
	private OnSeekCompleteListener mOnSeekCompleteListener;
	private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private OnLoopCompletionListener mOnLoopCompletionListener;

	private CyberPlayer m_cyberPlayer = null;
	private Context m_context;
	/**
	 * Mode last requested by the caller, kept even when it could not yet be applied.
	 */
	private int m_nScalingMode;
	/**
	 * Mode last applied successfully, or -1 when applying failed. onPrepared compares it with
	 * m_nScalingMode to decide whether to retry.
	 */
	private int m_nCurScaling;
	/**
	 * Surface size reported by refreshScalingMode. It stays 0 until the first report, which
	 * triggers the display-size fallback.
	 */
	private int m_nSurfaceWidth;
	private int m_SurfacenHeight;

	public BVideoView(Context context) {
		super(context);
		init(context);
	}

	public BVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Runs from every constructor. Each view creates its own player, and every event that player
	 * raises comes back to this object, which forwards it.
	 */
	public void init(Context context) {
		m_context = context;
		m_cyberPlayer = new CyberPlayer(context);
		m_cyberPlayer.setDisplay(this);

		m_cyberPlayer.setOnBufferingUpdateListener(this);
		m_cyberPlayer.setOnCompletionListener(this);
		m_cyberPlayer.setOnErrorListener(this);
		m_cyberPlayer.setOnInfoListener(this);
		m_cyberPlayer.setOnPreparedListener(this);
		m_cyberPlayer.setOnSeekCompleteListener(this);
		m_cyberPlayer.setOnLoopCompletionListener(this);
		m_cyberPlayer.setOnVideoSizeChangedListener(this);
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnLoopCompletionListener(OnLoopCompletionListener listener) {
		mOnLoopCompletionListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	@Override
	public void onVideoSizeChanged(CyberPlayer mp, int width, int height) {
		if (mOnVideoSizeChangedListener != null) {
			mOnVideoSizeChangedListener.onVideoSizeChanged(width, height);
		}
	}

	@Override
	public boolean onInfo(CyberPlayer mp, int what, int extra) {
		if (mOnInfoListener != null) {
			mOnInfoListener.onInfo(what, extra);
		}
		// The listener's boolean is discarded, and false is always returned to the player.
		return false;
	}

	@Override
	public void onSeekComplete(CyberPlayer mp) {
		if (mOnSeekCompleteListener != null) {
			mOnSeekCompleteListener.onSeekComplete();
		}
	}

	@Override
	public void onBufferingUpdate(CyberPlayer mp, int percent) {
		if (mOnBufferingUpdateListener != null) {
			mOnBufferingUpdateListener.onPlayingBufferCache(percent);
		}
	}

	@Override
	public boolean onError(CyberPlayer mp, int what, int extra) {
		if (mOnErrorListener != null) {
			mOnErrorListener.onError(what, extra);
		}
		return false;
	}

	@Override
	public void onPrepared(CyberPlayer mp) {
		// Playback begins here because start() only prepares. Both scaling fields start at 0, so
		// if no mode was ever set nothing is reapplied. After a failed attempt m_nCurScaling is
		// -1, and the stored mode is retried now that the video dimensions may be known.
		m_cyberPlayer.start();
		int nScalingMode = m_nCurScaling;
		if (nScalingMode != m_nScalingMode) {
			setVideoScalingMode(m_nScalingMode);
		}

		if (mOnPreparedListener != null) {
			mOnPreparedListener.onPrepared();
		}
	}

	@Override
	public void onCompletion(CyberPlayer player) {
		LogDebug.d("test", "CyberPlayer onCompletion");
		// The player is stopped before the listener is told, so the listener sees a stopped
		// player.
		m_cyberPlayer.stop();
		if (mOnCompletionListener != null) {
			mOnCompletionListener.onCompletion();
		}
	}

	public void destroy() {
		if (m_cyberPlayer != null) {
			m_cyberPlayer.release();
		}
	}

	public void setVideoPath(String strVideoPath) {
		LogDebug.i(TAG, "setVideoPath : strVideoPath = " + strVideoPath);
		try {
			m_cyberPlayer.setDataSource(strVideoPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void reset() {
		LogDebug.i(TAG, "reset");
		m_cyberPlayer.reset();
	}

	public void start() {
		LogDebug.i(TAG, "start");
		// Does not start playback directly; onPrepared does so once preparation finishes.
		m_cyberPlayer.prepareAsync();
	}

	public void stopPlayback() {
		LogDebug.i(TAG, "stopPlayback");
		m_cyberPlayer.stop();
	}

	public void pause() {
		LogDebug.i(TAG, "pause");
		m_cyberPlayer.pause();
	}

	public void resume() {
		LogDebug.i(TAG, "resume");
		m_cyberPlayer.start();
	}

	public void seekTo(int nPos) {
		LogDebug.i(TAG, "seekTo : nPos = " + nPos);
		m_cyberPlayer.seekTo(nPos);
	}

	public int getDuration() {
		LogDebug.i(TAG, "getDuration");
		return m_cyberPlayer.getDuration();
	}

	public int getCurrentPosition() {
		LogDebug.i(TAG, "getCurrentPosition");
		return m_cyberPlayer.getCurrentPosition();
	}

	public int getVideoWidth() {
		LogDebug.i(TAG, "getVideoWidth");
		return m_cyberPlayer.getVideoWidth();
	}

	public int getVideoHeight() {
		LogDebug.i(TAG, "getVideoHeight");
		return m_cyberPlayer.getVideoHeight();
	}

	public boolean isPlaying() {
		LogDebug.i(TAG, "isPlaying");
		return m_cyberPlayer.isPlaying();
	}

	// 设置依赖库路径
	public static void setNativeLibsDirectory(String strLibPath) {
		LogDebug.i(TAG, "setNativeLibsDirectory : strLibPath = " + strLibPath);
		CyberPlayer.setNativeLibsDirectory(strLibPath);
	}

	// 设置UA
	public void setUserAgent(String strUa) {
		LogDebug.i(TAG, "setUserAgent : strUa = " + strUa);
		// Static core calls, not bound to this view's player instance.
		CyberPlayerCore.setWebReferer_UserAgent("User-Agent", strUa);
	}

	public void setHeader(String strHeader) {
		LogDebug.i(TAG, "setHeader : strHeader = " + strHeader);
		CyberPlayerCore.setHeader(strHeader);
	}

	public void setCustomHttpHeader(String strHeader) {
		LogDebug.i(TAG, "setCustomHttpHeader : strHeader = " + strHeader);
		// Makes the same call as setHeader.
		CyberPlayerCore.setHeader(strHeader);
	}

	public void setMute(Boolean isMute) {
		m_cyberPlayer.SetMute(isMute);
	}

	private boolean setVideoScalingMode_Internal(int nMode) {
		boolean bRsval = false;
		int nWidth = m_nSurfaceWidth;
		int nHeight = m_SurfacenHeight;
		int nVideoWidth = m_cyberPlayer.getVideoWidth();
		int nVideoHeight = m_cyberPlayer.getVideoHeight();

		if (nWidth == 0 || nHeight == 0) {
			// surface size not known yet, fall back to the display size
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) m_context
					.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(dm);
			nWidth = dm.widthPixels;
			nHeight = dm.heightPixels;
		}

		// Without video dimensions, for example before preparation, no size is set, and returning
		// false tells the caller to retry later.
		if (nVideoWidth == 0 || nVideoHeight == 0) {
			return false;
		}

		switch (nMode) {
		// Keeps the video's aspect ratio and fits the picture inside the surface, with integer
		// division truncating. A 1080x1920 surface with 1280x720 video gives a height of
		// 1080*720/1280 = 607, which fits, so the size is 1080x607. A 1920x1080 surface with
		// 720x1280 video gives 3413, which is above 1080, so the width becomes 1080*720/1280 = 607
		// and the size is 607x1080.
		case VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING: {
			int newHeight = nWidth * nVideoHeight / nVideoWidth;
			if (newHeight > nHeight) {
				nWidth = nHeight * nVideoWidth / nVideoHeight;
			} else {
				nHeight = newHeight;
			}
		}

			bRsval = true;
			break;
		// Uses the surface size unchanged, so the picture stretches to fill it.
		case VIDEO_SCALING_MODE_SCALE_TO_FIT: {
		}
			bRsval = true;
			break;
		// Any other mode keeps the surface width but uses the video's own height.
		default:
			nHeight = nVideoHeight;
			bRsval = true;
			break;
		}

		m_cyberPlayer.setVideoSize(nWidth, nHeight);
		return bRsval;
	}

	// 设置视频显示模式,支持以下2种模式：VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING和VIDEO_SCALING_MODE_SCALE_TO_FIT
	public void setVideoScalingMode(int nMode) {
		LogDebug.i(TAG, "setVideoScalingMode : nMode = " + nMode);
		// Stored before it is applied, so a failed attempt can be retried later.
		m_nScalingMode = nMode;
		if (setVideoScalingMode_Internal(nMode)) {
			m_nCurScaling = nMode;
		} else {
			m_nCurScaling = -1;
		}
	}

	public void setVideoSize(int nWidth, int nHeight) {
		LogDebug.i(TAG, "setVideoSize : nWidth = " + nWidth + "  nHeight="
				+ nHeight);
		m_cyberPlayer.setVideoSize(nWidth, nHeight);
	}
	
	@Override
	public void refreshScalingMode(int nWidth, int nHeight) {
		m_nSurfaceWidth = nWidth;
		m_SurfacenHeight = nHeight;
		
		setVideoScalingMode_Internal(m_nScalingMode);
	}

	/**
	 * Static checks delegated to the native core, usable without any view instance.
	 */
	public static int CPUhasNEON() {
		return CyberPlayerCore.CPUhasNEON();
	}

	public static int CPUhasVFPv3() {
		return CyberPlayerCore.CPUhasVFPv3();
	}

	public static int CPUisARMv7() {
		return CyberPlayerCore.CPUisARMv7();
	}
	
	public void SetSaveFlag(boolean bFlag){
		LogDebug.i(TAG, "SetSaveFlag bSave=" + bFlag);
		if (m_cyberPlayer != null) {
			m_cyberPlayer.SetSaveFlag(bFlag);
		}
	}

	public void SetGotImageListener(CyberPlayer.OnGotImageListener onGotImageListener){
		LogDebug.i(TAG, "SetGotImageListener");
		// A null listener is ignored, so an existing listener cannot be cleared through this
		// method.
		if (m_cyberPlayer != null && onGotImageListener != null) {
			m_cyberPlayer.setOnGotImageListener(onGotImageListener);
		}
	};

	public void AddEffections(int nType,String strParam){
		LogDebug.i(TAG, "AddEffections nType=" + nType + "strParam" + strParam);
		if (m_cyberPlayer != null) {
			m_cyberPlayer.AddEffections(nType,strParam);
		}
	};

	public void ResetEffection(){
		LogDebug.i(TAG, "ResetEffection");
		if (m_cyberPlayer != null) {
			m_cyberPlayer.ResetEffection();
		}
	};

	@Override
	public void onLoopCompletion(CyberPlayer player) {
		if (mOnLoopCompletionListener != null) {
			mOnLoopCompletionListener.onLoopCompletion();
		}
	};
	
	public interface OnVideoSizeChangedListener {
		
		public void onVideoSizeChanged(int width, int height);
	}

	public interface OnSeekCompleteListener {
		
		public void onSeekComplete();
	}

	public interface OnPreparedListener {
		
		public void onPrepared();
	}

	public interface OnLoopCompletionListener {
		public void onLoopCompletion();
	}

	public interface OnPlayingBufferCacheListener {
		
		public void onPlayingBufferCache(int percent);
	}

	/**
	 * onInfo above ignores the value this returns.
	 */
	public interface OnInfoListener {
		
		public boolean onInfo(int what, int extra);
	}

	/**
	 * onError above ignores the value this returns.
	 */
	public interface OnErrorListener {
		
		public boolean onError(int what, int extra);
	}

	public interface OnCompletionListener {
		
		public void onCompletion();
	}
}
