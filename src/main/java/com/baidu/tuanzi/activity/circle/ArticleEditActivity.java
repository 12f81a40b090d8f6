/*
 * Base screen for composing a circle post: a title field, a rich content field with inline images
 * and an expression panel, a circle chooser and a publish button, with the concrete post type left
 * to abstract hooks. Subclasses call init(layout), which runs processExtraData, initViews and
 * addListeners, then either sends the user to login or goes straight to prepareData. Picked or
 * beautified photos come back through onActivityResult into PictureLoadTask, which decodes them
 * off the main thread, caches the bitmaps in mEditTextContent and inserts image symbols at the
 * cursor. PictureSubmitTask gives each image span a picture id, uploading the picture when it has
 * none. Drafts are saved every 30 seconds by a background thread that posts to mRestoreHandler,
 * and the exit flag stops this once the user leaves; storeImageDraft and restoreImageDraft keep
 * the image maps in preferences, and PictureRestoreLoadTask rebuilds the bitmaps.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.base.net.request.OkHttpCall;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.activity.BaseFragmentActivity;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.app.AppInfo;
import com.baidu.box.app.AppInitUtils;
import com.baidu.box.common.file.DirectoryManager;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.ApiHelper;
import com.baidu.box.common.tool.ViewUtils;
import com.baidu.box.common.tool.WindowUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.emoji.EmojiDataBase;
import com.baidu.box.emoji.PictureClickImageSpan;
import com.baidu.box.event.EmojiDownloadEvent;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.log.StatisticsTuanziName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.photo.BitmapUtil;
import com.baidu.box.utils.photo.ImageFile;
import com.baidu.box.utils.preference.UserPreference;
import com.baidu.model.TapiAjaxPicture;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.photo.PhotoUtils;
import com.baidu.tuanzi.common.ui.widget.ExpressionCore.ImageEditText;
import com.baidu.tuanzi.common.ui.widget.ExpressionCore.Type;
import com.baidu.tuanzi.common.utils.ExpressionUtils;
import com.baidu.tuanzi.common.utils.SpanUtils;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public abstract class ArticleEditActivity extends TitleActivity implements IArticlePost {

    /**
     * Request code passed to the login screen by init; onActivityResult runs prepareData only if
     * the user is logged in on return, otherwise the screen finishes.
     */
    public static final int REQ_LOGIN = 10086;
    /**
     * On a non-zero result, onActivityResult copies vcodeStr and vcodeData from the returned
     * intent and clicks the publish button again to resubmit.
     */
    protected static final int REQ_VCODE = 10087;
    protected static final int TEXT_INCREASE_LENGTH = 5;

    protected String mSearchTitle; // 搜索关键词
    protected RelativeLayout mExpressionLayoutOuter;
    protected LinearLayout mExpressionLayout;
    protected boolean mIsUserChangedCircleManually;
    protected ImageEditText mEditTextContent;
    protected ImageView mBtnIcon;
    protected EditText mEditTextTitle;
    /**
     * Circle id for the post; set from the chooser result (narrowed from long to int) and reset to
     * 0 in onDestroy.
     */
    protected int mCid = 0;
    protected static final int FROM_TYPE_DEFAULT = 0;
    protected static final int CID_DEFAULT = 0;
    protected static final String CID = "CID";
    protected static final String FROM_TYPE = "FROM_TYPE";

    protected PictureLoadTask mPictureLoadTask;
    protected PictureRestoreLoadTask mPictureRestoreLoadTask;
    protected PictureSubmitTask mPictureSubmitTask;
    /**
     * One scratch file reused for every upload: saveBitmapToFile re-encodes each picture into it
     * before it is posted, and the spans of one task are handled one after another.
     */
    protected File mSubmitFile = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE), "_picture_submit.jpg");
    protected String mSubmitUrl = TapiAjaxPicture.Input.getUrlWithParam();

    protected DialogUtil dialogUtil = new DialogUtil();
    protected WindowUtils windowUtils = new WindowUtils();
    protected PhotoUtils photoUtils = new PhotoUtils();
    protected PreferenceUtils preference = PreferenceUtils.getPreferences();

    protected ExpressionUtils expressionUtils = new ExpressionUtils();

    /**
     * Kept apart from dialogUtil so the unsaved-changes prompt in onBackPressed does not share a
     * dialog instance with the waiting dialog.
     */
    private DialogUtil unsavedDialogUtil = new DialogUtil();

    protected TextView mCircleNameView;
    protected TextView mCircleBelongsView;
    protected TextView mBigPhotoButton;
    protected TextView mWifiHint;
    protected OkHttpCall mAutoClassifyOkHttpCall;
    protected OkHttpCall request;
    protected View mChooseCircleView;
    /**
     * Stay empty until a REQ_VCODE result fills them in.
     */
    protected String vcodeStr = "";
    protected String vcodeData = "";
    protected int mFromType = 0;
    protected long mHostUid = 0L;

    protected String mPostEnter;   // 进入来源，用于统计
    /**
     * getCanSelectNumber subtracts this from maxSelect to get how many more pictures the picker
     * may return.
     */
    protected int currentSelect = 0; //当前已经选择的图片数量
    protected int currentVideoSelect = 0; //当前已经选择的视频数量
    protected long videoLength = 0; //当前选择的视频体积
    protected static final int MAX_VIDEO_SELECT = 1;
    protected static final int QUANTITY = 5;
    /**
     * QUANTITY 5 times 2, so at most 10 pictures.
     */
    protected int maxSelect = QUANTITY * 2;
    protected ImageView mBtnVideo;
    protected ImageView mBtnCamera;
    protected int mBeautifiedCount = 0;
    protected List<Integer> mBeautifyModeList = null;
    /**
     * Volatile because the auto-store thread reads it while the main thread writes it; once true,
     * the loop ends after its current sleep and the handler ignores any message already queued.
     */
    protected volatile boolean exit = false;
    /**
     * 30 * 1000 ms, so a draft is stored every 30 seconds.
     */
    protected static final int TIME_AUTO_RESTROE_SPAN = 30 * 1000;
    protected static final int RESTORE_MSG = 1001;
    // periodically asks the handler to store the draft until exit is set
    protected AutoStoreDraftThread autoStoreDraftThread = new AutoStoreDraftThread(new Runnable() {
        @Override
        public void run() {
            try {
                // Sleeps before sending, so the first save happens a full span after start. An
                // interrupt during the sleep throws, and the catch ends the loop for good.
                while (!exit) {
                    Thread.sleep(TIME_AUTO_RESTROE_SPAN);
                    LogDebug.v("AutoStore", "loop alive");
                    // Only a message is sent from this thread; storeDraft runs on the handler's
                    // thread, so it does not race the user's edits.
                    mRestoreHandler.sendEmptyMessage(RESTORE_MSG);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    });
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that builds the
     * activity, which is the main thread.
     */
    protected Handler mRestoreHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RESTORE_MSG:
                    // Checked again here because a message may have been queued just before the
                    // user chose to leave.
                    if (!exit) {
                        LogDebug.v("AutoStore", "store alive");
                        storeDraft();
                    } else {
                        LogDebug.v("AutoStore", "exit alive");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    protected static final int MSG_WHAT_AUTO_CLASSIFY = 22;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Set by onRightButtonClicked before submit so that repeated taps do not submit twice;
     * setSending lets the submit flow clear it again.
     */
    protected boolean isSending = false;

    public void setSending(boolean sending) {
        isSending = sending;
    }

    /**
     * Joined with the user id (for example "article_123") to form the preference key read by
     * isCommitedQuestion.
     */
    protected String prefix = "article_";
    protected SharedPreferences mSharedPreferences;
    protected String mContentHint;
    protected boolean mSubmitSuccess = false;
    protected static final int TIME_SPAN = 2000;
    protected static final String KEY_MIN_PICTURE = "min_picture";
    protected static final String KEY_MAX_PICTURE = "max_picture";
    protected static final String KEY_CONTENT_HINT = "content_hint";
    protected static final String C_NAME = "circle_name";
    protected static final String SEPARATOR = "A4B7Y0SUN";
    protected static final String HOST_UID = "host_uid";
    protected int mMinPictures;
    protected int mMaxPictures;

    /**
     * Saved in onPause and used in onResume to give focus and the keyboard back to whichever field
     * had them.
     */
    protected boolean mIsTitleFocused;
    protected boolean mIsContentFocused;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processExtraData();
    }

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity parentActivity = this.getFirstAvailiableParentActivity();
        if (parentActivity != null && parentActivity.getClass().equals(
                ArticlePostEntryActivity.class)) {
            parentActivity = ((BaseFragmentActivity) parentActivity)
                    .getParentActivity();
        }
        if (parentActivity == null) {
            parentActivity = AppInitUtils.getIndexActivity();
        }
        if (parentActivity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) parentActivity).showFloatBackgroundView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the expression panel when the emoji database says its content changed while
        // this screen was away.
        if (EmojiDataBase.getIsNeedRefresh()) {
            expressionUtils.refreshExpressionPanel();
        }
        // Registration is paired with unregister in onPause and onDestroy, so EmojiDownloadEvent
        // is only delivered while the screen is resumed; the isRegistered check prevents a double
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Gives focus back to the field that had it at pause and opens the input through
        // expressionUtils unless getExpressionInputState already reports true.
        if (mEditTextTitle != null) {
            if (mIsTitleFocused) {
                mEditTextTitle.requestFocus();
                if (!expressionUtils.getExpressionInputState()) {
                    expressionUtils.showInput();
                }
            }
        }
        if (mEditTextContent != null) {
            if (mIsContentFocused) {
                mEditTextContent.requestFocus();
                if (!expressionUtils.getExpressionInputState()) {
                    expressionUtils.showInput();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Both fields are dereferenced with no null check, so initViews must have set them before
        // the first pause.
        mIsTitleFocused = mEditTextTitle.isFocused();
        mIsContentFocused = mEditTextContent.isFocused();
    }

    @Override
    protected void onStart() {
        // A new receiver is registered on every start and unregistered in onStop, so the no-wifi
        // hint is updated on connectivity changes only while the screen is visible.
        networkStateReceiver = new NetworkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkStateReceiver, filter);
        super.onStart();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(networkStateReceiver);
        super.onStop();
    }

    protected boolean mFirstStart = true;

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancelling with interruption makes AsyncTask skip onPostExecute, so no task touches the
        // views or dialogs of a destroyed activity.
        if (mPictureLoadTask != null) {
            mPictureLoadTask.cancel(true);
        }
        if (mPictureRestoreLoadTask != null) {
            mPictureRestoreLoadTask.cancel(true);
        }
        if (mPictureSubmitTask != null) {
            mPictureSubmitTask.cancel(true);
        }
        mCid = 0;
        super.onDestroy();
    }


    protected abstract void processExtraData();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4096 is handled as a photo pick result; resultCode 100 is reported as a failure
        // toast.
        if (requestCode == 4096) {
            if (resultCode == Activity.RESULT_OK) {
                onActivityResultGetPhoto(data);
            } else if (resultCode == 100) {
                dialogUtil.showToast(R.string.photo_get_photo_fail);
            }
            // Whatever the result, the cursor and keyboard come back to the content field so the
            // user can keep typing.
            mEditTextContent.requestFocus();
            mEditTextContent.setCursorVisible(true);
            windowUtils.showInputMethod(this);
        } else if (requestCode == 4099) {
            if (resultCode == Activity.RESULT_OK) {
                onBeautifyResult(data);
            } else if (resultCode == 100) {
                dialogUtil.showToast(R.string.photo_refresh_photo_fail);
            } else {
                StatisticsBase.onClickEvent(this, StatisticsName.STAT_EVENT.BEAUTIFY_PHOTO_CANCEL_CLICK);
            }
            mEditTextContent.setCursorVisible(true);
            windowUtils.showInputMethod(this);
        } else if (requestCode == REQ_LOGIN) {
            // Only a result other than cancel with a logged-in user continues; otherwise the
            // screen closes, because it cannot post without a user.
            if (resultCode != Activity.RESULT_CANCELED && LoginUtils.getInstance().isLogin()) {
                prepareData();
            } else {
                finish();
            }
        } else if (requestCode == REQ_VCODE) {
            // resultCode 0 equals RESULT_CANCELED; in that case the waiting dialog left open by
            // submit is dismissed instead of resubmitting.
            if (resultCode != 0) {
                vcodeStr = data.getStringExtra("vcodeStr");
                vcodeData = data.getStringExtra("vcodeData");
                getRightButton().performClick();
            } else {
                dialogUtil.dismissWaitingDialog();
            }
        } else if (requestCode == 61 && data != null) {
            String name = data.getStringExtra(C_NAME);
            long cid = data.getLongExtra("cid", 0);
            if (TextUtils.isEmpty(name)) {
                mCircleNameView.setText("无");
            } else {
                mIsUserChangedCircleManually = true;
                mCid = (int) cid;
                mCircleNameView.setText(name);
            }
            StatisticsBase.sendNlogWithUdefParamsClick(StatisticsTuanziName.STAT_EVENT.CIRCLE_POST_SWITCH_CIRCLE_DONE, mPostEnter);
        }
    }

    /**
     * A beautify result replaces the clicked image in place: its mode is recorded and a
     * single-path PictureLoadTask in refresh mode reloads it.
     */
    private void onBeautifyResult(Intent data) {
        if (data != null && data.getData() != null) {
            Uri newUri = data.getData();
            int beautifyMode = data.getIntExtra("OUTPUT_EXTRA_MODE_USED", 0);
            mEditTextContent.addBeautifyMode(newUri.getPath(), beautifyMode);
            String[] strings = {newUri.getPath()};
            mPictureLoadTask = new PictureLoadTask(true);
            mPictureLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, strings);
        }
    }

    /**
     * Accepts either a list of paths or a single path and returns early when neither is present.
     * Watermarks are made before the task starts because the task reads the beautify mark from the
     * image cache.
     */
    public void onActivityResultGetPhoto(Intent data) {
        if (data != null) {
            String[] images = data.getStringArrayExtra("RESULT_DATA_FILE_PATH_LIST");
            String image = data.getStringExtra("RESULT_DATA_FILE_PATH");
            if (images == null || images.length == 0) {
                if (TextUtils.isEmpty(image)) {
                    return;
                } else {
                    images = new String[]{image};
                }
            }
            // The mode extra describes one picture, so it is only recorded when exactly one path
            // came back.
            if (images != null && images.length == 1) {
                int beautifyMode = data.getIntExtra("OUTPUT_EXTRA_MODE_USED", 0);
                mEditTextContent.addBeautifyMode(images[0], beautifyMode);
            }
            prepareWatermarks();
            mPictureLoadTask = new PictureLoadTask();
            mPictureLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, images);
            if (data.getBooleanExtra("RESULT_DATA_FROM_CAMERA", false)) {
                StatisticsBase.onClickEvent(this, StatisticsName.STAT_EVENT.QUAN_SENDARTICLE_PHOTO_CAMERA);
            } else {
                StatisticsBase.sendLogWithUdefParamsClick(this, StatisticsName.STAT_EVENT.QUAN_SENDARTICLE_PHOTO_PHOTOSALBUM, String.valueOf(images.length));
            }
        }
    }

    /**
     * Makes sure two bitmaps exist in the image cache: the 144x42 beautify mark, and the user
     * watermark showing a nick name when that preference is on. Each is rebuilt only when its
     * preference flag is false or the cached file is missing.
     */
    private void prepareWatermarks() {
        if (AppInfo.canOpenPlugin || ApiHelper.isSupportPictureClickInImageEditText()) {
            // Uses & rather than &&, so the cache lookup runs even when the preference flag is
            // false.
            boolean waterMarkBeautifyMaked = preference.getBoolean(UserPreference.USER_WATERMARK_BEAUTIFY) & BitmapUtil.isInImageCache("NAME_WATERMARK_BEAUTIFY.png");
            if (!waterMarkBeautifyMaked) {
                View mView = LayoutInflater.from(this).inflate(R.layout.watermark_beautify, null);
                mView.setLayoutParams(new ViewGroup.LayoutParams(144, 42));
                Bitmap image = BitmapUtil.convertViewToBitmap(mView);
                // A null or zero-width result means the view was drawn without a size, so it is
                // converted again with explicit 144x42 bounds.
                if (image == null || image.getWidth() <= 0) {
                    image = BitmapUtil.convertViewToBitmap(mView, 144, 42);
                }
                if (image != null) {
                    boolean markOK = BitmapUtil.saveBitmapToImageCache(image, "NAME_WATERMARK_BEAUTIFY.png");
                    preference.setBoolean(UserPreference.USER_WATERMARK_BEAUTIFY, markOK);
                }
            }
        }
        boolean hasWaterMark = preference.getBoolean(UserPreference.USER_WATERMARK);
        if (hasWaterMark) {
            boolean waterMarkMaked = preference.getBoolean(UserPreference.USER_WATERMARK_LOCAL) & BitmapUtil.isInImageCache("NAME_WATERMARK.png");

            String waterMarkNickName = null;
            String currentNickName = preference.getString(UserPreference.USER_WATERMARK_NICK_NAME_LAST);
            String curUserNickName = LoginUtils.getInstance().getUserName();
            // Rebuilt when missing, or when the logged-in name differs, ignoring case, from the
            // name recorded at the last build; for example, a recorded "X" and a current "Y" force
            // a rebuild.
            if (!waterMarkMaked || (!TextUtils.isEmpty(curUserNickName) && !curUserNickName.equalsIgnoreCase(currentNickName))) {
                View mView = LayoutInflater.from(this).inflate(R.layout.watermark_user, null);
                mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView userNameTV = (TextView) mView.findViewById(R.id.tv_watermark_username);
                // The label falls back to the app name when there is no user object or its uname
                // is empty.
                if (LoginUtils.getInstance().getUser() != null) {
                    waterMarkNickName = LoginUtils.getInstance().getUser().uname;
                    if (TextUtils.isEmpty(waterMarkNickName)) {
                        waterMarkNickName = getString(R.string.common_app_name);
                    }
                } else {
                    waterMarkNickName = getString(R.string.common_app_name);
                }

                userNameTV.setText(waterMarkNickName);
                Bitmap image = BitmapUtil.convertViewToBitmap(mView);
                BitmapUtil.saveBitmapToImageCache(image, "NAME_WATERMARK.png");
                if (image != null) {
                    preference.setBoolean(UserPreference.USER_WATERMARK_LOCAL, true);
                }
                // Stores the login name, not the label text, because the comparison above uses the
                // login name.
                preference.setString(UserPreference.USER_WATERMARK_NICK_NAME_LAST, curUserNickName);
            }
        }
    }

    @Override
    public void onRightButtonClicked(View view) {
        super.onRightButtonClicked(view);
        // Drops clicks while a submit is in progress; the flag is set before submit runs.
        if (!isSending) {
            setSending(true);
            submit();
        }
    }

    /**
     * Called by EventBus on the main thread by name convention, so the panel can be refreshed
     * directly once emoji downloads finish.
     */
    public void onEventMainThread(EmojiDownloadEvent event) {
        expressionUtils.refreshExpressionPanel();
    }


    /**
     * Order matters: processExtraData runs before initViews so views can use the extras, and
     * mSharedPreferences must be set before prepareData or any isCommitedQuestion call. Without a
     * login, prepareData is deferred to the REQ_LOGIN result.
     */
    protected void init(int layout) {
        setContentView(layout);
        setRightText("发布");
        setTitleText(R.string.circle_post_title_vote);
        slideDisable(true);
        processExtraData();
        initViews();
        initChooseCircleListener();
        addListeners();
        mSharedPreferences = PreferenceUtils.getSharePreferences();
        if (!LoginUtils.getInstance().isLogin()) {
            LoginUtils.getInstance().login(this, REQ_LOGIN);
        } else {
            prepareData();
        }
    }

    protected abstract void prepareData();

    protected abstract void initViews();

    protected abstract void updateRightIcon();

    protected abstract void addListeners();

    protected abstract void bindArticleSelectButton(ArticleEditActivity activity, View view);

    protected abstract void bindVideoSelectButton(ArticleEditActivity activity, ImageView button);

    protected abstract void clearDraft();

    /**
     * Does nothing when the subclass left mChooseCircleView null. Fast double clicks are ignored,
     * and the chooser gets the current circle name and mFromType.
     */
    private void initChooseCircleListener() {
        if (mChooseCircleView != null) {
            mChooseCircleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ViewUtils.isFastDoubleClick()) {
                        StatisticsBase.sendNlogWithUdefParamsClick(StatisticsTuanziName.STAT_EVENT.CIRCLE_POST_SWITCH_CIRCLE, mPostEnter);
                        ArticleEditActivity.this.startActivityForResult(
                                ChooseCircleActivity.createIntent(ArticleEditActivity.this, mCircleNameView.getText().toString(), mFromType), 61);
                    }
                }
            });
        }
    }

    protected void initExpressionPanel() {
        expressionUtils.bind(this, mEditTextContent, mBtnIcon, mExpressionLayout, mExpressionLayoutOuter, Type.POST);
    }

    /**
     * Decodes the picked paths off the main thread into mEditTextContent's bitmap cache. In normal
     * mode it inserts an image symbol for each path at the cursor; in refresh mode it replaces the
     * clicked image with a single new path.
     */
    protected class PictureLoadTask extends AsyncTask<String[], Void, String[]> {
        private boolean mHasLoadFailedImage = false;
        private boolean mRefreshImage = false;

        public PictureLoadTask(boolean isRefreshImage) {
            super();
            mRefreshImage = isRefreshImage;
        }

        public PictureLoadTask() {
            this(false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogUtil.showWaitingDialog((Activity) ArticleEditActivity.this, R.string.common_photo_loading, false);
        }

        @Override
        protected String[] doInBackground(String[]... params) {
            // A null or empty array yields null, and onPostExecute then only closes the dialog.
            String[] strings = params[0];
            if (strings == null || strings.length == 0) {
                strings = null;
            } else {
                Context mContext = ArticleEditActivity.this;
                String image = strings[0];
                // When the single path is the clicked image's path, the file may hold new content,
                // so its cached bitmap and picture id are dropped to force a fresh decode and a
                // new upload.
                if (strings.length == 1 && mEditTextContent.isClickedImagePath(image)) {
                    mEditTextContent.removeBitmapFromCache(image.hashCode());
                    mEditTextContent.removePictureIdByImagePath(image);
                }
                // Loaded once for the whole batch and recycled after the loop.
                Bitmap mWaterMarkBitmap = BitmapUtil.loadBitmapFromImageCache("NAME_WATERMARK_BEAUTIFY.png");
                for (int i = 0; i < strings.length; i++) {
                    String path = strings[i];
                    // The cache is keyed by path.hashCode(), so a path decoded earlier is reused
                    // without reading the file again.
                    Bitmap bitmap = mEditTextContent.getBitmapFromCache(path.hashCode());
                    if (bitmap == null) {
                        Uri uri = Uri.fromFile(new File(path));
                        try {
                            bitmap = BitmapUtil.loadSampleImageForImageEditText(mContext, uri, false);
                            BitmapUtil.addBeautifyMark(bitmap, mWaterMarkBitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        // A failed or empty decode nulls that array entry so onPostExecute skips
                        // it, and sets the flag that shows the bad-image toast.
                        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                            mEditTextContent.putBitmapToCache(path.hashCode(), bitmap);
                        } else {
                            strings[i] = null;
                            mHasLoadFailedImage = true;
                            continue;
                        }
                    }
                }
                BitmapUtil.recycleBitmap(mWaterMarkBitmap);
            }
            return strings;
        }

        @Override
        protected void onPostExecute(String[] strings) {
            if (strings != null) {
                StringBuilder sb = new StringBuilder();

                // process one image or more
                if (mRefreshImage) {
                    // one image
                    if (strings.length == 1 && !TextUtils.isEmpty(strings[0])) {
                        String newPath = strings[0];
                        // Same path as the clicked image: only the display is refreshed, since the
                        // cache was reset in doInBackground.
                        if (mEditTextContent.isClickedImagePath(newPath)) {
                            mEditTextContent.refresh();
                        } else {
                            String oldPath = mEditTextContent.getClickedImagePath();
                            // remove the replaced image
                            int count = mEditTextContent.getDuplicateCountWithClickedImagePath();
                            if (count == 1) {
                                mEditTextContent.removeBitmapFromCache(oldPath.hashCode());
                                mEditTextContent.removePictureIdByImagePath(oldPath);
                                mEditTextContent.removeFromLocalNotBeautifiedImageList(oldPath);
                                mEditTextContent.removeFromLocalImageMap(oldPath);
                            }
                            mEditTextContent.removeFromLocalNotBeautifiedImageList(oldPath);
                            // add the new local image
                            mEditTextContent.addToLocalImageMap(newPath);
                            // replace the clicked image with the new one
                            mEditTextContent.replaceClickedExpressionWithNewOne(newPath);
                        }
                    }
                } else {
                    // one image or more
                    boolean multiPictures = strings.length > 1;
                    for (String image : strings) {
                        if (!TextUtils.isEmpty(image)) {
                            // add to local image map
                            mEditTextContent.addToLocalImageMap(image);
                            if (multiPictures) {
                                mEditTextContent.addToLocalNotBeautifiedImageList(image);
                            }
                            sb.append(SpanUtils.getFormatLocalImageSymbol(image, true));
                        }
                    }
                }
                if (!mRefreshImage) {
                    // correctPosition moves the cursor out of any symbol it falls inside; all
                    // symbols are inserted in one insert call, and the bounds check keeps insert
                    // from throwing.
                    int selectionStart = SpanUtils.correctPosition(mEditTextContent.getText(), mEditTextContent.getSelectionStart());
                    if (selectionStart <= mEditTextContent.getText().length()) {
                        try {
                            mEditTextContent.getText().insert(selectionStart, sb.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                expressionUtils.hideAllInput();
            }
            // Always dismissed, even when no image loaded, so the dialog opened in onPreExecute
            // never stays up.
            dialogUtil.dismissWaitingDialog();
            if (mHasLoadFailedImage) {
                dialogUtil.showToast(R.string.error_image_bad);
            }
        }
    }

    /**
     * Gives each image span a picture id, either one already known to mEditTextContent or one from
     * a new upload; mAllSuccess is true only if every span ended with an id.
     */
    protected abstract class PictureSubmitTask extends AsyncTask<PictureClickImageSpan, Void, PictureClickImageSpan[]> {
        protected boolean mAllSuccess = true;

        /**
         * Re-encodes the source into mSubmitFile: it samples within 960x1280, rotates if needed,
         * draws the user watermark when isAddWatermark is false and the watermark preference is
         * on, and compresses at quality 75 as PNG or JPEG to match the source. Returns false when
         * the source is missing or decoding gives null.
         */
        private boolean saveBitmapToFile(File file, Boolean isPNGImage, boolean isAddWatermark) {
            if (!file.exists()) {
                return false;
            }
            Uri uri = Uri.fromFile(file);
            FileOutputStream fileOutputStream = null;
            Bitmap bitmap = null;
            Bitmap snapshot = null;
            try {
                if (!mSubmitFile.exists()) {
                    mSubmitFile.createNewFile();
                }
                fileOutputStream = new FileOutputStream(mSubmitFile);
                bitmap = BitmapUtil.getBitmapSample(ArticleEditActivity.this, uri, 960, 1280);
                snapshot = ImageFile.rotateIfNeed(ArticleEditActivity.this, uri, bitmap);
                // When rotation returned a new bitmap, the unrotated one is freed at once; when it
                // returned the same instance, it is kept.
                if (bitmap != null && bitmap != snapshot) {
                    bitmap.recycle();
                    bitmap = null;
                }
                if (snapshot != null) {
                    if (!isAddWatermark && PreferenceUtils.getPreferences().getBoolean(UserPreference.USER_WATERMARK)) {
                        Bitmap mark = BitmapUtil.loadBitmapFromImageCache("NAME_WATERMARK.png");
                        BitmapUtil.addWaterMark(snapshot, mark);
                        BitmapUtil.recycleBitmap(mark);
                    }
                    snapshot.compress(isPNGImage ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 75, fileOutputStream);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including the early return true, so the stream is always
                // closed.
                ApiHelper.closeSilently(fileOutputStream);
            }
            return false;
        }

        /**
         * Returns null when encoding fails or the upload throws; the caller counts that as a
         * failure.
         */
        private TapiAjaxPicture postSubmitPicture(String path, boolean isAddWatermark) {
            File file = new File(path);
            if (!saveBitmapToFile(file, BitmapUtil.isPng(path), isAddWatermark)) {
                return null;
            }
            TapiAjaxPicture result = null;
            try {
                result = API.postImageSync(mSubmitUrl, mSubmitFile, TapiAjaxPicture.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected PictureClickImageSpan[] doInBackground(PictureClickImageSpan... params) {
            int count = 0;
            if (mEditTextContent.getRemainTaskCount() == 0) {
                for (PictureClickImageSpan span : params) {
                    String id = mEditTextContent.getPictureIdByImagePath(span.getImagePath());
                    if (id != null) {
                        span.setPictureId(id);
                    } else {
                        TapiAjaxPicture picture = postSubmitPicture(span.getImagePath(), false);
                        if (picture != null) {
                            span.setPictureId(picture.pid);
                        } else {
                            count++;
                        }
                    }
                }
            } else {
                while (mEditTextContent.getRemainTaskCount() > 0) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                for (PictureClickImageSpan span : params) {
                    String id = mEditTextContent.getPictureIdByImagePath(span.getImagePath());
                    span.setPictureId(id);
                    if (TextUtils.isEmpty(span.getPictureId())) {
                        count++;
                    }
                }
            }
            mAllSuccess = count <= 0;
            return params;
        }
    }

    /**
     * With maxSelect 10 and 3 pictures chosen, 7 more may be picked.
     */
    protected int getCanSelectNumber() {
        return maxSelect - currentSelect;
    }

    protected int getCanSelectVideoNumber() {
        // MAX_VIDEO_SELECT is 1, so this is 1 before a video is chosen and 0 after.
        return MAX_VIDEO_SELECT - currentVideoSelect;
    }

    /**
     * 检测无wifi的网络状态，并提示
     */
    protected void updateNoWifiHint() {
        if (mWifiHint != null) {
            // The hint shows only for videos of 10 or more and only off wifi; a videoLength of 25
            // reads "…视频将消耗25M流量".
            if (videoLength >= 10 && !NetUtils.isWifiConnected()) {
                mWifiHint.setVisibility(View.VISIBLE);
                mWifiHint.setText("当前为非wifi环境，视频将消耗" + videoLength + "M流量");
            } else {
                mWifiHint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Calls updateNoWifiHint on each connectivity broadcast, whatever the new state is.
     */
    private class NetworkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateNoWifiHint();
        }
    }


    /**
     * Looks up the last committed text stored under prefix plus the user id. It returns false when
     * nothing is stored; otherwise it is a substring test, so an empty draftContent counts as
     * committed.
     */
    protected boolean isCommitedQuestion(String draftContent) {
        Long uid = LoginUtils.getInstance().getUid();
        String key = prefix + uid;
        String lastQuestion = mSharedPreferences.getString(key, "");
        if (TextUtils.isEmpty(lastQuestion)) {
            return false;
        } else {
            return lastQuestion.contains(draftContent);
        }
    }

    protected abstract void storeDraft();

    /**
     * Skipped after a successful submit so that a posted article is not saved again as a draft.
     * For each image span still in the text, it saves path to picture id (an empty string when
     * none), path hash to path, and the hashes still marked not beautified, as three preferences.
     */
    protected void storeImageDraft() {
        if (!mSubmitSuccess) {
            HashMap<String, String> pathIdMap = new HashMap<String, String>();
            HashMap<Integer, String> localPathMap = new HashMap<Integer, String>();
            ArrayList<Integer> localNotBeautifiedImageList = new ArrayList<Integer>();
            PictureClickImageSpan[] pictureSpans = SpanUtils.getExpressionImageSpans(mEditTextContent.getText());
            if (pictureSpans != null && pictureSpans.length > 0) {
                ArrayList<Integer> notBeautifiedList = mEditTextContent.getLocalNotBeautifiedImageList();
                for (PictureClickImageSpan pictureSpan : pictureSpans) {
                    if (!TextUtils.isEmpty(pictureSpan.getImagePath())) {
                        pathIdMap.put(pictureSpan.getImagePath(), pictureSpan.getPictureId() == null ? "" : pictureSpan.getPictureId());

                        int hash = pictureSpan.getImagePath().hashCode();
                        localPathMap.put(hash, pictureSpan.getImagePath());

                        // Only hashes of images still present are carried over, so deleted images
                        // drop out of the saved list.
                        if (notBeautifiedList.contains(hash)) {
                            localNotBeautifiedImageList.add(hash);
                        }
                    }
                }

            } else {
                localNotBeautifiedImageList.clear();
            }
            CirclePreference preName = CirclePreference.KEY_DRAFT_PICTURE_PID;
            CirclePreference preLocalName = CirclePreference.KEY_DRAFT_PICTURE_LOCALPATH_MAP;
            CirclePreference prelocalNotBeautifiedName = CirclePreference.KEY_DRAFT_PICTURE_LOCALPATH_NOTBEAUTIFIED_LIST;
            preference.setObject(preName, pathIdMap);
            preference.setMap(preLocalName, localPathMap, new TypeToken<HashMap<Integer, String>>() {
            }.getType());
            preference.setList(prelocalNotBeautifiedName, localNotBeautifiedImageList);
        }
    }

    protected abstract void restoreDraft();

    /**
     * Reads the three saved image structures, using an empty collection when a value is missing or
     * of the wrong type, and hands them to mEditTextContent before deciding how to rebuild the
     * text. The pattern matches image tokens of the form "[!…!]".
     */
    protected void restoreImageDraft() {
        HashMap<String, String> pathIdMap = null;
        HashMap<Integer, String> localPathMap = null;
        ArrayList<Integer> localNotBeautifiedImageList = null;
        CirclePreference preName = CirclePreference.KEY_DRAFT_PICTURE_PID;
        CirclePreference preLocalPathName = CirclePreference.KEY_DRAFT_PICTURE_LOCALPATH_MAP;
        CirclePreference prelocalNotBeautifiedName = CirclePreference.KEY_DRAFT_PICTURE_LOCALPATH_NOTBEAUTIFIED_LIST;
        CirclePreference preTextName = CirclePreference.KEY_DRAFT_CONTENT;

        try {
            pathIdMap = preference.getObject(preName, HashMap.class);
        } catch (ClassCastException e) {
            e.printStackTrace();
        } finally {
            if (pathIdMap == null) {
                pathIdMap = new HashMap<String, String>();
            }
        }

        try {
            localPathMap = preference.getMap(preLocalPathName, new TypeToken<HashMap<Integer, String>>() {
            }.getType());
        } catch (ClassCastException e) {
            e.printStackTrace();
        } finally {
            if (localPathMap == null) {
                localPathMap = new HashMap<Integer, String>();
            }
        }
        mEditTextContent.setLocalImageMap(localPathMap);
        try {
            localNotBeautifiedImageList = preference.getList(prelocalNotBeautifiedName, Integer.class);
        } catch (ClassCastException e) {
            e.printStackTrace();
        } finally {
            if (localNotBeautifiedImageList == null) {
                localNotBeautifiedImageList = new ArrayList<Integer>();
            }
        }
        mEditTextContent.setLocalNotBeautifiedImageList(localNotBeautifiedImageList);
        mEditTextContent.setPathPidMap(pathIdMap);
        String draftContent = preference.getString(preTextName);
        boolean isContainImage = SpanUtils.containsSequence(draftContent, "((\\[[!]{1})((\\S|\\s)+?)([!]{1}\\]))");
        // Tokens plus at least one saved map need bitmaps decoded, so the work moves to
        // PictureRestoreLoadTask, which also sets the text.
        if (isContainImage && (!pathIdMap.isEmpty() || !localPathMap.isEmpty())) {
            mPictureRestoreLoadTask = new PictureRestoreLoadTask();
            mPictureRestoreLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pathIdMap, localPathMap, draftContent);
        } else {
            // Tokens without any maps cannot be drawn, so they are stripped; with no tokens at
            // all, the saved path-to-id map is emptied in preferences.
            if (isContainImage) {
                draftContent = draftContent.replaceAll("((\\[[!]{1})((\\S|\\s)+?)([!]{1}\\]))", "");
            } else {
                pathIdMap.clear();
                preference.setObject(preName, pathIdMap);
            }
            if (TextUtils.isEmpty(draftContent)) {
                mEditTextContent.setText("");
            } else {
                // Puts the cursor at the end of the restored text.
                String spanned = SpanUtils.formatContentWithNewLine(draftContent);
                mEditTextContent.setText(spanned);
                mEditTextContent.setSelection(mEditTextContent.getText().toString().length());
            }
        }
    }

    protected abstract void submit();

    /**
     * Off the main thread, it turns saved draft text back into content: each hash token is looked
     * up in the local path map and its bitmap is reloaded into the cache, and tokens that cannot
     * be resolved are removed along with their map entries.
     */
    protected class PictureRestoreLoadTask extends AsyncTask<Object, Void, String> {

        private HashMap<String, String> mPathPidMap = null;

        private HashMap<Integer, String> mLocalPathMap = null;

        private boolean mHasLoadFailedImage = false;

        /**
         * Returns draftContent with matchResult removed when there is no path or the decode fails;
         * a bitmap already in the cache leaves the text unchanged.
         */
        private String reloadBitmap(Context ctx, String matchResult, int hash, String path, Bitmap mWaterMarkBitmap, String draftContent) {
            String content = draftContent;
            Bitmap bitmap = mEditTextContent.getBitmapFromCache(hash);
            if (bitmap == null) {
                if (!TextUtils.isEmpty(path)) {
                    Uri uri = Uri.fromFile(new File(path));
                    try {
                        bitmap = BitmapUtil.loadSampleImageForImageEditText(ctx, uri, false);
                        BitmapUtil.addBeautifyMark(bitmap, mWaterMarkBitmap);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                        mEditTextContent.putBitmapToCache(hash, bitmap);
                    } else {
                        content = content.replace(matchResult, "");
                        mHasLoadFailedImage = true;
                    }
                } else {
                    content = content.replace(matchResult, "");
                    mHasLoadFailedImage = true;
                }
            }
            return content;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogUtil.showWaitingDialog((Activity) ArticleEditActivity.this, R.string.common_photo_loading, false);
            prepareWatermarks();
        }

        @Override
        protected String doInBackground(Object... params) {
            String draftContent = String.valueOf(params[2]);
            if (TextUtils.isEmpty(draftContent)) {
                return draftContent;
            }
            mPathPidMap = (HashMap<String, String>) params[0];
            // Each early return hands back the text untouched, and onPostExecute then shows it
            // with its tokens as they are.
            if (mPathPidMap == null || mPathPidMap.size() == 0) {
                return draftContent;
            }

            mLocalPathMap = (HashMap<Integer, String>) params[1];
            if (mLocalPathMap == null || mLocalPathMap.size() == 0) {
                return draftContent;
            }
            Context ctx = ArticleEditActivity.this;
            LinkedList<String> matchResults = SpanUtils.getLocalImageExpression(draftContent);
            if (matchResults.size() > 0) {
                // 获取水印图片
                Bitmap waterMarkBeautify = BitmapUtil.loadBitmapFromImageCache("NAME_WATERMARK_BEAUTIFY.png");
                int hash = 0;
                for (String matchResult : matchResults) {
                    int length = draftContent.length();
                    // Strips the two bracket characters on each side, so "[!12345!]" gives
                    // "12345". A result containing "/" is a path rather than a hash, and that
                    // token is dropped.
                    String matchStr = matchResult.substring(2, matchResult.length() - 2);
                    if (matchStr.contains("/")) {
                        draftContent = draftContent.replace(matchResult, "");
                    } else {
                        try {
                            hash = Integer.parseInt(matchStr);
                            String path = mLocalPathMap.get(hash);
                            draftContent = reloadBitmap(ctx, matchResult, hash, path, waterMarkBeautify, draftContent);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            try {
                                draftContent = draftContent.replace(matchResult, "");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    // A shorter text means this token was removed, so its hash leaves the local
                    // map and the path it mapped to leaves the picture id map.
                    if (length > draftContent.length()) {
                        mPathPidMap.remove(mLocalPathMap.remove(hash));
                    }
                }
                BitmapUtil.recycleBitmap(waterMarkBeautify);
            } else {
                // No tokens in the text means no saved image is still used, so both maps are
                // emptied.
                mLocalPathMap.clear();
                mPathPidMap.clear();
            }
            return draftContent;
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty result keeps whatever text the field already has.
            if (!TextUtils.isEmpty(result)) {
                String spanned = SpanUtils.formatContentWithNewLine(result);
                mEditTextContent.setText(spanned);
                mEditTextContent.setSelection(mEditTextContent.getText().toString().length());
            }
            dialogUtil.dismissWaitingDialog();
            if (mHasLoadFailedImage) {
                dialogUtil.showToast(R.string.error_image_bad);
            }
        }
    }

    /**
     * A Thread can only be started once, so the started flag keeps a finished thread from being
     * started again. exit is cleared first so the loop does not end at once.
     */
    protected void checkStartAutoStoreThread() {
        LogDebug.v("AutoStore", "do");
        if (!autoStoreDraftThread.isAlive() && !autoStoreDraftThread.isHasBeenStarted()) {
            exit = false;
            autoStoreDraftThread.start();
        }
    }

    private final class AutoStoreDraftThread extends Thread {

        /**
         * Set right after super.start so that later calls see the thread as used even once it has
         * ended.
         */
        private boolean mHasBeenStarted = false;

        public AutoStoreDraftThread(Runnable runnable) {
            super(runnable, "AutoStoreDraftThread");
        }

        public boolean isHasBeenStarted() {
            return mHasBeenStarted;
        }

        @Override
        public synchronized void start() {
            super.start();
            mHasBeenStarted = true;
        }
    }

    @Override
    public void onBackPressed() {
        final String leftButton = getString(R.string.article_unsaved_confirm_dialog_left_btn);
        final String rightButton = getString(R.string.article_unsaved_confirm_dialog_right_btn);
        final String content = getString(R.string.article_unsaved_confirm_dialog_content);
        if (TextUtils.isEmpty(mEditTextContent.getText()) && TextUtils.isEmpty(mEditTextTitle.getText())) {
            exit = true;
            super.onBackPressed();
        } else {
            unsavedDialogUtil.showDialog(this, leftButton, rightButton, new DialogUtil.ButtonClickListener() {

                @Override
                public void OnRightButtonClick() {
                    exit = true;
                    ArticleEditActivity.this.storeDraft();
                    ArticleEditActivity.super.onBackPressed();
                }

                @Override
                public void OnLeftButtonClick() {
                    exit = true;
                    ArticleEditActivity.this.clearDraft();
                    ArticleEditActivity.super.onBackPressed();
                }
            }, content);
        }
    }

    @Override
    public void onLeftButtonClicked(View view) {
        final String leftButton = getString(R.string.article_unsaved_confirm_dialog_left_btn);
        final String rightButton = getString(R.string.article_unsaved_confirm_dialog_right_btn);
        final String content = getString(R.string.article_unsaved_confirm_dialog_content);
        if (TextUtils.isEmpty(mEditTextContent.getText()) && TextUtils.isEmpty(mEditTextTitle.getText())) {
            exit = true;
            windowUtils.hideInputMethod(this);
            mEditTextTitle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, TIME_SPAN / 10);
        } else {
            // A new local DialogUtil that shadows the field, so this prompt does not share state
            // with the waiting dialog.
            DialogUtil dialogUtil = new DialogUtil();
            dialogUtil.showDialog(this, leftButton, rightButton, new DialogUtil.ButtonClickListener() {

                @Override
                public void OnRightButtonClick() {
                    exit = true;
                    ArticleEditActivity.this.storeDraft();
                    windowUtils.hideInputMethod(ArticleEditActivity.this);
                    mEditTextTitle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, TIME_SPAN / 10);
                }

                @Override
                public void OnLeftButtonClick() {
                    exit = true;
                    ArticleEditActivity.this.clearDraft();
                    windowUtils.hideInputMethod(ArticleEditActivity.this);
                    mEditTextTitle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, TIME_SPAN / 10);
                }
            }, content);
        }
    }


}
