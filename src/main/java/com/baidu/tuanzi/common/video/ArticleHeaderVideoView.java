/*
 * Video player for an article header that never plays inline taps itself: a surface tap outside
 * fullscreen opens FullScreenVideoActivity when the network is up, or shows a no-network toast
 * otherwise. Touch handling is switched off, the bottom bar is hidden in states 4 and 5, and the
 * top bar is always shown. Calling setPauseWhenPrepared before playback makes the next onPrepared
 * reset to STATE_NORMAL instead of continuing, once only.
 */
package com.baidu.tuanzi.common.video;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.video.FullScreenVideoActivity;
import com.baidu.box.video.view.CommonVideoPlayer;
import com.baidu.tuanzi.R;

public class ArticleHeaderVideoView extends CommonVideoPlayer {

    /**
     * Arms a one-shot flag that onPrepared reads and clears on its first use.
     */
    public void setPauseWhenPrepared(boolean pauseWhenPrepared) {
        this.pauseWhenPrepared = pauseWhenPrepared;
    }

    private boolean pauseWhenPrepared;

    public ArticleHeaderVideoView(Context context) {
        super(context);
    }

    public ArticleHeaderVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false leaves the event unconsumed and skips the base class touch handling.
     */
    @Override public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only a surface tap while not fullscreen is redirected; any other view, or any tap in
        // fullscreen, goes to the base handler.
        if (!mIsFullscreen && v.getId() == R.id.surface_container) {
            if (NetUtils.isNetworkConnected()) {
                FullScreenVideoActivity.startActivity(getContext(), videoBean);
            } else {
                new DialogUtil().showToast(R.string.common_no_network);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override public void updateState(int state) {
        setControllerDismissTime(0);
        super.updateState(state);
        if (state == 4 || state == 5) {
            bottomContainer.setVisibility(INVISIBLE);
        } else {
            bottomContainer.setVisibility(VISIBLE);
        }
        // Set after the base update, so it overrides whatever visibility the base chose for the
        // top bar.
        topContainer.setVisibility(VISIBLE);
    }

    @Override
    public void startplay() {
        // After the base starts playback, the window is kept on, but only when the view's context
        // is an Activity.
        super.startplay();
        //keep screen on
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPrepared() {
        // When armed, the view goes back to STATE_NORMAL without the base prepare path, and the
        // flag is cleared so later prepares run normally.
        if (pauseWhenPrepared) {
            updateState(STATE_NORMAL);
            pauseWhenPrepared = false;
        } else {
            super.onPrepared();
        }
    }
}
