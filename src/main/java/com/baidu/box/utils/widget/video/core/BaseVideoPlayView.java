/*
 * Abstract FrameLayout base for video views that holds the current video id and source, the state
 * listener and a preference store, and keeps one resume position keyed by video id. Subclasses
 * supply startPlay and getPlayView and may override the empty lifecycle hooks.
 */
package com.baidu.box.utils.widget.video.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.utils.widget.video.VideoPreference;

/**
 * 视频播放View基类
 * 
 */
public abstract class BaseVideoPlayView extends FrameLayout {

	protected VideoStateListener mVideoStateListener;

	protected String mVid;

	protected String mVideoSource = null;

	/**
	 * A single pair of saved position and id is stored here, so saving for one video replaces the
	 * pair for any other.
	 */
	protected PreferenceUtils preference = PreferenceUtils.getPreferences();

	protected Activity mActivity;

	public BaseVideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, or this cast throws.
		mActivity = (Activity) context;
	}

	/**
	 * 设置视频播放状态监听器
	 * 
	 * @param vp
	 *            状态监听器
	 */
	public void setVideoStateListener(VideoStateListener vp) {
		mVideoStateListener = vp;
	}

	/**
	 * 保存视频播放位置（只保持针对当前VID的播放位置，切换其他视频则重新开始）
	 * 
	 * @param seek
	 *            当前播放进度
	 */
	public void saveSeek(int seek) {
		// At 10 or less the saved state is cleared; above that the position is stored 10 lower
		// with the current id, so 50 is stored as 40.
		if (seek <= 10) {
			preference.setInt(VideoPreference.VIDEO_LAST_SEEK, 0);
			preference.setString(VideoPreference.VIDEO_LAST_VID, "");
		} else {
			preference.setInt(VideoPreference.VIDEO_LAST_SEEK, seek - 10);
			preference.setString(VideoPreference.VIDEO_LAST_VID, mVid);
		}
	}

	public int getSeek() {
		String vid = preference.getString(VideoPreference.VIDEO_LAST_VID);
		// Returns the saved position only for the same non-empty id; any other id starts at 0.
		if (!TextUtils.isEmpty(mVid) && mVid.equals(vid)) {
			return preference.getInt(VideoPreference.VIDEO_LAST_SEEK);
		} else {
			return 0;
		}
	}

	/**
	 * 获取当前的播放ID
	 * 
	 * @return String 视频的ID
	 */
	public String getCurrentVid() {
		return mVid;
	}

	public String getCurrentUrl() {
		return mVideoSource;
	}

	/**
	 * 设置当前视频的ID
	 * 
	 * @param vid
	 *            ID
	 */
	public void setCurrentVid(String vid) {
		mVid = vid;
	}

	public void setCurrentUrl(String url) {
		mVideoSource = url;
	}

	public abstract void startPlay(String vid, String videoSource,
			boolean autoPlay);

	/**
	 * 生命周期 当activity恢复时 所需要执行的操作
	 */
	public void onResume() {

	}

	/**
	 * 生命周期 当activity暂时停止时 所需要执行的操作
	 */
	public void onPause() {

	}

	/**
	 * 生命周期 当activity关闭时 所需要执行的操作
	 */
	public void onDestroy() {

	}

	/**
	 * 播放按钮 控制视频播放暂停
	 * 
	 * @return 返回按钮控件
	 */
	public abstract ImageButton getPlayView();
}
