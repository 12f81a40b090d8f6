/*
 * Lets a signed-in user caption a recorded video, pick a circle and submit it for upload. The
 * caption is limited to 30 characters, not counting media. Video metadata comes from a serialized
 * video-info extra or, when that extra is missing, from the "MV_INFO" preferences. If no cover
 * exists, one is made from the video's first frame at send time. Sending builds an
 * UploadVideoArticleTask and holds it in uploadTask while UpLoadTaskManager runs a spam check; a
 * verification screen may report back through onActivityResult, and success starts the upload,
 * posts an EventBus event and closes the screen. A connectivity receiver, registered from onStart
 * to onStop, keeps the mobile-data warning in step with the network.
 */
package com.baidu.tuanzi.activity.circle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.box.activity.BaseFragmentActivity;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.app.AppInitUtils;
import com.baidu.box.camera.motu.mv.MvUtil;
import com.baidu.box.common.listener.MbabyLimitTextWatcher;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.tool.ViewUtils;
import com.baidu.box.common.tool.WindowUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.event.ArticlePostEvent;
import com.baidu.box.event.IndexChangeTabEvent;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.photo.BitmapUtil;
import com.baidu.box.utils.photo.MotuInfo;
import com.baidu.box.video.FullScreenVideoActivity;
import com.baidu.box.video.items.VideoBean;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.video.UpLoadTaskManager;
import com.baidu.tuanzi.activity.circle.video.UploadVideoArticleTask;
import com.baidu.tuanzi.activity.circle.video.VideoUtils;
import com.baidu.tuanzi.common.ui.widget.ExpressionCore.ImageEditText;
import com.baidu.tuanzi.common.ui.widget.ExpressionCore.Type;
import com.baidu.tuanzi.common.utils.ExpressionUtils;
import com.baidu.tuanzi.common.utils.SpanUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;

public class ArticleVideoPostActivity extends TitleActivity {

    private RelativeLayout videoContainer;

    private ImageEditText descEditText;// 文字描述

    private ImageView videoImage;

    private TextView videoTime;

    private ImageView videoPlayIcon;

    private TextView descNumText;

    private ExpressionUtils expressionUtils = new ExpressionUtils();

    private String videoPath;

    private String coverPath;

    private View circleChooseLayout;

    private TextView circleBelongsText;

    private TextView currentCircleName;

    /**
     * Size of the video file in whole megabytes, rounded down, and 0 when there is no video path.
     * The mobile-data warning compares it against 10.
     */
    private long videoSizeMb = 0;

    /**
     * Shown as the duration label, handed to the full-screen player and sent with the upload task.
     * It defaults to 2 when read from preferences.
     */
    public long mDuration;

    private String contentHint;

    private DialogUtil dialogUtil = new DialogUtil();

    /**
     * Starts from the "CID" extra, or 0 if absent. It is replaced only when the circle chooser
     * returns a non-empty name.
     */
    private int circleId = 0;

    private String circleName;

    /**
     * Selects postEnter and which EventBus event follows a started upload. It is also passed to
     * the circle chooser.
     */
    private int fromType = 0;

    private boolean sendInProgress = false;

    private NetworkStateReceiver networkStateReceiver;

    private TextView noWifiHint;

    private int videoWidth;

    private int videoHeight;

    // Expression
    private LinearLayout expressionPanel;

    private RelativeLayout handlerContainer;

    private ImageView askIconButton;

    /**
     * One-shot flag, so the keyboard is raised only on the first window focus.
     */
    private boolean shouldShowInput = true;

    private boolean isPostable = true;

    /**
     * Non-null only while a spam check or verification is pending. It is cleared on success, on
     * verification failure and on a non-OK verification result.
     */
    private UploadVideoArticleTask uploadTask;

    private int beforeLength;

    /**
     * Written by the text watcher and read only in its debug log. beforeLength is reset to 0 when
     * the text becomes empty.
     */
    private int afterLength;

    private String postEnter;

    private boolean hasFilter;

    private int sourceFrom;

    private int videoType;

    private int from;

    private int issue;

    /**
     * Shared by checkSpam and the verification result path. It drops the pending task so a late
     * result is ignored.
     */
    private Runnable onVerifyFailed = new Runnable() {

        @Override
        public void run() {
            uploadTask = null;
            new DialogUtil().showToast("验证失败");
        }
    };

    /**
     * Becomes true once the chooser returns a non-empty circle name. Returning an empty name later
     * does not reset it.
     */
    private boolean circleSelected; // true:圈子被选择过

    public static Intent createIntent(Context context) {
        return new Intent(context, ArticleVideoPostActivity.class);
    }

    public static Intent createIntent(Context context, ParseUrlUtil.ParseResult parseResult) {
        Intent intent = null;
        try {
            intent = createIntent(context);
        } catch (Exception e) {

        }
        return intent;
    }

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(R.layout.activity_article_video_post);
        setRightText("发送");
        slideDisable(true);
        readIntentExtras();
        initViews();
        // If the parent activity is ArticlePostEntryActivity, its own parent is used instead. With
        // no parent at all, the index activity receives showFloatBackgroundView.
        Activity act = getFirstAvailiableParentActivity();
        if (act != null) {
            if (act.getClass().equals(ArticlePostEntryActivity.class)) {
                act = ((BaseFragmentActivity) act).getParentActivity();
            }
        }
        if (act == null) {
            act = AppInitUtils.getIndexActivity();
        }
        if (act instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) act).showFloatBackgroundView();
        }
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        contentHint = null;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            circleId = intent.getIntExtra("CID", 0);
            issue = intent.getIntExtra("issue", 0);
            fromType = intent.getIntExtra("FROM_TYPE", 0);
            from = intent.getIntExtra("from", 0);
            circleName = intent.getStringExtra("C_NAME");
            contentHint = getString(R.string.article_hint_content_video);
            contentHint = intent.getStringExtra("content_hint");
            // Only a MotuVideoInfo instance is used. A missing extra or any other type falls back
            // to the values stored in preferences.
            Serializable info = intent.getSerializableExtra("RESULT_DATA_VIDEO_INFO");
            if (info instanceof MotuInfo.MotuVideoInfo) {
                MotuInfo.MotuVideoInfo videoInfo = (MotuInfo.MotuVideoInfo) info;
                videoPath = videoInfo.videoPath;
                coverPath = videoInfo.coverPath;
                mDuration = videoInfo.duration;
                hasFilter = videoInfo.hasFilter;
                sourceFrom = videoInfo.sourceFrom;
                videoType = videoInfo.videoType;
                videoHeight = videoInfo.videoHeight;
                videoWidth = videoInfo.videoWidth;
            } else {
                loadMvInfoFromPrefs();
            }
        }
    }

    private void initViews() {
        videoContainer = (RelativeLayout)findViewById(R.id.video_content);

        descEditText = (ImageEditText)findViewById(R.id.video_desc);
        descEditText.addTextChangedListener(descTextWatcher);
        if (!TextUtils.isEmpty(contentHint)) {
            descEditText.setHint(contentHint);
        }

        videoImage = (ImageView)findViewById(R.id.video_image);
        videoTime = (TextView)findViewById(R.id.video_time);
        videoPlayIcon = (ImageView)findViewById(R.id.video_play);
        descNumText = (TextView)findViewById(R.id.desc_num);
        circleChooseLayout = findViewById(R.id.layout_circle_choose);
        circleChooseLayout.setOnClickListener(circleChooseClickListener);
        circleChooseLayout.setVisibility(View.VISIBLE);
        currentCircleName = (TextView)findViewById(R.id.text_current_circle_name);
        // Shows "无" when no circle name was passed in.
        currentCircleName.setText(TextUtils.isEmpty(circleName) ? "无" : circleName);
        circleBelongsText = (TextView)findViewById(R.id.text_circle_belongs);
        circleBelongsText.setVisibility(View.VISIBLE);
        videoContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps, so only one full-screen player opens per tap.
                if (!ViewUtils.isFastDoubleClick()) {
                    VideoBean videoBean = new VideoBean(videoPath, mDuration, coverPath);
                    FullScreenVideoActivity.startActivity(ArticleVideoPostActivity.this, videoBean);
                }
            }
        });
        noWifiHint = (TextView)findViewById(R.id.no_wifi_hint);
        expressionPanel = (LinearLayout)findViewById(R.id.expression_panel_layout);
        handlerContainer = (RelativeLayout)findViewById(R.id.handler_container);

        // An empty cover is normalized to "". sendPost's emptiness check then extracts a first
        // frame at send time.
        if (!TextUtils.isEmpty(coverPath)) {
            videoImage.setImageURI(Uri.parse(coverPath));
        } else {
            coverPath = "";
        }
        videoTime.setText(DateUtils.getTimeNoOffsetShortString(mDuration));

        askIconButton = (ImageView)findViewById(R.id.ask_icon_btn);

        // Replace the cursor drawable through TextView's private field
        try {
            // Climbs two superclasses from the edit text's runtime class to reach the class that
            // declares the field. If the hierarchy differs, the exception is only printed and the
            // default cursor remains.
            Field f = descEditText.getClass().getSuperclass().getSuperclass().getDeclaredField("mCursorDrawableRes");
            if (f != null) {
                f.setAccessible(true);
                f.set(descEditText, R.drawable.cursor_drawable);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        bindExpressionPanel();
        setTitleText(R.string.circle_post_title_video);

        if (TextUtils.isEmpty(videoPath)) {
            videoSizeMb = 0;
        } else {
            // Integer division rounds down. For example, 15,728,640 bytes gives 15, while
            // 10,485,759 bytes gives 9 and so shows no warning.
            videoSizeMb = new File(videoPath).length() / 1024 / 1024;
        }
        // The warning appears at creation only when Wi-Fi is off and the file is at least 10 MB.
        // NetworkStateReceiver updates it afterwards.
        if (!NetUtils.isWifiConnected() && videoSizeMb >= 10) {
            noWifiHint.setVisibility(View.VISIBLE);
            noWifiHint.setText("当前为非wifi环境，视频将消耗" + videoSizeMb + "M流量");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Result of the circle chooser launched with request code 61. A null data intent
            // leaves everything unchanged.
            case 61:
                if (data != null) {
                    String circleName = data.getStringExtra("circle_name");
                    long cid = data.getLongExtra("cid", 0);
                    // An empty name only resets the label. The previous circleId is kept.
                    if (TextUtils.isEmpty(circleName)) {
                        currentCircleName.setText("无");
                    } else {
                        circleSelected = true;
                        circleId = (int)cid;
                        currentCircleName.setText(circleName);
                    }
                }
                break;
            // Result of a verification screen opened by the spam check with request code 10087. It
            // is forwarded only while a task is still pending.
            case 10087:
                if (uploadTask != null) {
                    String vcodeData = data == null ? null : data.getStringExtra("vcodeData");
                    String vcodeStr = data == null ? null : data.getStringExtra("vcodeStr");
                    UpLoadTaskManager.getInstance().onActivityResult(this, 10087,
                            uploadTask, resultCode, vcodeData, vcodeStr, onVerifyFailed);
                }
                // Any result other than RESULT_OK drops the pending task, even after it was
                // forwarded.
                if (resultCode != RESULT_OK) {
                    uploadTask = null;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    private View.OnClickListener circleChooseClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (ViewUtils.isFastDoubleClick()) {
                return;
            }
            // The chooser gets the currently displayed name and the entry type. Its answer arrives
            // in onActivityResult under 61.
            startActivityForResult(
                    ChooseCircleActivity.createIntent(ArticleVideoPostActivity.this,
                            currentCircleName.getText().toString(), fromType),
                    61);
        }
    };

    /**
     * Fallback when no video-info extra is passed. The path and cover may be null here, and the
     * dimensions are fixed at 480 by 480 instead of being read.
     */
    private void loadMvInfoFromPrefs() {
        SharedPreferences pref = getSharedPreferences("MV_INFO", Context.MODE_PRIVATE);
        videoPath = pref.getString("MV_PATH", null);
        coverPath = pref.getString("MV_COVER_PATH", null);
        mDuration = pref.getLong("MV_TOTALTIME", 2);
        videoWidth = 480;
        videoHeight = 480;
    }

    @Override
    public void onRightButtonClicked(View v) {
        super.onRightButtonClicked(v);
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        // The counter is recomputed on every send, since the button can be pressed while over the
        // limit. For example, 35 non-media characters show -5, raise the toast and block sending.
        int size = SpanUtils.getContentWithoutMedia(descEditText.getText()).length();
        descNumText.setText(String.valueOf(30 - size));
        if (size > 30) {
            dialogUtil.showToast("内容不能超过30字哦~");
            return;
        }
        sendPost(false);
    }

    /**
     * isSpring only adds a second statistics event; the send logic does not change.
     */
    private void sendPost(boolean isSpring) {
        StatisticsBase.onClickEvent(this, StatisticsName.STAT_EVENT.SEND_VIDEO_ARTICLE_CLICK);
        if (isSpring) {
            StatisticsBase.sendLogWithUdefParamsClick(this, StatisticsName.STAT_EVENT.ARTICLE_POST_SPRING_SEND,
                    String.valueOf(3));
        }

        // Creates a missing cover by writing the video's first frame as a JPEG at quality 75 to a
        // new image path, then using that file as the cover.
        if (TextUtils.isEmpty(coverPath) && !TextUtils.isEmpty(videoPath)) {
            Bitmap bmp = VideoUtils.getVideoFirstFrame(videoPath);
            String path = MvUtil.createImagePath(this);
            BitmapUtil.writeToFileAsImage(bmp, new File(path), 75, Bitmap.CompressFormat.JPEG);
            coverPath = path;
        }
        // The task is built only with a video, a cover and a logged-in user. If any of these is
        // missing, the send-failed toast appears and no task is created.
        if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(coverPath)
                && LoginUtils.getInstance().isLogin()) {
            // Must run before the task is built, because setPostEnter reads the postEnter it sets.
            resolvePostEnter();
            final UpLoadTaskManager manager = UpLoadTaskManager.getInstance();
            final UploadVideoArticleTask task = new UploadVideoArticleTask(0, circleId, "", "",
                    descEditText.getText().toString(), videoPath, coverPath, mDuration,
                    3, videoHeight, videoWidth,
                    fromType);
            task.setSourceFrom(sourceFrom);
            task.setVideoType(videoType);
            task.setHasFilter(hasFilter);
            task.setPostEnter(postEnter);
            task.setFrom(from);
            task.setCid(circleId);
            task.setIssue(issue);
            // The task is stored before checkSpam so that a verification result arriving in
            // onActivityResult can be routed to it.
            uploadTask = task;
            manager.checkSpam(this, 10087, task, new Runnable() {

                @Override
                public void run() {
                    onSpamChecked(task);
                }
            }, onVerifyFailed);
        } else {
            new DialogUtil().showToast("发送失败!");
        }
    }

    /**
     * Called once the spam check passes. It clears the pending reference, hands the task to the
     * manager under the current uid and then closes the screen.
     */
    private void onSpamChecked(final UploadVideoArticleTask task) {
        uploadTask = null;
        UpLoadTaskManager.getInstance().startUpload(LoginUtils.getInstance().getUid(), task);
        // Entry type 13 posts a tab-change event naming "feed". Every other entry type gets a
        // sticky ArticlePostEvent, which is kept until a subscriber takes it.
        if (fromType == 13) {
            EventBus.getDefault().post(
                    new IndexChangeTabEvent(ArticlePostActivity.class, 1, "feed"));
        } else {
            EventBus.getDefault().postSticky(new ArticlePostEvent(ArticlePostActivity.class));
        }
        finish();
    }

    /**
     * Maps fromType to the postEnter label. Types 15 and 1001 share "probation", and 13 and any
     * unlisted type become "global".
     */
    private void resolvePostEnter() {
        switch (fromType) {
            case 12:
                postEnter = "channel";
                break;
            case 13:
                postEnter = "global";
                break;
            case 14:
                postEnter = "others";
                break;
            case 15:
            case 1001:
                postEnter = "probation";
                break;
            default:
                postEnter = "global";
                break;
        }
    }

    /**
     * Connects the expression icon, the panel and the container to the caption field in POST mode.
     */
    private void bindExpressionPanel() {
        expressionUtils.bind(this, descEditText, askIconButton, expressionPanel, handlerContainer,
                Type.POST, true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Shows the keyboard after 300 ms on the first focus gain only.
        if (hasFocus && shouldShowInput) {
            shouldShowInput = false;
            postDelayedOnPage(new Runnable() {

                @Override
                public void run() {
                    TextUtil.showSoftInput(ArticleVideoPostActivity.this, descEditText);
                }
            }, 300);
        }
    }

    /**
     * Keeps expression spans within limits and, after each change, refreshes the counter and the
     * send button.
     */
    private TextWatcher descTextWatcher = new MbabyLimitTextWatcher() {

        // Prevents the over-limit toast from repeating on every keystroke.
        private boolean mShowToast = true;

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            afterLength = s.length();
            if (afterLength == 0) {
                beforeLength = 0;
            }
            LogDebug.d("ArticleVideoPost", "afterTextChanged: mBeforeLength:" + beforeLength
                    + ", mAfterLength:" + afterLength);
        }

        @Override
        protected CharSequence checkTextLimitWhenTextChanged(CharSequence s, int start,
                                                             int count, int after, int[] selection) {
            // A null report means the expression check passed, and only then are the span texts
            // checked. The report goes back to the base watcher unchanged.
            String report = SpanUtils.checkArticlePostExpression(ArticleVideoPostActivity.this,
                    descEditText, (Spannable)s, start, after, selection);
            if (report == null) {
                descEditText.checkSpanText((Spannable)s, start, after);
            }
            return report;
        }

        @Override
        protected void setNewText(CharSequence newTextStr) {
            descEditText.setText(newTextStr);
        }

        @Override
        protected void notifyTextLimit() {
            // Dismisses any open dialog before the expression-limit toast, so the two do not
            // overlap.
            if (dialogUtil != null) {
                dialogUtil.dismissDialog();
                dialogUtil.showToast(R.string.expression_max_num);
            }
        }

        @Override
        protected void afterTextChanged() {
            setSelectionStart(descEditText);
            updateRightButtonEnabled();
            int size = SpanUtils.getContentWithoutMedia(descEditText.getText()).length();
            descNumText.setText(String.valueOf(30 - size));
            // The toast fires once per crossing of the limit. Typing a 31st character toasts, a
            // 32nd does not, and deleting back to 30 re-arms it.
            if (mShowToast && size > 30) {
                dialogUtil.showToast("内容不能超过30字哦~");
                mShowToast = false;
            } else if (size <= 30) {
                mShowToast = true;
            }
        }
    };

    /**
     * Sending is enabled only when at least one non-media character remains. Captions made only of
     * expressions keep the button disabled.
     */
    private void updateRightButtonEnabled() {
        int size = SpanUtils.getContentWithoutMedia(descEditText.getText()).length();
        if (size > 0) {
            getRightButton().setEnabled(true);
        } else {
            getRightButton().setEnabled(false);
        }
    }

    @Override
    public void onLeftButtonClicked(View v) {
        String cancelText = getString(R.string.common_cancel);
        String okText = getString(R.string.common_ok);
        String contentMsg = getString(R.string.video_post_cancel_hint);
        dialogUtil.showDialog(ArticleVideoPostActivity.this, cancelText, okText,
                new DialogUtil.ButtonClickListener() {

                    @Override
                    public void OnLeftButtonClick() {
                        dialogUtil.dismissDialog();
                    }

                    @Override
                    public void OnRightButtonClick() {
                        WindowUtils wu = new WindowUtils();
                        wu.hideInputMethod(ArticleVideoPostActivity.this);
                        descEditText.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                finish();
                            }
                        }, 200);
                    }
                }, contentMsg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String cancelText = getString(R.string.common_cancel);
            String okText = getString(R.string.common_ok);
            String contentMsg = getString(R.string.video_post_cancel_hint);
            dialogUtil.showDialog(ArticleVideoPostActivity.this, cancelText, okText,
                    new DialogUtil.ButtonClickListener() {

                        @Override
                        public void OnLeftButtonClick() {
                            dialogUtil.dismissDialog();
                        }

                        @Override
                        public void OnRightButtonClick() {
                            finish();
                        }
                    }, contentMsg);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        setResult(200);
    }

    @Override
    protected void onStart() {
        networkStateReceiver = new NetworkStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkStateReceiver, intentFilter);
        super.onStart();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(networkStateReceiver);
        super.onStop();
    }

    /**
     * Hides the warning on Wi-Fi or for files under 10 MB. Otherwise it shows the warning with the
     * whole-megabyte size.
     */
    private class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetUtils.isWifiConnected()) {
                noWifiHint.setVisibility(View.GONE);
            } else if (videoSizeMb >= 10) {
                noWifiHint.setVisibility(View.VISIBLE);
                noWifiHint.setText("当前为非wifi环境，视频将消耗" + videoSizeMb + "M流量");
            } else {
                noWifiHint.setVisibility(View.GONE);
            }
        }
    }
}
