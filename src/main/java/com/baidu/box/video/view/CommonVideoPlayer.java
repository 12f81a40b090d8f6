/*
 * Adds a standard control layer on top of BaseVideoPlayer: a thumbnail cover, start, replay and
 * error-hint views, a loading indicator, and top and bottom bars that hide on a timer. Clicks
 * arrive in onClick, which reports them to a static ICommonStatePoint, asks VideoMediaManager to
 * prepare or play, and then calls updateState. updateState picks one changeUiTo* method per state
 * to set every overlay view, and starts or cancels the hide timer. Outside fullscreen, touches on
 * the surface container pause that timer on press and toggle the bars on release. Most play paths
 * log a VIDEO_PLAY_TIMES event with a counter key, the page and the qid.
 */
package com.baidu.box.video.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.video.FullScreenVideoActivity;
import com.baidu.box.video.VideoHeadChecker;
import com.baidu.box.video.core.BaseVideoPlayer;
import com.baidu.box.video.core.VideoMediaManager;
import com.baidu.box.video.items.VideoBean;
import com.baidu.box.video.model.ICommonStatePoint;
import com.baidu.common.R;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CommonVideoPlayer extends BaseVideoPlayer
        implements ViewPropertyAnimatorListener {

    /**
     * Static, so the one listener set through setICommonStatePoint is shared by every player
     * instance; while it is null, clicks are simply not reported.
     */
    protected static ICommonStatePoint commonStatePoint;
    public View startButton;
    public View replayLayout;
    public View hintLayout;
    public ImageView hintImg;
    public View covereView;
    public TextView hintTxt;
    public LinearLayout loadingProgressBar;
    public DialogUtil mDialogUtil;
    /**
     * Static and shared across instances, so starting the timer in one player cancels a hide still
     * pending from another player.
     */
    protected static Timer dismissTimer;
    /**
     * Delay in milliseconds before the bars hide; 0 disables hiding, and updateState forces 0
     * through setControllerDismissTime whenever the player is fullscreen.
     */
    private int dismissDelay = 3000;


    public CommonVideoPlayer(Context context) {
        super(context);
    }

    public CommonVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs after super.init, binds the overlay views by id, and registers this player as the click
     * listener of start, replay and hint so those clicks reach onClick.
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        startButton = findViewById(R.id.start);
        covereView = findViewById(R.id.cover);
        hintLayout = findViewById(R.id.hint);
        replayLayout = findViewById(R.id.replay);
        hintImg = (ImageView) findViewById(R.id.hint_img);
        hintTxt = (TextView) findViewById(R.id.hint_txt);
        loadingProgressBar = (LinearLayout) findViewById(R.id.loading);
        replayLayout.setOnClickListener(this);
        startButton.setOnClickListener(this);
        hintLayout.setOnClickListener(this);
        mDialogUtil = new DialogUtil();
        mVideoBg.setBackgroundColor(Color.BLACK);
        thumbImageView.setBackgroundColor(Color.BLACK);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean setResource(VideoBean resource) {
        boolean ret = false;

        if (resource != null) {
            if (resource.url != null) {
                // The cover comes from TextUtil.getDesiredPic on pUrl and is decoded at 480x270,
                // with black as both placeholder and error image; an exception here is only
                // printed, so super.setResource still runs.
                try {
                    Glide.with(getContext())
                            .load(TextUtil.getDesiredPic(resource.pUrl, 480, 75))
                            .placeholder(android.R.color.black)
                            .error(android.R.color.black)
                            .override(480, 270)
                            .crossFade()
                            .into(thumbImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ret = super.setResource(resource);

                // Only fullscreen landscape shows the shrink icon; portrait fullscreen and the
                // inline player both show enlarge.
                if (ret) {
                    if (mIsFullscreen) {
                        if (mIsLandscape) {
                            fullscreenButton.setImageResource(R.drawable.common_video_shrink);
                        } else {
                            fullscreenButton.setImageResource(R.drawable.common_video_enlarge);
                        }
                    } else {
                        fullscreenButton.setImageResource(R.drawable.common_video_enlarge);
                    }
                }
            }
        }

        return ret;
    }

    @Override
    public void updateState(int state) {
        // Zeroing the delay before the switch means startDismissTimer below cancels any pending
        // hide and schedules nothing, so in fullscreen the bars stay up.
        if (mIsFullscreen) {
            setControllerDismissTime(0);
        }

        super.updateState(state);

        // Reads mState after super.updateState has run. PREPAREING and PLAYING start the hide
        // timer, PAUSE cancels it so paused controls stay visible, and OVER and ERROR tell the
        // video interface to show its seek bar. Other states leave the UI untouched.
        switch (mState) {
            case STATE_NORMAL:
                changeUiToNormal();
                break;
            case STATE_PREPAREING:
                changeUiToShowUiPrepareing();
                startDismissTimer();
                break;
            case STATE_PAUSE:
                changeUiToShowUiPause();
                cancelDismissTimer();
                break;
            case STATE_PLAYING:
                changeUiToShowUiPlaying();
                startDismissTimer();
                break;
            case STATE_OVER:
                changeUiToReplay();
                if (getVideoInterface() != null) {
                    getVideoInterface().onSeekBarVisibility(mState, View.VISIBLE);
                }
                break;
            case STATE_ERROR:
                changeUiToError();
                if (getVideoInterface() != null) {
                    getVideoInterface().onSeekBarVisibility(mState, View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean flag = false;

        // In fullscreen this returns false at once and skips super.onTouch entirely.
        if (mIsFullscreen) {
            return flag;
        }

        // On the surface container, a press cancels the pending hide. A release restarts the timer
        // and toggles the bars through refreshUiVisibility, and then the base class also handles
        // the event.
        if (R.id.surface_container == v.getId()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    cancelDismissTimer();
                    break;
                case MotionEvent.ACTION_UP:
                    startDismissTimer();
                    refreshUiVisibility();
                    break;
            }
        }

        flag = super.onTouch(v, event);

        return flag;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // super.onClick runs first; if showDownloadIjkPlayerSoDailog returns true, the click is
        // consumed and nothing below runs.
        if (showDownloadIjkPlayerSoDailog(v.getContext())) {
            return;
        }

        int id = v.getId();
        // Start acts only when a bean with a non-empty url is set. From NORMAL or ERROR it
        // prepares playback, from PAUSE it resumes, and in any other state the click is ignored.
        if (id == R.id.start) {
            if (videoBean != null && !TextUtils.isEmpty(videoBean.url)) {

                if (mState == STATE_NORMAL || mState == STATE_ERROR) {
                    if (commonStatePoint != null) {
                        if (mIsFullscreen) {
                            commonStatePoint.onClickStartFullscreen(videoBean);
                        } else {
                            commonStatePoint.onClickStart(videoBean);
                        }
                    }

                    // On mobile data, before the wifi prompt has been accepted, a connected
                    // network shows the confirmation dialog and no network moves to ERROR. A local
                    // file, wifi, or an earlier acceptance goes straight to prepareVideo(true).
                    if (!videoBean.isLocal() && !NetUtils.isWifiConnected()
                            && !IF_WIFI_DIALOG_NOTIFIED) {
                        if (NetUtils.isNetworkConnected()) {
                            showWifiNotifyDialog();
                        } else {
                            updateState(STATE_ERROR);
                        }
                    } else {
                        VideoMediaManager.getInstance().setFromUser(true);
                        prepareVideo(true);

                        // TIMES_PLAYED_USER marks a play the user started; the other paths log
                        // TIMES_PLAYED_CONTINUE, TIMES_PLAYED_REPLAY or TIMES_PLAYED_AUTO under
                        // the same event.
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("TIMES_PLAYED_USER", 1);
                        params.put("FROM_PAGE", getFromPage());
                        params.put("qid", videoBean.qid);
                        StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.VIDEO_PLAY_TIMES, params);
                    }
                } else if (mState == STATE_PAUSE) {
                    // The resume is reported only when VideoMediaManager.checkMediaListener(this)
                    // is true; playback resumes either way.
                    if (commonStatePoint != null && VideoMediaManager.getInstance().checkMediaListener(this)) {
                        if (mIsFullscreen) {
                            commonStatePoint.onClickResumeFullscreen(videoBean);
                        } else {
                            commonStatePoint.onClickResume(videoBean);
                        }
                    }
                    VideoMediaManager.getInstance().setFromUser(true);

                    // An IllegalStateException from play() is printed and ignored, so the UI still
                    // switches to PLAYING and the seek bar is hidden.
                    try {
                        VideoMediaManager.getInstance().play();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    updateState(STATE_PLAYING);
                    if (getVideoInterface() != null) {
                        getVideoInterface().onSeekBarVisibility(mState, GONE);
                    }

                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("TIMES_PLAYED_CONTINUE", 1);
                    params.put("FROM_PAGE", getFromPage());
                    params.put("qid", videoBean.qid);
                    StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.VIDEO_PLAY_TIMES, params);
                }
            }
        } else if (id == R.id.replay) {
            // Replay reports the click, marks the request as user-initiated, then chooses between
            // a fresh start and resuming the current media.
            if (commonStatePoint != null && VideoMediaManager.getInstance().checkMediaListener(this)) {
                if (mIsFullscreen) {
                    commonStatePoint.onClickRetryFullscreen(videoBean);
                } else {
                    commonStatePoint.onClickRetry(videoBean);
                }
            }
            VideoMediaManager.getInstance().setFromUser(true);

            try {
                // An m3u8 url, or a position past the duration, resets to NORMAL and goes through
                // startplay, which prepares anew and also logs its own TIMES_PLAYED_AUTO event.
                // For example, position 10500 with duration 10000 restarts, while 4000 of 10000
                // only calls play().
                boolean isM3u8 = VideoHeadChecker.getInstance().isM3u8Url(videoBean.url);
                if (isM3u8) {
                    updateState(STATE_NORMAL);
                    startplay();
                } else {
                    long mCurrentPosition = getCurrentPosition();
                    long mDuration = getDuration();
                    if (mCurrentPosition > mDuration) {
                        updateState(STATE_NORMAL);
                        startplay();
                    } else {
                        VideoMediaManager.getInstance().play();
                        updateState(STATE_PLAYING);
                    }
                }
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
                // Fallback when any call above throws IllegalStateException: reset to NORMAL and
                // start once more, printing and ignoring a second failure.
                try {
                    updateState(STATE_NORMAL);
                    startplay();
                } catch (IllegalStateException e2) {
                    e2.printStackTrace();
                }
            }

            // The seek bar is shown after replay whichever path ran, tagged with the state that
            // was reached.
            if (getVideoInterface() != null) {
                getVideoInterface().onSeekBarVisibility(mState, View.VISIBLE);
            }

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("TIMES_PLAYED_REPLAY", 1);
            params.put("FROM_PAGE", getFromPage());
            params.put("qid", videoBean.qid);
            StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.VIDEO_PLAY_TIMES, params);
        } else if (id == R.id.surface_container) {
            startDismissTimer();
            if (mIsFullscreen) {
                if (!isPlaying()) {
                    if (commonStatePoint != null && VideoMediaManager.getInstance().checkMediaListener(this)) {
                        if (mIsFullscreen) {
                            commonStatePoint.onClickResumeFullscreen(videoBean);
                        } else {
                            commonStatePoint.onClickResume(videoBean);
                        }
                    }
                    VideoMediaManager.getInstance().setFromUser(true);
                    try {
                        VideoMediaManager.getInstance().play();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    updateState(STATE_PLAYING);
                    if (getVideoInterface() != null) {
                        getVideoInterface().onSeekBarVisibility(mState, View.VISIBLE);
                    }

                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("TIMES_PLAYED_CONTINUE", 1);
                    params.put("FROM_PAGE", getFromPage());
                    params.put("qid", videoBean.qid);
                    StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.VIDEO_PLAY_TIMES, params);
                } else {
                    if (getVideoInterface() != null) {
                        getVideoInterface().onSeekBarVisibility(mState, bottomContainer.getVisibility());
                    }
                }
            }
        } else if (id == R.id.back) {
            quitFullscreen();
        } else if (id == R.id.hint) {
            // The hint panel is the one changeUiToError shows. Clicking it reports the click,
            // resets to NORMAL unless the state is ERROR, prepares the video again and restarts
            // the hide timer.
            if (commonStatePoint != null && VideoMediaManager.getInstance().checkMediaListener(this)) {
                if (mIsFullscreen) {
                    commonStatePoint.onClickHintFullscreen(videoBean);
                } else {
                    commonStatePoint.onClickHint(videoBean);
                }
            }
            if (mState != STATE_ERROR) {
                updateState(STATE_NORMAL);
            }
            VideoMediaManager.getInstance().setFromUser(true);

            prepareVideo(true);
            startDismissTimer();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // When a player outside FullScreenVideoActivity regains focus and VideoMediaManager holds
        // saved video info, that info is restored into this player instead of running the base
        // handler. Every other case goes to super.
        if (hasFocus && !(getContext() instanceof FullScreenVideoActivity)
                && VideoMediaManager.getInstance().hasVideoInfoToBeRestored()) {

            LogDebug.d("BaseVideoPlayer", "CommonVideoPlayer hasfocus = " + hasFocus + " this = " + this);

            VideoMediaManager.getInstance().restoreVideoInfo(this);
        } else {
            super.onWindowFocusChanged(hasFocus);
        }

    }

    /**
     * Cancels a running fade on the view so it cannot override the alpha set right after; any
     * exception is printed and ignored.
     */
    private void cancelViewAnimation(View view) {
        try {
            ViewCompat.animate(view).cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Animates alpha to 0 with this player as the listener, so onAnimationEnd hides the view once
     * the fade finishes.
     */
    private void fadeOutView(View view) {
        try {
            ViewCompat.animate(view)
                    .setListener(this)
                    .alpha(0.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Automatic start. NORMAL or ERROR calls prepareVideo(false), unlike the click paths that pass
     * true, and PAUSE resumes. Other states return before logging, so only these cases send
     * TIMES_PLAYED_AUTO.
     */
    public void startplay() {
        if (mState == STATE_NORMAL || mState == STATE_ERROR) {
            prepareVideo(false);
        } else if (mState == STATE_PAUSE) {
            try {
                VideoMediaManager.getInstance().play();
                updateState(STATE_PLAYING);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("TIMES_PLAYED_AUTO", 1);
        params.put("FROM_PAGE", getFromPage());
        // Guarded because startplay can run with no bean set.
        params.put("qid", videoBean != null ? videoBean.qid : "");
        StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.VIDEO_PLAY_TIMES, params);
    }

    /**
     * 存储视频续播
     */
    public void resumeStoredVideo() {
        // Same transitions as startplay, but it sends no statistics event, and other states do
        // nothing.
        if (mState == STATE_NORMAL || mState == STATE_ERROR) {
            prepareVideo(false);
        } else if (mState == STATE_PAUSE) {
            try {
                VideoMediaManager.getInstance().play();
                updateState(STATE_PLAYING);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The left button only dismisses. The right button sets IF_WIFI_DIALOG_NOTIFIED, which the
     * start branch checks, so later starts skip this prompt; it then prepares and logs exactly
     * like a user start.
     */
    public void showWifiNotifyDialog() {
        mDialogUtil.showDialog(getContext(),
                getResources().getString(R.string.common_video_cancel),
                getResources().getString(R.string.common_video_continue),
                new DialogUtil.ButtonClickListener() {
                    @Override
                    public void OnLeftButtonClick() {
                        mDialogUtil.dismissDialog();
                    }

                    @Override
                    public void OnRightButtonClick() {
                        IF_WIFI_DIALOG_NOTIFIED = true;
                        VideoMediaManager.getInstance().setFromUser(true);
                        prepareVideo(true);

                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("TIMES_PLAYED_USER", 1);
                        params.put("FROM_PAGE", getFromPage());
                        params.put("qid", videoBean != null ? videoBean.qid : "");
                        StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.VIDEO_PLAY_TIMES, params);
                    }
                }, getResources().getString(R.string.common_video_wifi_hint));
    }

    /**
     * Toggles the controls for the three active states, using bottomContainer's visibility as the
     * current on/off flag; every other state is left alone.
     */
    private void refreshUiVisibility() {
        if (mState == STATE_PREPAREING) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToClearUiPrepareing();
            } else {
                changeUiToShowUiPrepareing();
            }
        } else if (mState == STATE_PLAYING) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToClearUiPlaying();
            } else {
                changeUiToShowUiPlaying();
            }
        } else if (mState == STATE_PAUSE) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToClearUiPause();
            } else {
                changeUiToShowUiPause();
            }
        }
    }

    /**
     * The idle look. Any fade is cancelled first, then alpha and visibility are restored, because
     * a finished fade leaves the thumbnail at alpha 0 and INVISIBLE.
     */
    protected void changeUiToNormal() {
        topContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.INVISIBLE);
        covereView.setBackgroundColor(getResources().getColor(R.color.common_transparent_black_20));
        hintLayout.setVisibility(View.INVISIBLE);
        startButton.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.INVISIBLE);
        replayLayout.setVisibility(View.INVISIBLE);
        cancelViewAnimation(thumbImageView);
        thumbImageView.setAlpha(1.0f);
        thumbImageView.setVisibility(VISIBLE);

        updatePlayButton();
    }

    /**
     * The loading indicator replaces the start button while the thumbnail stays as the cover.
     */
    protected void changeUiToShowUiPrepareing() {
        topContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        covereView.setBackgroundColor(getResources().getColor(R.color.common_transparent_black_20));
        startButton.setVisibility(View.INVISIBLE);
        loadingProgressBar.setVisibility(View.VISIBLE);
        replayLayout.setVisibility(View.INVISIBLE);
        thumbImageView.setVisibility(VISIBLE);
        hintLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * Hides the bars but does not touch loadingProgressBar, so a visible spinner keeps showing
     * while the controls are cleared.
     */
    protected void changeUiToClearUiPrepareing() {
        topContainer.setVisibility(View.INVISIBLE);
        bottomContainer.setVisibility(View.INVISIBLE);
        covereView.setBackgroundColor(getResources().getColor(R.color.common_transparent_black_20));
        startButton.setVisibility(View.INVISIBLE);
        replayLayout.setVisibility(View.INVISIBLE);
        thumbImageView.setVisibility(VISIBLE);
        hintLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Instead of hiding at once, the thumbnail fades out; cancelling first replaces any fade
     * already running.
     */
    protected void changeUiToShowUiPlaying() {
        topContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        covereView.setBackgroundColor(getResources().getColor(R.color.common_transparent_black_20));
        startButton.setVisibility(View.INVISIBLE);
        loadingProgressBar.setVisibility(View.INVISIBLE);
        replayLayout.setVisibility(View.INVISIBLE);
        cancelViewAnimation(thumbImageView);
        fadeOutView(thumbImageView);
        hintLayout.setVisibility(View.INVISIBLE);

        updatePlayButton();
    }

    protected void changeUiToClearUiPlaying() {
        changeUiToClearUi();
    }

    /**
     * The start button returns as the resume control, and the thumbnail is restored opaque over
     * the video.
     */
    protected void changeUiToShowUiPause() {
        topContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
        loadingProgressBar.setVisibility(View.INVISIBLE);
        replayLayout.setVisibility(View.INVISIBLE);
        cancelViewAnimation(thumbImageView);
        thumbImageView.setAlpha(1.0f);
        thumbImageView.setVisibility(VISIBLE);
        hintLayout.setVisibility(View.INVISIBLE);
        covereView.setBackgroundColor(getResources().getColor(R.color.common_transparent_black_20));

        updatePlayButton();
    }

    protected void changeUiToClearUiPause() {
        changeUiToClearUi();
    }

    /**
     * Shared by the cleared playing and paused states. thumbImageView is set VISIBLE but keeps its
     * current alpha, so after a fade it stays transparent.
     */
    protected void changeUiToClearUi() {
        topContainer.setVisibility(View.INVISIBLE);
        bottomContainer.setVisibility(View.INVISIBLE);
        covereView.setBackgroundColor(getResources().getColor(R.color.common_transparent_black_20));
        startButton.setVisibility(View.INVISIBLE);
        loadingProgressBar.setVisibility(View.INVISIBLE);
        replayLayout.setVisibility(View.INVISIBLE);
        thumbImageView.setVisibility(VISIBLE);
        hintLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Uses the no-network text and icon when NetUtils reports no connection, otherwise the reload
     * prompt, then shows the hint panel over the darker common_transparent_black_70 cover.
     */
    protected void changeUiToError() {
        if (!NetUtils.isNetworkConnected()) {
            hintTxt.setText(getResources().getString(R.string.common_video_nonet));
            hintImg.setImageResource(R.drawable.common_video_nonet);
        } else {
            hintTxt.setText(getResources().getString(R.string.common_video_reload));
            hintImg.setImageResource(R.drawable.common_video_error);
        }
        covereView.setBackgroundColor(getResources().getColor(R.color.common_transparent_black_70));
        hintLayout.setVisibility(View.VISIBLE);
        replayLayout.setVisibility(View.INVISIBLE);
        topContainer.setVisibility(View.INVISIBLE);
        bottomContainer.setVisibility(View.INVISIBLE);
        startButton.setVisibility(View.INVISIBLE);
        loadingProgressBar.setVisibility(View.INVISIBLE);
        thumbImageView.setVisibility(VISIBLE);

        updatePlayButton();
    }

    /**
     * Only PLAYING shows the pause icon; every other state, ERROR included, shows play.
     */
    private void updatePlayButton() {
        if (mState == STATE_PLAYING) {
            playButton.setImageResource(R.drawable.common_video_pause);
        } else if (mState == STATE_ERROR) {
            playButton.setImageResource(R.drawable.common_video_play);
        } else {
            playButton.setImageResource(R.drawable.common_video_play);
        }
    }

    /**
     * End of playback shows the replay panel and the darker cover; the top bar stays visible only
     * in fullscreen.
     */
    protected void changeUiToReplay() {
        replayLayout.setVisibility(View.VISIBLE);
        hintLayout.setVisibility(View.INVISIBLE);
        if (mIsFullscreen) {
            topContainer.setVisibility(View.VISIBLE);
        } else {
            topContainer.setVisibility(View.INVISIBLE);
        }
        bottomContainer.setVisibility(View.INVISIBLE);
        startButton.setVisibility(View.INVISIBLE);
        loadingProgressBar.setVisibility(View.INVISIBLE);
        cancelViewAnimation(thumbImageView);
        thumbImageView.setAlpha(1.0f);
        thumbImageView.setVisibility(VISIBLE);
        covereView.setBackgroundColor(getResources().getColor(R.color.common_transparent_black_70));

        updatePlayButton();
    }

    @Override
    public void onAnimationStart(View view) {

    }

    /**
     * Fires when a fade from fadeOutView ends and hides the faded view; onAnimationStart and
     * onAnimationCancel do nothing.
     */
    @Override
    public void onAnimationEnd(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(View view) {

    }

    /**
     * Cancels the pending hide before scheduling a new one, so only the latest request counts. For
     * example, with the default 3000, the bars hide 3 s after the last touch release while
     * playing.
     */
    private void startDismissTimer() {
        cancelDismissTimer();
        if (dismissDelay != 0) {
            dismissTimer = new Timer();
            dismissTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on a background thread, so the visibility change is posted to
                    // the UI thread, which needs an Activity context. With any other context the
                    // bars never hide, and at firing time NORMAL and ERROR keep theirs.
                    if (getContext() != null && getContext() instanceof Activity) {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mState != STATE_NORMAL && mState != STATE_ERROR) {
                                    bottomContainer.setVisibility(View.INVISIBLE);
                                    topContainer.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }
                }
            }, dismissDelay);
        }
    }

    /**
     * Timer.cancel also discards the scheduled task. A cancelled Timer cannot schedule again,
     * which is why startDismissTimer creates a new one each time.
     */
    private void cancelDismissTimer() {
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
    }

    /**
     * Also passes the listener to BaseVideoPlayer.setStatePoint; being static, it applies to every
     * player.
     */
    public static void setICommonStatePoint(ICommonStatePoint commonStatePoint) {
        CommonVideoPlayer.commonStatePoint = commonStatePoint;
        BaseVideoPlayer.setStatePoint(commonStatePoint);
    }

    /**
     * Affects only later startDismissTimer calls; a hide already scheduled keeps its old delay,
     * and 0 turns auto-hide off.
     */
    public void setControllerDismissTime(int time) {
        dismissDelay = time;
    }
}
