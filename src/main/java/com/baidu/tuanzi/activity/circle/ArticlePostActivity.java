/*
 * Implements the screen for composing an article: a title field and a rich content field that can
 * hold inserted pictures and a video, plus a trial-report block when FROM_TYPE is 15 or 1001. The
 * static createIntent factories write the launch extras, and processExtraData reads them back into
 * fields; onCreate picks the layout, and prepareData restores a saved draft and primes the editor.
 * Sending runs submit, then validateInput, then startSubmit, and then either
 * NormalPictureSubmitTask for inline pictures or doSubmit directly; doSubmit branches to
 * postArticle for picture and text posts or to submitVideoArticle, which goes through
 * UpLoadTaskManager. Both branches share the vcodeData and vcodeStr fields and request code 10087
 * for captcha round trips, and drafts are kept in the inherited preference store under
 * CirclePreference keys.
 */
package com.baidu.tuanzi.activity.circle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.error.ErrorCode;
import com.baidu.base.net.utils.API;
import com.baidu.box.camera.motu.mv.MvUtil;
import com.baidu.box.common.file.FileUtils;
import com.baidu.box.common.listener.MbabyLimitTextWatcher;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.tool.ViewUtils;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.emoji.PictureClickImageSpan;
import com.baidu.box.event.ArticlePostEvent;
import com.baidu.box.event.IndexChangeTabEvent;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.log.StatisticsTuanziName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.photo.BitmapUtil;
import com.baidu.box.utils.photo.MotuInfo;
import com.baidu.box.utils.widget.record.VerticalEditRecordScrollView;
import com.baidu.box.utils.widget.vcode.VcodeActivity;
import com.baidu.model.TapiArticlePublish;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.video.ArticleEditUtils;
import com.baidu.tuanzi.activity.circle.video.UpLoadTaskManager;
import com.baidu.tuanzi.activity.circle.video.UploadListener;
import com.baidu.tuanzi.activity.circle.video.UploadVideoArticleTask;
import com.baidu.tuanzi.activity.circle.video.VideoExtraInfo;
import com.baidu.tuanzi.activity.circle.video.VideoUtils;
import com.baidu.tuanzi.activity.photo.PhotoActionUtils;
import com.baidu.tuanzi.activity.photo.PhotoPickerActivity;
import com.baidu.tuanzi.activity.photo.PhotoUtils;
import com.baidu.tuanzi.common.ui.widget.ExpressionCore.ImageEditText;
import com.baidu.tuanzi.common.utils.SpanUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;

public class ArticlePostActivity extends ArticleEditActivity {
    /**
     * hasFilter, sourceFrom and videoType come from the album's video result and are used only to
     * be forwarded to the upload task in submitVideoArticle.
     */
    private boolean hasFilter;
    private int sourceFrom;
    /**
     * Video length taken from the album result, or read from the file when the album reports 0; a
     * value of 0 stops initChooseCircleListener from loading the cover.
     */
    private long videoDuration = 0;

    /**
     * An empty string, not null, means no video; each video check in this class tests these paths
     * with TextUtils.isEmpty.
     */
    private String videoPath = "";//视频路径
    private String coverPath = "";// 封面

    /**
     * Pixel size of the video, where 0 means unknown; if either value is 0, prepareVideoInfo reads
     * both from the file before the upload task is built.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    private int videoType;

    /**
     * True while the soft keyboard or the expression panel counts as open. Only the resize
     * listener in initViews writes it, and the content field's focus listener reads it to decide
     * whether the big photo button shows.
     */
    public boolean isSoftInputShow = false;

    /**
     * Copies the launch extras into fields; an absent int extra becomes 0 and an absent string
     * extra becomes null. A nonzero max_picture replaces the inherited maxSelect, so a value of 0
     * keeps the parent's limit.
     */
    @Override
    protected void processExtraData() {
        Intent intent = getIntent();
        if (intent != null) {
            mHostUid = intent.getLongExtra("host_uid", 0);
            mCid = intent.getIntExtra("CID", 0);
            mFromType = intent.getIntExtra("FROM_TYPE", 0);
            issue = intent.getIntExtra("ISSUE", 0);
            brandType = intent.getIntExtra("BRAND_TYPE", 0);
            trialName = intent.getStringExtra("TRIAL_NAME");
            trialPic = intent.getStringExtra("TRIAL_PIC");
            articleType = intent.getIntExtra("ARTICLE_TYPE", 0);
            circleName = intent.getStringExtra("circle_name");
            mContentHint = intent.getStringExtra("content_hint");
            mMinPictures = intent.getIntExtra("min_picture", 0);
            mMaxPictures = intent.getIntExtra("max_picture", 0);
            if (mMaxPictures != 0) {
                maxSelect = mMaxPictures;
            }
        }
    }

    /**
     * Trial issue number from the ISSUE extra, sent to the publish URL and to the video task; it
     * is separate from issueId, which doSubmit sets to 1 for probation posts.
     */
    private int issue;

    // 产品体验所用字段
    private int brandType;
    /**
     * Product name and picture URL shown in the trial-report header; initViews also uses trialName
     * to build the prefilled title.
     */
    private String trialName;
    private String trialPic;

    /**
     * Article category from ARTICLE_TYPE. It is the default sourceType sent to the server, and
     * restoreDraft compares it with the stored draft type to decide whether a draft belongs to
     * this screen.
     */
    private int articleType;

    /**
     * Label for the circle picker; initViews shows a placeholder when it is null or empty.
     */
    private String circleName;

    /**
     * On the first focus gain the keyboard opens on the title after 300 ms. Probation launches
     * (1001) skip this and leave mFirstStart true, so each later focus gain checks again and skips
     * again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // If editing page started, show the soft input.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && mFirstStart) {
            if (mFromType != 1001) {
                mFirstStart = false;
                postDelayedOnPage(new Runnable() {
                    @Override
                    public void run() {
                        TextUtil.showSoftInput(ArticlePostActivity.this,
                                mEditTextTitle);
                    }
                }, 300);
            }
        }
    }

    /**
     * Content lengths written to the debug log by contentWatcher; afterLength holds the latest
     * length, and beforeLength is set to 0 whenever the content becomes empty.
     */
    private int beforeLength;
    private int afterLength;

    /**
     * Builds an intent from parsed URL parameters. When issue is non-empty and brandType is
     * present it delegates to createIntentForProbation; for example, issue=7 and brandType=2 give
     * FROM_TYPE 1001, ISSUE 7 and BRAND_TYPE 2. Otherwise it returns a plain intent with article
     * type 0. A non-numeric issue or brandType makes Integer.valueOf throw, and the catch then
     * returns null, so callers must handle a null intent.
     */
    public static Intent createIntent(Context context, ParseUrlUtil.ParseResult parseResult) {
        Intent intent = null;
        try {
            if (!TextUtils.isEmpty(parseResult.keyValuePairs
                    .get("issue"))) {
                String issue = parseResult.keyValuePairs.get("issue");
                String brand = parseResult.keyValuePairs.get("brandType");
                if (issue != null && brand != null) {
                    intent = createIntentForProbation(context, Integer.valueOf(parseResult.keyValuePairs.get("issue")),
                            Integer.valueOf(parseResult.keyValuePairs.get("brandType")),
                            String.valueOf(parseResult.keyValuePairs.get("name")),
                            String.valueOf(parseResult.keyValuePairs.get("pic")));
                } else {
                    intent = createIntent(context, 0);
                }
            } else {
                intent = createIntent(context, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * Plain launch with no circle (CID 0) and FROM_TYPE 0; with CLEAR_TOP, if an instance already
     * runs in the task, the activities above it are cleared instead of a second editor being
     * stacked.
     */
    public static Intent createIntent(Context context, int articleType) {
        Intent intent = new Intent(context, ArticlePostActivity.class);
        intent.putExtra("CID", 0);
        intent.putExtra("FROM_TYPE", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ARTICLE_TYPE", articleType);
        return intent;
    }

    /**
     * Shortcut for a launch that has a source type but no circle: CID 0 and an empty circle name.
     */
    public static Intent createIntent(Context context, int fromType, int articleType) {
        return createIntent(context, fromType, 0, articleType, "");
    }


    /**
     * Full launch form. fromType later selects the layout, the statistics label and the event
     * posted on success, and circleName sets the picker label.
     */
    public static Intent createIntent(Context context, int fromType, int cid, int articleType, String circleName) {
        Intent intent = new Intent(context, ArticlePostActivity.class);
        intent.putExtra("CID", cid);
        intent.putExtra("FROM_TYPE", fromType);
        intent.putExtra("circle_name", circleName);
        LogDebug.d("ArticlePostActivity", "createIntent: circleName:" + circleName);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ARTICLE_TYPE", articleType);
        return intent;

    }

    /**
     * Trial-report launch: it starts from the plain intent and overwrites FROM_TYPE with 1001. For
     * 1001, initViews replaces the circle label with the placeholder and hides the picker, so the
     * fixed circle_name is not shown.
     */
    public static Intent createIntentForProbation(Context context, int issue, int brandType, String trialName, String trialPic) {
        Intent intent = createIntent(context, 0);
        intent.putExtra("ISSUE", issue);
        intent.putExtra("circle_name", "probation");
        intent.putExtra("BRAND_TYPE", brandType);
        intent.putExtra("TRIAL_NAME", trialName);
        intent.putExtra("TRIAL_PIC", trialPic);
        intent.putExtra("FROM_TYPE", 1001);
        return intent;
    }

    /**
     * The layout choice reads FROM_TYPE directly from the intent, so it does not rely on
     * processExtraData having run. A search title, when present, is written after init and
     * overrides any title set during it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Intent intent = getIntent();
        int fromProbation = intent.getIntExtra("FROM_TYPE", 0);
        if (fromProbation == 1001) {
            init(R.layout.activity_circle_ask_layout_probation);
        } else {
            init(R.layout.activity_circle_ask_layout);
        }
        if (!TextUtils.isEmpty(mSearchTitle)) {
            mEditTextTitle.setText(mSearchTitle);
        }
    }

    /**
     * Direct parent of the no-WiFi hint; the screen detects the keyboard opening or closing
     * through this layout's size changes.
     */
    private ResizeLayout resizeLayout;


    /**
     * Looks up the views. The camera, emoji and video buttons start hidden; the content field's
     * focus listener later shows the camera and emoji buttons.
     */
    @Override
    protected void initViews() {
        mWifiHint = (TextView) findViewById(R.id.no_wifi_hint);

        mBtnCamera = (ImageView) findViewById(R.id.ask_ib_camera);
        mBtnCamera.setVisibility(View.GONE);

        mBtnIcon = (ImageView) findViewById(R.id.ask_icon_btn);
        mBtnIcon.setVisibility(View.GONE);

        mBtnVideo = (ImageView) findViewById(R.id.ask_ib_video);
        mBtnVideo.setVisibility(View.GONE);
        mExpressionLayout = (LinearLayout) findViewById(R.id.expression_panel_layout);
        mExpressionLayoutOuter = (RelativeLayout) findViewById(R.id.handler_container);
        mBigPhotoButton = (TextView) findViewById(R.id.big_photo_button);
        mEditTextTitle = (EditText) findViewById(R.id.ask_et_title);
        mEditTextContent = (ImageEditText) findViewById(R.id.ask_et_content);
        mEditTextContent.useCustomMovementMethod();
        // Uses reflection to set TextView's private mCursorDrawableRes, two superclass levels
        // above the ImageEditText class, to cursor_drawable. If the field is missing or not
        // accessible, the stack trace is printed and the default cursor stays.
        try {
            Field f = mEditTextContent.getClass().getSuperclass().getSuperclass().getDeclaredField("mCursorDrawableRes");
            if (f != null) {
                f.setAccessible(true);
                f.set(mEditTextContent, R.drawable.cursor_drawable);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
        mChooseCircleView = findViewById(R.id.layout_circle_choose);
        mCircleNameView = (TextView) mChooseCircleView.findViewById(R.id.text_current_circle_name);
        mCircleBelongsView = (TextView) findViewById(R.id.text_circle_belongs);
        mCircleNameView.setText(TextUtils.isEmpty(circleName) ? "无" : circleName);
        trialReportLayout = (LinearLayout) findViewById(R.id.trial_report);
        trialReportPic = (GlideImageView) findViewById(R.id.layout_trial_report_pic);
        trialReportTitle = (TextView) findViewById(R.id.layout_trial_report_title);
        trialReportList = (ListView) findViewById(R.id.layout_trial_report_listview);
        editBottomLayout = (LinearLayout) findViewById(R.id.edit_bottom_layout);
        // Types 15 and 1001 are trial reports: the product header and rating list appear, the
        // circle picker is hidden, and the title is prefilled from trialName in a fixed report
        // format.
        if (mFromType == 15 || mFromType == 1001) {
            mCircleNameView.setText("无");
            trialReportLayout.setVisibility(View.VISIBLE);
            trialReportTitle.setText(trialName);
            trialReportPic.bind(trialPic, R.drawable.default_picture_middle,
                    R.drawable.default_picture_middle);
            trialReportAdapter = new TrialReportListAdapter(brandType, true);
            trialReportList.setAdapter(trialReportAdapter);
            trialReportAdapter.notifyDataSetChanged();
            View parent = findViewById(R.id.layout_choose_circle_container);
            parent.setVisibility(View.GONE);
            mEditTextTitle.setText(String.format("“%s”的评测报告", trialName));
        } else {
            trialReportLayout.setVisibility(View.GONE);
        }
        // The cast requires the hint's direct parent to be a ResizeLayout in whichever layout
        // onCreate chose; any other parent throws ClassCastException.
        resizeLayout = (ResizeLayout) findViewById(R.id.no_wifi_hint).getParent();
        resizeLayout.setResizeListener(new OnResizeListener() {

            @Override
            public void onResize(int w, final int h, int oldw, final int oldh) {

                // The check is posted to the page rather than run inside onResize. A shrinking
                // height (h < oldh) or an open expression panel counts as input showing, and the
                // bottom edit bar then appears. For example, a height change from 1920 to 1100
                // marks input as shown and hides the big photo button, which shows only when no
                // input is showing and the content field has focus.
                postOnPage(new Runnable() {
                    @Override
                    public void run() {
                        if (h < oldh || expressionUtils.getExpressionInputState()) {
                            isSoftInputShow = true;
                            editBottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            isSoftInputShow = false;
                            editBottomLayout.setVisibility(View.GONE);
                        }
                        if (!isSoftInputShow && mEditTextContent.hasFocus()) {
                            mBigPhotoButton.setVisibility(View.VISIBLE);
                        } else {
                            mBigPhotoButton.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

    }

    /**
     * A focused title blocks media and only shows a toast, and rapid repeat taps are dropped. When
     * getCanSelectVideoNumber returns 0, a limit toast shows; otherwise the keyboard is hidden and
     * the custom album opens with request 4097, which onActivityResult handles.
     */
    @Override
    protected void bindVideoSelectButton(final ArticleEditActivity fromActivity,
                                         ImageView button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEditTextTitle.isFocused()) {
                    dialogUtil.showToast(R.string.circle_title_no_image);
                } else if (!ViewUtils.isFastDoubleClick()) {
                    int currentCanSelect = fromActivity.getCanSelectVideoNumber();
                    if (currentCanSelect == 0) {
                        dialogUtil.showToast(R.string.video_select_tip_max);
                    } else {
                        StatisticsBase.onClickEvent(ArticlePostActivity.this, StatisticsName.STAT_EVENT.EXPERIENCE_VIDEO_SELECT_CLICK);
                        windowUtils.hideInputMethod(ArticlePostActivity.this);
                        new PhotoActionUtils().startToCustomAlbumActivity(fromActivity,
                                4097,
                                null,
                                false,
                                true);
                    }
                }
            }
        });
    }

    /**
     * Unlike the video button, this does not check title focus. It opens the multi-select picker
     * and passes the remaining count currentCanSelect; the result comes back under request 4096,
     * which onActivityResult hands to the parent.
     */
    @Override
    protected void bindArticleSelectButton(
            final ArticleEditActivity fromActivity, View photoButton) {
        photoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ViewUtils.isFastDoubleClick()) {
                    int currentCanSelect = fromActivity.getCanSelectNumber();
                    if (currentCanSelect == 0) {
                        dialogUtil.showToast(R.string.photo_select_tip_max);
                    } else {
                        windowUtils.hideInputMethod(ArticlePostActivity.this);
                        Intent intent = PhotoPickerActivity.createIntent(
                                fromActivity,
                                true,
                                currentCanSelect,
                                PhotoUtils.PhotoId.ARTICLE_CAPTURE);
                        fromActivity.startActivityForResult(intent,
                                4096);

                        StatisticsBase.onClickEvent(ArticlePostActivity.this,
                                StatisticsTuanziName.STAT_EVENT.CIRCLE_POST_INSERT_PIC);
                    }
                }
            }
        });
    }

    /**
     * The small camera button and the big photo button both open the same picture picker. The
     * title gets a plain TextWatcher, while the content field gets the span-aware contentWatcher,
     * so edits that touch image or video spans pass through its limit check.
     */
    @Override
    protected void addListeners() {
        bindVideoSelectButton(this, mBtnVideo);
        bindArticleSelectButton(this, mBtnCamera);
        bindArticleSelectButton(this, mBigPhotoButton);
        mEditTextTitle.addTextChangedListener(titleWatcher);
        mEditTextContent.setSpanTextChangedListener(contentWatcher);
        VerticalEditRecordScrollView scrollView = (VerticalEditRecordScrollView) findViewById(R.id.app_scrollview);
        scrollView.setOnScrollerChangedListener(new VerticalEditRecordScrollView.OnScrollerChangedListener() {
            @Override
            public void onScrollChanged(int scrollY) {
            }

            // Scrolling past an edge closes both the keyboard and the expression panel.
            @Override
            public void overScrollBy(boolean overScrolled) {
                if (overScrolled) {
                    expressionUtils.hideAllInput();
                }
            }
        });
        // Title focus switches the expression panel back to the soft keyboard. Content focus shows
        // the camera and emoji buttons, and the big photo button follows the same rule as the
        // resize listener: it is visible only while the field has focus and isSoftInputShow is
        // false.
        mEditTextTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    expressionUtils.hotSwitchToSoft();
                }
            }
        });
        mEditTextContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBtnCamera.setVisibility(View.VISIBLE);
                    mBtnIcon.setVisibility(View.VISIBLE);
                } else {
                    mBtnCamera.setVisibility(View.GONE);
                    mBtnIcon.setVisibility(View.GONE);
                }
                if (!isSoftInputShow && hasFocus) {
                    mBigPhotoButton.setVisibility(View.VISIBLE);
                } else {
                    mBigPhotoButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each title edit schedules a draft autosave and refreshes the send button. The toast appears
     * once the trimmed length reaches 50, which is the largest length validateInput still accepts,
     * so a 50-character title warns but still submits.
     */
    private final TextWatcher titleWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkStartAutoStoreThread();
            updateRightIcon();
            if (mEditTextTitle.getText().toString().trim().length() >= 50) {
                dialogUtil.showToast("标题不能超过50字哦");
            }
        }
    };

    /**
     * Overrides the hooks of MbabyLimitTextWatcher for the content field, which holds picture and
     * video span text.
     */
    private MbabyLimitTextWatcher contentWatcher = new MbabyLimitTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            afterLength = s.length();
            if (afterLength == 0) {
                beforeLength = 0;
            }
            LogDebug.d("ArticlePostActivity", "afterTextChanged: mBeforeLength:" + beforeLength
                    + ", mAfterLength:" + afterLength);
        }

        // SpanUtils.checkArticlePostExpression inspects the edited range and may adjust
        // deleteAreas. Only when it returns null does checkSpanText examine the same range.
        @Override
        protected CharSequence checkTextLimitWhenTextChanged(
                CharSequence source, int start, int before, int count, int[] deleteAreas) {
            // Check whether the delete part is valid and adjust the delete areas.
            CharSequence result = SpanUtils.checkArticlePostExpression(ArticlePostActivity.this,
                    mEditTextContent, (Spannable) source, start, count, deleteAreas);
            if (result == null) {
                // If no widgets together, check whether need delete it.
                mEditTextContent.checkSpanText((Spannable) source, start, count);
            }
            return result;
        }

        // Replaces the whole content with the text supplied through this hook.
        @Override
        protected void setNewText(CharSequence text) {
            mEditTextContent.setText(text);
        }

        // dialogUtil is null-checked first; when it is null, nothing is shown for the limit.
        @Override
        protected void notifyTextLimit() {
            if (dialogUtil != null) {
                dialogUtil.dismissDialog();
                dialogUtil.showToast(R.string.expression_max_num);
            }
        }

        // Runs after each span-aware edit: it schedules an autosave, fixes the caret, refreshes
        // the send button, then recounts inserted images and videos from the text. currentSelect
        // feeds the statistics, and currentVideoSelect decides in doSubmit whether the post goes
        // out as a video. Removing the last video sets videoLength to 0 and refreshes the no-WiFi
        // hint. The toast appears at 10000 characters, the same ceiling validateInput applies.
        @Override
        protected void afterTextChanged() {
            checkStartAutoStoreThread();
            // Adjust the selection.
            setSelectionStart(mEditTextContent);
            updateRightIcon();
            currentSelect = SpanUtils.getInsertedImageCount(mEditTextContent.getText());
            currentVideoSelect = SpanUtils.getInsertedVideoCount(mEditTextContent.getText());
            if (currentVideoSelect == 0) {
                videoLength = 0;
                updateNoWifiHint();
            }
            if (mEditTextContent.getText().length() >= 10000) {
                dialogUtil.showToast("正文内容最多10000字哦");
            }
        }
    };


    /**
     * For article type 0, this only clears the page title text. For other types launched as
     * probation (1001), it also empties the content, which discards any draft body restored just
     * before, and sets the probation hint.
     */
    private void prepareWatermarks() {
        if (articleType == 0) {
            setTitleText("");
        } else if (mFromType == 1001) {
            setTitleText("");
            if (mEditTextContent != null) {
                mEditTextContent.setText("");
                mEditTextContent.setHint(R.string.article_content_hint_probation);
            }
        }
    }

    /**
     * The draft restore is skipped when a search title was supplied, so the prefilled title is not
     * overwritten. The watermarks run after the restore, the send button state is then computed
     * from whatever text is present, and finally the launching intent is passed to the parent's
     * photo-result handler.
     */
    @Override
    protected void prepareData() {
        if (TextUtils.isEmpty(mSearchTitle)) {
            restoreDraft();
        }
        prepareWatermarks();
        updateRightIcon();
        initExpressionPanel();
        super.onActivityResultGetPhoto(getIntent());
    }

    @Override
    protected void initExpressionPanel() {
        super.initExpressionPanel();

    }

    /**
     * Send is enabled only when both the trimmed title and the trimmed content are non-empty; for
     * example, a title of only spaces disables it. This is looser than validateInput, which still
     * requires 5 to 50 title characters on submit.
     */
    @Override
    protected void updateRightIcon() {
        if (mEditTextTitle.getText().toString().trim().length() < 1) {
            getRightButton().setEnabled(false);
        } else {
            String contentStr = mEditTextContent.getText().toString()
                    .trim();
            if (TextUtils.isEmpty(contentStr)) {
                getRightButton().setEnabled(false);
            } else {
                getRightButton().setEnabled(true);
            }
        }
    }

    /**
     * Background loader for the current video's cover, kept in a field so onDestroy can cancel it.
     */
    private VideoPictureLoadTask videoPictureLoadTask;
    private LinearLayout trialReportLayout;
    private GlideImageView trialReportPic;
    private TextView trialReportTitle;
    private ListView trialReportList;
    /**
     * Rating list for trial reports. It is created only for FROM_TYPE 15 or 1001, and postArticle
     * reads its rating into the report JSON.
     */
    private TrialReportListAdapter trialReportAdapter;
    /**
     * Bar shown while the keyboard or the expression panel is open; the resize listener toggles
     * it.
     */
    private LinearLayout editBottomLayout;

    /**
     * Handles the video album (4097) and the captcha (10087) results itself. Other request codes,
     * a non-OK video result, and a captcha result with no pending video task all go to the parent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        switch (requestCode) {
            // 从自定义相册选择视频返回
            case 4097: {
                if (resultCode == RESULT_OK) {
                    // 获取视频信息，更新底部
                    Serializable serializable = data.getSerializableExtra("RESULT_DATA_VIDEO_INFO");
                    // A missing extra, or one that is not a video info object, fails with a toast
                    // and changes nothing.
                    if (serializable instanceof MotuInfo.MotuVideoInfo) {
                        MotuInfo.MotuVideoInfo info = (MotuInfo.MotuVideoInfo) serializable;
                        try {
                            videoPath = info.videoPath;
                            coverPath = info.coverPath;
                            hasFilter = info.hasFilter;
                            sourceFrom = info.sourceFrom;
                            videoType = info.videoType;
                            videoWidth = info.videoWidth;
                            videoHeight = info.videoHeight;
                            // With no cover from the album, the first frame is saved as a JPEG at
                            // quality 75 to a new path. The path is written back into info so the
                            // editor and later uploads use it.
                            if (TextUtils.isEmpty(coverPath)) {
                                Bitmap bitmap = VideoUtils.getVideoFirstFrame(videoPath);
                                if (bitmap != null) {
                                    coverPath = MvUtil.createImagePath(ArticlePostActivity.this);
                                    BitmapUtil.writeToFileAsImage(bitmap, new File(coverPath), 75, Bitmap.CompressFormat.JPEG);
                                    info.coverPath = coverPath;
                                }
                            }
                            videoDuration = info.duration;
                            // A duration of 0 from the album is treated as unknown and read from
                            // the file.
                            if (videoDuration == 0) {
                                videoDuration = VideoUtils.getVideoDuration(videoPath);
                                info.duration = videoDuration;
                            }
                        } catch (Exception e) {
                            // Any failure while reading the video throws away the whole selection:
                            // the paths, duration and size are reset, and info becomes null before
                            // it is handed to the editor.
                            e.printStackTrace();
                            coverPath = "";
                            videoPath = "";
                            videoDuration = 0;
                            videoWidth = 0;
                            videoHeight = 0;
                            info = null;
                        }
                        // File size in whole megabytes by integer division; for example, 7,340,032
                        // bytes gives 7, and any file under 1 MB gives 0.
                        videoLength = (TextUtils.isEmpty(videoPath)) ? 0 : new File(videoPath).length() / 1024 / 1024;
                        mEditTextContent.setMotuVideoInfo(info);
                        // Starts the cover loader, which runs only when the path, the cover and a
                        // nonzero duration are all set.
                        initChooseCircleListener();
                    } else {
                        dialogUtil.showToast("插入视频失败");
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            }
            break;
            // Captcha result for a pending video upload: the manager receives the entered code and
            // the task, and any non-OK result drops the pending task. With no video task waiting
            // there is no break, so control falls through to default and text-post captchas reach
            // the parent.
            case 10087: {
                if (uploadTask != null) {
                    String vocdeStr = data == null ? null : data.getStringExtra("vcodeData");
                    String vcodeCookie = data == null ? null : data.getStringExtra("vcodeStr");
                    UpLoadTaskManager.getInstance().onActivityResult(this, requestCode, uploadTask,
                            resultCode, vocdeStr, vcodeCookie, verifyFailRunnable);
                    if (resultCode != RESULT_OK) {
                        uploadTask = null;
                    }
                    break;
                }
            }
            // 没有等待验证的task时交给父类处理
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Requires a video path, a cover and a nonzero duration. VideoPictureLoadTask decodes the
     * cover on the thread pool and then inserts the video symbol into the content.
     */
    private void initChooseCircleListener() {
        // 视频的话，判断是否需要加载更多的封面
        if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(coverPath) && videoDuration != 0) {
            videoPictureLoadTask = new VideoPictureLoadTask();
            videoPictureLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, coverPath);
        }
    }

    /**
     * 基础内容校验
     */
    private boolean validateInput(String title, String content) {
        // The checks run in order and only the first failure is shown: title over 50, title under
        // 5, empty content, content over 10000, then no network. For example, a 3-character title
        // with empty content reports only the short-title message. submit passes strings that are
        // already trimmed.
        int msgId = 0;
        if (title.length() > 50) {
            msgId = R.string.circle_max_title_tip;
        } else if (title.length() < 5) {
            msgId = R.string.circle_min_title_tip;
        } else if (content.length() < 1) {
            msgId = R.string.circle_min_content_tip;
        } else if (content.length() > 10000) {
            msgId = R.string.circle_max_content_tip;
        } else if (!NetUtils.isNetworkConnected()) {
            msgId = R.string.common_no_network;
        }

        if (msgId != 0) {
            dialogUtil.showToast(msgId);
            return false;
        }
        return true;
    }

    /**
     * @param contentLength 内容文字长度
     */
    private boolean checkProbationImage(final int contentLength) {
        // Only inserted picture spans count, so a probation post with only text is rejected. If
        // getExpressionImageSpans returns null, the check passes.
        PictureClickImageSpan[] spans = SpanUtils
                .getExpressionImageSpans(mEditTextContent.getText());
        // 至少需要插入一张图片
        if (spans != null && spans.length < 1) {
            dialogUtil.showToast(R.string.article_submit_warning_probation_image);
            return false;
        }
        return true;
    }

    /**
     * Entry point for the send action. A logged-out user is sent to login, and probation posts
     * must also contain at least one picture. Each early exit in this method calls
     * setSending(false), so the next tap starts over.
     */
    @Override
    protected void submit() {
        if (!LoginUtils.getInstance().isLogin()) {
            LoginUtils.getInstance().login(this);
            setSending(false);
        } else {
            String title = mEditTextTitle.getText().toString().trim();
            String content = mEditTextContent.getText().toString().trim();
            if (!validateInput(title, content)) {
                setSending(false);
            } else {
                // 产品体验校验
                if (mFromType == 1001) {
                    if (!checkProbationImage(content.length())) {
                        setSending(false);
                        return;
                    }
                }
                startSubmit(title, content);
            }
        }
    }

    /**
     * Shows a waiting dialog whose cancel listener stops whichever work is pending: the picture
     * upload task or the publish request. Picture spans are uploaded first so doSubmit can swap
     * their local paths for network ones; with no pictures, the text goes straight to doSubmit.
     */
    private void startSubmit(String title, String content) {
        expressionUtils.hideAllInput();
        dialogUtil.showWaitingDialog(this, null,
                getString(R.string.ask_submiting), false, false, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mPictureSubmitTask != null) {
                            mPictureSubmitTask.cancel(true);
                            mPictureSubmitTask = null;
                        }
                        if (request != null) {
                            request.cancel();
                            setSending(false);
                        }
                    }
                });
        PictureClickImageSpan[] spans = SpanUtils.getExpressionImageSpans(mEditTextContent
                .getText());
        // 判断是否需要先上传图片
        if (spans != null && spans.length > 0) {
            submitPictures(spans);
        } else {
            doSubmit(title, content, null);
        }

    }

    /**
     * 提交操作
     */
    private void doSubmit(final String title, String content,
                          PictureClickImageSpan[] spans) {
        // 判断提交的问题是否重复
        if (isCommitedQuestion(content)) {
            // Content that the parent's isCommitedQuestion reports as already sent is refused.
            // Sending is released at once, and 200 ms later the waiting dialog is dismissed and
            // the repeat toast shown.
            postDelayedOnPage(new Runnable() {
                @Override
                public void run() {
                    dialogUtil.dismissWaitingDialog();
                    dialogUtil.showToast(R.string.ask_submite_repeat);
                }
            }, 200);
            setSending(false);
            return;
        }
        // Collects the beautify statistics and picture ids from the uploaded spans, then rewrites
        // the local image markers in the content as network ones. filterContent is derived from
        // that rewritten content, and postArticle saves it after a success.
        mBeautifiedCount = SpanUtils.getBeautifiedImageCount(spans);
        mBeautifyModeList = SpanUtils.getBeautifyModeList(spans);
        String pids = SpanUtils.getPictureIds(spans);
        content = SpanUtils.transImageLocal2Net(content, spans);
        String filterContent = SpanUtils.checkArticleImage(content);

        int issueId = 0;
        int sourceType = articleType;
        // Probation posts always go out with issueId 1 and sourceType 0, whatever articleType is.
        if (mFromType == 1001) {
            StatisticsBase.onClickEvent(this, StatisticsName.STAT_EVENT.WELFARE_FREERTIAL_SENDPAPER_CLICK);
            issueId = 1;
            sourceType = 0;
        }
        updatePostEnter();
        // 判断是发布视频还是图文
        if (currentVideoSelect > 0) {
            submitVideoArticle(title, content, sourceType, issueId, pids);
        } else {
            postArticle(title, content, filterContent, pids, sourceType, issueId);
        }
    }

    /**
     * Maps the launch source to the statistics label sent with the success log and the video task:
     * 12 is channel, 13 is global, 14 is others, 15 and 1001 are probation, and any other value is
     * global.
     */
    private void updatePostEnter() {
        switch (mFromType) {
            case 12:
                mPostEnter = "channel";
                break;
            case 13:
                mPostEnter = "global";
                break;
            case 14:
                mPostEnter = "others";
                break;
            case 15:
            case 1001:
                mPostEnter = "probation";
                break;
            default:
                mPostEnter = "global";
                break;
        }
    }

    /**
     * Makes sure a cover exists, generating one from the first frame when it is missing. If the
     * path or the cover is still empty, or the user is no longer logged in, it reports failure and
     * releases sending; submitVideoArticle repeats the same test to stop. Otherwise, a zero width
     * or height causes both to be read from the file; if that read returns null, they stay 0.
     */
    private void prepareVideoInfo() {
        StatisticsBase.onClickEvent(this,
                StatisticsName.STAT_EVENT.SEND_EXPERIENCE_VIDEO_CLICK);
        // 如果没有截图，生成默认截图
        if (TextUtils.isEmpty(coverPath) && !TextUtils.isEmpty(videoPath)) {
            Bitmap bitmap = VideoUtils.getVideoFirstFrame(videoPath);
            final String coverPath = MvUtil.createImagePath(ArticlePostActivity.this);
            BitmapUtil.writeToFileAsImage(bitmap, new File(coverPath), 75, Bitmap.CompressFormat.JPEG);
            this.coverPath = coverPath;
        }
        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(coverPath) || !LoginUtils.getInstance().isLogin()) {
            dialogUtil.dismissWaitingDialog();
            dialogUtil.showToast("发送失败!");
            setSending(false);
        } else if (videoHeight == 0 || videoWidth == 0) {
            VideoExtraInfo videoExtraInfo = VideoUtils.getVideoExtraInfos(videoPath);
            if (videoExtraInfo != null) {
                videoHeight = videoExtraInfo.height;
                videoWidth = videoExtraInfo.width;
            }
        }
    }


    /**
     * Builds the upload task from the editor state, the video fields and the captcha values. The
     * task is stored in uploadTask before the spam check, because a captcha screen returns through
     * onActivityResult under 10087 and must find it there. A passing check calls onVideoSubmitted,
     * and a failed verification runs verifyFailRunnable.
     */
    private void submitVideoArticle(String title, String content, int sourceType, int issueId, String pids) {
        prepareVideoInfo();
        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(coverPath) || !LoginUtils.getInstance().isLogin()) {
            return;
        }
        final UploadVideoArticleTask task = new UploadVideoArticleTask(0, mCid, "", title, content,
                videoPath, coverPath, videoDuration, sourceType, videoHeight, videoWidth, mFromType);
        task.setFrom(issueId);
        task.setIssue(issue);
        task.setPids(pids);
        task.setVcodeData(vcodeData);
        task.setVcodeStr(vcodeStr);
        task.setSourceFrom(sourceFrom);
        task.setVideoType(videoType);
        task.setHasFilter(hasFilter);
        //视频统计参数
        task.setCurrentSelect(currentSelect);
        task.setBeautifiedCount(mBeautifiedCount);
        task.setBeautifyModeList(mBeautifyModeList);
        task.setPostEnter(mPostEnter);
        uploadTask = task;
        UpLoadTaskManager.getInstance().checkSpam(this, 10087, task,
                new Runnable() {
                    @Override
                    public void run() {
                        onVideoSubmitted(task);
                    }
                }, verifyFailRunnable);
    }

    /**
     * Hands the upload to UpLoadTaskManager, which keeps it running after this activity finishes.
     * From the home page (13) a non-sticky tab-change event is posted; other sources post a sticky
     * ArticlePostEvent that says whether pictures were included. mSubmitSuccess is set before
     * finish, so storeDraft, if it runs, writes blanks.
     */
    private void onVideoSubmitted(UploadVideoArticleTask task) {
        uploadTask = null;
        registerUploadListener(task);
        if (mFromType == 13) {
            EventBus.getDefault().post(new IndexChangeTabEvent(ArticlePostActivity.class, 1, "feed"));
        } else {
            EventBus.getDefault().postSticky(new ArticlePostEvent(ArticlePostActivity.class, currentSelect > 0));
        }
        dialogUtil.dismissWaitingDialog();
        setSending(false);
        mSubmitSuccess = true;
        exit = true;
        finish();
    }

    /**
     * The draft is cleared only when the manager reports that the upload started, and RESULT_OK is
     * set when it reports finished; the other callbacks do nothing.
     */
    private void registerUploadListener(UploadVideoArticleTask task) {
        UpLoadTaskManager upLoadTaskManager = UpLoadTaskManager.getInstance();
        upLoadTaskManager.registerListener(task, new UploadListener() {
            @Override
            public void onUploadStart() {
                clearDraft();
            }

            @Override
            public void onUploadReStart() {

            }

            @Override
            public void onUploadCancel() {

            }

            @Override
            public void onUploadPause() {

            }

            @Override
            public void onUploadFinish() {
                setResult(RESULT_OK);
            }

            @Override
            public void onUploadFail() {

            }

            @Override
            public void onUploadProgress(long progress, long max) {

            }
        });
        upLoadTaskManager.startUpload(LoginUtils.getInstance().getUid(), task);
    }

    // 等待验证码验证后发布的task
    private UploadVideoArticleTask uploadTask;

    // 验证失败
    private Runnable verifyFailRunnable = new Runnable() {
        // Drops the pending task, dismisses the waiting dialog and releases sending. The toast
        // uses a new DialogUtil rather than the field, which is null-checked just above.
        @Override
        public void run() {
            uploadTask = null;
            if (dialogUtil != null) {
                dialogUtil.dismissWaitingDialog();
            }
            setSending(false);
            new DialogUtil().showToast("验证失败");
        }
    };


    /**
     * Sends the picture or text post as one POST. Trial reports (15 or 1001) add a JSON object
     * with keys type (brandType) and score (the adapter's rating); other posts send an empty
     * string. mSubmitSuccess is cleared first, so a draft stored while the request is in flight
     * keeps the text.
     */
    private void postArticle(final String title, final String content, final String filterContent, String pids, int sourceType, int issueId) {
        // 产品体验额外字段
        String reportJson = "";
        if ((mFromType == 15 ||
                mFromType == 1001)
                && trialReportAdapter != null) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("type", brandType);
            map.put("score", trialReportAdapter.getRating());
            Gson gson = new Gson();
            reportJson = gson.toJson(map);
        }
        String urlWithParam = TapiArticlePublish.Input.getUrlWithParam(0, 0, mCid,
                content.length(), content, issueId, issue,
                pids, reportJson, 0, title, sourceType, vcodeData,
                vcodeStr, "", "");
        mSubmitSuccess = false;
        // The request is kept in a field so the waiting dialog's cancel listener can abort it.
        request = API.post(urlWithParam, TapiArticlePublish.class, new GsonCallBack<TapiArticlePublish>() {
            @Override
            public void onResponse(TapiArticlePublish output) {
                // The captcha values are single-use and are cleared on every response, whether
                // success or error.
                vcodeData = "";
                vcodeStr = "";
                // 向App服务器提交成功
                if (TextUtils.isEmpty(mSearchTitle)) {
                    // The picture draft keys are reset here only for launches without a search
                    // title; clearDraft below resets them again along with everything else.
                    preference.setMap(CirclePreference.KEY_DRAFT_PICTURE_LOCALPATH_MAP, null,
                            new TypeToken<HashMap<Integer, String>>() {
                            }.getType());
                    preference.setObject(CirclePreference.KEY_DRAFT_PICTURE_PID, null);
                    preference
                            .setList(CirclePreference.KEY_DRAFT_PICTURE_LOCALPATH_NOTBEAUTIFIED_LIST,
                                    null);
                }
                StatisticsBase.sendNlogWithUdefParamsClick(StatisticsName.STAT_EVENT.ARTICLE_POST_CLICK, mPostEnter);
                mSubmitSuccess = true;
                dialogUtil.dismissWaitingDialog();
                dialogUtil.showToast(R.string.photo_upload_success);
                ArticleEditUtils.statisticsImageArticle(ArticlePostActivity.this,
                        currentSelect, mBeautifiedCount, mBeautifyModeList);
                setSending(false);
                ArticleEditUtils.saveCommitQuestion(filterContent);
                switch (mFromType) {
                    case 13:
                        StatisticsBase.onViewEvent(ArticlePostActivity.this,
                                StatisticsName.STAT_EVENT.ARTICLE_POST_SUCCESS_HOME);
                        break;
                    case 12:
                        StatisticsBase.onViewEvent(ArticlePostActivity.this,
                                StatisticsName.STAT_EVENT.ARTICLE_POST_SUCCESS_CHANNEL);
                        break;
                    case 1001:
                        StatisticsBase.onClickEvent(ArticlePostActivity.this, StatisticsTuanziName.STAT_EVENT.PROBATION_SUBMIT);
                        break;
                }
                // Home-page posts send a sticky tab-change event that switches to the feed; other
                // sources send a sticky ArticlePostEvent that says whether pictures were inserted.
                if (mFromType == 13) {
                    EventBus.getDefault().postSticky(new IndexChangeTabEvent(ArticlePostActivity.class, 1, "feed"));
                } else {
                    EventBus.getDefault().postSticky(new ArticlePostEvent(ArticlePostActivity.class, currentSelect > 0));
                }
                mCid = 0;
                ArticlePostActivity.this.setResult(RESULT_OK);
                exit = true;
                clearDraft();
                finish();
            }

            @Override
            public void onErrorResponse(APIError error) {
                vcodeData = "";
                vcodeStr = "";
                mSubmitSuccess = false;
                dialogUtil.dismissWaitingDialog();
                ErrorCode errorCode = error.getErrorCode();
                // Both captcha errors open VcodeActivity under request 10087, with false for a
                // first request and true for a wrong code. With no video task pending, that result
                // reaches the parent's onActivityResult.
                if (errorCode == ErrorCode.VCODE_NEED) {
                    // 需要验证码
                    Intent intent = VcodeActivity
                            .createIntent(ArticlePostActivity.this, false);
                    ArticlePostActivity.this.startActivityForResult(intent,
                            10087);
                } else if (errorCode == ErrorCode.VCODE_ERROR) {
                    Intent intent = VcodeActivity
                            .createIntent(ArticlePostActivity.this, true);
                    ArticlePostActivity.this.startActivityForResult(intent,
                            10087);
                } else if (errorCode == ErrorCode.ASK_ERROR) {
                    // Server-side post failures, like the unclassified errors in the final branch,
                    // are also reported to the exception monitor; loss of login leads to a
                    // synchronous logout.
                    dialogUtil.showToast(error.getErrorCode().getErrorInfo());
                    // 统计发帖失败的异常情况
                    StatisticsBase.sendNlogWithCustomParamsExceptionDataMonitor(
                            StatisticsName.EXCEPTION_DATA_MONITOR_PARAMS.ARTICLE_POST_FAIL,
                            error.getErrorInfo());
                } else if (errorCode == ErrorCode.USER_NOT_LOGIN) {
                    dialogUtil.showToast(ErrorCode.USER_NOT_LOGIN.getErrorInfo());
                    LoginUtils.getInstance().logoutSync(ArticlePostActivity.this);
                } else if (errorCode == ErrorCode.USER_BEEN_BANNED) {
                    dialogUtil.showToast(ErrorCode.USER_BEEN_BANNED.getErrorInfo());
                } else if (errorCode == ErrorCode.NETWORK_ERROR
                        || errorCode == ErrorCode.ARTICLE_EXCEED_MAX_LENGTH
                        || errorCode == ErrorCode.SUBMIT_TOO_MANY
                        || errorCode == ErrorCode.SUBMIT_WITH_SENSITIVE_WORD) {
                    dialogUtil.showToast(error.getErrorInfo());
                } else {
                    dialogUtil.showToast(error.getErrorCode().getErrorInfo());
                    // 统计发帖失败的异常情况
                    StatisticsBase.sendNlogWithCustomParamsExceptionDataMonitor(
                            StatisticsName.EXCEPTION_DATA_MONITOR_PARAMS.ARTICLE_POST_FAIL,
                            error.getErrorInfo());
                }
                // Sending is released after every error branch, including after a captcha screen
                // has been launched.
                setSending(false);
            }
        });

    }

    /**
     * Completes the picture upload started by submitPictures, with mAllSuccess taken from
     * PictureSubmitTask. On success it empties the temporary picture folder on external storage
     * and submits the untrimmed content with the uploaded spans; on failure the whole post is
     * abandoned with a toast.
     */
    private class NormalPictureSubmitTask extends PictureSubmitTask {
        @Override
        protected void onPostExecute(PictureClickImageSpan[] spans) {
            if (mAllSuccess) {
                // 上传图片成功
                String title = mEditTextTitle.getText().toString().trim();
                String content = mEditTextContent.getText().toString();
                String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/mbaby/.temp/pic_temp";
                FileUtils.clearDir(new File(cachePath));
                doSubmit(title, content, spans);
            } else {
                dialogUtil.dismissWaitingDialog();
                dialogUtil.showToast(R.string.photo_upload_fail);
                setSending(false);
            }
        }
    }

    /**
     * While an earlier upload has not finished (its status is PENDING or RUNNING), this only shows
     * a toast. Null or empty spans skip the upload and go straight to doSubmit.
     */
    private void submitPictures(PictureClickImageSpan[] spans) {
        if (mPictureSubmitTask != null
                && mPictureSubmitTask.getStatus() != AsyncTask.Status.FINISHED) {
            dialogUtil.showToast(R.string.photo_upload_waiting);
        } else {
            if (spans != null && spans.length > 0) {
                mPictureSubmitTask = new NormalPictureSubmitTask();
                mPictureSubmitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, spans);
            } else {
                // 不需要上传图片，直接走上传文字流程
                String title = mEditTextTitle.getText().toString().trim();
                String content = mEditTextContent.getText().toString();
                doSubmit(title, content, spans);
            }
        }
    }

    /**
     * Synchronized on the activity. Nothing is written when both trimmed fields are empty. After a
     * successful post the same keys are written as blanks, so a late autosave cannot bring back a
     * post that was sent. Video keys are written only while a video is inserted, and picture state
     * goes through storeImageDraft.
     */
    @Override
    protected synchronized void storeDraft() {
        String title = mEditTextTitle.getText().toString().trim();
        String content = mEditTextContent.getText().toString().trim();
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
            preference.setInt(CirclePreference.KEY_DRAFT_TYPE, articleType);
            preference.setString(CirclePreference.KEY_DRAFT_TITLE, mSubmitSuccess ? "" : title);
            preference.setString(CirclePreference.KEY_DRAFT_CONTENT, mSubmitSuccess ? "" : content);
            if (currentVideoSelect > 0) {
                preference.setString(CirclePreference.KEY_DRAFT_VIDEO_PATH, mSubmitSuccess ? "" : videoPath);
                preference.setString(CirclePreference.KEY_DRAFT_VIDEO_IMAGE_PATH, mSubmitSuccess ? "" : coverPath);
                preference.setLong(CirclePreference.KEY_DRAFT_VIDEO_DURATION, mSubmitSuccess ? 0 : videoDuration);
            }
            storeImageDraft();
        }
    }

    /**
     * A draft is restored only when its stored type equals this screen's articleType; for example,
     * a draft saved as type 2 is ignored when type 0 opens. The video fields are always pushed to
     * the editor, even when empty, and videoLength is computed in whole megabytes. An empty stored
     * title clears the field, except for probation launches, which keep any title already set.
     */
    @Override
    protected void restoreDraft() {
        CirclePreference title = CirclePreference.KEY_DRAFT_TITLE;
        CirclePreference type = CirclePreference.KEY_DRAFT_TYPE;
        CirclePreference videoPath = CirclePreference.KEY_DRAFT_VIDEO_PATH;
        CirclePreference coverPath = CirclePreference.KEY_DRAFT_VIDEO_IMAGE_PATH;
        CirclePreference duration = CirclePreference.KEY_DRAFT_VIDEO_DURATION;

        // 恢复草稿
        if (preference.getInt(type) == articleType) {
            MotuInfo.MotuVideoInfo info = new MotuInfo.MotuVideoInfo();
            info.videoPath = preference.getString(videoPath);
            info.coverPath = preference.getString(coverPath);
            info.duration = preference.getLong(duration);
            videoLength = TextUtils.isEmpty(info.videoPath) ? 0 : new File(info.videoPath).length() / 1024 / 1024;
            this.videoPath = info.videoPath;
            updateNoWifiHint();
            this.coverPath = TextUtils.isEmpty(info.coverPath) ? "" : info.coverPath;
            this.videoDuration = info.duration;
            mEditTextContent.setMotuVideoInfo(info);

            String titleStr = preference.getString(title);
            if (!TextUtils.isEmpty(titleStr)) {
                try {
                    mEditTextTitle.setText(titleStr);
                    mEditTextTitle.setSelection(mEditTextTitle.getText().toString().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (mFromType != 1001) {
                mEditTextTitle.setText("");
            }
            restoreImageDraft();
        }
    }

    /**
     * Resets every draft key, including setting the type to 0 and the texts to empty, so a later
     * restoreDraft on a type-0 screen finds an empty draft.
     */
    @Override
    protected void clearDraft() {
        // 发帖完毕，删除草稿
        preference.setMap(CirclePreference.KEY_DRAFT_PICTURE_LOCALPATH_MAP, null, new TypeToken<HashMap<Integer, String>>() {
        }.getType());
        preference.setObject(CirclePreference.KEY_DRAFT_PICTURE_PID, null);
        preference.setList(CirclePreference.KEY_DRAFT_PICTURE_LOCALPATH_NOTBEAUTIFIED_LIST, null);
        preference.setString(CirclePreference.KEY_DRAFT_VIDEO_PATH, "");
        preference.setString(CirclePreference.KEY_DRAFT_VIDEO_IMAGE_PATH, "");
        preference.setLong(CirclePreference.KEY_DRAFT_VIDEO_DURATION, 0);
        preference.setInt(CirclePreference.KEY_DRAFT_TYPE, 0);
        preference.setString(CirclePreference.KEY_DRAFT_TITLE, "");
        preference.setString(CirclePreference.KEY_DRAFT_CONTENT, "");
    }

    // 加载视频封面图
    private class VideoPictureLoadTask extends AsyncTask<String, Void, String> {
        /**
         * Set on the background thread when the cover cannot be decoded; onPostExecute reads it to
         * show the bad-image toast.
         */
        private boolean mHasLoadFailedVideoImage = false;

        /**
         * The waiting dialog opened here is dismissed in onPostExecute, whether or not the load
         * worked.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogUtil.showWaitingDialog(ArticlePostActivity.this,
                    R.string.common_photo_loading, false);
        }

        /**
         * Reuses a bitmap cached under the cover path's hashCode, otherwise decodes a sampled
         * copy; a missing file and running out of memory both count as failure. A valid bitmap is
         * cached under the same key and the path is returned; a null or zero-sized bitmap returns
         * null.
         */
        @Override
        protected String doInBackground(String... params) {
            String coverPath = params[0];
            String localPath = null;
            if (!TextUtils.isEmpty(coverPath)) {
                Bitmap bitmap = mEditTextContent.getBitmapFromCache(coverPath.hashCode());
                if (bitmap == null) {
                    Uri uri = Uri.fromFile(new File(coverPath));
                    try {
                        bitmap = BitmapUtil.loadSampleImageForImageEditText(
                                ArticlePostActivity.this,
                                uri,
                                false);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
                if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                    localPath = null;
                    mHasLoadFailedVideoImage = true;
                } else {
                    mEditTextContent.putBitmapToCache(coverPath.hashCode(), bitmap);
                    localPath = coverPath;
                }
            }
            return localPath;
        }

        /**
         * Inserts the video symbol text at the caret after SpanUtils.correctPosition, skipping the
         * insert when the corrected position lies past the end of the text, then closes the input
         * panels.
         */
        @Override
        protected void onPostExecute(String localPath) {
            if (localPath != null) {
                StringBuilder builder = new StringBuilder();
                builder.append(SpanUtils.getFormatLocalVideoImageSymbol(
                        localPath,
                        true));
                int selectionStart = mEditTextContent.getSelectionStart();
                selectionStart = SpanUtils.correctPosition(mEditTextContent.getText(), selectionStart);
                if (selectionStart <= mEditTextContent.getText().length()) {
                    try {
                        mEditTextContent.getText().insert(selectionStart, builder.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                expressionUtils.hideAllInput();
            }
            dialogUtil.dismissWaitingDialog();
            if (mHasLoadFailedVideoImage) {
                dialogUtil.showToast(R.string.error_image_bad);
            }
        }
    }

    /**
     * Cancelling the cover loader means AsyncTask calls onCancelled instead of onPostExecute, so
     * the loader does not touch the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (videoPictureLoadTask != null) {
            videoPictureLoadTask.cancel(true);
        }
        super.onDestroy();
    }
}
