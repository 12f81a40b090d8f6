/*
 * List-item video player that shows a compact overlay, a music-bar animation and a time label, in
 * place of the usual controls when not fullscreen. init binds the three overlay views and hides
 * the fullscreen button; updateState swaps the top and bottom containers against the overlay by
 * mIsFullscreen, then sets the bar and label per state. A surface tap in state 3 outside
 * fullscreen opens FullScreenVideoActivity, and setProgressTime counts the label down to the end.
 */
package com.baidu.tuanzi.common.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.widget.music.MusicBarView;
import com.baidu.box.video.FullScreenVideoActivity;
import com.baidu.box.video.core.VideoMediaManager;
import com.baidu.box.video.view.CommonVideoPlayer;
import com.baidu.tuanzi.R;

/**
 * 视频列表播放控制项
 */
public class DailyVideoView extends CommonVideoPlayer {

    /**
     * Overlay views bound in init; they stay null until init has run.
     */
    private LinearLayout timeLayout;
    private MusicBarView timeBar;
    private TextView timeText;

    public DailyVideoView(Context context) {
        super(context);
    }

    public DailyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        // Hidden because surface taps, not this button, lead to fullscreen.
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
        if (v.getId() == R.id.surface_container) {
            // Surface taps in any other state, or in fullscreen, do nothing at all: they never
            // reach super.onClick.
            if (!mIsFullscreen && mState == 3) {
                if (DEBUG) {
                    LogDebug.d("BaseVideoPlayer", "toFullscreenActivity [" + this + "] " + videoBean.url);
                }
                if (iStatePoint != null) {
                    // The fullscreen callback fires only when the media manager's current listener
                    // is this view.
                    if (VideoMediaManager.getInstance().checkMediaListener(this)) {
                        iStatePoint.onEnterFullscreen(videoBean);
                    }
                }
                // This static flag is cleared just before the fullscreen activity starts, so any
                // code that reads it during the coming pause sees false.
                IF_RELEASE_WHEN_ON_PAUSE = false;
                FullScreenVideoActivity.startActivityFromNormal(getContext(), videoBean);
            }
        } else {
            super.onClick(v);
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
        // Outside fullscreen only the time overlay shows; in fullscreen the normal containers
        // return and the overlay hides.
        if (! mIsFullscreen) {
            topContainer.setVisibility(INVISIBLE);
            bottomContainer.setVisibility(INVISIBLE);
            timeLayout.setVisibility(VISIBLE);
        } else {
            topContainer.setVisibility(VISIBLE);
            bottomContainer.setVisibility(VISIBLE);
            timeLayout.setVisibility(INVISIBLE);
        }

        // Switches on mState as left by the base update, not on the state argument.
        switch (mState) {
            case 0:
                timeBar.setVisibility(INVISIBLE);
                timeText.setVisibility(VISIBLE);
                timeBar.stopAnim();
                // In state 0 the label shows the clip's full length from videoBean.duration.
                timeText.setText(stringForTime(videoBean.duration));
                break;
            case 1:
                timeBar.setVisibility(INVISIBLE);
                timeBar.stopAnim();
                timeText.setVisibility(VISIBLE);
                // Re-hides the bottom container even if the fullscreen branch above had just shown
                // it.
                bottomContainer.setVisibility(INVISIBLE);
                break;
            case 2:
                timeBar.setVisibility(VISIBLE);
                timeBar.stopAnim();
                timeText.setVisibility(VISIBLE);
                // State 2 forces the start button visible and freezes the bar animation.
                startButton.setVisibility(VISIBLE);
                break;
            case 3:
                timeBar.setVisibility(VISIBLE);
                // State 3 is the only case that starts the bar animation; every other listed state
                // stops it.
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
        // Remaining time, clamped at zero: duration 60000 with position 61000 gives -1000, shown
        // as 0.
        long time = getDuration() - getCurrentPosition();
        time = (time < 0) ? 0 : time;
        timeText.setText(stringForTime(time));
    }
}
