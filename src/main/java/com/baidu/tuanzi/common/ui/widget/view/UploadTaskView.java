/*
 * Shows one pending video-article upload as a 60 x 60 thumbnail with either a progress layout or a
 * failure layout that holds retry and cancel buttons. setUploadTask must be called first. It
 * stores the task, chooses the starting layout and registers a listener with the shared
 * UpLoadTaskManager; that listener's callbacks switch layouts, update the percentage and post
 * sticky EventBus events. Until a task is set, every button does nothing. Retry and cancel also
 * need a logged-in user, and the task's listener is removed from the manager when the view leaves
 * the window.
 */
package com.baidu.tuanzi.common.ui.widget.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.box.common.thread.MbabyUIHandler;
import com.baidu.box.common.tool.ViewUtils;
import com.baidu.box.event.ArticlePostEvent;
import com.baidu.box.event.UploadTaskEvent;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.photo.BitmapUtil;
import com.baidu.box.video.FullScreenVideoActivity;
import com.baidu.box.video.items.VideoBean;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.video.UpLoadState;
import com.baidu.tuanzi.activity.circle.video.UpLoadTaskManager;
import com.baidu.tuanzi.activity.circle.video.UploadListener;
import com.baidu.tuanzi.activity.circle.video.UploadVideoArticleTask;

import de.greenrobot.event.EventBus;

import java.io.File;

public class UploadTaskView extends FrameLayout {

    /**
     * Used for statistics, for the class carried in posted events and for posting progress updates
     * to this page.
     */
    private Activity activity;

    private ImageView avatarView;
    private RelativeLayout uploadingLayout;

    private RelativeLayout failLayout;
    private ImageView retryButton;
    private ImageView cancelButton;
    private ProgressBar progressBar;
    private TextView percentText;

    private UploadVideoArticleTask uploadTask;
    private UpLoadTaskManager taskManager;

    public UploadTaskView(Activity activity) {
        super(activity);
        this.activity=activity;
        initViews();
        initListeners();
    }

    public UploadTaskView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.activity=activity;
        initViews();
        initListeners();
    }

    private void initViews() {

        View.inflate(getContext(), R.layout.layout_upload_task_view, this);

        avatarView = (ImageView) findViewById(R.id.upload_video_avatar);

        uploadingLayout = (RelativeLayout) findViewById(R.id.upload_video_uploading);
        failLayout = (RelativeLayout) findViewById(R.id.upload_video_fail);

        progressBar = (ProgressBar) findViewById(R.id.upload_video_progress);
        percentText = (TextView) findViewById(R.id.upload_video_percent);

        retryButton = (ImageView) findViewById(R.id.upload_video_retry);
        cancelButton = (ImageView) findViewById(R.id.upload_video_cancel);

        // The manager is a singleton shared by every instance, and listeners are registered and
        // removed per task.
        taskManager = UpLoadTaskManager.getInstance();
    }

    private void initListeners() {
        retryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores a second tap that comes too soon after the first.
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                if (uploadTask != null && LoginUtils
                        .getInstance().isLogin()) {
                    // Calling setUploadTask again re-chooses the layout and registers a listener
                    // again before the upload restarts under the current user's uid.
                    setUploadTask(uploadTask);
                    taskManager.startUpload(
                            LoginUtils.getInstance().getUid(), uploadTask);
                    StatisticsBase.onStateEvent(activity, StatisticsName.STAT_EVENT.UPLOAD_TASK_RETRY);
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                if (uploadTask != null && LoginUtils
                        .getInstance().isLogin()) {
                    taskManager.deleteUploadTask(
                            LoginUtils.getInstance().getUid(), uploadTask);
                    StatisticsBase.onStateEvent(activity, StatisticsName.STAT_EVENT.UPLOAD_TASK_CANCEL);
                    // Hides the whole view once the task has been deleted from the manager.
                    UploadTaskView.this.setVisibility(GONE);
                }

            }
        });

        avatarView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (uploadTask != null) {
                    // Plays the local video full screen; the task's duration is cast to int for
                    // VideoBean.
                    VideoBean videoBean = new VideoBean(uploadTask.getVideoPath(),(int)uploadTask.getVideoDuration(), uploadTask.getThumbNailPath());
                    FullScreenVideoActivity.startActivity(v.getContext(), videoBean);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removal is keyed by the task alone, the same key used by both setUploadTask and
        // registerListener.
        if (uploadTask != null && taskManager != null) {
            taskManager.removeListener(uploadTask);
        }
    }

    public void setUploadTask(UploadVideoArticleTask task) {
        // Rejects null because every later step dereferences the task.
        if (task == null) {
            throw new IllegalArgumentException("task can not be null!!");
        }

        this.uploadTask = task;

        Bitmap bitmap = BitmapUtil.getThumbnailBitmapFromFileLocal(new File(uploadTask.getThumbNailPath()), 60, 60);
        avatarView.setImageBitmap(bitmap);

        // The progress layout is shown only when the manager reports the task running and its
        // state is not FAILED; every other case, including a task that has not started yet, opens
        // on the failure layout with retry offered.
        if (taskManager.existRunningTask(uploadTask) && !UpLoadState.FAILED.equals(uploadTask.getUpLoadState())) {
            uploadingLayout.setVisibility(VISIBLE);
            failLayout.setVisibility(GONE);
        } else {
            uploadingLayout.setVisibility(GONE);
            failLayout.setVisibility(VISIBLE);
        }
        taskManager.registerListener(uploadTask, new UploadListener() {

            @Override
            public void onUploadStart() {
                uploadingLayout.setVisibility(VISIBLE);
                failLayout.setVisibility(GONE);

            }

            @Override
            public void onUploadReStart() {

            }

            @Override
            public void onUploadPause() {

            }

            @Override
            public void onUploadFinish() {
                // Hides this view and posts a sticky ArticlePostEvent carrying the hosting
                // activity's class and false, so subscribers that register later still receive it.
                UploadTaskView.this.setVisibility(View.GONE);

                EventBus.getDefault().postSticky(new ArticlePostEvent(activity.getClass(), false));
            }

            @Override
            public void onUploadFail() {
                failLayout.setVisibility(VISIBLE);
                uploadingLayout.setVisibility(GONE);
                // The sticky UploadTaskEvent carries the hosting activity's class to subscribers,
                // including ones that register later.
                EventBus.getDefault().postSticky(new UploadTaskEvent(activity.getClass()));
            }

            @Override
            public void onUploadCancel() {

            }

            @Override
            public void onUploadProgress(long curSize, long totalSize) {
                try {
                    int temp = 0;
                    if(uploadTask != null){
                        // A total of 0 or less is stored as 0 percent, which also avoids dividing
                        // by zero.
                        if (totalSize <= 0) {
                            uploadTask.setPercent(0);
                        } else {
                            // Computes the percentage in float and truncates it, e.g. 512 of 2048
                            // bytes gives 25, and any overshoot is clamped to 100; if uploadTask
                            // is null, the display still shows 0%.
                            temp = (int) ( ((float) curSize / totalSize) * 100);
                            if (temp > 100) {
                                temp = 100;
                            }
                            uploadTask.setPercent(temp);
                        }
                    }
                    final int finalPercent =temp;
                    // The text and bar are updated through MbabyUIHandler.postOnPage for this
                    // activity, not set directly in the callback.
                    MbabyUIHandler.getInstance().postOnPage(activity, new Runnable() {
                        @Override
                        public void run() {
                            percentText.setText(finalPercent + "%");
                            progressBar.setProgress(finalPercent);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds an extra listener for the current task; it does nothing before setUploadTask or when
     * the listener is null.
     */
    public void registerListener(UploadListener listener) {
        if (uploadTask != null && listener != null) {
            taskManager.registerListener(uploadTask, listener);
        }
    }
}
