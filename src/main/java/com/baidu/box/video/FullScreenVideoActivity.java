/*
 * Shows one video full screen. A VideoBean arrives in the intent, onCreate picks the HLS or plain
 * mp4 address through VideoHeadChecker, and hands this screen's player view to the shared
 * VideoMediaManager. Playback either starts anew or continues the manager's current media,
 * unmuted. Orientation first follows the video's shape, then after two seconds follows the sensor;
 * this class changes it only through super calls, because its own setRequestedOrientation ignores
 * requests. The bottom controls and an added close button fade out five seconds after being shown,
 * and onSeekBarVisibility cancels, restarts or skips that fade. Back and the close button both go
 * to the player's quitFullscreen.
 */
package com.baidu.box.video;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.box.activity.BaseFragmentActivity;
import com.baidu.box.common.thread.MbabyUIHandler;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.event.DownloadCommonZipVerifyDoneEvent;
import com.baidu.box.task.UserTaskManager;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.video.core.BaseVideoPlayer;
import com.baidu.box.video.core.VideoMediaManager;
import com.baidu.box.video.items.VideoBean;
import com.baidu.box.video.view.CommonVideoPlayer;
import com.baidu.common.R;

import de.greenrobot.event.EventBus;

import tv.danmaku.ijk.media.player.constants.FileConstants;

/**
 * 视频全屏界面
 */
public class FullScreenVideoActivity extends BaseFragmentActivity implements BaseVideoPlayer.BaseVideoInterface {

    private CommonVideoPlayer videoPlayer;
    private VideoBean videoBean;
    private String fromPage = null;
    /**
     * Starts as the intent value and is forced true in onCreate when the m3u8 variant is ready. It
     * decides whether startPlayback starts play itself and whether onDestroy releases the player.
     */
    private boolean fullscreenDirectly = false;
    /**
     * Keys shared by both launchers and createIntent; readIntentExtras reads the same three.
     */
    private static String videoBeanExtraKey = "INPUT_EXTRA_VIDEOBEAN";
    private static String fromPageExtraKey = "INPUT_EXTRA_FROMPAGE";
    private static String directFullscreenExtraKey = "INPUT_EXTRA_DIRECTFULLSCREEN";

    /**
     * A new animator is created and stored on each startHideAnimation call. onSeekBarVisibility
     * expects it to be non-null, which holds once initPlayer has run.
     */
    private ValueAnimator hideAnimator;
    private ImageView closeButton;

    private DialogUtil dialogUtil = new DialogUtil();

    /**
     * Launches with directFullscreen false, so startPlayback unmutes and keeps the media manager's
     * current playback instead of starting anew, unless onCreate finds the m3u8 ready. fromPage is
     * the caller's simple class name, and the enter animation applies only when the caller is an
     * Activity.
     */
    public static void startActivityFromNormal(Context from, VideoBean videoBean) {
        Intent intent = new Intent(from, FullScreenVideoActivity.class);
        intent.putExtra(videoBeanExtraKey, videoBean);
        intent.putExtra(fromPageExtraKey, from.getClass().getSimpleName());
        intent.putExtra(directFullscreenExtraKey, false);
        from.startActivity(intent);

        // 过渡动画
        if (from instanceof Activity) {
            ((Activity) from).overridePendingTransition(R.anim.common_fullscreen_in, 0);
        }
    }

    /**
     * Resets the shared media manager to STATE_NORMAL before launching with directFullscreen true,
     * so the new screen starts its own playback. No transition animation is applied here.
     */
    public static void startActivity(Context from, VideoBean videoBean) {
        VideoMediaManager.getInstance().setState(BaseVideoPlayer.STATE_NORMAL);
        Intent intent = new Intent(from, FullScreenVideoActivity.class);
        intent.putExtra(videoBeanExtraKey, videoBean);
        intent.putExtra(fromPageExtraKey, from.getClass().getSimpleName());
        intent.putExtra(directFullscreenExtraKey, true);
        from.startActivity(intent);
    }

    private int orientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.common_layout_fullscreen_video);

        // Must run before the bean check below, which reads the field it fills.
        readIntentExtras(this.getIntent());

        // A missing bean or an empty URL shows a toast and closes; finish here is the delayed
        // override further down.
        if (videoBean == null || TextUtils.isEmpty(videoBean.url)) {
            dialogUtil.showToast("无法播放视频");
            finish();
            return;
        }
        // Example: a 1280×720 bean locks to sensor landscape, while 720×1280 or a square one locks
        // to sensor portrait. super is called because this class's own override does nothing.
        if (videoBean.width > videoBean.height) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        initPlayer();

        videoPlayer.mIsFullscreen = true;
        if (VideoHeadChecker.getInstance().isM3u8HeadSuccessful(videoBean.url)) {
            LogDebug.i("Video","全屏时，" + " M3u8视频已就绪");
            videoBean.url = VideoHeadChecker.getInstance().getM3u8Url(videoBean.url);
            fullscreenDirectly = true;
            VideoMediaManager.getInstance().storeVideoInfo();
        } else {
            LogDebug.w("Video", "全屏时，" + " M3u8视频未就绪，使用mp4");
            videoBean.url = VideoHeadChecker.getInstance().getMp4Url(videoBean.url);
        }
        // Copied after the possible override above, so the player and onDestroy see the same
        // value.
        videoPlayer.mFullscreenDirectly = fullscreenDirectly;
        startPlayback();
    }

    /**
     * A missing bean gives null, a missing flag false and a missing page null.
     */
    private void readIntentExtras(Intent intent) {
        videoBean = (VideoBean) intent.getSerializableExtra(videoBeanExtraKey);
        fullscreenDirectly = intent.getBooleanExtra(directFullscreenExtraKey, false);
        fromPage = intent.getStringExtra(fromPageExtraKey);
    }

    /**
     * Needs the content view already set. The 2 s delayed task replaces the landscape or portrait
     * lock chosen in onCreate with the full sensor. The close button must exist before
     * startHideAnimation touches it.
     */
    private void initPlayer() {
        videoPlayer = (CommonVideoPlayer) findViewById(R.id.fullscreen_video_view);
        videoPlayer.setVideoInterface(this);
        videoPlayer.fullscreenButton.setVisibility(View.GONE);
        videoPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                FullScreenVideoActivity.super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }, 2000);
        addCloseButton();
        startHideAnimation();
    }

    private void startPlayback() {
        // Binds the bean to this view first. A direct start makes the player begin play; otherwise
        // the release-on-pause flag is set globally and the shared player is unmuted.
        VideoMediaManager.getInstance().doChangeVideoView(videoPlayer, videoBean);
        if (videoPlayer.mFullscreenDirectly) {
            videoPlayer.startplay();
        } else {
            BaseVideoPlayer.IF_RELEASE_WHEN_ON_PAUSE = true;
            VideoMediaManager.getInstance().unMute();
        }
    }

    private void unregisterAndDismiss() {
        EventBus eventBus = EventBus.getDefault();
        // The isRegistered check lets this run whether or not the activity was ever registered.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        dialogUtil.dismissWaitingDialog();
    }

    public void onEventMainThread(DownloadCommonZipVerifyDoneEvent event) {
        // Reacts only to the verify-done event for the ijkplayer library zip, compared ignoring
        // case; other zip keys are ignored.
        if (FileConstants.DYNAMIC_ZIP.SO_IJKPLAYER.getZipKey().equalsIgnoreCase(event.getZipKey())) {
            unregisterAndDismiss();
        }
    }

    /**
     * 添加关闭按钮
     */
    private void addCloseButton() {
        closeButton = new ImageView(this);

        int margin = ScreenUtil.dp2px(15);
        // A 48 dp square with 15 dp padding on every side leaves an 18 dp area for the icon.
        // CENTER_INSIDE scales the icon down to fit but never up.
        int size = ScreenUtil.dp2px(48);

        closeButton.setPadding(margin, margin, margin, margin);
        closeButton.setImageResource(R.drawable.common_ic_close);
        closeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(size, size);
        frameParams.gravity = Gravity.RIGHT;

        // addContentView lays the button over the inflated layout, at the top right of the content
        // frame.
        addContentView(closeButton, frameParams);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoPlayer.quitFullscreen();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never closes directly; it goes through the player's quitFullscreen like the close
        // button.
        videoPlayer.quitFullscreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // fromPage is sent again on every resume, so the shared manager reflects this screen's
        // caller after returning from elsewhere.
        VideoMediaManager.getInstance().setFromPage(fromPage);
        UserTaskManager.getInstance().onActivityResume(8);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UserTaskManager.getInstance().onActivityPause();
    }

    @Override
    public void finish() {
        // The window drops fullscreen first. super.finish and the exit animation then run 100 ms
        // later through a handler tied to this page.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // 延时关闭界面
        MbabyUIHandler.getInstance().postDelayedOnPage(this, new Runnable() {
            @Override
            public void run() {
                FullScreenVideoActivity.super.finish();
                overridePendingTransition(0, R.anim.common_fullscreen_out);
            }
        }, 100);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release happens only for a direct start; continued playback is left to the media
        // manager.
        if (fullscreenDirectly) {
            if (videoPlayer != null) {
                videoPlayer.release();
            }
        }
        // The task popup is reset to portrait whatever the current orientation is.
        UserTaskManager.getInstance().updatePopupView(Configuration.ORIENTATION_PORTRAIT);
        UserTaskManager.getInstance().onActivityDestory();
    }

    /**
     * Ignores every orientation request made through this method, so only this class's super calls
     * change orientation.
     */
    @Override
    public void setRequestedOrientation(int i) {
        //不执行父类
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape sets the player's flag to true; portrait and undefined both set it false.
        orientation = newConfig.orientation;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoPlayer.setIsLandscape(true);
        } else {
            videoPlayer.setIsLandscape(false);
        }
        UserTaskManager.getInstance().updatePopupView(newConfig.orientation);
    }

    /**
     * 根据解析结果创建全屏播放的Intent
     *
     * @param context 当前context
     * @param result  解析后结果
     * @return 创建后的Intent
     */
    public static Intent createIntent(Context context, ParseUrlUtil.ParseResult result) {
        // Returns null when the parsed id is empty, so callers must check the result.
        if (TextUtils.isEmpty(result.id)) {
            return null;
        }

        VideoMediaManager.getInstance().setState(BaseVideoPlayer.STATE_NORMAL);

        VideoBean videoBean = new VideoBean();
        videoBean.url = result.id.replaceAll("https://", "http://");
        // vKey falls back to the rewritten url when the vKey parameter is absent or empty.
        if (TextUtils.isEmpty(result.keyValuePairs.get("vKey"))) {
            videoBean.vKey = videoBean.url;
        } else {
            videoBean.vKey = result.keyValuePairs.get("vKey");
        }

        Intent intent = new Intent(context, FullScreenVideoActivity.class);
        intent.putExtra(videoBeanExtraKey, videoBean);
        intent.putExtra(fromPageExtraKey, context.getClass().getSimpleName());
        intent.putExtra(directFullscreenExtraKey, true);
        return intent;
    }

    /**
     * Makes both views fully opaque and visible. After a 5000 ms delay it fades their alpha
     * linearly from 1 to 0 over 500 ms, so 250 ms in gives 0.5, and hides them with GONE at the
     * end.
     */
    private void startHideAnimation() {
        videoPlayer.bottomContainer.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        videoPlayer.bottomContainer.setAlpha(1f);
        closeButton.setAlpha(1f);
        hideAnimator = ValueAnimator.ofFloat(1f, 0f);
        hideAnimator.setInterpolator(new LinearInterpolator());
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                videoPlayer.bottomContainer.setAlpha(alpha);
                closeButton.setAlpha(alpha);
            }
        });
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                videoPlayer.bottomContainer.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideAnimator.setDuration(500);
        hideAnimator.setStartDelay(5000);
        hideAnimator.start();
    }

    @Override
    public void onSeekBarVisibility(int visibility, int eventAction) {
        // Visibility code 3 toggles or restarts the fade depending on eventAction; 2 shows both
        // views with no fade; anything else shows only the close button. Update listeners are
        // removed before cancel, so no further alpha frames reach the views.
        if (visibility == 3) {
            // eventAction 0: if the fade is pending or running it is cancelled and both views
            // become INVISIBLE; isStarted is already true during the 5 s delay. Once the fade has
            // finished, the controls are shown and a new fade starts.
            if (eventAction == 0) {
                //如果正在执行隐藏动画，取消执行的动画
                if (hideAnimator.isStarted()) {
                    hideAnimator.removeAllUpdateListeners();
                    hideAnimator.cancel();

                    videoPlayer.bottomContainer.setVisibility(View.INVISIBLE);
                    closeButton.setVisibility(View.INVISIBLE);
                } else {
                    startHideAnimation();
                }
            } else {
                // Any other action restores full opacity and restarts the 5 s countdown.
                hideAnimator.removeAllUpdateListeners();
                hideAnimator.cancel();
                closeButton.setAlpha(1f);
                videoPlayer.bottomContainer.setAlpha(1f);
                videoPlayer.bottomContainer.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                startHideAnimation();
            }
        } else {
            if (visibility == 2) {
                hideAnimator.removeAllUpdateListeners();
                hideAnimator.cancel();
                closeButton.setAlpha(1f);
                videoPlayer.bottomContainer.setAlpha(1f);
                videoPlayer.bottomContainer.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
            } else {
                // bottomContainer is not touched here; if the animator had started, the end
                // callback fired by cancel has already set it GONE.
                hideAnimator.removeAllUpdateListeners();
                hideAnimator.cancel();
                closeButton.setAlpha(1f);
                closeButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
