/*
 * Plays a guide video from the cache directory at full screen, then moves on to the screen
 * InitHelper picks. onCreate records the running version as guided before setting up views, so the
 * follow-on intent resolves to the index screen. Taps on the video or its overlay proceed only
 * once playback has completed or failed, and they also set a preference flag. The skip text
 * proceeds at any time without setting that flag. Lifecycle calls are forwarded to the player.
 */
package com.baidu.tuanzi.activity.init.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.file.DirectoryManager;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.preference.CommonPreference;
import com.baidu.box.utils.widget.video.core.SystemVideoPlayView;
import com.baidu.box.utils.widget.video.core.VideoStateListener;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.homenew.IndexActivity;
import com.baidu.tuanzi.activity.init.InitHelper;

import java.io.File;

public class VideoGuideActivity extends Activity {

    private TextView skipText;

    private SystemVideoPlayView videoView;
    private View blankOverlay;
    /**
     * Set to true by the completion and error callbacks, and checked by both tap handlers before
     * they proceed.
     */
    private boolean videoEnded;

    private final PreferenceUtils preferences = PreferenceUtils.getPreferences();

    public static Intent createIntent(Context context) {
        Intent intent;
        intent = new Intent(context, VideoGuideActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_guide_video);

        // 更新preference中的version
        preferences.setString(CommonPreference.LAST_VERSION_WHEN_FIRST_GUIDE, AppInfo.versionName);

        setupViews();

        StatisticsBase.onViewEvent(this, StatisticsName.STAT_EVENT.LAUNCH_VIDEO_PLAY);
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity, and the fade transition is applied
        // after it.
        super.onBackPressed();
        this.overridePendingTransition(R.anim.common_toast_fade_in, R.anim.common_toast_fade_out);
    }

    private void setupViews() {
        blankOverlay = findViewById(R.id.blankOverlay);
        videoView = (SystemVideoPlayView) findViewById(R.id.videoPlayView);
        // Width matches the screen, and height is width divided by 0.5625, a 9:16 portrait frame.
        // For example, a 1080 px wide screen gives 1920 px, truncated to int.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth(), (int) (ScreenUtil.getScreenWidth() / 0.5625));
        layoutParams.gravity = Gravity.CENTER;
        videoView.setLayoutParams(layoutParams);

        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoEnded) {
                    preferences.setBoolean(CommonPreference.SHOULD_GO_DIARY_SIMILARITY, true);
                    enterNextActivity();
                }
            }
        });

        blankOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoEnded) {
                    preferences.setBoolean(CommonPreference.SHOULD_GO_DIARY_SIMILARITY, true);
                    enterNextActivity();
                }
            }
        });

        videoView.setVideoStateListener(new VideoStateListener() {
            @Override
            public void onPreparing() {

            }

            @Override
            public void onPrepared() {
                // Alpha only makes the overlay invisible; it stays clickable, so taps on it still
                // reach its listener.
                blankOverlay.setAlpha(0);
            }

            @Override
            public void onCachStart() {

            }

            @Override
            public void onCaching(int i) {

            }

            @Override
            public void onCachEnd() {

            }

            @Override
            public void onError(int i) {
                // Treating an error as the end lets the user tap through a video that cannot play.
                videoEnded = true;
            }

            @Override
            public void onCompletion() {
                videoEnded = true;
                // The skip text is hidden once playback finishes, leaving a tap on the video or
                // overlay as the way on.
                skipText.setVisibility(View.GONE);
            }

            @Override
            public void onControlBarVisibility(int i) {

            }
        });

        String VIDEO_PATH = DirectoryManager.getDirectory(DirectoryManager.DIR.CACHE).toString();
        // The file name embeds the running versionName between guide_ and .mp4, and the path is
        // turned into a file URI string for the player.
        String filepath = new File(VIDEO_PATH + "/guide_" + AppInfo.versionName + ".mp4").toURI().toString();

        if (!TextUtils.isEmpty(filepath)) {
            videoView.startPlay(filepath, filepath, false);
        }

        skipText = (TextView) findViewById(R.id.text_skip);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records a skip statistic before moving on.
                StatisticsBase.onClickEvent(VideoGuideActivity.this, StatisticsName.STAT_EVENT.LAUNCH_VIDEO_SKIP);
                enterNextActivity();
            }
        });
    }

    public void enterNextActivity() {
        try {
            // Because onCreate stored the current version, this normally yields the index intent.
            Intent gotoIntent = InitHelper.getStartIntentForInit(this, getIntent());
            startActivity(gotoIntent);
            finish();
        } catch (Exception e) {
            StatisticsBase.sendNlogNotificationOnlyWidthUdefParams(StatisticsName.STAT_EVENT.TEST_INIT_LOG, e.getMessage());
            startActivity(IndexActivity.createIntent(this));
        }
        // Closes the activity on the failure path too, after the fallback launch.
        finish();
        this.overridePendingTransition(R.anim.common_toast_fade_in, R.anim.common_toast_fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed; pause and resume below are forwarded
        // the same way.
        if (videoView != null) {
            videoView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.onResume();
        }
    }
}
