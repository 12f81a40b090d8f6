/*
 * Plays a short video clip whose URLs arrive as intent extras. It uses baiduPlayView when
 * BDVideoUtils.isSOExist is true and systemPlayView otherwise, and hands off to BdVideoActivity
 * (request code 100) when neither can be used. stateListener turns player events into one of three
 * overlay states: showLoading, showPlaying or showEndPanel. Errors go through handleError, which
 * may retry with the system player or fall back to BdVideoActivity. The clip is played from
 * DATA/md5(smallVideoUrl) when that file exists, and a background task deletes every other file in
 * that directory. Once playback has ended, the background or the play button opens
 * BigVideoActivity with the big URL.
 */
package com.baidu.box.utils.widget.video;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.base.net.callback.FileCallback;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.file.DirectoryManager;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.widget.video.core.BaiduVideoPlayView;
import com.baidu.box.utils.widget.video.core.SystemVideoPlayView;
import com.baidu.box.utils.widget.video.core.VideoStateListener;
import com.baidu.common.R;

import java.io.File;

public class VideoActivity extends TitleActivity implements View.OnClickListener {

    /**
     * ***********************
     * UI related
     */
    private SystemVideoPlayView systemPlayView;
    /**
     * Only one of the two player views is driven at a time. onCreate, onPause and onResume each
     * repeat the isSOExist test, so they all address the same view.
     */
    private BaiduVideoPlayView baiduPlayView;

    private View playButton;
    private View finishText;
    private View loadingBg;
    private View exitText;

    private View loadingContainer;
    private ProgressBar loadingBar;
    private View finishShadow;
    private View noNetwork;
    private RelativeLayout playRootView;
    private View contentView;
    private View noSupportText;


    /**
     * These are read from the extras in onCreate. The small URL also names the cache file; the big
     * URL is only passed on to BigVideoActivity.
     */
    private String smallVideoUrl;
    private String bigVideoUrl;
    private String babyIconUrl;

    /**
     * *********************
     * 缓存文件相关
     */
    private String cacheFileName;
    /**
     * cacheDir is the DATA directory and cacheFile is the entry named cacheFileName inside it.
     * ClearAsyncTask deletes every other entry in that directory.
     */
    private File cacheDir;
    private File cacheFile;
    private ClearAsyncTask clearTask;

    private PreferenceUtils preferences = PreferenceUtils.getPreferences();

    /**
     * 宝宝头像
     */
    private GlideImageView babyIcon;
    /**
     * paused is set only by onPause, so onResume resumes a player only after a real pause.
     */
    private boolean paused = false;
    /**
     * This is set once BdVideoActivity returns. After that, error callbacks from the local players
     * are ignored and baiduPlayView is no longer resumed.
     */
    private boolean returnedFromBdVideo = false;

    /**
     * One listener is shared by whichever player view onCreate starts. The caching callbacks and
     * control-bar visibility events are ignored.
     */
    private VideoStateListener stateListener = new VideoStateListener() {

        @Override
        public void onPreparing() {
            // The control bar is kept hidden during both preparing and prepared, so only this
            // activity's overlays show.
            if (baiduPlayView != null) {
                baiduPlayView.updateControlBar(false);
            }
            showLoading();
        }

        @Override
        public void onPrepared() {
            if (baiduPlayView != null) {
                baiduPlayView.updateControlBar(false);
            }
            showPlaying();
        }

        @Override
        public void onCachStart() {

        }

        @Override
        public void onCaching(int percent) {

        }

        @Override
        public void onCachEnd() {

        }

        @Override
        public void onError(int errorCode) {

            // Once BdVideoActivity has returned, late errors from the local players must not
            // redraw the overlays over the end panel or launch it again.
            if (!returnedFromBdVideo) {
                handleError(errorCode);
            }
        }

        @Override
        public void onCompletion() {
            showEndPanel();
        }

        @Override
        public void onControlBarVisibility(int visibility) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsBase.onClickEvent(this, StatisticsName.STAT_EVENT.VIDEO_SHORT_PLAY);
        setContentView(R.layout.common_activity_video, true);
        slideDisable(true);
        systemPlayView = (SystemVideoPlayView) findViewById(R.id.vidoPlayView);
        baiduPlayView = (BaiduVideoPlayView) findViewById(R.id.baidu_videoPlayView);
        contentView = findViewById(R.id.content_view);
        contentView.setOnClickListener(this);
        // Without extras there is nothing to play, so the activity closes and returns before any
        // cache or player work starts.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            smallVideoUrl = bundle.getString("small_video_url");
            bigVideoUrl = bundle.getString("big_video_url");
            babyIconUrl = bundle.getString("baby_icon_url");
            // initViews must run before playback starts, because the state callbacks and
            // handleError use the overlay views it binds.
            initViews();
        } else {
            finish();
            return;
        }

        // 删除数据目录中旧的小视频文件
        cacheFileName = TextUtil.md5(smallVideoUrl);
        // Example: for smallVideoUrl U, the cached copy is DATA/md5(U), and the cleanup task
        // started below keeps only that name.
        cacheDir = DirectoryManager.getDirectory(DirectoryManager.DIR.DATA);
        cacheFile = new File(cacheDir, cacheFileName);
        clearTask = new ClearAsyncTask();
        // Running on the thread pool executor keeps the deletions from waiting behind other
        // AsyncTasks on the default serial executor.
        clearTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // This path is taken when isSOExist is false and IS_SMALL_SUPPORT reads false. handleError
        // writes false there after a system-player failure, so later launches come here directly.
        // The result arrives in onActivityResult.
        if (!BDVideoUtils.isSOExist(this) && !preferences.getBoolean(VideoPreference
                .IS_SMALL_SUPPORT)) {
            if (getIntent() != null) {
                startActivityForResult(BdVideoActivity.createIntent(VideoActivity
                        .this, "", getIntent()
                        .getStringExtra("small_video_url"), true), 100);
            }
        } else {

            // Any touch on baiduPlayView closes the activity; returning true consumes the event.
            baiduPlayView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    finish();
                    return true;
                }
            });

            // With no cached file, the clip is streamed from smallVideoUrl while API.get fetches
            // it at the same time. Otherwise the local file path is played.
            if (!cacheFile.exists()) {
                API.get(smallVideoUrl, File.class, new FileCallback(smallVideoUrl) {
                    @Override
                    public void onResponse(File file) {
                    }

                    @Override
                    public void onErrorResponse(APIError apiError) {
                        // After a failed fetch, any file left at cacheFile is removed, so the next
                        // launch streams from the URL instead of playing that file.
                        if (cacheFile != null && cacheFile.exists()) {
                            cacheFile.delete();
                        }
                    }

                });

                // baiduPlayView is shown and systemPlayView hidden here; the system branch leaves
                // the visibility that the layout set.
                if (BDVideoUtils.isSOExist(this)) {
                    baiduPlayView.setVisibility(View.VISIBLE);
                    systemPlayView.setVisibility(View.GONE);
                    baiduPlayView.setVideoStateListener(stateListener);
                    baiduPlayView.updateControlBar(false);
                    baiduPlayView.startPlay(smallVideoUrl, smallVideoUrl, false);
                } else {
                    systemPlayView.setVideoStateListener(stateListener);
                    systemPlayView.startPlay(smallVideoUrl, smallVideoUrl, false);
                }
            } else {
                if (BDVideoUtils.isSOExist(this)) {
                    baiduPlayView.setVisibility(View.VISIBLE);
                    systemPlayView.setVisibility(View.GONE);
                    baiduPlayView.setVideoStateListener(stateListener);
                    baiduPlayView.updateControlBar(false);
                    baiduPlayView.startPlay(cacheFile.getAbsolutePath(), cacheFile
                            .getAbsolutePath(), false);
                } else {
                    systemPlayView.setVideoStateListener(stateListener);
                    systemPlayView.startPlay(cacheFile.getAbsolutePath(),
                            cacheFile.getAbsolutePath(), false);
                }
            }
        }
    }


    /**
     * Deletes every entry of cacheDir whose name differs from cacheFileName. Example: with md5(A)
     * and md5(B) present while B plays, only md5(A) is deleted. A missing directory or a null
     * listing leaves everything in place.
     */
    private class ClearAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
                File[] files = cacheDir.listFiles();
                if (files != null) {
                    File file;
                    for (int i = 0; i < files.length; i++) {
                        file = files[i];
                        if (!file.getName().equals(cacheFileName)) {
                            file.delete();
                            files[i] = null;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * 初始化views
     */
    private void initViews() {
        playRootView = (RelativeLayout) findViewById(R.id.video_list_rl_play_rootview);
        playRootView.setOnClickListener(this);
        playButton = findViewById(R.id.img_play);
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
        finishText = findViewById(R.id.finish_text);
        loadingBg = findViewById(R.id.loading_bg);
        exitText = findViewById(R.id.exit_text);

        playButton.setOnClickListener(this);
        loadingContainer = findViewById(R.id.loading_container);
        finishShadow = findViewById(R.id.finish_shadow);
        noNetwork = findViewById(R.id.no_network);
        babyIcon = (GlideImageView) findViewById(R.id.baby_icon);
        // The icon is bound once here; after that the overlay methods only show or hide it.
        babyIcon.bind(babyIconUrl, 0, 0);
        loadingContainer.setOnClickListener(this);
        noSupportText = findViewById(R.id.no__support_text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the one used for BdVideoActivity in onCreate and in handleError. The
        // flag is set for any result. RESULT_OK releases both local players and shows the end
        // panel; any other result closes this activity.
        if (requestCode == 100) {
            returnedFromBdVideo = true;
            if (resultCode == RESULT_OK) {
                if (systemPlayView != null) {
                    systemPlayView.onDestroy();
                }

                if (baiduPlayView != null) {
                    baiduPlayView.onDestroy();
                }
                showEndPanel();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // paused is set only in onPause, so the first onResume after onCreate does nothing.
        if (paused) {
            if (BDVideoUtils.isSOExist(this)) {
                // baiduPlayView is skipped once BdVideoActivity has returned, since
                // onActivityResult may already have destroyed it.
                if (baiduPlayView != null && !returnedFromBdVideo) {
                    baiduPlayView.onResume();
                }
            } else {
                if (systemPlayView != null) {
                    systemPlayView.onResume();
                }
            }

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Uses the same isSOExist test as onCreate, so the view that is playing is the one paused.
        if (BDVideoUtils.isSOExist(this)) {
            if (baiduPlayView != null) {
                baiduPlayView.onPause();
            }
        } else {
            if (systemPlayView != null) {
                systemPlayView.onPause();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The extra keys must match those read in onCreate. An intent without extras makes the
     * activity finish at once.
     */
    public static Intent createIntent(Context context, String smallUrl, String bigUrl,
                                      String
                                              babyIconUrl) {
        Intent intent = new Intent(context, VideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("small_video_url", smallUrl);
        bundle.putString("big_video_url", bigUrl);
        bundle.putString("baby_icon_url", babyIconUrl);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Each overlay method sets every overlay view explicitly, so the result never depends on the
     * previous state. This one shows the spinner over the background and icon.
     */
    private void showLoading() {
        loadingContainer.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        loadingBg.setVisibility(View.VISIBLE);
        noNetwork.setVisibility(View.GONE);
        exitText.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        finishText.setVisibility(View.GONE);
        finishShadow.setVisibility(View.GONE);
        noSupportText.setVisibility(View.GONE);
        babyIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every overlay, so only the video itself is visible.
     */
    private void showPlaying() {
        loadingBar.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        loadingBg.setVisibility(View.GONE);
        noNetwork.setVisibility(View.GONE);
        finishText.setVisibility(View.GONE);
        exitText.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.GONE);
        finishShadow.setVisibility(View.GONE);
        babyIcon.setVisibility(View.GONE);
        noSupportText.setVisibility(View.GONE);
    }

    /**
     * Shows the finished state: exit text, play button, finish text, shadow and icon, without the
     * spinner. The background click listener is attached only here, so the background opens the
     * big video only after playback has ended.
     */
    private void showEndPanel() {
        noSupportText.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        exitText.setVisibility(View.VISIBLE);
        loadingBg.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        finishText.setVisibility(View.VISIBLE);
        finishShadow.setVisibility(View.VISIBLE);
        babyIcon.setVisibility(View.VISIBLE);
        // 点击小视频背景，播放大视频
        loadingBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a network, a toast is shown and the activity stays open. Otherwise
                // BigVideoActivity opens with the push animation and this activity finishes, the
                // same as the img_play branch in onClick.
                if (!NetUtils.isNetworkConnected()) {
                    DialogUtil dialogUtil = new DialogUtil();
                    dialogUtil.showToast(R.string.common_no_network);
                } else {
                    startActivity(BigVideoActivity.createIntent(VideoActivity
                            .this, bigVideoUrl, babyIconUrl));
                    overridePendingTransition(R.anim.common_footer_push, 0);
                    finish();
                }
            }
        });
    }

    /**
     * 视频播放出错
     */
    private void handleError(int errorCode) {
        // First resets the overlay to background and icon only, then branches on the player's
        // code: 1 adds the no-network notice, 2 adds nothing, and any other code tries another
        // player.
        exitText.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        finishText.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        finishText.setVisibility(View.GONE);
        loadingBg.setVisibility(View.VISIBLE);
        babyIcon.setVisibility(View.VISIBLE);
        if (errorCode == 2) {
            // 错误码 2 不做额外处理
        } else if (errorCode == 1) {
            loadingBg.setVisibility(View.VISIBLE);
            noNetwork.setVisibility(View.VISIBLE);
        } else {
            // 小米手机改用系统播放器重新播放
            if (Build.BRAND.equalsIgnoreCase("Xiaomi")) {
                // Replays with the system player, from the cached file when it exists and
                // otherwise from the stream URL, the same choice onCreate makes.
                if (!cacheFile.exists()) {
                    systemPlayView.startPlay(smallVideoUrl, smallVideoUrl, false);
                } else {
                    systemPlayView.startPlay(cacheFile.getAbsolutePath(),
                            cacheFile.getAbsolutePath(), false);
                }
            } else {
                // On other devices, the failure is recorded by clearing IS_SMALL_SUPPORT and
                // playback is handed to BdVideoActivity. This is skipped if that activity has
                // already returned once.
                if (!returnedFromBdVideo) {
                    preferences.setBoolean(VideoPreference.IS_SMALL_SUPPORT, false);
                    if (getIntent() != null) {
                        startActivityForResult(BdVideoActivity.createIntent(VideoActivity
                                .this, "", getIntent().getStringExtra("small_video_url"), true),
                                100);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the root view or the loading container close the activity. The play button opens
        // the big video when a network is connected.
        if (v.getId() == R.id.video_list_rl_play_rootview
                || v.getId() == R.id.root_container || v.getId() == R.id.loading_container) {
            finish();
        } else if (v.getId() == R.id.img_play) {
            if (!NetUtils.isNetworkConnected()) {
                DialogUtil dialogUtil = new DialogUtil();
                dialogUtil.showToast(R.string.common_no_network);
            } else {
                startActivity(BigVideoActivity
                        .createIntent(VideoActivity.this, bigVideoUrl, babyIconUrl));
                overridePendingTransition(R.anim.common_footer_push, 0);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Flags are reset and both players are released, whichever one played. The cleanup task is
        // cancelled with interruption allowed.
        paused = false;
        returnedFromBdVideo = false;
        if (systemPlayView != null) {
            systemPlayView.onDestroy();
        }
        if (baiduPlayView != null) {
            baiduPlayView.onDestroy();
        }
        if (clearTask != null && !clearTask.isCancelled()) {
            clearTask.cancel(true);
            clearTask = null;
        }
    }
}
