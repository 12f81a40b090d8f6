/*
 * Wraps a BVideoView in a player layout with a play/pause button, a seek bar, time labels and a
 * control bar that hides itself, and reports player events to a VideoStateListener. Player
 * callbacks and user input post messages to uiHandler, which updates the widgets and calls the
 * listener on the thread that built the view. Starting playback is posted to EventHandler on a
 * separate HandlerThread, where it may block on prepareLock until the previous playback reports
 * completion or an error. playerStatus goes from idle to preparing on that thread, to prepared in
 * onPrepared, and back to idle in onCompletion or onError. The resume position is stored through
 * saveSeek and read back by getSeek when playback starts.
 */
package com.baidu.box.utils.widget.video.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.widget.video.BdVideoActivity;
import com.baidu.box.utils.widget.video.VideoPreference;
import com.baidu.common.R;
import com.baidu.cyberplayer.core.BVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * 百度视频播放器框的封装
 * 
 */
public class BaiduVideoPlayView extends BaseVideoPlayView
		implements
			BVideoView.OnCompletionListener,
			BVideoView.OnCompletionWithParamListener,
			BVideoView.OnErrorListener,
			BVideoView.OnInfoListener,
			BVideoView.OnPlayingBufferCacheListener,
			BVideoView.OnPreparedListener {

	// 常量
	private static final int volumeBarBackgroundRes = com.baidu.common.R.drawable.common_cyberplayer_volumebar_background;
	private static final int stopMediaRes = com.baidu.common.R.drawable.common_cyberplayer_stop_media;
	private static final int stopMediaDisableRes = com.baidu.common.R.drawable.common_cyberplayer_stop_media_disable;
	private static final int stopMediaPressedRes = com.baidu.common.R.drawable.common_cyberplayer_stop_media_pressed;
	private static final int seekBarRatioWhiteRes = com.baidu.common.R.drawable.common_cyberplayer_seekbar_ratio_white;
	private static final int seekBarRatioRes = com.baidu.common.R.drawable.common_cyberplayer_seekbar_ratio;
	private static final int seekBarNormalRes = com.baidu.common.R.drawable.common_cyberplayer_seekbar_normal;
	private static final int seekBarCacheRes = com.baidu.common.R.drawable.common_cyberplayer_seekbar_cache;
	private static final int seekBarBackgroundSoundProcessRes = com.baidu.common.R.drawable.common_cyberplayer_seekbar_background_sound_process;
	private static final int seekBarBackgroundSoundNormalRes = com.baidu.common.R.drawable.common_cyberplayer_seekbar_background_sound_normal;
	private static final int seekBarBackgroundProcessRes = com.baidu.common.R.drawable.common_cyberplayer_seekbar_background_process;
	private static final int seekBarBackgroundNormalRes = com.baidu.common.R.drawable.common_cyberplayer_seekbar_background_normal;
	private static final int seekBarBackgroundRes = com.baidu.common.R.drawable.common_cyberplayer_seekbar_background;
	private static final int retreatMediaRes = com.baidu.common.R.drawable.common_cyberplayer_retreat_media;
	private static final int retreatMediaDisableRes = com.baidu.common.R.drawable.common_cyberplayer_retreat_media_disable;
	private static final int retreatMediaPressedRes = com.baidu.common.R.drawable.common_cyberplayer_retreat_media_pressed;
	private static final int playMediaDisableRes = com.baidu.common.R.drawable.common_cyberplayer_play_media_disable;
	private static final int playMediaRes = com.baidu.common.R.drawable.common_cyberplayer_play_media;
	private static final int playMediaPressedRes = com.baidu.common.R.drawable.common_cyberplayer_play_media_pressed;
	private static final int nextPlayDisableRes = com.baidu.common.R.drawable.common_cyberplayer_next_play_disable;
	private static final int nextPlayRes = com.baidu.common.R.drawable.common_cyberplayer_next_play;
	private static final int nextPlayPressedRes = com.baidu.common.R.drawable.common_cyberplayer_next_play_pressed;
	private static final int titleBarReturnRes = com.baidu.common.R.drawable.common_cyberplayer_titlebar_return;
	private static final int listBtnNormalRes = com.baidu.common.R.drawable.common_cyberplayer_listbtn_normal;
	private static final int listBtnPressedRes = com.baidu.common.R.drawable.common_cyberplayer_listbtn_pressed;
	private static final int textBtnBackgroundBlueRes = com.baidu.common.R.drawable.common_cyberplayer_textbtn_background_blue;

	private final String logTag = "BaiduVideoPlayingActivity";
	private BVideoView videoView = null;
	/**
	 * Monitor shared by the event thread, which waits on it while playerStatus is not idle, and by
	 * onError and onCompletion, which notify it after resetting the status.
	 */
	private final Object prepareLock = new Object();
	/**
	 * Set on the UI thread when an error message is handled; onDestroy uses it to choose result
	 * code 1 instead of 2.
	 */
	private boolean errorOccurred;
	private Activity activity;
	private String deviceModel = "";
	private DialogUtil dialogUtil = new DialogUtil();
	private ImageButton playButton = null;
	private LinearLayout controlBar = null;

	private SeekBar mediaProgress = null;
	private TextView totalTimeView = null;
	private TextView currentTimeView = null;
	/**
	 * Last values polled by the progress loop, in the units the player reports; onDestroy reads
	 * them for the statistics log.
	 */
	private int currentPosition = 0;
	private int duration = 0;
	/**
	 * What codes for uiHandler; MSG_START_PLAYBACK is only sent to eventHandler, so its value 0
	 * does not clash with these.
	 */
	final private int MSG_UPDATE_PROGRESS = 1;
	final private int MSG_SHOW_PAUSE_ICON = 2;
	final private int MSG_SHOW_PLAY_ICON = 3;
	final private int MSG_HIDE_CONTROL_BAR = 4;
	final private int MSG_SHOW_CONTROL_BAR = 5;
	final private int MSG_PREPARED = 6;
	final private int MSG_COMPLETION = 7;
	final private int MSG_CACHE_START = 8;
	final private int MSG_CACHE_END = 9;
	final private int MSG_CACHING = 10;
	final private int MSG_ERROR = 11;
	final private int MSG_PREPARING = 12;
	final private int MSG_START_PLAYBACK = 0;
	/**
	 * Delay in milliseconds before a shown control bar hides again.
	 */
	final private int CONTROL_BAR_HIDE_DELAY = 5000;
	final private int COMPLETION_CODE = 307;
	/**
	 * Milliseconds between progress polls.
	 */
	final private int PROGRESS_INTERVAL = 200;
	private PLAYER_STATUS playerStatus = PLAYER_STATUS.PLAYER_IDLE;;

	/**
	 * Created with no looper argument, so it runs on the looper of the thread that constructs the
	 * view; player callbacks post here instead of touching widgets directly.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Progress loop: it reschedules itself every PROGRESS_INTERVAL until some path
				// removes MSG_UPDATE_PROGRESS. The max and the time labels are refreshed even when
				// paused, but the thumb only moves while playing.
				case MSG_UPDATE_PROGRESS :
					currentPosition = videoView.getCurrentPosition();
					duration = videoView.getDuration();
					setTimeText(currentTimeView, currentPosition);
					setTimeText(totalTimeView, duration);
					mediaProgress.setMax(duration);
					if (videoView.isPlaying()) {
						mediaProgress.setProgress(currentPosition);
					}
					uiHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS,
							PROGRESS_INTERVAL);
					break;
				case MSG_SHOW_PAUSE_ICON :
					playButton
							.setImageResource(R.drawable.common_pause_btn_style);
					break;
				case MSG_SHOW_PLAY_ICON :
					playButton
							.setImageResource(R.drawable.common_play_btn_style);
					break;
				case MSG_HIDE_CONTROL_BAR :
					updateControlBar(false);
					if (null != mVideoStateListener) {
						mVideoStateListener
								.onControlBarVisibility(View.GONE);
					}
					break;
				case MSG_SHOW_CONTROL_BAR :
					updateControlBar(true);
					if (null != mVideoStateListener) {
						mVideoStateListener
								.onControlBarVisibility(View.VISIBLE);
					}
					break;
				case MSG_PREPARED :
					if (null != mVideoStateListener) {
						mVideoStateListener.onPrepared();
					}
					break;
				// Clearing the id and source makes onResume skip restarting, and makes the event
				// handler drop start requests until startPlay sets them again.
				case MSG_COMPLETION :
					if (null != mVideoStateListener) {
						mVideoStateListener.onCompletion();
					}
					mVid = "";
					mVideoSource = "";
					break;
				case MSG_CACHE_START :
					if (null != mVideoStateListener) {
						mVideoStateListener.onCachStart();
					}
					break;
				case MSG_CACHE_END :
					if (null != mVideoStateListener) {
						mVideoStateListener.onCachEnd();
					}
					break;
				case MSG_CACHING :
					if (null != mVideoStateListener) {
						mVideoStateListener.onCaching((Integer) msg.obj);
					}
					break;
				// msg.obj carries the error type computed in onError.
				case MSG_ERROR :
					errorOccurred = true;
					if (null != mVideoStateListener) {
						mVideoStateListener.onError((Integer) msg.obj);
					}
					break;
				case MSG_PREPARING :
					if (null != mVideoStateListener) {
						mVideoStateListener.onPreparing();
					}
					break;
				default :
					break;
			}
		}
	};

	private enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED;
	}

	public BaiduVideoPlayView(Context context) {
		this(context, null);
	}

	public BaiduVideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, or this cast throws.
		activity = (Activity) context;
		deviceModel = Build.MODEL;
		initView();
		// A failure here is caught as Throwable, so construction goes on and the user only sees a
		// toast.
		try {
			// 设置so文件库路径
			BVideoView.setNativeLibsDirectory(activity.getFilesDir()
					.getAbsolutePath());
		} catch (Throwable e) {
			e.printStackTrace();
			if (deviceModel != null && deviceModel.length() > 20) {
				deviceModel = deviceModel.substring(0, 19);
			}
			dialogUtil.showToast(activity, "插件加载错误，请重试……", false);
		}
		// Starting playback can block on prepareLock, so it runs on this thread rather than on the
		// UI thread; onDestroy quits it.
		eventThread = new HandlerThread("event handler thread");
		eventThread.start();
		eventHandler = new EventHandler(eventThread.getLooper());
	}

	@Override
	public void setVideoStateListener(VideoStateListener vp) {
		mVideoStateListener = vp;
	}

	public ImageButton getScaleView() {
		return (ImageButton) findViewById(R.id.btn_scale);
	}

	@Override
	public ImageButton getPlayView() {
		return (ImageButton) findViewById(R.id.play_btn);
	}

	/**
	 * 初始化百度播放框控件
	 */
	private void initView() {
		BVideoView.setAKSK("YOUR_CYBERPLAYER_ACCESS_KEY", "YOUR_CYBERPLAYER_SECRET_KEY_HERE".substring(0, 16));
		inflate(getContext(), R.layout.common_video_vw_controller_playing,
				this);
		playButton = (ImageButton) findViewById(R.id.play_btn);
		controlBar = (LinearLayout) findViewById(R.id.controlbar);
		mediaProgress = (SeekBar) findViewById(R.id.media_progress);
		totalTimeView = (TextView) findViewById(R.id.time_total);
		currentTimeView = (TextView) findViewById(R.id.time_current);
		// Must run after the view lookups above, because the listeners use playButton and
		// mediaProgress.
		initListeners();

		videoView = (BVideoView) findViewById(R.id.video_view);
		// This view receives every player callback and turns each one into uiHandler messages.
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnPlayingBufferCacheListener(this);
		videoView.setOnCompletionWithParamListener(this);
		// 设置解码模式
		videoView.setDecodeMode(1);
		// 关闭缓冲提示接口
		videoView.showCacheInfo(false);
	}

	private void initListeners() {
		playButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePlayback();
			}
		});

		SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// If the thumb is dropped at exactly the duration, completion is reported to the
				// listener before seeking.
				int playPosition = seekBar.getProgress();
				if (playPosition == videoView.getDuration()) {
					uiHandler.sendEmptyMessage(MSG_COMPLETION);
				}
				videoView.seekTo(playPosition);
				uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
				// Showing the bar also reschedules its auto-hide, which onStartTrackingTouch
				// cancelled.
				updateControlBar(true);
				// Without a network, playback is stopped and routed through onError with zero code
				// and extra, which gives error type 1.
				if (!NetUtils.isNetworkConnected()) {
					videoView.stopPlayback();
					BaiduVideoPlayView.this.onError(0, 0);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Stops auto-hide and the progress loop during a drag, so polled updates don't
				// move the thumb under the finger.
				uiHandler.removeMessages(MSG_HIDE_CONTROL_BAR);
				uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Called for user drags and for polled updates alike, so the current-time label
				// follows the thumb in both cases.
				setTimeText(currentTimeView, progress);
			}
		};
		mediaProgress.setOnSeekBarChangeListener(onSeekBarChangeListener);
	}

	/**
	 * When not playing, a position of 0 means nothing has been started yet, so playback goes
	 * through the event thread to set the path, apply the saved seek and start; otherwise the
	 * paused player is resumed.
	 */
	private void togglePlayback() {
		if (videoView.isPlaying()) {
			playButton.setImageResource(R.drawable.common_play_btn_style);
			videoView.pause();
		} else {
			playButton.setImageResource(R.drawable.common_pause_btn_style);
			if (videoView.getCurrentPosition() == 0) {
				eventHandler.sendEmptyMessage(MSG_START_PLAYBACK);
			} else {
				videoView.resume();
			}
		}
	}

	private void setTimeText(TextView tv, int time) {
		tv.setText(formatTime(time));
	}

	private String formatTime(int time) {
		// The value is split as seconds: 125 gives 02 and 05, so "02:05". Minutes are not capped,
		// so 6000 gives "100:00".
		int minute = time / 60;
		int second = time % 60;
		return String.format("%02d:%02d", minute, second);
	}

	private long lastTouchTime;
	private final int TAP_TIMEOUT = 400;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A down followed by an up within TAP_TIMEOUT ms counts as a tap and toggles the control
		// bar; slower presses do nothing.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchTime = System.currentTimeMillis();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (System.currentTimeMillis() - lastTouchTime < TAP_TIMEOUT) {
				updateControlBar(!controlBarShown);
			}
		}
		// Always consumes the event, so the following ACTION_UP is delivered here.
		return true;
	}

	private boolean controlBarShown = true;

	public void updateControlBar(boolean show) {
		// Pending show and hide messages are dropped first, so the latest call decides visibility.
		uiHandler.removeMessages(MSG_HIDE_CONTROL_BAR);
		uiHandler.removeMessages(MSG_SHOW_CONTROL_BAR);
		if (show) {
			// The bar is made INVISIBLE rather than GONE, keeping its layout space, while the
			// listener is told View.GONE.
			controlBar.setVisibility(View.VISIBLE);
		} else {
			controlBar.setVisibility(View.INVISIBLE);
		}
		if (null != mVideoStateListener) {
			mVideoStateListener.onControlBarVisibility(show
					? View.VISIBLE
					: View.GONE);
		}
		controlBarShown = show;
		// Each show restarts the auto-hide timer.
		if (controlBarShown) {
			uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROL_BAR,
					CONTROL_BAR_HIDE_DELAY);
		}
	}

	@Override
	public void onPause() {
		// The position is saved first so onResume can restart from it; stopPlayback is only called
		// once the player has reported prepared.
		saveSeek(videoView.getCurrentPosition());
		if (playerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
			videoView.stopPlayback();
		}
	}

	/**
	 * Removes every pending uiHandler message, which ends the progress loop and any pending hide,
	 * plus a queued start on the event thread.
	 */
	private void clearMessages() {
		uiHandler.removeCallbacksAndMessages(null);
		eventHandler.removeMessages(MSG_START_PLAYBACK);
	}

	@Override
	public String getCurrentVid() {
		return mVid;
	}

	@Override
	public String getCurrentUrl() {
		return mVideoSource;
	}

	@Override
	public void startPlay(String vid, String videoSource, boolean autoStart) {
		// Stops the old progress loop and playback before the new source is queued.
		uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
		videoView.stopPlayback();
		// Without autoStart the saved position is cleared, so getSeek returns 0 and the new video
		// plays from the start; with it, a saved position for the same id is kept.
		if (!autoStart) {
			saveSeek(0);
		}
		mVid = vid;
		mVideoSource = videoSource;
		uiHandler.sendEmptyMessage(MSG_PREPARING);
		// The actual start runs on the event thread, which waits until playerStatus is idle.
		eventHandler.sendEmptyMessage(MSG_START_PLAYBACK);
	}

	@Override
	public void onResume() {
		// Restarts the last video with autoStart true, so the position saved in onPause is used.
		if (!TextUtils.isEmpty(mVid)) {
			startPlay(mVid, mVideoSource, true);
		}
	}

	protected void onStop() {
	}

	@Override
	public void onDestroy() {
		int code;
		// Result code: 0 if the last polled position reached the duration (including when both are
		// 0), 1 if it stopped early after an error, 2 if it stopped early without one.
		if (currentPosition >= duration) {
			code = 0;
		} else {
			if (!errorOccurred) {
				code = 2;
			} else {
				code = 1;
			}
		}
		String totalTime = formatTime(duration);
		String currentTime = formatTime(currentPosition);
		int percent = 0;
		// Example: position 30 and duration 120 give 25, logged as "00:30-02:00-25%-2" when no
		// error occurred.
		if (duration == 0 || currentPosition > duration) {
			percent = 0;
		} else {
			percent = currentPosition * 100 / duration;
			if (percent > 100) {
				percent = 100;
			}
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("VideoPlayTime", currentPosition);
		// A cid of 71 logs the list play duration event, any other positive cid logs the daily web
		// event; cid is then reset to -1 so the next view does not reuse it.
		if (BdVideoActivity.cid == 71) {
			StatisticsBase.sendLogWithCustomParams(
					StatisticsName.STAT_EVENT.VIDEO_LIST_PLAY_DURATION, params);
		} else if (BdVideoActivity.cid > 0) {
			StatisticsBase.sendLogWithCustomParams(
					StatisticsName.STAT_EVENT.DAILY_WEB_VIDEO_PLAY_DURATION,
					params);
		}
		BdVideoActivity.cid = -1;
		StatisticsBase.sendLogWithUdefParamsClick(activity,
				StatisticsName.STAT_EVENT.COLUMN_PLAY_VIDEO_DONE, currentTime
						+ "-" + totalTime + "-" + percent + "%-" + code);
		LogDebug.i("Test", currentTime + "-" + totalTime + "-" + percent + "%-"
				+ code);
		// Pending messages are cleared before the event thread's looper is quit.
		clearMessages();
		eventThread.quit();
	}

	@Override
	public boolean onInfo(int what, int extra) {
		// 701 is forwarded as cache start and 702 as cache end, the latter also dismissing the
		// waiting dialog; other codes are ignored.
		switch (what) {
			case 701 :
				uiHandler.sendEmptyMessage(MSG_CACHE_START);
				break;
			case 702 :
				uiHandler.sendEmptyMessage(MSG_CACHE_END);
				dialogUtil.dismissWaitingDialog();
				break;
			default :
				break;
		}
		return false;
	}

	@Override
	public void onPlayingBufferCache(int percent) {
		// The percent is boxed into msg.obj and unboxed by the UI handler.
		uiHandler.sendMessage(uiHandler.obtainMessage(MSG_CACHING,
				Integer.valueOf(percent)));
	}

	@Override
	public boolean onError(int code, int extra) {
		int type = 0;
		// Resetting to idle and notifying wakes an event thread that is waiting to start the next
		// video.
		synchronized (prepareLock) {
			playerStatus = PLAYER_STATUS.PLAYER_IDLE;
			prepareLock.notify();
		}
		uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
		uiHandler.sendEmptyMessage(MSG_SHOW_PLAY_ICON);
		// Saves the position reached, so a later start of the same id resumes near it.
		saveSeek(videoView.getCurrentPosition());
		// 错误类型：1 无网络，2 extra 为 -110，3 其他
		if (!NetUtils.isNetworkConnected()) {
			type = 1;
		} else if (extra == -110) {
			type = 2;
		} else {
			type = 3;
		}
		uiHandler.sendMessage(uiHandler.obtainMessage(MSG_ERROR, type));
		return true;

	}

	@Override
	public void OnCompletionWithParam(int parameter) {
		// Only COMPLETION_CODE is passed on as completion to the listener, and that path also
		// clears the current id and source.
		if (parameter == COMPLETION_CODE) {
			uiHandler.sendEmptyMessage(MSG_COMPLETION);
		}
	}

	@Override
	public void onCompletion() {
		// Resetting the status and notifying release a start request waiting in EventHandler; the
		// progress loop stops and the play icon is shown.
		playerStatus = PLAYER_STATUS.PLAYER_IDLE;
		synchronized (prepareLock) {
			prepareLock.notify();
		}
		uiHandler.removeMessages(MSG_UPDATE_PROGRESS);
		uiHandler.sendEmptyMessage(MSG_SHOW_PLAY_ICON);
	}

	@Override
	public void onPrepared() {
		// Polling and the pause icon start now; the listener's onPrepared and the control bar
		// follow 500 ms later.
		uiHandler.sendEmptyMessageDelayed(MSG_PREPARED, 500);
		// Marks the player prepared, so onPause will stop playback.
		playerStatus = PLAYER_STATUS.PLAYER_PREPARED;
		dialogUtil.dismissWaitingDialog();
		uiHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
		uiHandler.sendEmptyMessage(MSG_SHOW_PAUSE_ICON);
		uiHandler.sendEmptyMessageDelayed(MSG_SHOW_CONTROL_BAR, 500);
	}

	@Override
	public void saveSeek(int seek) {
		// Positions of 10 or less clear the saved id and position; larger ones are stored 10 lower
		// and tagged with the current id, so 100 is stored as 90.
		if (seek <= 10) {
			preference.setInt(VideoPreference.VIDEO_LAST_SEEK, 0);
			preference.setString(VideoPreference.VIDEO_LAST_VID, "");
		} else {
			preference.setInt(VideoPreference.VIDEO_LAST_SEEK, seek - 10);
			preference.setString(VideoPreference.VIDEO_LAST_VID, mVid);
		}
	}

	@Override
	public int getSeek() {
		String vid = preference.getString(VideoPreference.VIDEO_LAST_VID);
		// The saved position applies only when the stored id equals the current non-empty id;
		// otherwise playback starts from 0.
		if (!TextUtils.isEmpty(mVid) && mVid.equals(vid)) {
			return preference.getInt(VideoPreference.VIDEO_LAST_SEEK);
		} else {
			return 0;
		}
	}

	private class EventHandler extends Handler {

		public EventHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_START_PLAYBACK :
					// A request with no id or source is dropped, for example after completion has
					// cleared them.
					if (TextUtils.isEmpty(mVid)
							|| TextUtils.isEmpty(mVideoSource)) {
						break;
					}
					synchronized (prepareLock) {
						// While a previous playback is preparing or prepared, this thread blocks
						// until onError or onCompletion notifies the lock.
						if (playerStatus != PLAYER_STATUS.PLAYER_IDLE) {
							try {
								prepareLock.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					// 设置播放url
					videoView.setVideoPath(mVideoSource);
					// Seeks to the saved position, if there is one, before starting.
					int seek = getSeek();
					if (seek > 0) {
						videoView.seekTo(seek);
					}
					videoView.start();
					// Marked preparing after start; onPrepared later moves it to prepared.
					playerStatus = PLAYER_STATUS.PLAYER_PREPARING;
					break;
				default :
					break;
			}
		}
	}

	private EventHandler eventHandler;
	private HandlerThread eventThread;
}
