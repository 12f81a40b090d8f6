/*
 * Helpers that start PhotoActivity to get or show photos stored in PhotoId slots, and that upload
 * a slot's file. Picks come back to the caller's onActivityResult under the request codes declared
 * here. The bind methods install click listeners on ImageViews: the get/show variant decides per
 * click whether to fetch a new image or show the stored one. The network variants check
 * connectivity before opening a viewer. One loadCacheTask field is shared by every view bound
 * through the three-argument bindShowImageView, so a newer click cancels an older pending launch.
 */
package com.baidu.tuanzi.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.ViewUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.model.TapiAjaxPicture;
import com.baidu.tuanzi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoUtils {

    /** 获取相册或者相机图片 */
    public static final int REQUEST_GET_PHOTO = 4096;

    /** 获取相册或者相机视频 */
    public static final int REQUEST_GET_VIDEO = 4097;

    /** 显示图片 */
    public static final int REQUEST_SHOW_PHOTO = 4098;

    /**
     * 编辑图片，即进行美化的Activity(保留)
     */
    public static final int REQUEST_BEAUTIFY_PHOTO = 4099;

    /**
     * 获取多张
     */
    public static final int REQUEST_GET_PHOTO_MULTI = 4100;

    /**
     * Aliases of the platform codes (-1 and 0); RESULT_CODE_ERROR, 100, lies outside both.
     */
    public static final int RESULT_CODE_OK = Activity.RESULT_OK;
    public static final int RESULT_CODE_CANCLE = Activity.RESULT_CANCELED;

    // 错误码
    public static final int RESULT_CODE_ERROR = 100;

    /**
     * 输出值
     */
    public static final String RESULT_DATA_FILE_PATH = "RESULT_DATA_FILE_PATH";

    /**
     * 输出值
     */
    public static final String RESULT_DATA_FILE_PATH_LIST = "RESULT_DATA_FILE_PATH_LIST";

    /**
     * 输出值
     */
    public static final String RESULT_DATA_VIDEO_INFO = "RESULT_DATA_VIDEO_INFO";

    /**
     * 是否来自照相机
     */
    public static final String RESULT_DATA_FROM_CAMERA = "RESULT_DATA_FROM_CAMERA";

    public static final String RESULT_DATA_IS_DELETED = "RESULT_DATA_IS_DELETED";

    public static final String RESULT_DATA_IS_SHOW_SAVE = "RESULT_DATA_IS_SHOW_SAVE";

    private PhotoFileUtils photoFileUtils = new PhotoFileUtils();
    private DialogUtil dialogUtil = new DialogUtil();

    /**
     * Each constant names a storage slot that PhotoFileUtils.getPhotoFile maps to a file. Its
     * name() is passed through intents and restored with valueOf, so renaming a constant changes
     * that string.
     */
    public static enum PhotoId {
        KNOWLEGE_HEAD,

        ARTICLE,

        ARTICLE_CAPTURE,

        ASK,

        HEADER,          // 头像图片
        REPLY,           // 回复中图片

        REPLY_CAPTURE,     // 回复中捕获的图片

        WEBVIEW,         // webview的图片
        WEBVIEW_MULTI,   // webview的多图形时，图片

        CHAT,             // 聊天图片
        EXPERT_REPLY,     // 专家回复
        CUSTOMER_SERVICE, // 客服聊天
        FOOD_SEARCH,
        REACT_COMMON, //React通用图片
        REACT_COMMON_CAPTURE, //React通用图片捕获

    }

    /**
     * Called at the start of a bound click handler, before any activity is started.
     */
    public static interface PreparedClickListener {

        public void onPrepared();
    }

    /**
     * Same as getRatioPhoto with ratio 1.
     */
    public void getPhoto(Activity activity, PhotoId photoId, boolean isAB, boolean isRedeye) {
        getRatioPhoto(activity, photoId, isAB, isRedeye, 1);
    }

    /**
     * The result arrives in the caller's onActivityResult with REQUEST_GET_PHOTO.
     */
    public void getRatioPhoto(Activity activity, PhotoId photoId, boolean isAB, boolean isRedeye, float ratio) {
        activity.startActivityForResult(PhotoActivity.createGetIntent(activity, 2, photoId, isAB, isRedeye, ratio),
                REQUEST_GET_PHOTO);
    }

    /**
     * With an existing photo, a list dialog offers delete or change. Without one, the dialog is
     * skipped and the KNOWLEGE_HEAD pick starts at once with isAB false, isRedeye true and ratio
     * 1.
     */
    public void showHeaderImageChooseMenu(final Activity fromActivity, final boolean hasPhoto) {
        if (hasPhoto) {
            String title = fromActivity.getString(R.string.change_baby_photo);
            List<String> actions = new ArrayList<String>();
            actions.add(fromActivity.getString(R.string.delete_photo));
            actions.add(fromActivity.getString(R.string.change_baby_photo));
            dialogUtil.createListDialog(fromActivity, title, null, null, null, actions,
                    new DialogUtil.ListItemClickListener() {

                @Override
                public void onItemClick(int which) {
                    // which indexes the actions list: 0 is delete, 1 is change. Delete starts a
                    // show intent that finishes at once and reports back under REQUEST_SHOW_PHOTO.
                    if (which == 0) {
                        Intent intent = PhotoActivity.createImmediatelyFinishShowIntent(fromActivity);
                        fromActivity.startActivityForResult(intent, REQUEST_SHOW_PHOTO);
                    } else {
                        Intent intent = PhotoActivity.createGetIntent(fromActivity, 2, PhotoId.KNOWLEGE_HEAD, false, true,
                                1);
                        fromActivity.startActivityForResult(intent, REQUEST_GET_PHOTO);
                    }
                }
            });
        } else {
            fromActivity.startActivityForResult(PhotoActivity.createGetIntent(fromActivity, 2, PhotoId.KNOWLEGE_HEAD,
                            false, true, 1),
                    REQUEST_GET_PHOTO);
        }
    }

    /**
     * Passes isAb and isEdit through, with a final true, and also adds a boolean "test" extra.
     * Both show helpers play the same enter animation with no exit animation.
     */
    private void startShowActivityWithFlags(Activity activity, String bigUrl, String smallUrl, boolean isAb, boolean isEdit) {
        Intent intent = PhotoActivity.createShowIntent(activity, bigUrl, smallUrl, isAb, isEdit, true);
        intent.putExtra("test", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.common_photo_activity_in, 0);
    }

    private void startShowActivity(Activity activity, String bigUrl, String smallUrl) {
        activity.startActivity(PhotoActivity.createShowIntent(activity, bigUrl, smallUrl, false, false));
        activity.overridePendingTransition(R.anim.common_photo_activity_in, 0);
    }

    /**
     * The result comes back under the caller-chosen requestCode.
     */
    public void showPhoto(Activity activity, PhotoId photoId, boolean isSave, boolean isEdit, int requestCode) {
        activity.startActivityForResult(PhotoActivity.createShowIntent(activity, photoId, isSave, isEdit), requestCode);
        activity.overridePendingTransition(R.anim.common_photo_activity_in, 0);
    }

    public void bindGetPhotoImageView(final Activity fromActivity, final PhotoId photoId, final boolean isAB,
                                      ImageView imageView, final boolean isRedeye,
                                      final PreparedClickListener listener) {
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrepared();
                }
                getPhoto(fromActivity, photoId, isAB, isRedeye);
            }
        });
    }

    /**
     * Each click decides between get and show. For example, a view still showing
     * defaultDrawableId, or a slot file of 0 bytes, triggers getPhoto. A custom drawable together
     * with a non-empty file opens showPhoto with save and edit enabled.
     */
    public void bindShowAndDeleteImageView(final Activity fromActivity, final PhotoId photoId, final boolean isAB,
                                           final ImageView imageView,
                                           final int defaultDrawableId, final boolean isRedeye, final PreparedClickListener listener) {
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrepared();
                }

                File photoFile = PhotoFileUtils.getPhotoFile(photoId);
                // Drawables loaded from the same resource normally share one ConstantState unless
                // they are mutated, so an identity match means the placeholder is still shown.
                Drawable.ConstantState defaultDrawableConstantState = v.getResources().getDrawable(defaultDrawableId).getConstantState();
                if (imageView.getDrawable() == null || imageView.getDrawable().getConstantState() == defaultDrawableConstantState
                        || !photoFile.exists()
                        || photoFile.length() <= 0) {
                    // 空，默认, 没有图片进入get
                    getPhoto(fromActivity, photoId, isAB, isRedeye);
                } else {
                    // 显示
                    showPhoto(fromActivity, photoId, true, true, REQUEST_SHOW_PHOTO);
                }

            }
        });
    }

    /**
     * Without a network, only a toast is shown. Otherwise isAb true uses the plain show intent,
     * and false uses the flag variant with isAb and isEdit both false.
     */
    public void bindShowImageView(final ImageView imageView, final String bigUrl, final String smallUrl,
                                  final boolean isAb) {
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!NetUtils.isNetworkConnected()) {
                    dialogUtil.showToast(R.string.common_no_network);
                } else {
                    if (isAb) {
                        startShowActivity((Activity) v.getContext(), bigUrl, smallUrl);
                    } else {
                        startShowActivityWithFlags((Activity) v.getContext(), bigUrl, smallUrl, false, false);
                    }
                }

            }
        });
    }

    /**
     * Shared by every view bound through the three-argument bindShowImageView on this instance.
     */
    private LoadCacheTask loadCacheTask;

    /**
     * 显示大图在上层
     *
     * @param imageView
     */
    public void bindShowImageView(final ImageView imageView, final String bigUrl, final String smallUrl) {
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Drops a second click that comes within the double-click window.
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                if (!NetUtils.isNetworkConnected()) {
                    dialogUtil.showToast(R.string.common_no_network);
                } else {
                    if (loadCacheTask != null) {
                        // cancel(true) stops an earlier task that has not yet posted, because a
                        // cancelled AsyncTask gets onCancelled instead of onPostExecute, so only
                        // the newest click opens a viewer.
                        loadCacheTask.cancel(true);
                    }
                    loadCacheTask = new LoadCacheTask(v);
                    // Parameters are passed small first and then big; onPostExecute puts them back
                    // in big, small order for startShowActivityWithFlags.
                    loadCacheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, smallUrl, bigUrl);
                }

            }
        });
    }

    /**
     * The background step only repackages the two URLs and returns null if the task was cancelled
     * meanwhile; it does no loading.
     */
    private class LoadCacheTask extends AsyncTask<String, Void, String[]> {

        private View mView;

        public LoadCacheTask(View view) {
            mView = view;
        }

        @Override
        protected String[] doInBackground(String... params) {
            String[] result = null;
            if (!isCancelled()) {
                String smallUrl = params[0];
                String bigUrl = params[1];
                if (!isCancelled()) {
                    result = new String[]{smallUrl, bigUrl};
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // The cast requires the clicked view's context to be an Activity; any other context
            // throws ClassCastException.
            if (result != null && mView != null && mView.getContext() != null) {
                startShowActivityWithFlags((Activity) mView.getContext(), result[1],
                        result[0], false, false);
            }
        }
    }

    /**
     * A null, missing or empty file calls back with null at once, with no request. A success
     * copies pid, width and height into a new object. An error shows a toast and calls back with
     * null, so null always means failure. callback must be non-null.
     */
    public void upload(final Activity context, final File file, final Callback<TapiAjaxPicture> callback) {
        if (file == null || !file.exists() || file.length() <= 0) {
            callback.callback(null);
            return;
        }

        API.postImage(TapiAjaxPicture.Input.getUrlWithParam(),
                file, TapiAjaxPicture.class, new GsonCallBack<TapiAjaxPicture>() {

            @Override
            public void onResponse(TapiAjaxPicture response) {
                TapiAjaxPicture rtn = new TapiAjaxPicture();
                rtn.pid = response.pid;
                rtn.width = response.width;
                rtn.height = response.height;
                callback.callback(rtn);
            }

            @Override
            public void onErrorResponse(APIError e) {
                dialogUtil.showToast(context, e.getErrorInfo(), false);
                callback.callback(null);
            }
        });
    }

    /**
     * Uploads the slot's current file, with the same null-on-failure contract.
     */
    public void upload(final Activity context, final PhotoId photoId, final Callback<TapiAjaxPicture> callback) {
        upload(context, PhotoFileUtils.getPhotoFile(photoId), callback);
    }
}
