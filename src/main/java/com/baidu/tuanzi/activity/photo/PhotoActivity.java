/*
 * An Android screen with two modes, chosen by the INPUT_COMMON_IS_CROP extra: crop mode and view
 * mode. Crop mode launches the camera, the system gallery or a custom album, copies the picked
 * picture into the file named by a PhotoId and returns its path. View mode shows a local or
 * downloaded picture and can offer rotate, save and delete. The static factory methods build the
 * intents. onCreate reads either those extras or the saved-state bundle, initViews sets up the
 * buttons and starts loading, and onActivityResult dispatches on request codes 101 to 106.
 * AsyncTasks do the background work: decoding the preview, rotating the shared bitmap field,
 * cropping and saving. Each one ends in finishWithResult, finishWithFilePath or finishWithError.
 */
package com.baidu.tuanzi.activity.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.baidu.base.net.callback.FileCallback;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.BaseFragmentActivity;
import com.baidu.box.app.AppInitUtils;
import com.baidu.box.common.file.FileUtils;
import com.baidu.box.common.thread.MbabyRunnable;
import com.baidu.box.common.thread.MbabyUIHandler;
import com.baidu.box.common.tool.WindowUtils;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.photo.BitmapUtil;
import com.baidu.box.utils.photo.ImageFile;
import com.baidu.box.utils.photo.core.OnPhotoBack;
import com.baidu.box.utils.photo.core.TouchImageView;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.common.ui.widget.view.CropView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 相册界面 参考{@link PhotoUtils}
 */
@SuppressLint("NewApi")
public class PhotoActivity extends BaseFragmentActivity implements
        View.OnClickListener, OnPhotoBack {

    /**
     * Callbacks for an outside observer of the preview geometry. Every call site in this class
     * checks isCrop first, so view mode never calls them.
     */
    public interface OnBitmapSizeChangedListener {

        // TouchImageView内部缩放的监听
        void onScaleChanged(boolean isCurrentInit, RectF currentRect);

        // 加载或旋转图片后回调
        void onOrientationChanged(RectF currentRect);

    }

    // 调用相册
    public static final int TYPE_ALBUM = 1;

    // 调用相机
    public static final int TYPE_CAMERA = 0;

    // 调用自定义相册-图片模式-无相机入口
    public static final int TYPE_CUSTOM_ALBUM_IMAGE_NOCAMERA = 3;

    // 调用自定义相册-图片模式-有相机入口
    public static final int TYPE_CUSTOM_ALBUM_IMAGE_WITHCAMERA = 2;

    // 调用自定义相册-无相机入口
    public static final int TYPE_CUSTOM_ALBUM_VIDEO_NOCAMERA = 5;

    // 调用自定义相册-有相机入口
    public static final int TYPE_CUSTOM_ALBUM_VIDEO_WITHCAMERA = 4;

    /**
     * The same key is used for the launch extra and the saved-state entry, and it decides which
     * group of keys is written and read back.
     */
    private static final String INPUT_COMMON_IS_CROP = "INPUT_COMMON_IS_CROP";

    // 裁剪参数: 位图的id
    private static final String INPUT_GET_PHOTOID = "INPUT_GET_PHOTOID";

    // 裁剪参数: 相机/相册
    private static final String INPUT_GET_TYPE = "INPUT_GET_TYPE";

    // 裁剪参数: 是否等比裁剪
    private static final String INPUT_GET_IS_EQUAL_RATIO = "INPUT_GET_IS_EQUAL_RATIO";

    // 裁剪参数: 裁剪框比例
    private static final String INPUT_GET_CROP_RATIO = "INPUT_GET_CROP_RATIO";

    // 裁剪参数: 能否裁剪
    private static final String INPUT_GET_IS_CAN_CROP = "INPUT_GET_IS_CAN_CROP";

    // 查看参数: 位图的id
    private static final String INPUT_PHOTO_FILE_PATH = "INPUT_PHOTO_FILE_PATH";

    // 查看参数: 位图的路径
    private static final String INPTU_SHOW_PHOTO_PATH = "INPTU_SHOW_PHOTO_PATH";

    //  直接返回回调至.setResult(requestCode, requestData)
    private static final String INPUT_SHOW_FINISH_IMMEDIATELY = "INPUT_SHOW_FINISH_IMMEDIATELY";

    // 查看参数: 是否可删除
    private static final String INPUT_SHOW_IS_DELETABLE = "INPUT_SHOW_IS_DELETABLE";

    // 查看参数: 是否可保存
    private static final String INPUT_SHOW_IS_SAVE = "INPUT_SHOW_IS_SAVE";

    // 下载大图时，可以展示一个小图。
    private static final String INPUT_SHOW_SMALL_PATH = "INPUT_SHOW_SMALL_PATH";

    // 是否显示保存，旋转按钮
    private static final String INPUT_IS_CAN_SAVE = "INPUT_IS_CAN_SAVE";

    // 底部布局
    private static final String INPUT_SHOW_IS_BOTTOM_LAYOUT = "INPUT_SHOW_IS_BOTTOM_LAYOUT";

    private static final String RESULT_DATA_IS_DELETED = "RESULT_DATA_IS_DELETED";

    private static final String RESULT_DATA_IS_SHOW_SAVE = "RESULT_DATA_IS_SHOW_SAVE";

    /**
     * This key is written into every path result, and it is also read back from the results for
     * request codes 103 and 104, so those child screens must use the same key.
     */
    private static final String RESULT_DATA_FILE_PATH = "RESULT_DATA_FILE_PATH";

    /**
     * This is static, so it is shared by every instance and stays set after the activity finishes
     * until setOnBitmapSizeChangedListener replaces it, for example with null.
     */
    private static OnBitmapSizeChangedListener sizeListener;

    /**
     * Builds a view-mode intent. onCreate derives filePath from the PhotoId name, so no small
     * preview is used, and a null photoId throws NullPointerException at name().
     */
    public static Intent createShowIntent(Context packageContext, PhotoUtils.PhotoId photoId,
                                          boolean isDeletable, boolean isSaveable) {
        Intent intent = new Intent(packageContext, PhotoActivity.class);
        intent.putExtra(INPUT_COMMON_IS_CROP, false);
        intent.putExtra(INPUT_PHOTO_FILE_PATH, photoId.name());
        intent.putExtra(INPUT_SHOW_IS_DELETABLE, isDeletable);
        intent.putExtra(INPUT_SHOW_IS_SAVE, isSaveable);
        return intent;
    }

    /**
     * Builds a view-mode intent by path. photoPath may be a network address, which makes loadImage
     * download it. smallPath is decoded as a placeholder during that download only when it is a
     * local path.
     */
    public static Intent createShowIntent(Context packageContext, String photoPath, String smallPath,
                                          boolean isDeletable, boolean isSaveable) {
        Intent intent = new Intent(packageContext, PhotoActivity.class);
        intent.putExtra(INPUT_COMMON_IS_CROP, false);
        intent.putExtra(INPTU_SHOW_PHOTO_PATH, photoPath);
        intent.putExtra(INPUT_SHOW_SMALL_PATH, smallPath);
        intent.putExtra(INPUT_SHOW_IS_DELETABLE, isDeletable);
        intent.putExtra(INPUT_SHOW_IS_SAVE, isSaveable);
        return intent;
    }

    /**
     * canSave makes initViews show the save and rotate buttons and hide delete, overriding
     * isDeletable for that button.
     */
    public static Intent createShowIntent(Context packageContext, String photoPath, String smallPath,
                                          boolean isDeletable, boolean isSaveable, boolean canSave) {
        Intent intent = new Intent(packageContext, PhotoActivity.class);
        intent.putExtra(INPUT_COMMON_IS_CROP, false);
        intent.putExtra(INPTU_SHOW_PHOTO_PATH, photoPath);
        intent.putExtra(INPUT_SHOW_SMALL_PATH, smallPath);
        intent.putExtra(INPUT_SHOW_IS_DELETABLE, isDeletable);
        intent.putExtra(INPUT_SHOW_IS_SAVE, isSaveable);
        intent.putExtra(INPUT_IS_CAN_SAVE, canSave);
        return intent;
    }

    /**
     * Passing an empty smallPath means there is no placeholder. Delete, save and canSave are all
     * off, and the bottom button bar is hidden.
     */
    public static Intent createShowIntentWithoutBottom(Context packageContext, String photoPath) {
        Intent intent = createShowIntent(packageContext, photoPath, "", false, false, false);
        intent.putExtra(INPUT_SHOW_IS_BOTTOM_LAYOUT, false);
        return intent;
    }

    /**
     * Builds a crop-mode intent. type must be one of the TYPE_ constants, or onCreate launches
     * nothing. newPhotoId names the file the result is copied into and must not be null.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    public static Intent createGetIntent(Context packageContext,
                                         int type,
                                         PhotoUtils.PhotoId newPhotoId,
                                         boolean isEqualRatio,
                                         boolean cropMode,
                                         float cropRatio) {
        Intent intent = new Intent(packageContext, PhotoActivity.class);
        intent.putExtra(INPUT_COMMON_IS_CROP, true);
        intent.putExtra(INPUT_GET_PHOTOID, newPhotoId.name());
        intent.putExtra(INPUT_GET_IS_EQUAL_RATIO, isEqualRatio);
        intent.putExtra(INPUT_GET_CROP_RATIO, cropRatio);
        intent.putExtra(INPUT_GET_TYPE, type);
        intent.putExtra(INPUT_GET_IS_CAN_CROP, cropMode);
        return intent;
    }

    /**
     * onCreate checks this flag before setContentView and finishes at once with RESULT_OK and the
     * deleted flag set.
     */
    public static Intent createImmediatelyFinishShowIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, PhotoActivity.class);
        intent.putExtra(INPUT_SHOW_FINISH_IMMEDIATELY, true);
        return intent;
    }

    /**
     * Keeps the horizontal edges of the given rect, sets top to 0, and sets bottom to the screen
     * height minus the status bar, minus the bottom bar when it is shown. For example, a 1920
     * screen with a 60 status bar and a 150 bar gives a bottom of 1710. initViews relies on
     * showBottomLayout already being set.
     */
    private RectF adjustRegion(RectF rectF) {
        RectF rect = new RectF();
        rect.set(rectF);
        rect.top = 0;
        //noinspection deprecation
        rect.bottom = new WindowUtils().getScreenHeight(this)
                - WindowUtils.getStatusBarHeight();

        if (showBottomLayout) {
            rect.bottom -= getResources().getDimensionPixelSize(R.dimen.photo_activity_bottom_height);
        }
        return rect;
    }

    /**
     * Writes only the fields of the active mode. onCreate's restore branch reads exactly these
     * keys back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(INPUT_COMMON_IS_CROP, isCrop);
        if (isCrop) {
            outState.putBoolean(INPUT_GET_IS_EQUAL_RATIO, isEqualRatio);
            outState.putFloat(INPUT_GET_CROP_RATIO, cropRatio);
            outState.putInt(INPUT_GET_TYPE, cropType);
            // photoId is null when the launch intent carried no PhotoId name, so the key is
            // skipped and the restore leaves the field null.
            if (photoId != null) {
                outState.putString(INPUT_GET_PHOTOID, photoId.name());
            }
            outState.putBoolean(INPUT_GET_IS_CAN_CROP, canCrop);
        } else {
            if (photoId != null) {
                outState.putString(INPUT_PHOTO_FILE_PATH, photoId.name());
            }
            // On restore, filePath is read only when no photoId was saved. Otherwise it is rebuilt
            // from the photoId.
            outState.putString(INPTU_SHOW_PHOTO_PATH, filePath);
            outState.putBoolean(INPUT_SHOW_IS_DELETABLE, isDeletable);
            outState.putBoolean(INPUT_SHOW_IS_SAVE, isShowSave);
            outState.putString(INPUT_SHOW_SMALL_PATH, smallPath);
        }
    }

    /**
     * Steps run in this order: the immediate-finish check, the window setup, then the parameters
     * from the intent or the bundle, then initViews. The picker is launched only on the first
     * creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null
                && getIntent().getBooleanExtra(INPUT_SHOW_FINISH_IMMEDIATELY, false)) {
            // Setting isDeletable is what makes finishWithResult put the deleted and show-save
            // extras into the result.
            isDeletable = true;
            finishWithResult(RESULT_OK, true);
            return;
        }

        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.app_photo_crop);

        if (savedInstanceState == null) {
            // 获取参数
            Intent intent = getIntent();
            if (intent != null) {
                // The defaults apply when an extra is absent: the bottom bar is shown, canSave is
                // false, and the mode is view.
                showBottomLayout = intent.getBooleanExtra(INPUT_SHOW_IS_BOTTOM_LAYOUT, true);
                canSave = intent.getBooleanExtra(INPUT_IS_CAN_SAVE, false);
                isCrop = intent.getBooleanExtra(INPUT_COMMON_IS_CROP, false);
                if (isCrop) {
                    cropType = intent.getIntExtra(INPUT_GET_TYPE, TYPE_ALBUM);
                    // The emptiness check keeps valueOf from receiving null. valueOf still throws
                    // IllegalArgumentException for a name that is not a PhotoId constant.
                    if (!TextUtils.isEmpty(intent.getStringExtra(INPUT_GET_PHOTOID))) {
                        photoId = PhotoUtils.PhotoId.valueOf(intent.getStringExtra(INPUT_GET_PHOTOID));
                    }
                    isEqualRatio = intent.getBooleanExtra(INPUT_GET_IS_EQUAL_RATIO, false);
                    // A missing ratio defaults to 1, a square crop frame.
                    cropRatio = intent.getFloatExtra(INPUT_GET_CROP_RATIO, 1);
                    canCrop = intent.getBooleanExtra(INPUT_GET_IS_CAN_CROP, true);
                } else {
                    isShowSave = intent.getBooleanExtra(INPUT_SHOW_IS_SAVE, false);

                    if (!TextUtils.isEmpty(intent.getStringExtra(INPUT_PHOTO_FILE_PATH))) {
                        photoId = PhotoUtils.PhotoId.valueOf(intent.getStringExtra(INPUT_PHOTO_FILE_PATH));
                        if (isShowSave) {
                            // rotateCount starts from the rotation that actionUtils reports. The
                            // back button compares against that same value to detect a rotation
                            // the user made.
                            rotateCount = actionUtils.getCurrentRotate();
                        }
                    }
                    // A PhotoId takes priority over a path extra. smallPath is read only when
                    // there is no PhotoId.
                    if (photoId != null) {
                        filePath = PhotoFileUtils.getPhotoFile(photoId)
                                .getAbsolutePath();
                    } else {
                        filePath = intent.getStringExtra(INPTU_SHOW_PHOTO_PATH);
                        smallPath = intent.getStringExtra(INPUT_SHOW_SMALL_PATH);
                    }
                    isDeletable = intent.getBooleanExtra(INPUT_SHOW_IS_DELETABLE, false);
                }
            }
        } else {
            // 重建参数
            // 保存或恢复裁剪和查看功能公共的参数
            isCrop = savedInstanceState.getBoolean(INPUT_COMMON_IS_CROP);

            // 保存或恢复裁剪功能的参数
            if (isCrop) {
                if (!TextUtils.isEmpty(savedInstanceState.getString(INPUT_GET_PHOTOID))) {
                    photoId = PhotoUtils.PhotoId.valueOf(savedInstanceState.getString(INPUT_GET_PHOTOID));
                }
                isEqualRatio = savedInstanceState.getBoolean(INPUT_GET_IS_EQUAL_RATIO);
                cropRatio = savedInstanceState.getFloat(INPUT_GET_CROP_RATIO);
                cropType = savedInstanceState.getInt(INPUT_GET_TYPE);
                canCrop = savedInstanceState.getBoolean(INPUT_GET_IS_CAN_CROP);
            } else {// 保存或恢复查看功能的参数
                if (!TextUtils.isEmpty(savedInstanceState.getString(INPUT_PHOTO_FILE_PATH))) {
                    photoId = PhotoUtils.PhotoId.valueOf(savedInstanceState.getString(INPUT_PHOTO_FILE_PATH));
                }
                // This mirrors the intent branch: the path saved under INPTU_SHOW_PHOTO_PATH is
                // used only when no PhotoId name was restored.
                if (photoId == null) {
                    filePath = savedInstanceState.getString(INPTU_SHOW_PHOTO_PATH);
                } else {
                    filePath = PhotoFileUtils.getPhotoFile(photoId)
                            .getAbsolutePath();
                }
                isDeletable = savedInstanceState.getBoolean(INPUT_SHOW_IS_DELETABLE);
                isShowSave = savedInstanceState.getBoolean(INPUT_SHOW_IS_SAVE);
                smallPath = savedInstanceState.getString(INPUT_SHOW_SMALL_PATH);
            }
        }
        // 初始化界面
        initViews();
        // 功能判定：如果是裁剪功能，根据参数type指定方式进行裁剪
        if (isCrop && savedInstanceState == null) {
            // The picker is started only when savedInstanceState is null, so a recreated screen
            // waits for the pending answer in onActivityResult instead of opening a second picker.
            // Request codes 101 to 104 here must match that switch.
            if (cropType == TYPE_CAMERA) {
                // A false return finishes with an SD-card message and result code 0.
                boolean isSuccsess = actionUtils.startToCameraActivity(this,
                        101, photoId);
                if (!isSuccsess) {
                    finishWithError("请检查SD卡");
                }
            } else if (cropType == TYPE_ALBUM) {
                boolean isSuccsess = actionUtils.startToAlbumActivity(this,
                        102);
                if (!isSuccsess) {
                    finishWithError("请检查SD卡");
                }
            } else if (cropType == TYPE_CUSTOM_ALBUM_IMAGE_NOCAMERA
                    || cropType == TYPE_CUSTOM_ALBUM_IMAGE_WITHCAMERA) {
                // 相机入口标志。
                boolean useCamera = cropType == TYPE_CUSTOM_ALBUM_IMAGE_WITHCAMERA;
                // The fourth argument, true, selects image mode. The video branch below passes
                // false with request code 104.
                boolean isSuccsess = actionUtils.startToCustomAlbumActivity(this,
                        103, photoId, true, useCamera);
                if (!isSuccsess) {
                    finishWithError("请检查SD卡");
                }
            } else if (cropType == TYPE_CUSTOM_ALBUM_VIDEO_NOCAMERA
                    || cropType == TYPE_CUSTOM_ALBUM_VIDEO_WITHCAMERA) {
                // 相机入口标志。
                boolean useCamera = cropType == TYPE_CUSTOM_ALBUM_VIDEO_WITHCAMERA;
                boolean isSuccsess = actionUtils.startToCustomAlbumActivity(this,
                        104, photoId, false, useCamera);
                if (!isSuccsess) {
                    finishWithError("请检查SD卡");
                }
            }

        }
    }

    /**
     * When setTheme has stored a non-zero id, a Theme is built from it on the first call and
     * cached. Later calls return that cached object.
     */
    @Override
    public Resources.Theme getTheme() {
        if (themeResId != 0) {
            if (customTheme == null) {
                customTheme = getResources().newTheme();
                customTheme.applyStyle(themeResId, true);
            }
            return customTheme;
        }
        return super.getTheme();
    }

    @Override
    public void setTheme(int themeId) {
        // The id is recorded before super.setTheme so that getTheme can apply it.
        themeResId = themeId;
        super.setTheme(themeId);
    }


    /**
     * overridePendingTransition must follow finish to replace the exit animation. The 0 means the
     * screen underneath gets no entry animation.
     */
    @Override
    public void finish() {
        super.finish();
        int animId = R.anim.common_photo_activity_out;
        overridePendingTransition(0, animId);
    }

    /**
     * The listener is held statically beyond this activity's lifetime. Passing null clears it.
     */
    public static void setOnBitmapSizeChangedListener(OnBitmapSizeChangedListener listener) {
        sizeListener = listener;
    }

    private boolean isCrop;
    private CropView cropView;
    private View okButton;
    private View cancelButton;
    private View saveButton;
    private View deleteButton;
    private View backButton;
    private View transparentMask;
    private View rotateRightButton;
    private View loadingLayout;
    private View loadingProgress;
    private GlideImageView loadingImage;
    private View bigPicLayout;
    private View buttonsLayout;
    private View portraitPreRoot;
    private TouchImageView previewImage;
    private boolean isDeletable;
    private boolean isShowSave;
    private int cropType;
    /**
     * The bitmap is shared by the UI thread and the tasks. It is written by
     * LoadPreviewPortraitTask.onPostExecute, RotateImageTask.doInBackground and
     * CropTask.doInBackground.
     */
    private Bitmap bitmap;
    private boolean canSave;
    /**
     * The number of clockwise quarter turns. rotateImage keeps it in the range 0..3.
     */
    private int rotateCount = 0;
    private String filePath;
    private LoadPreviewPortraitTask previewTask;
    private boolean isEqualRatio;
    private RotateImageTask rotateTask;
    private float cropRatio = 1.0f;
    private PhotoUtils.PhotoId photoId;
    private boolean showBottomLayout = true;
    private boolean canCrop;
    private DialogUtil dialogUtil = new DialogUtil();
    private PhotoActionUtils actionUtils = new PhotoActionUtils();
    private PhotoFileUtils fileUtils = new PhotoFileUtils();
    private int themeResId = 0;
    private Resources.Theme customTheme = null;
    private String smallPath;
    // 用于大图加载等待的动画不能太快闪烁。
    long loadStartTime = -1;
    /**
     * False until the first rotation in view mode, which reloads the bitmap from the copy file
     * instead of turning the shown one.
     */
    private boolean rotateLoaded = false;

    /**
     * Disabling is posted with 0 ms delay and enabling with 1000 ms. Both run later on the UI
     * thread through cancelButton's queue, so a disable posted earlier is applied before a later
     * enable.
     */
    private void setButtonsClickable(final boolean clickable) {
        int delay = clickable ? 1000 : 0;
        cancelButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelButton.setClickable(clickable);
                okButton.setClickable(clickable);
                rotateRightButton.setClickable(clickable);
            }
        }, delay);
    }

    /**
     * 旋转图片
     *
     * @param direction -1表示逆时针旋转90度，1表示顺时针旋转90度
     */
    private void rotateImage(int direction, int releaseTime) {
        // A null bitmap here means the preview never finished loading, and the screen closes with
        // an error.
        if (bitmap == null) {
            finishWithError(getString(R.string.photo_read_picture_error));
        } else {
            rotateCount = rotateCount + direction;
            // Java's % keeps the sign, so negative totals get 4 added. For example, 0 + (-1) = -1,
            // and -1 % 4 = -1, which becomes 3. Also 3 + 1 = 4, which becomes 0.
            rotateCount = (rotateCount >= 0) ? rotateCount % 4 : (rotateCount % 4) + 4;

            rotateTask = new RotateImageTask();
            // Only the step is passed. On its first run, RotateImageTask applies the whole
            // rotateCount instead.
            Integer[] rotated = {direction};
            rotateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rotated);
        }
    }

    private void loadImage() {
        //设置默认小图
        if (fileUtils.isFromInternet(filePath)) {
            // The placeholder is decoded only when smallPath is a local path. A failure to decode
            // it closes the screen before the download starts.
            if (!TextUtils.isEmpty(smallPath) && !fileUtils.isFromInternet(smallPath)) {
                Bitmap bitmap;
                try {
                    Uri smallUri = Uri.fromFile(new File(smallPath));
                    bitmap = BitmapUtil.loadImage(this, smallUri,
                            960, Integer.MAX_VALUE);
                } catch (Exception e) {
                    e.printStackTrace();
                    finishWithError(getString(R.string.photo_load_picture_error));
                    return;
                }
                if (bitmap == null) {
                    finishWithError(getString(R.string.photo_load_picture_error));
                    return;
                }
                // loadingImage is looked up in initViews only when filePath is a network address,
                // which is exactly this branch.
                loadingImage.setImageBitmap(bitmap);
            }


            // Shows the loading layout, hides the picture and the buttons, and records
            // loadStartTime.
            setLoading(true);

            API.get(filePath, File.class, new FileCallback(filePath) {
                @Override
                public void onResponse(File file) {
                    setLoading(false);
                    // From here on filePath points at the downloaded local file, so saving,
                    // cropping and writeBitmapToFile all use that file.
                    filePath = file.getAbsolutePath();
                    previewTask = new LoadPreviewPortraitTask();
                    Object[] filePaths = {filePath};
                    // execute() uses AsyncTask's default serial executor, while the local branch
                    // uses THREAD_POOL_EXECUTOR.
                    previewTask.execute(filePaths);
                }


                @Override
                public void onErrorResponse(APIError error) {
                    // On a download error the loading layout stays up with its progress hidden,
                    // and the screen is not finished.
                    loadingProgress.setVisibility(View.GONE);
                    dialogUtil.showToast(error.getErrorCode().getErrorInfo(),
                            false);
                }
            });
        } else {
            previewTask = new LoadPreviewPortraitTask();
            Object[] filePaths = {filePath};
            previewTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filePaths);
        }
    }

    /**
     * Keeps the loading layout visible for at least 900 ms after setLoading(true). If loading took
     * 300 ms, the swap back waits 600 ms. If it took 1200 ms, it happens without delay.
     */
    private void setLoading(boolean isLoading) {
        if (isLoading) {
            portraitPreRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeBitmap();
                }
            });
            // 记录开始加载时间。
            loadStartTime = System.currentTimeMillis();
            loadingLayout.setVisibility(View.VISIBLE);
            bigPicLayout.setVisibility(View.GONE);
            buttonsLayout.setVisibility(View.GONE);
        } else {
            long delay = 0l;
            long loadCost = System.currentTimeMillis() - loadStartTime;
            // The loadStartTime > 0 check skips the wait when setLoading(true) never ran, because
            // loadStartTime is still -1 then.
            if (loadStartTime > 0 && loadCost < 900) {
                // 延时时间 不能小于 900. 不然UI粒子跳的太快.
                delay = 900 - loadCost;
            }

            loadingLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The null checks cover the layout fields, which are looked up only for
                    // network paths.
                    if (loadingLayout != null) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                    if (bigPicLayout != null) {
                        bigPicLayout.setVisibility(View.VISIBLE);
                    }
                    if (buttonsLayout != null) {
                        buttonsLayout.setVisibility(
                                showBottomLayout ? View.VISIBLE : View.GONE);
                    }
                }
            }, delay);
        }
    }

    /**
     * Looks up the views, sets the preview's center region, wires up the mode-specific listeners
     * and visibilities, and in view mode starts loading the picture last.
     */
    private void initViews() {

        portraitPreRoot = findViewById(R.id.lyPortraitPreRoot);
        transparentMask = findViewById(R.id.common_photo_view_transparent);
        previewImage = findViewById(R.id.ivPortraitPreview);

        cropView = findViewById(R.id.vCropRect);
        cancelButton = findViewById(R.id.common_photo_bt_cancle);
        cancelButton.setOnClickListener(this);

        okButton = findViewById(R.id.common_photo_bt_ok);
        okButton.setOnClickListener(this);

        saveButton = findViewById(R.id.common_photo_save);
        saveButton.setOnClickListener(this);

        backButton = findViewById(R.id.common_photo_bt_back);
        backButton.setOnClickListener(this);

        deleteButton = findViewById(R.id.common_photo_bt_delete);
        deleteButton.setOnClickListener(this);

        rotateRightButton = findViewById(R.id.common_photo_bt_rotate_right);
        rotateRightButton.setOnClickListener(this);
        // The rotate button starts hidden. The mode branches below decide whether it is shown.
        rotateRightButton.setVisibility(View.INVISIBLE);

        buttonsLayout = findViewById(R.id.common_photo_ll_buttons);
        buttonsLayout.setVisibility(showBottomLayout ? View.VISIBLE : View.GONE);

        previewImage.setDoubleClickDisable(true);
        // The center region comes from the crop view's largest frame, stretched vertically by
        // adjustRegion.
        previewImage.setCenterRegion(adjustRegion(cropView.getMaxCropRect()));

        // In crop mode, scale changes are forwarded to the static listener. Touches that land on
        // the crop view are re-dispatched to previewImage, so panning and zooming still work under
        // the frame.
        if (isCrop) {
            previewImage
                    .setOnBitmapScalChangedListener(new TouchImageView.OnBitmapScalChangedListener() {

                                                        @Override
                                                        public void onScaleChanged(boolean isCurrentInit,
                                                                                   RectF currentRect) {
                                                            if (sizeListener != null && isCrop) {
                                                                sizeListener.onScaleChanged(isCurrentInit,
                                                                        currentRect);
                                                            }
                                                        }

                                                    }
                    );

            cropView.setMultiTouchEventListener(new CropView.MultiTouchEventListener() {
                @Override
                public void onTouchEvent(MotionEvent event) {
                    previewImage.dispatchTouchEvent(event);
                }

                @Override
                public void onDoubleTap(MotionEvent event) {
                    previewImage.onDoubleTap(event);
                }
            });
        } else {
            // View mode turns zooming and double tap back on.
            previewImage.setIsZoomDisabled(false);
            previewImage.setDoubleClickDisable(false);
        }

        if (isCrop) {

            previewImage.mCommonIsGet = true;
            // In crop mode everything stays hidden until a picker result arrives. onActivityResult
            // makes portraitPreRoot visible on RESULT_OK.
            portraitPreRoot.setVisibility(View.GONE);
            cropView.setVisibility(View.GONE);
            cropView.setIsEqualRatio(isEqualRatio);
            cropView.setCropRatio(cropRatio);

            cancelButton.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);

            // The buttons stay unclickable until LoadPreviewPortraitTask re-enables them, 1000 ms
            // after a preview is shown.
            setButtonsClickable(false);

            rotateRightButton.setVisibility(View.GONE);
        } else {
            portraitPreRoot.setVisibility(View.VISIBLE);
            cropView.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);

            backButton.setVisibility(View.VISIBLE);


            if (isDeletable) {
                rotateRightButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
                rotateRightButton.setVisibility(View.GONE);
            }

            // The loading views exist only for network paths. setLoading and the placeholder code
            // run only in loadImage's network branch.
            if (fileUtils.isFromInternet(filePath)) {
                bigPicLayout = findViewById(R.id.common_photo_ll_big_pic);
                loadingLayout = findViewById(R.id.common_photo_rl_loading);
                loadingProgress = loadingLayout.findViewById(R.id.common_photo_pb_loading);
                loadingImage = loadingLayout.findViewById(R.id.common_photo_iv_loading);
            }

            // canSave is applied after the deletable branch, so it hides delete even when
            // isDeletable is true.
            if (canSave) {
                saveButton.setVisibility(View.VISIBLE);
                rotateRightButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }

            // With an empty path nothing is loaded, and the viewer stays empty.
            if (!TextUtils.isEmpty(filePath)) {
                loadImage();
            }
        }
    }

    /**
     * The tap-to-close callback. It ends the screen with result code 0 and deleted false, but only
     * for a plain viewer.
     */
    @Override
    public void closeBitmap() {
        // 可保存的图片和裁剪功能不能关闭
        if (!isShowSave && !isCrop) {
            finishWithResult(0, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait orientation is requested again on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppInitUtils._setTopActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops runnables posted for this page through MbabyUIHandler.postOnPage, such as a
        // pending doShowBitmap from LoadPreviewPortraitTask.
        MbabyUIHandler.getInstance().removeCallbacksOnPageDestroy(this);
    }

    /**
     * On RESULT_OK the preview root is shown and the result goes to the handler for its request
     * code. Any other result code ends the screen with result 0. Code 105 first removes the
     * temporary files and resets the stored rotation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            portraitPreRoot.setVisibility(View.VISIBLE);
            switch (requestCode) {
                case 101:
                    onActivityResultFromCamera(intent);
                    break;
                case 102:
                    onActivityResultFromGallery(intent);
                    break;
                case 103:
                    onCustomAlbumResult(intent);
                    break;
                case 104:
                    onPathResult(intent);
                    break;
                case 105:
                    onEditResult(intent);
                    break;
                case 106:
                    onVideoResult(intent);
                    break;
                default:
                    break;
            }
        } else {
            if (requestCode == 105) {
                try {
                    // If the cleanup throws, the method returns right after the error finish, so
                    // finishWithError is not called a second time.
                    deleteTempPhotos();
                    actionUtils.setCurrentRotate(0);
                    fileUtils.deleteTempFile();
                } catch (Exception e) {
                    finishWithError(getString(R.string.photo_load_picture_error));
                    e.printStackTrace();
                    return;
                }
            }
            finishWithError(null);
        }

    }

    @Override
    protected void onDestroy() {
        // cancel(false) does not interrupt background work already running. AsyncTask then calls
        // onCancelled instead of onPostExecute. Clearing the image drops the view's reference to
        // the bitmap.
        super.onDestroy();
        dialogUtil.dismissViewDialog();
        if (previewTask != null) {
            previewTask.cancel(false);
            previewTask = null;
        }
        if (previewImage != null) {
            previewImage.setImageBitmap(null);
        }
        if (rotateTask != null) {
            try {
                rotateTask.cancel(false);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
        }
    }

    public void onActivityResultFromCamera(Intent resultData) {
        // The camera writes into the file named by photoId, so the path is rebuilt from photoId
        // and not read from resultData.
        filePath = PhotoFileUtils.getPhotoFile(photoId).getAbsolutePath();
        fileUtils.saveToLocalAsync(this, filePath);
        finishWithFilePath(RESULT_OK, filePath);
    }

    /**
     * Copies the content at the returned URI into the photoId file, then returns that file's path.
     * When the URI path equals the target path (ignoring case), the copy is skipped.
     */
    public void onActivityResultFromGallery(Intent resultData) {
        // 从相册成功返回
        if (resultData != null && resultData.getData() != null) {
            Uri uri = resultData.getData();
            File file = PhotoFileUtils.getPhotoFile(photoId);

            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // The copy would read and write the same file otherwise, which is why it is
                // skipped when the paths match.
                if (!file.getPath().equalsIgnoreCase(uri.getPath())) {
                    // 如果URI不指向同一个文件拷贝到photoId指向的文件
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    // 拷贝数据流
                    inputStream = getContentResolver().openInputStream(uri);
                    outputStream = new FileOutputStream(file);
                    FileUtils.copyStream(inputStream, outputStream);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                finishWithError("读取相册图片失败");
                return;
            } catch (IOException e) {
                e.printStackTrace();
                finishWithError("读取相册图片失败");
                return;
            } finally {
                // Close failures are ignored, so a copy that succeeded still returns its path.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
            // 将文件拷贝成功后的路径回传
            filePath = file.getAbsolutePath();
            finishWithFilePath(RESULT_OK, filePath);
        } else {
            finishWithError("读取相册图片失败");
        }
    }

    /**
     * The custom album returns a path, which is wrapped as a file URI and sent through the gallery
     * handler so that it is copied into the photoId file. When resultData is null, nothing
     * finishes the screen.
     */
    private void onCustomAlbumResult(Intent resultData) {
        if (resultData != null) {
            filePath = resultData.getStringExtra(RESULT_DATA_FILE_PATH);
            resultData.setData(Uri.fromFile(new File(filePath)));

            onActivityResultFromGallery(resultData);
        }
    }

    private void onPathResult(Intent resultData) {
        if (resultData != null) {
            // Video paths are returned as they are, without copying.
            filePath = resultData.getStringExtra(RESULT_DATA_FILE_PATH);
            finishWithFilePath(RESULT_OK, filePath);
        }
    }

    /**
     * Compresses the copy file at quality 75, copies it over the main photoId file, removes the
     * temporary file, and returns the main path. Any exception ends with the load-error message.
     */
    private void onEditResult(Intent resultData) {
        try {
            fileUtils.compressedBitmapToFile(PhotoFileUtils.getCopyPhotoFile(photoId)
                    .getAbsolutePath(), 75);
            fileUtils.copy(PhotoFileUtils.getCopyPhotoFile(photoId), PhotoFileUtils.getPhotoFile(photoId));
            fileUtils.deleteTempFile();
        } catch (Exception e) {
            e.printStackTrace();
            finishWithError(getString(R.string.photo_load_picture_error));
            return;
        }
        finishWithFilePath(RESULT_OK, PhotoFileUtils.getPhotoFile(photoId).getAbsolutePath());
    }

    @SuppressWarnings({"UnusedParameters"})
    private void onVideoResult(Intent resultData) {

    }

    /**
     * The buttons are told apart by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_photo_save) {
            SaveTask task = new SaveTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (v.getId() == R.id.common_photo_bt_rotate_right) {
            rotateImage(1, 0);
        } else if (v.getId() == R.id.common_photo_bt_back) {
            // In a save-capable viewer, a rotation different from the stored one is written to
            // filePath as a JPEG before leaving, and the new rotation is stored.
            if (isShowSave && rotateCount != actionUtils.getCurrentRotate()) {
                writeBitmapToFile();
                actionUtils.setCurrentRotate(rotateCount);
            }
            finishWithResult(0, false);
        } else if (v.getId() == R.id.common_photo_bt_delete) {
            deleteTempPhotos();
            finishWithResult(RESULT_OK, true);
        } else if (v.getId() == R.id.common_photo_bt_cancle) {
            deleteTempPhotos();
            finishWithFilePath(0, "");
        } else if (v.getId() == R.id.common_photo_bt_ok) {
            // An existing file starts CropTask. A missing file returns result code 100 with an
            // empty path.
            File file = new File(filePath);
            if (file.exists()) {
                startCrop();
            } else {
                finishWithFilePath(100, "");
            }
        }
    }

    /**
     * Extras are added only when isDeletable is set. The file path is added only when saving is
     * allowed and a PhotoId is known.
     */
    private void finishWithResult(int resultCode, boolean deleted) {
        Intent intent = new Intent();
        if (isDeletable) {
            intent.putExtra(RESULT_DATA_IS_DELETED, deleted);
            intent.putExtra(RESULT_DATA_IS_SHOW_SAVE, isShowSave);
            if (isShowSave && photoId != null) {
                intent.putExtra(RESULT_DATA_FILE_PATH,
                        PhotoFileUtils.getPhotoFile(photoId).getAbsolutePath());
            }
        }
        setResult(resultCode, intent);
        finish();
    }

    private void finishWithFilePath(int resultCode, String imagePath) {
        Intent intent = new Intent();
        // The path extra is always present, even when it is empty, as for the cancel button.
        intent.putExtra(RESULT_DATA_FILE_PATH, imagePath);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * The toast appears only for a non-empty message. setResult(0) is RESULT_CANCELED, with no
     * data intent.
     */
    private void finishWithError(String info) {
        if (!TextUtils.isEmpty(info)) {
            dialogUtil.showToast(info);
        }
        setResult(0);
        finish();
    }

    /**
     * Removes both the main photoId file and its copy, each only when it exists.
     */
    private void deleteTempPhotos() {
        // 删除照相机的照片
        File cameraFile = PhotoFileUtils.getPhotoFile(photoId);
        if (cameraFile.exists()) {
            cameraFile.delete();
        }
        // 删除拷贝的照片
        File copyFile = PhotoFileUtils.getCopyPhotoFile(photoId);
        if (copyFile.exists()) {
            copyFile.delete();
        }
    }

    private void startCrop() {
        CropTask task = new CropTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows a waiting dialog, saves filePath through fileUtils.saveToLocal off the UI thread, then
     * shows a toast. An empty filePath counts as a failure.
     */
    class SaveTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogUtil.showWaitingDialog(PhotoActivity.this, "正在保存图片");
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            if (!TextUtils.isEmpty(filePath)) {
                return fileUtils.saveToLocal(PhotoActivity.this, filePath);
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            dialogUtil.dismissWaitingDialog();
            if (result) {
                dialogUtil.showToast("保存成功");
            } else {
                dialogUtil.showToast("保存原图失败");
            }
        }
    }


    /**
     * Converts the on-screen crop frame into a pixel rectangle of the stored picture, decodes only
     * that region, turns it upright, and writes it as a JPEG to filePath with a copy kept beside
     * it.
     */
    @SuppressLint("NewApi")
    class CropTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogUtil.showWaitingDialog(PhotoActivity.this, "正在保存图片");
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean success;

            // 获取裁剪区域在屏幕上的坐标
            Rect cropRect = new Rect((int) cropView.getCropRect().left, (int) cropView.getCropRect().top,
                    (int) cropView.getCropRect().right, (int) cropView.getCropRect().bottom);

            RectF showRectF;
            try {
                // getCurrentRect gives the screen bounds of the bitmap as it is displayed, scale
                // and pan included.
                showRectF = previewImage.getCurrentRect();
            } catch (Exception e) {
                e.printStackTrace();
                finishWithError(getString(R.string.photo_read_picture_error));
                return false;
            }
            // These four clamps reduce the frame to its overlap with the displayed picture. A
            // frame left of 100 over a picture left of 150 becomes 150.
            cropRect.left = (int) ((cropRect.left > showRectF.left) ? cropRect.left : showRectF.left);

            cropRect.right = (int) ((cropRect.right < showRectF.right) ? cropRect.right : showRectF.right);

            cropRect.top = (int) ((cropRect.top > showRectF.top) ? cropRect.top : showRectF.top);

            cropRect.bottom = (int) ((cropRect.bottom < showRectF.bottom) ? cropRect.bottom : showRectF.bottom);

            // The pixel size of the file at filePath. The fractions computed below are scaled by
            // it.
            int width = BitmapUtil.getBitmapWidth(filePath);
            int height = BitmapUtil.getBitmapHeight(filePath);

            RectF regionF = new RectF();
            // left and top are fractions measured from the picture's left and top edges. right and
            // bottom are insets measured from its right and bottom edges. Example: a picture shown
            // at 0..1000 with a frame at 200..700 gives left 0.2 and right 1 - 0.7 = 0.3.
            regionF.left = (float) (cropRect.left - showRectF.left) / showRectF.width();
            regionF.top = (float) (cropRect.top - showRectF.top) / showRectF.height();
            regionF.right = 1 - (float) (cropRect.right - showRectF.left) / showRectF.width();
            regionF.bottom = 1 - (float) (cropRect.bottom - showRectF.top) / showRectF.height();

            int imageOrientation = ImageFile.getImageOrientation(PhotoActivity.this,
                    Uri.fromFile(new File(filePath)));
            // The file's orientation divided by 90, plus the user's quarter turns, modulo 4.
            // Example: 90 with rotateCount 2 gives (1 + 2) % 4 = 3.
            int orientation = (imageOrientation / 90 + rotateCount) % 4;

            RectF standardCropRegionF = new RectF();
            // With no turn, the insets are simply turned back into edge fractions. A right inset
            // of 0.3 becomes right 0.7.
            if (orientation == 0) {
                standardCropRegionF.left = regionF.left;
                standardCropRegionF.top = regionF.top;
                standardCropRegionF.right = 1 - regionF.right;
                standardCropRegionF.bottom = 1 - regionF.bottom;
            } else if (orientation == 1) {
                standardCropRegionF.left = regionF.top;
                standardCropRegionF.top = regionF.right;
                standardCropRegionF.right = 1 - regionF.bottom;
                standardCropRegionF.bottom = 1 - regionF.left;
            } else if (orientation == 2) {
                standardCropRegionF.left = regionF.right;
                standardCropRegionF.top = regionF.bottom;
                standardCropRegionF.right = 1 - regionF.left;
                standardCropRegionF.bottom = 1 - regionF.top;
            } else if (orientation == 3) {
                standardCropRegionF.left = regionF.bottom;
                standardCropRegionF.top = regionF.left;
                standardCropRegionF.right = 1 - regionF.top;
                standardCropRegionF.bottom = 1 - regionF.right;
            }

            // Fractions become pixels. With width 4000, a fraction of 0.1 gives 400.
            cropRect.left = (int) (standardCropRegionF.left * width);
            cropRect.right = (int) (standardCropRegionF.right * width);
            cropRect.top = (int) (standardCropRegionF.top * height);
            cropRect.bottom = (int) (standardCropRegionF.bottom * height);

            // 边界检测和处理
            cropRect.left = (cropRect.left < 0) ? 0 : cropRect.left;
            cropRect.top = (cropRect.top < 0) ? 0 : cropRect.top;
            cropRect.right = (cropRect.right > width) ? width : cropRect.right;
            cropRect.bottom = (cropRect.bottom > height) ? height : cropRect.bottom;

            try {
                String photoPath = PhotoFileUtils.getPhotoFile(photoId).getAbsolutePath();
                // 读取本地图像并裁剪
                BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(photoPath, true);
                BitmapFactory.Options options = new BitmapFactory.Options();
                try {
                    // When memory runs out, the decode is retried with inSampleSize 2 and then 4,
                    // which halve and then quarter each dimension.
                    bitmap = decoder.decodeRegion(cropRect, options);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    options.inSampleSize = 2;
                    try {
                        bitmap = decoder.decodeRegion(cropRect, options);
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                        options.inSampleSize = 4;
                        try {
                            bitmap = decoder.decodeRegion(cropRect, options);
                        } catch (OutOfMemoryError e2) {
                            e2.printStackTrace();
                            finishWithError(getString(R.string.photo_save_picture_error));
                        }
                    }
                }

                // 如若裁剪后图片不是以正常方向显示，则需进行位图旋转
                if (orientation != 0) {
                    Matrix matrix = new Matrix();
                    // Turns the crop clockwise by the same quarter turns used in the mapping
                    // above, so the saved result matches what was on screen. The retry below also
                    // halves the scale.
                    matrix.setRotate(orientation * 90);
                    try {
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        try {
                            matrix.postScale(0.5f, 0.5f);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                        } catch (OutOfMemoryError e1) {
                            e1.printStackTrace();
                            finishWithError(getString(R.string.photo_rotate_picture_error));
                        }
                    }
                }
                // 将截取后的图像保存至本地
                BitmapUtil.writeToFileAsImage(bitmap, new File(filePath), 75, Bitmap.CompressFormat.JPEG);
                // The JPEG just written is compressed again at quality 75 and then copied to the
                // copy file, which RotateImageTask and onEditResult read later.
                try {
                    fileUtils.compressedBitmapToFile(filePath, 75);
                    // 拷贝一份副本
                    fileUtils.copy(new File(filePath), PhotoFileUtils.getCopyPhotoFile(photoId));
                } catch (FileNotFoundException e) {
                    // The specific exceptions come before Exception, as Java requires. Every case
                    // reports failure through onPostExecute.
                    e.printStackTrace();
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            dialogUtil.dismissWaitingDialog();
            if (success) {
                // Runs on the UI thread after the waiting dialog closes. Success returns filePath,
                // the file that now holds the crop.
                finishWithFilePath(RESULT_OK, filePath);
            } else {
                finishWithError(getString(R.string.photo_load_picture_error));
            }
        }
    }

    /**
     * Decodes the preview from the given path off the UI thread, shows it, stores it in the bitmap
     * field, and re-enables the buttons.
     */
    private class LoadPreviewPortraitTask extends AsyncTask<Object, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Object... arr) {
            String filePath = (String) arr[0];
            Bitmap temp;
            try {
                Uri uri = Uri.fromFile(new File(filePath));
                temp = BitmapUtil.loadImage(PhotoActivity.this, uri, 960,
                        Integer.MAX_VALUE);
            } catch (Exception e) {
                e.printStackTrace();
                finishWithError(getString(R.string.photo_load_picture_error));
                temp = null;
            }
            return temp;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A null or recycled result closes the screen with the load-error message.
            if (result == null || result.isRecycled()) {
                finishWithError(getString(R.string.photo_load_picture_error));
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                doShowBitmap(result);
            } else {
                // This path posts the display through MbabyUIHandler, holding the activity only
                // weakly, so it is skipped if the activity is gone. onStop also removes it.
                MbabyRunnable<PhotoActivity, Bitmap> runnable = new MbabyRunnable<PhotoActivity, Bitmap>() {
                    @Override
                    public void runWidthParams(PhotoActivity obj, Bitmap... params) {
                        if (obj != null) {
                            obj.doShowBitmap(params[0]);
                        }
                    }
                };
                runnable.setWeakRefGlobalCaller(PhotoActivity.this);
                runnable.setParams(new Bitmap[]{result});
                MbabyUIHandler.getInstance().postOnPage(PhotoActivity.this, runnable);
            }

            // The bitmap is stored after display, so rotateImage sees a non-null bitmap from then
            // on.
            bitmap = result;
            if (sizeListener != null && isCrop) {
                sizeListener.onOrientationChanged(previewImage.getCurrentRect());
            }

            setButtonsClickable(true);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Clears the reference so that onDestroy does not cancel the task again.
            previewTask = null;
            dialogUtil.dismissViewDialog();
        }

    }

    /**
     * Turns the shared bitmap while a transparent mask covers the screen. The first run in view
     * mode, or a missing bitmap, reloads from the copy file and applies the whole rotateCount.
     * Later runs turn the current bitmap by a single step.
     */
    private class RotateImageTask extends AsyncTask<Integer, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            transparentMask.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Integer... directions) {
            int angle = directions[0];
            Matrix matrix = new Matrix();

            // 首次旋转时从副本重新读取位图，并按累计旋转次数旋转
            if (bitmap == null || bitmap.isRecycled()
                    || (!rotateLoaded && !isCrop)) {
                // Example: a stored rotation of 1 and one tap give rotateCount 2, so the copy file
                // is loaded and turned 180 degrees.
                try {
                    String path = PhotoFileUtils.getCopyPhotoFile(photoId).getAbsolutePath();
                    bitmap = fileUtils.getCompressedBitmap(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                matrix.setRotate(rotateCount * 90);
                // Set once, so later view-mode rotations turn the bitmap already shown.
                rotateLoaded = true;
            } else {
                // Each later step is one quarter turn, 90 degrees times the direction.
                matrix.setRotate(angle * 90);
            }

            if (bitmap == null) {
                finishWithError(getString(R.string.photo_rotate_picture_error));
            } else {
                try {
                    // On success the field now holds the rotated bitmap, which onPostExecute
                    // shows.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    try {
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() / 2, bitmap.getHeight() / 2, matrix, false);
                    } catch (OutOfMemoryError e1) {
                        e1.printStackTrace();
                        try {
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap
                                    .getWidth() / 4, bitmap.getHeight() / 4, matrix, false);
                        } catch (OutOfMemoryError e2) {
                            e2.printStackTrace();
                            finishWithError(getString(R.string.photo_rotate_picture_error));
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The mask comes down first so that it is gone both on error and on success.
            transparentMask.setVisibility(View.GONE);
            if (bitmap == null || bitmap.isRecycled()) {
                finishWithError(getString(R.string.photo_load_picture_error));
            } else {
                doShowBitmap(bitmap);
                if (sizeListener != null && isCrop) {
                    sizeListener.onOrientationChanged(previewImage.getCurrentRect());
                }
            }
            // Clears the field so that onDestroy has nothing to cancel once the rotation is done.
            rotateTask = null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            dialogUtil.dismissViewDialog();
            previewTask = null;
        }
    }

    private void writeBitmapToFile() {
        // Does nothing when there is no bitmap or no path. Otherwise it overwrites filePath as a
        // quality-75 JPEG on the calling thread.
        if (bitmap != null && !TextUtils.isEmpty(filePath)) {
            BitmapUtil.writeToFileAsImage(bitmap, new File(filePath), 75, Bitmap.CompressFormat.JPEG);
        }
    }

    /**
     * Shows the bitmap in the preview and, in crop mode, reports it as the initial scale with its
     * displayed bounds.
     */
    public void doShowBitmap(Bitmap b) {
        previewImage.showBitmapCertainRegular(b);
        if (sizeListener != null && isCrop) {
            sizeListener.onScaleChanged(true, previewImage.getCurrentRect());
        }

    }
}
