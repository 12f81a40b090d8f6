/*
 * Implements the shared view logic for an inline video player that drives the process-wide
 * VideoMediaManager singleton. A click on play runs prepareVideo, which registers this view as the
 * manager's media listener and attaches a TextureView surface. The manager's callbacks then move
 * the view through the STATE_* values in updateState, and each state change also starts or stops a
 * static progress timer, pushes the state into the manager, or releases the player. Only the view
 * that is currently the manager's listener may release or report statistics for the shared player,
 * so most branches first check checkMediaListener(this). Subclasses supply an extra control layout
 * through getLayoutId, and a list mode sizes the texture view from a weakly held VideoItem.
 */
package com.baidu.box.video.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.tool.ViewUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.download.DownloadCommonZipHelper;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.video.FullScreenVideoActivity;
import com.baidu.box.video.items.VideoBean;
import com.baidu.box.video.model.IStatePoint;
import com.baidu.box.video.view.VideoTextureView;
import com.baidu.common.R;
import com.baidu.model.common.VideoItem;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.constants.FileConstants;

public abstract class BaseVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        VideoMediaManager.MediaPlayerListener {

    public static final String TAG = "BaseVideoPlayer";

    public static boolean DEBUG = false;

    protected static final int PROGRESS_MAX = 1000;

    public static final int STATE_NORMAL = 0;
    public static final int STATE_PREPAREING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_OVER = 4;
    public static final int STATE_ERROR = 5;

    /**
     * Holds -1 until the first updateState call, so none of the STATE_* branches match a view that
     * was never bound to a bean.
     */
    public int mState = -1;
    protected int mScreenWidth;//app width (landscape or portrait)
    protected int mScreenHeight;
    /**
     * Static, so all players share one timer; starting progress updates in one view cancels the
     * updates of any other view.
     */
    protected static Timer progressTimer;

    /**
     * Guards replacement and reads of textureView, because applyVideoSize can run while
     * addSurfaceView swaps in a new texture view.
     */
    private final Object textureLock = new Object();

    public ImageView playButton;
    public ImageView fullscreenButton;
    public SeekBar progressBar;
    public TextView currentTimeTextView, totalTimeTextView;
    public VideoTextureView textureView;
    public ViewGroup topContainer, bottomContainer;
    public ViewGroup surfaceContainer;
    /**
     * Held weakly so this view does not keep the item alive; applyVideoSize writes the final
     * texture size back into it.
     */
    private WeakReference<VideoItem> videoItemRef;//for getting the newly video's size

    public FrameLayout customView;

    protected Surface surface;
    /**
     * Static statistics sink shared by every player; each call site checks it for null and reports
     * only when this view owns the manager.
     */
    protected static IStatePoint iStatePoint;

    protected VideoBean videoBean = new VideoBean();

    private StringBuilder timeBuilder;
    private Formatter timeFormatter;
    private static final Object sharedLock = new Object();

    public ImageView thumbImageView;
    public RelativeLayout mVideoBg; // used to show background img when loading video pic

    /**
     * One-shot flag: code that opens or leaves fullscreen sets it to false so the next releaseAll
     * call keeps the player alive, and releaseAll then sets it back to true.
     */
    public static boolean IF_RELEASE_WHEN_ON_PAUSE = true;
    public static boolean IF_WIFI_DIALOG_NOTIFIED = false; // notify once when wifi

    private BaseVideoInterface videoInterface;

    public boolean mIsFullscreen = false;
    protected boolean mIsLandscape = false;

    public boolean mFullscreenDirectly = false;

    private boolean alwaysUnMute = false;//always play with the sound
    /**
     * Horizontal space, in dp, subtracted from the screen width to get the widest size
     * applyVideoSize allows.
     */
    private int paddingDp = 30;

    private OnOrientationClickListener orientationClickListener;
    /**
     * Set when a size could not be applied yet; onVideoSizeChanged applies it later, after
     * skipping one callback counted by resizeSkipCount.
     */
    private boolean pendingResize = false;
    private int resizeSkipCount = 0;

    public BaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public BaseVideoInterface getVideoInterface() {
        return videoInterface;
    }

    public void setVideoInterface(BaseVideoInterface videoInterface) {
        this.videoInterface = videoInterface;
    }

    public interface BaseVideoInterface {
        void onSeekBarVisibility(int state, int visibility);
    }

    /**
     * Updates the fullscreen button icon for the given orientation.
     */
    public void setIsLandscape(boolean isLandscape) {
        this.mIsLandscape = isLandscape;

        if (mIsLandscape) {
            fullscreenButton.setImageResource(R.drawable.common_video_shrink);
        } else {
            fullscreenButton.setImageResource(R.drawable.common_video_enlarge);
        }
    }

    /**
     * Reports the simple class name of the hosting context, which goes into the FROM_PAGE field of
     * play statistics.
     */
    protected String getFromPage() {
        return getContext().getClass().getSimpleName();
    }

    /**
     * Inflates the common layout, binds its child views and wires this object as listener for the
     * texture, buttons, seek bar and surface container, so the callbacks further down run against
     * these fields. Edit-mode previews stop before inflating, so every view field stays null
     * there.
     */
    protected void init(Context context) {
        if (isInEditMode()) {
            return;
        }

        View.inflate(context, R.layout.common_layout_video_common, this);

        mVideoBg = (RelativeLayout) findViewById(R.id.video_bg_image);
        playButton = (ImageView) findViewById(R.id.play);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        progressBar = (SeekBar) findViewById(R.id.progress);
        textureView = (VideoTextureView) findViewById(R.id.video_view);

        currentTimeTextView = (TextView) findViewById(R.id.current);
        thumbImageView = (ImageView) findViewById(R.id.thumb);
        totalTimeTextView = (TextView) findViewById(R.id.total);
        bottomContainer = (ViewGroup) findViewById(R.id.layout_bottom);
        surfaceContainer = (RelativeLayout) findViewById(R.id.surface_container);
        topContainer = (ViewGroup) findViewById(R.id.layout_top);
        customView = (FrameLayout) findViewById(R.id.common_layout_custom_video_view);

        // getLayoutId is called twice, so subclasses must return the same id each time.
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), customView);
        }


        textureView.setSurfaceTextureListener(this);

        playButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        // Progress runs on a fixed 0..1000 scale rather than milliseconds, so every conversion
        // below scales by the duration.
        progressBar.setMax(PROGRESS_MAX);
        progressBar.setOnSeekBarChangeListener(this);
        surfaceContainer.setOnClickListener(this);
        surfaceContainer.setOnTouchListener(this);

        // The formatter writes into timeBuilder, which stringForTime clears before each use.
        timeBuilder = new StringBuilder();
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());

        // Captured once at inflation and not updated on rotation.
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
    }

    // layout inflated into customView, 0 for none
    public abstract int getLayoutId();

    public boolean isAlwaysUnMute() {
        return alwaysUnMute;
    }

    public void setAlwaysUnMute(boolean mute) {
        alwaysUnMute = mute;
    }

    public void setPaddingDp(int padding) {
        paddingDp = padding;
    }

    protected static void setStatePoint(IStatePoint point) {
        iStatePoint = point;
    }

    /**
     * Returns false and keeps the current bean when this view is the manager's listener and both
     * URLs match ignoring case, or when the current URL is null and the new bean's URL is null
     * too. Otherwise it stores the bean and calls updateState(STATE_NORMAL), which may release the
     * shared player if it holds another video.
     */
    public boolean setResource(final VideoBean bean) {
        if (videoBean != null && bean != null && VideoMediaManager.getInstance().checkMediaListener(this)
                && videoBean.url != null && videoBean.url.equalsIgnoreCase(bean.url) || (videoBean.url == null
                && videoBean.url == bean.url)) {
            return false;
        }

        videoBean = bean;

        updateState(STATE_NORMAL);

        return true;
    }

    public VideoBean getBean() {
        return videoBean;
    }


    /**
     * Order matters: a different video is completed first, then this view becomes the listener, a
     * surface is ensured, and only then does the manager prepare. The PREPAREING state that
     * follows is what onPrepared checks before starting playback.
     */
    protected void prepareVideo(boolean autoPlay) {
        LogDebug.d(TAG, "prepareVideo [" + this + "] " + videoBean.url);

        if (!isSameVideo()) {
            VideoMediaManager.getInstance().complete();
        }

        VideoMediaManager.getInstance().setMediaListener(this);

        addSurfaceView();

        VideoMediaManager.getInstance().prepare(videoBean, autoPlay);

        updateState(STATE_PREPAREING);
    }

    protected DialogUtil mDialogUtil = new DialogUtil();

    /**
     * Creates a texture view only when the surface container is empty, so repeated calls while one
     * is attached do nothing.
     */
    public void addSurfaceView() {
        LogDebug.i(TAG, "addSurfaceView [" + this + "] " + videoBean.url);

        if (surfaceContainer.getChildCount() <= 0) {
            // Replaced under textureLock so applyVideoSize sees either the old view or the fully
            // wired new one.
            synchronized (textureLock) {
                textureView = null;
                textureView = new VideoTextureView(getContext());
                textureView.setSurfaceTextureListener(this);
            }
            RelativeLayout.LayoutParams textureLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
            textureLayoutParams.addRule(13, -1);
            surfaceContainer.addView(textureView, textureLayoutParams);

            // In list mode the new texture view gets the size of the remembered VideoItem right
            // away; if the item was collected, applyVideoSize uses a 1:1 ratio.
            if (listSmallVideo) {
                setVideoSize(getVideoItem(), getLayoutParams());
            }
        }
    }

    /**
     * Reattaches the manager to this view after focus or a surface returns. If the manager already
     * holds this bean and the surface is valid, it hands over the surface, takes the listener
     * role, and either resumes playback saved by savePreState or copies the manager's state. If
     * the manager holds another video, a view that is not the listener resets to NORMAL.
     */
    protected void setPlayerDisplay() {
        if (isSameVideo()) {
            LogDebug.d(TAG, "sameVideo set display");

            if (surface != null && surface.isValid()) {
                VideoMediaManager.getInstance().setSurface(surface);
                VideoMediaManager.getInstance().setMediaListener(this);
                // True when playback was running before focus was lost, as recorded by
                // onWindowFocusChanged through savePreState.
                if (VideoMediaManager.getInstance().isPreStatePlaying()) {
                    try {
                        VideoMediaManager.getInstance().play();
                        updateState(STATE_PLAYING);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                } else {
                    updateState(VideoMediaManager.getInstance().getState());
                }

                if (isAlwaysUnMute()) {
                    VideoMediaManager.getInstance().unMute();
                }
            } else {
                // An invalid or missing surface means the texture view is gone; a new one calls
                // back through onSurfaceTextureAvailable, which runs this method again.
                addSurfaceView();
            }

        } else {
            if (!VideoMediaManager.getInstance().checkMediaListener(this)) {
                updateState(STATE_NORMAL);
            }
        }
    }

    // returns true when the ijkplayer library is not ready yet
    protected boolean showDownloadIjkPlayerSoDailog(Context context) {
        // Returns true whenever the native player library is missing, whether a download is in
        // progress or the dialog is shown, so onClick drops the click in both cases.
        boolean isNeedDownload = false;
        if (!VideoMediaManager.isIjkPlayerSoReady(context)) {
            isNeedDownload = true;
            // check if the file is downloading, we don't show dialog until it downloading finished
            boolean isZipFileDownloading = false;
            // While the library archive is still downloading, the manager is asked to wait for it
            // instead of showing a second dialog.
            if (isZipFileDownloading
                    = DownloadCommonZipHelper.isZipFileDownloading(FileConstants.DYNAMIC_ZIP.SO_IJKPLAYER)) {
                VideoMediaManager.getInstance().waittingIjkPlayerDownload(context);
            } else {
                // show the download dialog
                DownloadCommonZipHelper.showZipDownloadDailog(mDialogUtil, context,
                        "安装播放插件后才能成功播放视频哦~", "下载成功, 快来点击播放按钮观看吧~",
                        FileConstants.DYNAMIC_ZIP.SO_IJKPLAYER, null);
            }
        }
        return isNeedDownload;
    }

    /**
     * Returning false leaves the touch unconsumed, so the surface container's click listener still
     * receives taps.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {

        // The double-click guard and the plugin check run before the view id is read, so they
        // apply to play and fullscreen alike.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        if (showDownloadIjkPlayerSoDailog(v.getContext())) {
            return;
        }
        final int i = v.getId();
        if (i == R.id.play) {
            if (videoBean == null || TextUtils.isEmpty(videoBean.url)) {
                return;
            } else if (mState == STATE_NORMAL || mState == STATE_ERROR) {
                // A start from NORMAL reports a first start, and a start from ERROR reports a
                // retry.
                if (iStatePoint != null && mState == STATE_NORMAL) {
                    iStatePoint.onClickStartIcon(videoBean);
                } else if (iStatePoint != null) {
                    iStatePoint.onClickStartError(videoBean);
                }

                prepareVideo(true);

                Map<String, Object> logMapLong = new HashMap<>();
                logMapLong.put("TIMES_PLAYED_USER", 1);
                logMapLong.put("FROM_PAGE", getFromPage());
                logMapLong.put("qid", videoBean != null ? videoBean.qid : "");
                StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.VIDEO_PLAY_TIMES, logMapLong);

            } else if (mState == STATE_PLAYING) {
                if (DEBUG) {
                    LogDebug.d(TAG, "pauseVideo [" + this + "] " + videoBean.url);
                }
                click2Pause();
                if (videoInterface != null) {
                    videoInterface.onSeekBarVisibility(mState, VISIBLE);
                }
            } else if (mState == STATE_PAUSE) {
                click2Play();
                if (videoInterface != null) {
                    videoInterface.onSeekBarVisibility(mState, GONE);
                }
            } else if (mState == STATE_OVER) {
                // Reached after onAutoCompletion rewound the manager to 0, so play restarts the
                // same prepared video from the beginning.
                Map<String, Object> logMapLong = new HashMap<>();
                logMapLong.put("TIMES_PLAYED_REPLAY", 1);
                logMapLong.put("FROM_PAGE", getFromPage());
                logMapLong.put("qid", videoBean != null ? videoBean.qid : "");
                StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.VIDEO_PLAY_TIMES, logMapLong);

                try {
                    VideoMediaManager.getInstance().play();
                    updateState(STATE_PLAYING);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                if (videoInterface != null) {
                    videoInterface.onSeekBarVisibility(mState, GONE);
                }
            }
        } else if (i == R.id.fullscreen) {
            // click fullscreen button
            if (ViewUtils.isFastDoubleClick(1000L)) {
                return;
            }

            // Fullscreen clicks also pass a 1000 ms double-click guard. Inside fullscreen a
            // registered orientation listener takes over the button, and quitFullscreen runs only
            // when none is set.
            if (mIsFullscreen) {
                if (orientationClickListener != null) {
                    orientationClickListener.onOrientationClick();
                } else {
                    quitFullscreen();
                }
            } else {
                // goto activity
                if (DEBUG) {
                    LogDebug.d(TAG, "toFullscreenActivity [" + this + "] " + videoBean.url);
                }

                if (iStatePoint != null && VideoMediaManager.getInstance().checkMediaListener(this)) {
                    iStatePoint.onEnterFullscreen(videoBean);
                }

                // Keeps the player alive through the releaseAll call that leaving this screen may
                // trigger, so the fullscreen activity can continue the same video.
                IF_RELEASE_WHEN_ON_PAUSE = false;

                FullScreenVideoActivity.startActivityFromNormal(getContext(), videoBean);
            }
        }
    }

    /**
     * Pauses the shared player even if it throws, then still records the user action and moves to
     * PAUSE, which restarts the progress timer so the bar keeps its position.
     */
    protected void click2Pause() {
        try {
            VideoMediaManager.getInstance().pause();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Marks the pause as the user's own.
        VideoMediaManager.getInstance().setFromUser(true);
        updateState(STATE_PAUSE);

        thumbImageView.setVisibility(View.INVISIBLE);

        if (iStatePoint != null && VideoMediaManager.getInstance().checkMediaListener(this)) {
            if (mIsFullscreen) {
                iStatePoint.onClickStopFullscreen(videoBean);
            } else {
                iStatePoint.onClickStop(videoBean);
            }
        }
    }

    /**
     * Statistics are reported before playback resumes, and PLAYING is set even if play throws.
     */
    protected void click2Play() {
        if (iStatePoint != null && VideoMediaManager.getInstance().checkMediaListener(this)) {
            if (mIsFullscreen) {
                iStatePoint.onClickResumeFullscreen(videoBean);
            } else {
                iStatePoint.onClickResume(videoBean);
            }
        }
        VideoMediaManager.getInstance().setFromUser(true);
        try {
            VideoMediaManager.getInstance().play();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        updateState(STATE_PLAYING);

        Map<String, Object> logMapLong = new HashMap<>();
        logMapLong.put("TIMES_PLAYED_CONTINUE", 1);
        logMapLong.put("FROM_PAGE", getFromPage());
        logMapLong.put("qid", videoBean != null ? videoBean.qid : "");
        StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.VIDEO_PLAY_TIMES, logMapLong);
    }


    public void setmOnOrientationClickListener(OnOrientationClickListener listener) {
        orientationClickListener = listener;
    }

    /**
     * Cancels any running timer first, because the field is static and a second schedule would
     * leave two timers running. Every 300 ms the task posts to the UI thread of an Activity
     * context and, while PLAYING or PAUSE, either refreshes the bar or calls onAutoCompletion once
     * the position passes the duration.
     */
    protected void startProgressTimer() {
        cancelProgressTimer();
        try {
            progressTimer = new Timer();
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Ticks are dropped when the context is not an Activity, because the update is
                    // only posted through runOnUiThread.
                    if (getContext() != null) {
                        Runnable look = new Runnable() {
                            @Override
                            public void run() {
                                if (mState == STATE_PLAYING || mState == STATE_PAUSE) {
                                    // For example a bean duration of 60000 ms and a manager
                                    // position of 60100 ms ends playback here even before the
                                    // player reports completion.
                                    if (getCurrentPosition() > getDuration()) {
                                        onAutoCompletion();
                                    } else {
                                        setProgressTime();
                                    }

                                    VideoMediaManager.getInstance().videoStatistic(false);
                                }
                            }
                        };

                        if (getContext() instanceof Activity) {
                            ((Activity) getContext()).runOnUiThread(look);
                        }
                    }
                }
            }, 0L, 300L);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
            System.gc();
        }
    }

    /**
     * Cancels whichever timer was started last, no matter which player view started it.
     */
    public static void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }


    /**
     * Losing focus while the manager holds this video saves whether it was playing and pauses it.
     * Regaining focus with a non-empty URL for a bean whose isLocal() is false reattaches the
     * display 200 ms later, which resumes playback when the saved state was playing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        LogDebug.d(TAG, "hasfocus =" + hasWindowFocus + " this = " + this);
        if (!hasWindowFocus && isSameVideo()) {
            VideoMediaManager.getInstance().savePreState();
            pause();
        }

        if (hasWindowFocus && !videoBean.isLocal() && !TextUtils.isEmpty(videoBean.url)) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setPlayerDisplay();
                }
            }, 200L);

        }
    }

    /**
     * Sends a show event each time a visible player attaches, with the bean's qid when a bean is
     * present.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (BaseVideoPlayer.this.getVisibility() == View.VISIBLE) {
            Map<String, Object> map = new HashMap<>();
            if (videoBean != null) {
                map.putAll(Collections.singletonMap("qid", videoBean.qid));
            }

            StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.VIDEO_SHOW, map);
        }
    }

    /**
     * Only drops the listener if it is still this view, so a detaching list row does not
     * unregister another player.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (VideoMediaManager.getInstance().checkMediaListener(this)) {
            VideoMediaManager.getInstance().removeMediaListener();
        }
    }

    /**
     * While dragging, only the time label follows the thumb, and the seek waits until the touch
     * ends. For example 120000 ms at progress 250 shows 30000 ms, "00:30".
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            long newPosition = getDuration() * progress / PROGRESS_MAX;
            if (currentTimeTextView != null) {
                currentTimeTextView.setText(stringForTime(newPosition));
            }
        }
    }

    /**
     * Stops timer updates so they do not move the thumb while the user drags it.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        cancelProgressTimer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        try {
            // Uses the same scale as onProgressChanged: progress 500 on a 90000 ms video seeks to
            // 45000 ms.
            long time = seekBar.getProgress() * getDuration() / PROGRESS_MAX;
            VideoMediaManager.getInstance().seekTo(time);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        setProgressTime();

        startProgressTimer();
    }

    @Override
    public void onInfo(int what, int extra) {
        if (DEBUG) {
            LogDebug.d(TAG, "what = " + what + " extra = " + extra);
        }
    }

    /**
     * Acts only on a preparation this view started. If the window lost focus meanwhile, the view
     * returns to NORMAL, which releases the player unless the manager still reports this bean.
     */
    @Override
    public void onPrepared() {
        if (mState == STATE_PREPAREING) {
            if (!hasWindowFocus()) {
                updateState(STATE_NORMAL);
                return;
            }

            if (DEBUG) {
                LogDebug.i(TAG, "prepared");
            }
            setPlayerDisplay();

            try {
                // Inline playback starts muted, unless it is fullscreen or alwaysUnMute is set.
                if (mIsFullscreen || isAlwaysUnMute()) {
                    VideoMediaManager.getInstance().unMute();
                } else {
                    VideoMediaManager.getInstance().mute();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                updateState(STATE_NORMAL);
                return;
            }

            updateState(STATE_PLAYING);

        }
    }

    /**
     * Buffer updates that arrive before preparation completes are ignored.
     */
    @Override
    public void onBufferingUpdate(int percent) {
        if (mState != STATE_NORMAL && mState != STATE_PREPAREING) {
            setBufferProgress(percent);
        }
    }

    /**
     * Applies a size left pending by applyVideoSize, using the dimensions the manager now reports.
     * The first pending callback after each applyVideoSize is skipped, and the size is applied on
     * the next one.
     */
    @Override
    public void onVideoSizeChanged() {
        int videoWidth = VideoMediaManager.getInstance().getCurrentVideoWidth();
        int videoHeight = VideoMediaManager.getInstance().getCurrentVideoHeight();

        // The early return also skips the requestLayout below for that callback.
        if (pendingResize) {
            if (resizeSkipCount < 1) {
                resizeSkipCount++;
                return;
            }
            pendingResize = false;
            applyVideoSize(videoWidth, videoHeight, getLayoutParams());
        }

        if (textureView != null) {
            textureView.requestLayout();
        }
    }

    /**
     * Reports completion, stops the timer, clears the bar and moves to OVER, so a later play click
     * replays instead of preparing again.
     */
    @Override
    public void onAutoCompletion() {
        if (iStatePoint != null && VideoMediaManager.getInstance().checkMediaListener(this)) {
            if (mIsFullscreen) {
                iStatePoint.onAutoCompleteFullscreen(videoBean);
            } else {
                iStatePoint.onAutoComplete(videoBean);
            }
        }

        cancelProgressTimer();
        resetProgress();
        updateState(STATE_OVER);
        // Rewinds to 0 so a play click in the OVER state replays from the beginning. The position
        // is the manager's: this view's getCurrentPosition reads 0 once the state is OVER.
        if (VideoMediaManager.getInstance().getCurrentPosition() > 0) {
            VideoMediaManager.getInstance().seekTo(0L);
        }
    }

    @Override
    public void onSeekComplete() {

    }

    /**
     * Unlike onAutoCompletion this returns to NORMAL, and sets the manager state explicitly
     * because updateState passes NORMAL to the manager only when this view is the listener.
     */
    @Override
    public void onCompletion() {
        cancelProgressTimer();
        resetProgress();
        LogDebug.d(TAG, "updateState(STATE_NORMAL) by onCompletion");
        updateState(STATE_NORMAL);
        VideoMediaManager.getInstance().setState(STATE_NORMAL);
    }

    /**
     * Without a network the view moves to ERROR, which releases the player if this view owns it,
     * so the next play click prepares again. With a network, errors other than what values 38 and
     * -38 reset the manager.
     */
    @Override
    public void onError(int what, int extra) {
        if (DEBUG) {
            LogDebug.e(TAG, "onError " + what + " - " + extra + " [" + this + "] " + videoBean.url);
        }

        if (!NetUtils.isNetworkConnected()) {
            updateState(STATE_ERROR);
        } else if (what != 38 && what != -38) {
            VideoMediaManager.getInstance().reset();
        }
    }

    /**
     * Reports leaving fullscreen when this view owns the player, then finishes the activity if the
     * context is the fullscreen activity.
     */
    @Override
    public void onBackFullscreen() {
        if (DEBUG) {
            LogDebug.i(TAG, "onBackFullscreen [" + this + "] " + videoBean.url);
        }

        if (iStatePoint != null && VideoMediaManager.getInstance().checkMediaListener(this)) {
            iStatePoint.onQuitFullscreen(videoBean);
        }

        finishFullscreenActivity();
    }

    /**
     * Stores the state first, then applies its side effects: the timer runs in PLAYING and PAUSE,
     * PREPAREING clears the progress, and OVER has no branch.
     */
    public void updateState(int newState) {
        mState = newState;

        if (DEBUG) {
            LogDebug.i(TAG, "updatestate" + mState);
        }

        // NORMAL is excluded here so a view that does not own the player cannot overwrite the
        // owner's state; the NORMAL branch passes it on only when this view is the listener.
        if (mState != STATE_NORMAL) {
            VideoMediaManager.getInstance().setState(mState);
        }

        switch (mState) {
            case STATE_NORMAL:
                if (VideoMediaManager.getInstance().checkMediaListener(this)) {
                    cancelProgressTimer();
                    VideoMediaManager.getInstance().setState(mState);
                    // The player is released only when the manager holds a different bean, so
                    // returning to NORMAL on the same video keeps it prepared.
                    if (!VideoMediaManager.getInstance().checkInfo(videoBean)) {
                        VideoMediaManager.getInstance().releaseImmediately();
                    }
                }
                break;
            case STATE_PREPAREING:
                resetProgress();
                break;
            case STATE_PLAYING:
                startProgressTimer();
                break;
            case STATE_PAUSE:
                startProgressTimer();
                break;
            case STATE_ERROR:
                if (VideoMediaManager.getInstance().checkMediaListener(this)) {
                    VideoMediaManager.getInstance().releaseImmediately();
                }
                break;
        }
    }

    /**
     * True when the manager's current media matches this view's bean according to checkInfo.
     */
    public boolean isSameVideo() {
        return VideoMediaManager.getInstance().checkInfo(videoBean);
    }


    public boolean isSameQid() {
        return false;
    }

    public boolean isPlaying() {
        return (mState == STATE_PLAYING);
    }

    /**
     * Pauses only a playing view, and turns a finished one back to NORMAL; any other state is left
     * alone.
     */
    public void pause() {
        if (isPlaying()) {
            VideoMediaManager.getInstance().pause();
            updateState(STATE_PAUSE);
        } else if (mState == STATE_OVER) {
            updateState(STATE_NORMAL);
        }
    }

    /**
     * Returns 0 outside PLAYING and PAUSE, and also when the player throws.
     */
    protected long getCurrentPosition() {
        long currentPos = 0;
        if (mState == STATE_PLAYING || mState == STATE_PAUSE) {
            try {
                currentPos = VideoMediaManager.getInstance().getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        return currentPos;
    }

    /**
     * Returns the bean's duration when it is non-zero, otherwise the manager's duration if
     * positive, otherwise 0. Callers divide by it only after replacing 0 with 1.
     */
    protected long getDuration() {
        long duration;
        if (videoBean.duration != 0) {
            duration = videoBean.duration;
        } else {
            try {
                duration = VideoMediaManager.getInstance().getDuration();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                duration = 0;
            }

            if (duration <= 0 && videoBean != null) {
                duration = videoBean.duration;
            }
        }

        return duration;
    }


    /**
     * Shows zero progress and the current duration as the total.
     */
    public void resetProgress() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeTextView.setText(stringForTime(0L));
        totalTimeTextView.setText(stringForTime(getDuration()));
    }

    /**
     * Maps a 0..100 percent onto the 0..1000 scale, for example 40 percent to 400.
     */
    protected void setBufferProgress(int bufferProgress) {
        progressBar.setSecondaryProgress(bufferProgress * PROGRESS_MAX / 100);
    }


    /**
     * Reads position and duration once each so the bar and both labels show the same values.
     */
    protected void setProgressTime() {
        long position = getCurrentPosition();

        long duration = getDuration();

        // For example 30000 ms of 120000 ms gives 250; a zero duration divides by 1 instead.
        long progress =
                position * PROGRESS_MAX / (duration == 0 ? 1 : duration);

        progressBar.setProgress((int) progress);
        currentTimeTextView.setText(stringForTime(position));
        totalTimeTextView.setText(stringForTime(duration));
    }

    /**
     * Drops milliseconds and shows hours only when there are any: 65000 ms gives "01:05" and
     * 3725000 ms gives "1:02:05".
     */
    protected String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        // The formatter appends to the shared builder, so it must be emptied first or earlier
        // results would stay in front.
        timeBuilder.setLength(0);
        return hours > 0 ? timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : timeFormatter.format("%02d:%02d", minutes, seconds).toString();
    }


    /**
     * Does nothing when the player is hosted in any other context.
     */
    protected void finishFullscreenActivity() {
        if (getContext() instanceof FullScreenVideoActivity) {
            if (DEBUG) {
                LogDebug.i(TAG, "finishFullscreenActivity [" + this + "] " + videoBean.url);
            }

            ((FullScreenVideoActivity) getContext()).finish();
        }
    }

    /**
     * A player opened straight into fullscreen stops playback and closes its activity. A player
     * that came from an inline view keeps the player alive through the next releaseAll and mutes
     * it, matching the muted default of inline playback.
     */
    public void quitFullscreen() {
        if (DEBUG) {
            LogDebug.d(TAG, "quitFullscreen [" + this + "] " + videoBean.url);
        }
        if (mFullscreenDirectly) {
            try {
                if (VideoMediaManager.getInstance().isPlaying()) {
                    VideoMediaManager.getInstance().stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            finishFullscreenActivity();
        } else {
            IF_RELEASE_WHEN_ON_PAUSE = false;
            onBackFullscreen();

            VideoMediaManager.getInstance().mute();
        }
    }

    /**
     * release all videos, unless IF_RELEASE_WHEN_ON_PAUSE skips this call once
     */
    public static void releaseAll() {
        // When the flag is false it only resets the flag, so exactly one release is skipped after
        // each time the flag is cleared.
        if (IF_RELEASE_WHEN_ON_PAUSE) {
            LogDebug.i(TAG, "releaseAllVideos");
            VideoMediaManager.getInstance().complete();
            VideoMediaManager.getInstance().release();
        } else {
            IF_RELEASE_WHEN_ON_PAUSE = true;
        }
    }

    /**
     * Releases only when this view owns the shared player, so other players' calls cannot end it.
     */
    public synchronized void release() {
        if (VideoMediaManager.getInstance().checkMediaListener(this)) {
            releaseAll();
        }
    }

    /**
     * Wraps the new texture in a Surface and binds it to the player at once if the window has
     * focus; otherwise the focus callback binds it later.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        if (DEBUG) {
            LogDebug.i(TAG, "surfacecreated");
        }

        surface = new Surface(surfaceTexture);
        if (hasWindowFocus()) {
            setPlayerDisplay();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (DEBUG) {
            LogDebug.i(TAG, "surfacedestroy");
        }

        surface.release();
        // Returning true lets the TextureView release the SurfaceTexture once this callback
        // returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * When true, a newly added texture view is sized from the stored VideoItem.
     */
    private boolean listSmallVideo = false;

    public VideoItem getVideoItem() {
        return videoItemRef != null ? videoItemRef.get() : null;
    }

    public void setListSmallVideo(boolean value) {
        listSmallVideo = value;
    }

    /**
     * Remembers the item weakly and sizes the views from it; a null item is treated as unknown
     * size and gives a 1:1 ratio.
     */
    public void setVideoSize(VideoItem item, ViewGroup.LayoutParams lp) {
        videoItemRef = new WeakReference<>(item);

        if (item == null) {
            applyVideoSize(0, 0, lp);
        } else {
            applyVideoSize(item.width, item.height, lp);
        }
    }

    /**
     * Resizes the host layout params lp and the texture view for the video's aspect ratio. Video
     * at least 16:9 fills maxWidth and both views get the same height; taller video keeps the host
     * height capped and lets the texture overflow, centred by negative margins. Unknown sizes and
     * a missing texture view set pendingResize for onVideoSizeChanged.
     */
    private void applyVideoSize(int videoWidth, int videoHeight, ViewGroup.LayoutParams lp) {
        // Each call restarts the skip count, so onVideoSizeChanged again skips one callback before
        // applying a size left pending here.
        resizeSkipCount = 0;

        // Without host layout params nothing is measured or pending.
        if (lp != null) {
            ViewGroup.MarginLayoutParams textureViewLp = null;

            synchronized (textureLock) {
                if (textureView == null) {
                    pendingResize = true;
                    return;
                }
                textureViewLp = (ViewGroup.MarginLayoutParams) textureView.getLayoutParams();
                if (textureViewLp == null) {
                    textureViewLp = new ViewGroup.MarginLayoutParams(-1, -1);
                }
            }

            // With a 1080 px screen, density 3 and the default 30 dp, padding is 90 and maxWidth
            // 990; a 1920x1080 video gives ratio 1.7777778 and 990 by 556.
            float ratio = videoWidth > 0 && videoHeight > 0 ? videoWidth * 1.0f / videoHeight : 1.0f;
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int padding = (int) (getResources().getDisplayMetrics().density * paddingDp);
            int maxWidth = screenWidth - padding;
            if (ratio >= 1.7777778f) {
                lp.width = maxWidth;
                lp.height = (int) (maxWidth / ratio);

                textureViewLp.width = lp.width;
                textureViewLp.height = lp.height;
            } else {
                lp.width = maxWidth;
                // For a square 720x720 video, lp.height is the smaller of 990 and
                // ScreenUtil.dp2px(206.0f).
                lp.height = Math.min((int) (maxWidth / ratio), ScreenUtil.dp2px(206.0f));

                // With a real size the texture keeps the full ratio height, which may exceed the
                // host; unknown sizes leave the texture params as they were.
                if (videoWidth > 0 && videoHeight > 0) {
                    textureViewLp.width = maxWidth;
                    textureViewLp.height = (int) (textureViewLp.width / ratio);
                    // Half the overflow goes above and half below: if the cap came to 618 px, a
                    // 990 px texture gets topMargin -(990-618)/2 = -186.
                    textureViewLp.topMargin = -(textureViewLp.height - lp.height) / 2;
                    textureViewLp.bottomMargin = textureViewLp.topMargin;
                    textureViewLp.rightMargin = 0;
                    textureViewLp.leftMargin = 0;
                } else {
                    pendingResize = true;
                }
            }

            // The texture view is looked up again because addSurfaceView may have replaced it
            // since the first locked block.
            synchronized (textureLock) {
                if (textureView != null) {
                    textureView.setLayoutParams(textureViewLp);
                    if (videoItemRef != null && videoItemRef.get() != null) {
                        VideoItem item = videoItemRef.get();
                        // Writes the applied texture size back into the remembered item, so a
                        // later setVideoSize with the same item reuses these values.
                        item.width = textureViewLp.width;
                        item.height = textureViewLp.height;
                    }
                } else {
                    pendingResize = true;
                }
            }
        }
    }

    public interface OnOrientationClickListener {
        void onOrientationClick();
    }

    /**
     * Each layout request also posts a remeasure task.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        post(remeasureTask);
    }

    /**
     * Measures and lays out the view again at exactly its current bounds, so children such as a
     * resized texture view get laid out without changing this view's size.
     */
    private final Runnable remeasureTask = new Runnable() {
        @Override
        public void run() {
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };


}
