/*
 * List-item player with the same overlay and per-state display as the daily list view, but a tap
 * opens the article detail screen for videoBean.qid, after any listener set through
 * setVideoClickListener gets first refusal. Before navigating it marks both itself and the shared
 * VideoMediaManager for a forced display hand-off. While the manager's force flag is on,
 * setPlayerDisplay attaches this view's surface to the already running media, registers the view
 * as media listener and resumes or mirrors the manager's state. forceDisplayPending is this
 * instance's share of that hand-off and is cleared only once a valid surface is attached.
 */
package com.baidu.tuanzi.common.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.widget.music.MusicBarView;
import com.baidu.box.video.core.VideoMediaManager;
import com.baidu.box.video.view.CommonVideoPlayer;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.ArticleDetailActivity;

/**
 * 视频列表播放控制项
 */
public class ListItemVideoView extends CommonVideoPlayer {

    /**
     * 控件点击监听
     */
    public interface OnItemVideoClickListener {
        /**
         * Return true to consume the click and skip the default network check and navigation.
         */
        boolean onClick(View v);
    }

    private OnItemVideoClickListener videoClickListener;
    /**
     * True while this view still has to claim the shared player's surface.
     */
    private boolean forceDisplayPending = false;

    private LinearLayout timeLayout;
    private MusicBarView timeBar;
    private TextView timeText;

    public ListItemVideoView(Context context) {
        super(context);
    }

    public ListItemVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 此监听优先于控件已设置的监听
     */
    public void setVideoClickListener(OnItemVideoClickListener listener) {
        this.videoClickListener = listener;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void init(Context context) {
        super.init(context);
        timeLayout = (LinearLayout) findViewById(R.id.list_video_time_layout);
        timeBar = (MusicBarView) findViewById(R.id.list_video_time_bar);
        timeText = (TextView) findViewById(R.id.list_video_time);
        fullscreenButton.setVisibility(GONE);
    }

    /**
     * 获取控件布局id
     *
     * @return 布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.common_list_item_video_view_layout;
    }

    /**
     * 重载，触摸事件不起作用
     */
    @Override public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * 控件点击响应
     */
    @Override
    public void onClick(View v) {
        // The external listener runs first; only a false return or no listener lets the default
        // handling run.
        if (videoClickListener != null && videoClickListener.onClick(v)) {
            return;
        }
        // Offline, only a toast shows and neither force-display flag is set.
        if (NetUtils.isNetworkConnected()) {
            // The flags are set even when qid is empty and no activity starts.
            setForceDisplay();
            if (! TextUtils.isEmpty(videoBean.qid)) {
                getContext().startActivity(ArticleDetailActivity.createIntent(getContext(), videoBean.qid, 0));
            }
        } else {
            new DialogUtil().showToast(R.string.common_no_network);
        }
    }

    /**
     * 标记当前控件需要强制接管播放器显示
     */
    public void setForceDisplay() {
        forceDisplayPending = true;
        // The manager flag is shared by every view, while forceDisplayPending marks which instance
        // may claim the surface.
        VideoMediaManager.getInstance().setForceDisplay(true);
    }

    /**
     * 设置surface, 主要进行暂停播放和重启播放处理
     */
    @Override
    protected void setPlayerDisplay() {
        if (VideoMediaManager.getInstance().isForceDisplay()) {
            // The hand-off needs all three: the manager forcing display, this view having asked,
            // and isSameVideo holding.
            if (forceDisplayPending && isSameVideo()) {
                // Without a valid surface, addSurfaceView runs and forceDisplayPending stays true,
                // so a later call can finish the hand-off.
                if (surface != null && surface.isValid()) {
                    VideoMediaManager.getInstance().setSurface(surface);
                    forceDisplayPending = false;

                    // Makes this view the receiver of the manager's later player callbacks.
                    VideoMediaManager.getInstance().setMediaListener(ListItemVideoView.this);
                    // Resumes playback if the manager was playing before; an IllegalStateException
                    // from play is printed and the state is left unchanged.
                    if (VideoMediaManager.getInstance().isPreStatePlaying()) {
                        try {
                            VideoMediaManager.getInstance().play();
                            updateState(STATE_PLAYING);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Otherwise the view simply mirrors whatever state the manager reports.
                        updateState(VideoMediaManager.getInstance().getState());
                    }
                    // Mute or unmute follows isAlwaysUnMute each time the surface is attached.
                    if (isAlwaysUnMute()) {
                        VideoMediaManager.getInstance().unMute();
                    } else {
                        VideoMediaManager.getInstance().mute();
                    }
                } else {
                    addSurfaceView();
                }
            } else if (!VideoMediaManager.getInstance().checkMediaListener(this)) {
                updateState(STATE_NORMAL);
            }
        } else {
            // Normal path: the mute setting is applied before the base class sets up the display.
            if (isAlwaysUnMute()) {
                VideoMediaManager.getInstance().unMute();
            } else {
                VideoMediaManager.getInstance().mute();
            }
            super.setPlayerDisplay();
        }
    }

    /**
     * 更新视频播放状态
     *
     * @param state 播放状态
     */
    @Override
    public void updateState(int state) {
        super.updateState(state);
        if (! mIsFullscreen) {
            topContainer.setVisibility(INVISIBLE);
            bottomContainer.setVisibility(INVISIBLE);
            timeLayout.setVisibility(VISIBLE);
        } else {
            topContainer.setVisibility(VISIBLE);
            bottomContainer.setVisibility(VISIBLE);
            timeLayout.setVisibility(INVISIBLE);
        }

        // Same per-state table as the daily list view, again keyed on mState after the base
        // update.
        switch (mState) {
            case 0:
                timeBar.setVisibility(INVISIBLE);
                timeText.setVisibility(VISIBLE);
                timeBar.stopAnim();
                timeText.setText(stringForTime(videoBean.duration));
                break;
            case 1:
                timeBar.setVisibility(INVISIBLE);
                timeBar.stopAnim();
                timeText.setVisibility(VISIBLE);
                bottomContainer.setVisibility(INVISIBLE);
                break;
            case 2:
                timeBar.setVisibility(VISIBLE);
                timeBar.stopAnim();
                timeText.setVisibility(VISIBLE);
                startButton.setVisibility(VISIBLE);
                break;
            case 3:
                timeBar.setVisibility(VISIBLE);
                timeBar.startAnim();
                timeText.setVisibility(VISIBLE);
                break;
            case 4:
                timeBar.setVisibility(INVISIBLE);
                timeBar.stopAnim();
                timeText.setVisibility(INVISIBLE);
                bottomContainer.setVisibility(INVISIBLE);
                break;
            case 5:
                timeBar.setVisibility(INVISIBLE);
                timeBar.stopAnim();
                timeText.setVisibility(INVISIBLE);
                bottomContainer.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 更新播放进度时间
     */
    @Override
    protected void setProgressTime() {
        // Remaining time, clamped at zero: duration 30000 with position 12000 shows 18000.
        long time = getDuration() - getCurrentPosition();
        time = (time < 0) ? 0 : time;
        timeText.setText(stringForTime(time));
    }

    @Override
    public void startplay() {
        // With forced display on, the pending flag is re-armed and the surface hand-off is tried
        // before the base start.
        if (VideoMediaManager.getInstance().isForceDisplay()) {
            forceDisplayPending = true;
            setPlayerDisplay();
        }

        super.startplay();
    }
}
