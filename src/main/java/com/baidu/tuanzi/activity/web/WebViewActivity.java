/*
 * Hosts web pages in a hybrid WebView and carries out the actions that page scripts request. The
 * static createIntent overloads pack launch options into extras, and one builds them from a parsed
 * route URL. Script requests reach onAction, which handles login, toasts, sharing, photo capture
 * and multi-photo pick. Actions that need another screen store the script callback in jsCallback
 * and continue in onActivityResult. Picked photos go through PictureSubmitTask, which downsamples,
 * rotates, re-encodes and uploads each one, then returns the pid list to the stored callback.
 * onEvent runs script text in the page on the main thread.
 */
package com.baidu.tuanzi.activity.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.baidu.base.net.utils.API;
import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.file.DirectoryManager;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.thread.MbabyAsyncTask;
import com.baidu.box.common.tool.ApiHelper;
import com.baidu.box.common.widget.HybridWebView;
import com.baidu.box.event.WebviewEvaluateJSEvent;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.photo.BitmapUtil;
import com.baidu.box.utils.photo.ImageFile;
import com.baidu.model.TapiAjaxPicture;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.photo.PhotoPickerActivity;
import com.baidu.tuanzi.activity.photo.PhotoUtils;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用的web容器（支持h5）
 *
 */
public class WebViewActivity extends WebViewBaseActivity implements HybridWebView.ActionListener,IJSFunction {

    protected static final int REQ_VCODE = 10087;

    /**
     * Login request code used by requireLogin. On return, onActivityResult refreshes cookies and
     * reloads the page only when login succeeded.
     */
    protected static final int JS_REQUEST_CODE_LOGIN = 20;

    /**
     * Lets onEvent move script evaluation onto the UI thread when the event arrives on another
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the most recent callback from share, takePhoto or pickPhoto. Each of these actions
     * overwrites it, so only the latest request receives a result.
     */
    private HybridWebView.CustomHybridCallback jsCallback;

    /**
     * URL of the page itself, captured before setShareData replaces mURL with a share link.
     * Cookies are set for it.
     */
    private String mPageURL;

    private String cachedTitle = "";
    private String cachedContent = "";

    /**
     * Defaults are 9 and 2. pickPhoto overwrites them, and they are kept in fields because the
     * picker may open later from onActivityResult after a login round trip.
     */
    private int maxPickCount = 9;
    private int minPickCount = 2;

    /**
     * Uses shareType 0, slideable true and a null FROM extra.
     */
    public static Intent createIntent(Context context, String url, int showType) {
       return createIntent(context,url,showType,null);
    }
    
    public static Intent createIntent(Context context, String url, int showType, final String fromStatics) {
        return createIntent(context,url,showType,0,true,fromStatics);
    }
    
    public static Intent createIntent(Context context, String url, int showType, int shareType ,boolean slideable,final String fromStatics) {
    	 Intent intent = new Intent(context, WebViewActivity.class);
         intent.putExtra("url", url);
         intent.putExtra("showType", showType);
         intent.putExtra("shareType", shareType);
         intent.putExtra("slideable", slideable);
         intent.putExtra("FROM", fromStatics);
         return intent;
    }
    
    /**
     * Builds a remind intent that has no shareType, slideable or FROM extras.
     */
    public static final Intent createIntentForRemind(Context context, final String url, int showType, final int remindId, final boolean isFromList, final boolean isFinish, final boolean showBottomButton) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showType", showType);
        intent.putExtra("input_remind_id", remindId);
        intent.putExtra("input_is_finish", isFinish);
        intent.putExtra("input_is_from_list", isFromList);
        intent.putExtra("is_show_bottom_button", showBottomButton);

        return intent;
    }
    
    /**
     * Each query value is parsed in its own try block, so a missing or malformed value keeps its
     * default: showType 1, shareType 0, slideable true, from null. For example, showType=abc makes
     * parseInt throw, and showType stays 1.
     */
    public static Intent createIntent(Context context, ParseUrlUtil.ParseResult pr) {
        int showType = 1;
        try {
            showType = Integer.parseInt(pr.keyValuePairs.get("showType"));
        } catch (Exception e) {

        }
        int shareType = 0;
        try {
            shareType = Integer.parseInt(pr.keyValuePairs.get("shareType"));
        } catch (NumberFormatException e) {
        }
        boolean slideable = true;
        try {
            // Only an empty or absent value keeps true. Boolean.parseBoolean gives false for
            // anything but "true" in any case, so slideable=yes turns sliding off.
            if (!TextUtils.isEmpty(pr.keyValuePairs.get("slideable"))) {
                slideable = Boolean.parseBoolean(pr.keyValuePairs.get("slideable"));
            }
        } catch (Exception e) {
        }
        String fromStatics = null;
        try {
            fromStatics = pr.keyValuePairs.get("from");
        } catch (Exception e) {
        }

        // For the app's own schema with a non-empty id, the router is asked first. Its intent is
        // returned only if it targets ActivityWebViewActivity. Otherwise, including when the
        // router throws, a WebViewActivity intent is built with pr.id as the page URL.
        if ("tuanziapp".equals(pr.schema)) {
            if (!TextUtils.isEmpty(pr.id)) {
                Intent activityIntent = null;
                try {
                    activityIntent = URLRouterUtils.getInstance().handleIntentFromBrowser(context, pr.id);

                    String className = "";
                    if (activityIntent != null && activityIntent.getComponent() != null) {
                        className = activityIntent.getComponent().getClassName();
                    }

                    if (ActivityWebViewActivity.class.getName().equalsIgnoreCase(className)) {
                        return activityIntent;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A flag is set only when its value is exactly "1". Any other value, or no value,
                // counts as false.
                final boolean isIols = "1".equals(pr.keyValuePairs.get("iols"));
                final boolean isIor = "1".equals(pr.keyValuePairs.get("ior"));
                final boolean isIop = "1".equals(pr.keyValuePairs.get("iop"));
                final boolean isNuri = "1".equals(pr.keyValuePairs.get("nuri"));

                activityIntent = createIntent(context, pr.id, showType, shareType, slideable, fromStatics);

                // The nuri flag and then the three inspect flags are applied to the intent by
                // these helper calls.
                activityIntent = intentWithNoUrlRouterIntercept(activityIntent, isNuri);
                activityIntent = intentWithInspect(activityIntent, isIols, isIor, isIop);

                return activityIntent;
            }
        }

        // Other schemas, or an empty id, open pr.url with the parsed options.
        return createIntent(context, pr.url, showType, shareType, slideable, fromStatics);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Request codes handled here: 20 is login, 22 is login before a multi-pick, 4096 is a single
     * photo to upload, and 4100 is the multi-photo picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == JS_REQUEST_CODE_LOGIN) {
            // Cookies are refreshed whatever the result, but the page reloads only after a
            // successful login.
            WebViewUtils.setupCookie(mWebView, getCookieUrl());
            if (resultCode == RESULT_OK) {
                mWebView.reload();
            }
        } else if (requestCode == 22) {
            // After a successful login the picker opens with the counts stored by pickPhoto. A
            // cancelled login sends an empty object to the page.
            if (resultCode == RESULT_OK) {
                startActivityForResult(PhotoPickerActivity.createIntent(this, true, true, true, maxPickCount, minPickCount, true,
                        PhotoUtils.PhotoId.WEBVIEW_MULTI), 4100);
            } else {
                submitPickedPhotos((String[]) null);
            }
        } else if (requestCode == 4096) {
            if (resultCode == RESULT_OK) {
                PhotoUtils photoUtils = new PhotoUtils();
                // Uploads the photo and sends {"pid": ...} to the page. If the upload returns null
                // or no callback is stored, the page receives nothing.
                photoUtils.upload(this, PhotoUtils.PhotoId.WEBVIEW, new Callback<TapiAjaxPicture>() {

                    @Override
                    public void callback(TapiAjaxPicture picture) {
                        if (jsCallback != null && picture != null) {
                            JSONObject params = new JSONObject();

                            try {
                                WebViewUtils.setupCookie(mWebView, getCookieUrl());
                                params.put("pid", picture.pid);
                                jsCallback.call(params);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } else if (requestCode == 4100) {
            // A non-OK result leaves the list null, so submitPickedPhotos sends the page an empty
            // object.
            String[] pickedList = null;
            if (resultCode == RESULT_OK) {
                // data is read without a null check, so a RESULT_OK return must carry an intent.
                pickedList = data.getStringArrayExtra("RESULT_DATA_FILE_PATH_LIST");
                // Compatible with single-photo pick
                if (pickedList == null) {
                    String pickedFilePath = data.getStringExtra("RESULT_DATA_FILE_PATH");
                    // If the single-path extra is a bad file, the list stays null, which gives the
                    // same empty answer as a cancel.
                    if (!BitmapUtil.isBadFile(pickedFilePath)) {
                        pickedList = new String[] {
                            pickedFilePath
                        };
                    }
                }
            }
            submitPickedPhotos(pickedList);
        }
    }



    /**
     * Records the page URL once, before any setShare can replace mURL. It then registers this
     * activity for script actions and wires the left button to the back handling.
     */
    @Override
    protected void init() {
        super.init();

        if (mPageURL == null) {
            mPageURL = mURL;
        }

        if (null != mWebView) {
            mWebView.addActionListener(this);
            mWebView.addSetShareInterface(new JsInterface.ISetShare() {

                @Override
                public void onSetShare(String title, String text, String envshareURL, String image) {

                    // The callback's second and third arguments are passed as setShareData's link
                    // and content respectively.
                    setShareData(title, envshareURL, text, image);
                }
            });

            getLeftButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        }
    }

    /**
     * Dispatches on the action name. Unknown actions are ignored. Any exception is logged and
     * swallowed, so a malformed request just does nothing more.
     */
    @Override
    public void onAction(String action, JSONObject params, HybridWebView.CustomHybridCallback callback) {
        LogDebug.d("qwer", "action:" + action);
        try {
            if ("login".equals(action)) {
                // Ignores the callback. The outcome shows only through the reload after code 20.
                requireLogin();
            } else if ("toast".equals(action)) {
                String text = params.optString("text");
                showToastMessage(text);
            } else if ("share".equals(action)) {
                // optString returns "" for a missing key, so text falls back to desc and image
                // falls back to imgUrl when missing or empty. For example, {"desc":"d"} gives text
                // "d". shareType defaults to mShareType.
                jsCallback = callback;
                String title = params.optString("title","");
            	
                String text = params.optString("text", "");
                if("".equals(text)){
                	text = params.optString("desc");
                }
                
                String envshareURL = params.optString("url");
                String image = params.optString("image", "");
                if("".equals(image)){
                	image = params.optString("imgUrl");
                }
                int shareType = params.optInt("shareType", mShareType);

                shareWithType(title, text, envshareURL, image, shareType);
            }  else if ("triggerWxMsg".equals(action)) {
                jsCallback = callback;
                String title = params.optString("title","");
            	
                String text = params.optString("text", "");
                if("".equals(text)){
                	text = params.optString("desc");
                }
                
                String envshareURL = params.optString("url");
                String image = params.optString("image", "");
                if("".equals(image)){
                	image = params.optString("imgUrl");
                }
                int shareType = 1;  //分享的类型。 1：微信消息；2：朋友圈；4：新浪微博；8：腾讯QQ

                shareWithType(title, text, envshareURL, image, shareType);
            }  else if ("triggerWxFri".equals(action)) {
                jsCallback = callback;
                String title = params.optString("title","");
            	
                String text = params.optString("text", "");
                if("".equals(text)){
                	text = params.optString("desc");
                }
                
                String envshareURL = params.optString("url");
                String image = params.optString("image", "");
                if("".equals(image)){
                	image = params.optString("imgUrl");
                }
                int shareType = 2;  //分享的类型。 1：微信消息；2：朋友圈；4：新浪微博；8：腾讯QQ

                shareWithType(title, text, envshareURL, image, shareType);
            } else if ("tirggerQQ".equals(action)) {
            	jsCallback = callback;
            	String title = params.optString("title","");
            	
            	String text = params.optString("text", "");
            	if("".equals(text)){
            		text = params.optString("desc");
            	}
            	
            	String envshareURL = params.optString("url");
            	String image = params.optString("image", "");
            	if("".equals(image)){
            		image = params.optString("imgUrl");
            	}
            	int shareType = 8;  //分享的类型。 1：微信消息；2：朋友圈；4：新浪微博；8：腾讯QQ
            	
            	shareWithType(title, text, envshareURL, image, shareType);
            } else if ("tirggerWeiBo".equals(action)) {
            	jsCallback = callback;
            	String title = params.optString("title","");
            	
            	String text = params.optString("text", "");
            	if("".equals(text)){
            		text = params.optString("desc");
            	}
            	
            	String envshareURL = params.optString("url");
            	String image = params.optString("image", "");
            	if("".equals(image)){
            		image = params.optString("imgUrl");
            	}
            	int shareType = 4;  //分享的类型。 1：微信消息；2：朋友圈；4：新浪微博；8：腾讯QQ
            	
            	shareWithType(title, text, envshareURL, image, shareType);
            } else if ("setShare".equals(action)) {
                setShareData(params.optString("title"), params.optString("text"), params
                        .optString("url"), params.optString("image"));
            } else if ("goCategory".equals(action)) {
                finish();
            }else if ("takePhoto".equals(action)) {
                // The callback is kept so that the upload result handled in onActivityResult can
                // reach the page.
                jsCallback = callback;
                PhotoUtils photoUtils = new PhotoUtils();
                photoUtils.getPhoto(this, PhotoUtils.PhotoId.WEBVIEW, false, false);
            } else if ("pickPhoto".equals(action)) {
                jsCallback = callback;

                // Missing counts fall back to 9 and 2.
                maxPickCount = params.optInt("maxcount",9);
                minPickCount = params.optInt("mincount", 2);

                // 检查登录态
                if (!LoginUtils.getInstance().isLogin()) {
                    // Login result code 22 resumes the pick in onActivityResult.
                    LoginUtils.getInstance().login(this, 22);
                } else {
                	startActivityForResult(PhotoPickerActivity.createIntent(this, true, true, true, maxPickCount, minPickCount, true,
                            PhotoUtils.PhotoId.WEBVIEW_MULTI), 4100);
                }

            } else if ("submitClose".equals(action)) {
                setResult(RESULT_OK);
                finish();
            }

        } catch (Exception e) {
            LogDebug.d("Test", "e:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Runs the event's message as a javascript: URL. WebView calls must happen on the UI thread,
     * so calls from other threads are posted to mainHandler. A null or empty message is ignored.
     */
    public void onEvent(final WebviewEvaluateJSEvent event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mWebView && null != event && null != event.mMsg && event.mMsg.length() > 0) {
                        mWebView.loadUrl("javascript:" + event.mMsg);
                    }
                }
            });
        } else {
            if (null != mWebView && null != event && null != event.mMsg && event.mMsg.length() > 0) {
                mWebView.loadUrl("javascript:" + event.mMsg);
            }
        }
    }

    /**
     * Does nothing without a stored callback. No paths gives the page {}, and otherwise the paths
     * are uploaded off the main thread and answered in onPostExecute.
     */
    private void submitPickedPhotos(String[] pickedFilePaths) {
        if (null != jsCallback) {
            if (null == pickedFilePaths || pickedFilePaths.length == 0) {
                WebViewUtils.setupCookie(mWebView, getCookieUrl());
                JSONObject params = new JSONObject();
                jsCallback.call(params);
            } else {
                PictureSubmitTask pictureSubmitTask = new PictureSubmitTask();
                pictureSubmitTask.executeOnExecutor(MbabyAsyncTask.THREAD_POOL_EXECUTOR, pickedFilePaths);
            }
        }
    }

    /**
     * If the user is already logged in, nothing happens and the page is not reloaded.
     */
    private void requireLogin() {
        // 检查登录态
        if (!LoginUtils.getInstance().isLogin()) {
            LoginUtils.getInstance().login(this, JS_REQUEST_CODE_LOGIN);
        }
    }

    private void showToastMessage(String msg) {
        mDialogUtil.showToast(msg, false);
    }

    private void shareWithType(String shareTitle, String shareContent, String envshareURL, String iconUrl, int shareType) {
        showShare(shareTitle,shareContent,envshareURL,iconUrl,shareType);
    }

    /**
     * Prefers mPageURL, because mURL may hold a share link after setShareData.
     */
    private String getCookieUrl() {
        return mPageURL != null ? mPageURL : mURL;
    }

    /**
     * The parameter mURL shadows the field, so this.mURL receives the share link. For example, for
     * page a and setShare url b: mPageURL stays a, mURL becomes b, and cookies still go to a.
     */
    private void setShareData(String mShareTitle, String mShareContent, String mURL, String mIconUrl) {
        if (mPageURL == null) {
            mPageURL = this.mURL;
        }
        this.mShareTitle = mShareTitle;
        this.mShareContent = mShareContent;
        this.mURL = mURL;
        this.mIconUrl = mIconUrl;
    }

    /**
     * Uploads every picked path one after another in a single background run. Each picture is
     * rewritten into the same temporary file before its upload, so the order of the steps matters.
     */
    private class PictureSubmitTask extends AsyncTask<String, Void, JSONObject> {

        protected String mSubmitUrl = TapiAjaxPicture.Input.getUrlWithParam();
        protected File mSubmitFile = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.IMAGE), "_webview_picture_submit.jpg");

        /**
         * Returns false when the source file is missing, decoding or rotation gives no bitmap, or
         * writing throws. The image is decoded downsampled against bounds of 960 by 1280, then
         * rotated if needed and compressed at quality 75 as PNG or JPEG. PNG ignores the quality
         * value.
         */
        private boolean saveBitmapToFile(final File file, Boolean isng, boolean assignImgFinished) {
            if (file.exists()) {
                FileOutputStream os = null;
                Bitmap bitmap = null, orginBitmap = null, rotatedBitmap = null;

                try {
                    if (!mSubmitFile.exists()) {
                        mSubmitFile.createNewFile();
                    }
                    // Opening the stream truncates the temporary file, so the previous picture's
                    // bytes are replaced.
                    os = new FileOutputStream(mSubmitFile);

                    Uri srcuri = Uri.fromFile(file);

                    // decode a downsampled image
                    orginBitmap = BitmapUtil.getBitmapSample(WebViewActivity.this,
                        srcuri,
                        960,
                        1280);

                    rotatedBitmap = ImageFile.rotateIfNeed(WebViewActivity.this, srcuri, orginBitmap);

                    // The original is recycled only when rotation produced a new bitmap, so the
                    // bitmap about to be compressed stays usable.
                    if (null != orginBitmap && orginBitmap != rotatedBitmap) {
                        orginBitmap.recycle();
                    }

                    if (null != rotatedBitmap) {
                        bitmap = rotatedBitmap;

                        if (isng) {
                            // png image format for image compression
                            bitmap.compress(Bitmap.CompressFormat.PNG, 75, os);
                        } else {
                            // jpg image format for image compression
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, os);
                        }

                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes the stream on every path, including failures.
                    ApiHelper.closeSilently(os);
                }
            }

            return false;
        }

        /**
         * Returns null if re-encoding failed or the upload threw.
         */
        private TapiAjaxPicture postSubmitPicture(String srcPath, boolean finishedImage) {
            TapiAjaxPicture ret = null;

            if (!saveBitmapToFile(new File(srcPath), BitmapUtil.isPng(srcPath), finishedImage)) {
                return ret;
            }

            try {

                ret = API.postImageSync(mSubmitUrl, mSubmitFile, TapiAjaxPicture.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return ret;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // isDestroyed needs API level 17, hence the SDK check. The dialog is shown only while
            // the activity is alive.
            if (!isFinishing()
                && Build.VERSION.SDK_INT > 16 && !isDestroyed()) {
                mDialogUtil.showWaitingDialog(WebViewActivity.this,R.string.photo_upload_waiting);
            }
        }

        @Override
        protected JSONObject doInBackground(String... pickedPicPath) {
            JSONObject params = new JSONObject();
            JSONArray list = new JSONArray();
            for (String srcPath : pickedPicPath) {
                TapiAjaxPicture ret = postSubmitPicture(srcPath, false);

                // An upload counts only with a non-empty pid and positive width and height.
                if (ret == null
                    || TextUtils.isEmpty(ret.pid)
                    || ret.width <= 0 || ret.height <= 0) {
                    if (!NetUtils.isNetworkConnected()) {
                        showToastMessage("当前无网络，请重试");
                    } else {
                        showToastMessage("上传失败，请重试");
                    }
                } else {
                    try {
                        JSONObject param = new JSONObject();
                        param.put("pid", ret.pid);
                        param.put("width", ret.width);
                        param.put("height", ret.height);
                        list.put(param);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                params.put("pidlist", list);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return params;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            LogDebug.d("Nodin","WebViewActivity#pickPhoto#JSONObject is " + jsonObject);
            if (jsCallback != null) {
                WebViewUtils.setupCookie(mWebView, getCookieUrl());
                jsCallback.call(jsonObject);
            }
            mDialogUtil.dismissWaitingDialog();
        }
    }
}
