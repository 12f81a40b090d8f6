/*
 * Hosts the SAPI account-center web page for the user whose bduss arrives in the launching intent,
 * and answers the page's native requests. onCreate reads the bduss and wires the SapiWebView's
 * finish, title, back, photo-pick, bduss-cover and biometrics callbacks to this activity. It then
 * asks the account service for a "pp" stoken and loads the account center with or without one. A
 * photo pick goes out through startActivityForResult with request code 4096 and returns through
 * onActivityResult, where the image is JPEG-compressed and Base64-encoded off the UI thread before
 * it reaches the stored PickPhotoResult. The pending PickPhotoResult and BiometricsIdentifyResult
 * wait in fields between the page's request and the asynchronous reply.
 */
package com.baidu.tuanzi.activity.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.thread.MbabyHandlerThread;
import com.baidu.box.common.thread.MbabyUIHandler;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.login.core.SapiWebViewUtil;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.callback.GetTplStokenCallback;
import com.baidu.sapi2.result.GetTplStokenResult;
import com.baidu.sapi2.utils.SapiDeviceUtils;
import com.baidu.tuanzi.activity.photo.PhotoActivity;
import com.baidu.tuanzi.activity.photo.PhotoUtils;
import com.google.gdata.util.common.base.Preconditions;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号管理Activity
 */

public class AccountManageActivity extends TitleActivity implements SapiWebView.BiometricsIdentifyCallback
        , SapiWebView.CoverWebBdussCallback, SapiWebView.PickPhotoCallback {

    /**
     * Looked up in setupWebView; onCreate must run setupWebView before loadAccountCenter, because
     * the token callbacks load the page into this view.
     */
    private SapiWebView webView;
    /**
     * Login credential of the current user, read from the "bduss" extra; it is sent with every
     * stoken request and replaces a differing bduss reported by the page.
     */
    private String bduss;
    /**
     * Extra account-center parameters, filled by loadAccountCenter, which appends entries rather
     * than replacing them.
     */
    private final List<NameValuePair> loginParams = new ArrayList<>();
    /**
     * Reply handle from the latest biometrics request; the stoken callbacks write their JSON
     * result into it and check it for null first.
     */
    private SapiWebView.BiometricsIdentifyResult biometricsIdentifyResult;
    /**
     * Reply handle from the latest onPickImage; it receives the Base64 image, or an empty string
     * when the picker returns without RESULT_OK.
     */
    private SapiWebView.PickPhotoResult pickPhotoResult;


    /**
     * Both arguments are null-checked, so a null bduss fails here instead of reaching the account
     * service later.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull String bduss) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(bduss);
        Intent intent = new Intent(context, AccountManageActivity.class);
        intent.putExtra("bduss", bduss);
        return intent;
    }

    /**
     * Order matters: the bduss must be read before loadAccountCenter sends it, and the web view
     * must be found and wired before the token callback loads the page into it.
     */
    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.baidu.tuanzi.R.layout.activity_account_manage);

        readBduss(getIntent());
        setupWebView();

        loadAccountCenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4096, the one onPickImage uses, is handled here; every result still
        // goes to the superclass first.
        switch (requestCode) {
            case 4096:
                // 更换头像获取数据
                handlePickPhotoResult(resultCode, data);
                break;
        }
    }

    @Override
    public void onLeftButtonClicked(View backBtn) {
        // Goes back inside the web history first; the title bar's default back behaviour runs only
        // when there is no web history left.
        if (webView != null && webView.canGoBack()) {
            webView.back();
        } else {
            super.onLeftButtonClicked(backBtn);
        }
    }

    /**
     * Stores the reply handle, then opens the photo picker for a header image with ratio 1.0. Mode
     * 1 passes source argument 0 and mode 2 passes 3; any other mode starts nothing.
     */
    @Override
    public void onPickImage(int i, SapiWebView.PickPhotoResult pickPhotoResult) {
        this.pickPhotoResult = pickPhotoResult;
        if (i == 1) {
            Intent intent = PhotoActivity.createGetIntent(this, 0, PhotoUtils.PhotoId.HEADER, true, true, 1.0f);
            startActivityForResult(intent, 4096);
        } else if (i == 2) {
            Intent intent = PhotoActivity.createGetIntent(this, 3, PhotoUtils.PhotoId.HEADER, true, true, 1.0f);
            startActivityForResult(intent, 4096);
        }
    }

    @Override
    public void onCoverBduss(String currentPage, SapiWebView.CoverWebBdussResult coverWebBdussCallback) {
        // Overwrites the page's bduss only when the page reports a non-empty value that differs;
        // an empty or matching value leaves the callback untouched.
        if (!TextUtils.isEmpty(currentPage) && !currentPage.equals(this.bduss)) {
            // H5用的bduss和当前登录的不一致，使用当前登录的bduss
            coverWebBdussCallback.setWebBduss(this.bduss);
        }
    }

    /**
     * The handle is saved before the asynchronous stoken request, because that request's callbacks
     * write the identify token into it.
     */
    @Override
    public void onBiometricsIdentify(final int httpMethod, final int source, String appealParams, SapiWebView.BiometricsIdentifyResult biometricsIdentifyCallback) {
        biometricsIdentifyResult = biometricsIdentifyCallback;
        requestIdentifyToken(httpMethod, source, appealParams);

    }

    @Override
    public void onBiometricsIdentify(int httpMethod, int source, String appName, String productLineId, String scopes, String identifyCode, SapiWebView.BiometricsIdentifyResult biometricsIdentifyCallback) {

    }

    /**
     * Only records the reply handle; this variant makes no token request.
     */
    @Override
    public void onBiometricsIdentify(int type, int stategy, String code, String identifyCode, SapiWebView.BiometricsIdentifyResult biometricsIdentifyCallback) {
        biometricsIdentifyResult = biometricsIdentifyCallback;
    }


    /**
     * The value is null when the extra is absent; createIntent is the path that always sets it.
     */
    private void readBduss(Intent intent) {
        bduss = intent.getStringExtra("bduss");
    }

    /**
     * The finish callback closes the activity, and page title changes replace the title bar text.
     */
    private void setupWebView() {
        setTitleText(com.baidu.tuanzi.R.string.user_account_manager_title);
        webView = (SapiWebView) findViewById(com.baidu.tuanzi.R.id.aam_sapi_webview);
        SapiWebViewUtil.addCustomView(this, webView);

        webView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
                AccountManageActivity.this.finish();
            }
        });
        webView.setWebViewTitleCallback(new SapiWebView.WebViewTitleCallback() {
            @Override
            public void onTitleChange(String title) {
                AccountManageActivity.this.setTitleText(title);
            }
        });
        // Back handled by the page: it goes back in web history when possible and otherwise closes
        // the activity, returning false in both cases.
        webView.setOnNewBackCallback(new SapiWebView.OnNewBackCallback() {
            @Override
            public boolean onBack() {
                if (AccountManageActivity.this.webView.canGoBack()) {
                    AccountManageActivity.this.webView.goBack();
                } else {
                    AccountManageActivity.this.finish();
                }
                return false;
            }
        });
        webView.setPickPhotoCallback(this);
        webView.setCoverWebBdussCallback(this);
        webView.setBiometricsIdentifyCallback(this);
    }

    /**
     * Requests a stoken for the "pp" template with the current bduss. On success the account
     * center loads with that token; on failure it still loads, with a null stoken.
     */
    private void loadAccountCenter() {
        final List<String> tpls = new ArrayList<>();
        tpls.add("pp");
        loginParams.add(new BasicNameValuePair("thirdparty", "0"));
        loginParams.add(new BasicNameValuePair("multipleUser", "0"));
        loginParams.add(new BasicNameValuePair("forbidthird_wx", "0"));

        SapiAccountManager.getInstance().getAccountService().getTplStoken(new GetTplStokenCallback() {
            @Override
            public void onSuccess(GetTplStokenResult result) {
                webView.loadAccountCenter(loginParams, result.tplStokenMap.get("pp"));
            }

            @Override
            public void onFailure(GetTplStokenResult result) {
                webView.loadAccountCenter(loginParams, null);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        }, bduss, tpls);
    }

    /**
     * Without RESULT_OK the page gets an empty string at once. With it, the file at the returned
     * path is decoded, compressed as JPEG at quality 100 and Base64-encoded, and the string is
     * then handed to the page.
     */
    private void handlePickPhotoResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            final String path = data.getStringExtra("RESULT_DATA_FILE_PATH");
            // Decoding and compressing a full image is heavy work, so it runs on the background
            // handler thread instead of the UI thread.
            MbabyHandlerThread.post(new Runnable() {
                @Override
                public void run() {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    final String base64 = SapiDeviceUtils.DeviceCrypto.base64Encode(outputStream.toByteArray());
                    // Posts the result through the UI handler with this activity as the page, so
                    // setImageData runs back on the UI side.
                    MbabyUIHandler.getInstance().postOnPage(AccountManageActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            if (pickPhotoResult != null) {
                                // 返回头像的 base64 数据
                                pickPhotoResult.setImageData(base64);
                            }
                        }
                    });
                }
            });
        } else {
            if (pickPhotoResult != null) {
                pickPhotoResult.setImageData("");
            }
        }
    }


    /**
     * Fetches a "pp" stoken for the biometrics flow; on failure it answers the stored
     * BiometricsIdentifyResult with a JSON error object instead of a token.
     */
    private void requestIdentifyToken(final int httpMethod, final int source, String appealParams) {
        final List<String> tpls = new ArrayList<>();
        //请传入需要回传的stoken类型
        tpls.add("pp");
        SapiAccountManager.getInstance().getAccountService().getTplStoken(new GetTplStokenCallback() {
            @Override
            public void onSuccess(GetTplStokenResult result) {
                String stoken = result.tplStokenMap.get("pp");
                if (!TextUtils.isEmpty(stoken)) {
                    if (httpMethod == 1) {
                    }
                } else {
                    // An empty stoken is reported as a JSON object with errno -402 and a message.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("errno", -402);
                        jsonObject.put("errmsg", "获取stoken失败");
                    } catch (JSONException e) {
                        LogDebug.e(AccountManageActivity.class.getSimpleName(), "", e);
                    }
                    if (biometricsIdentifyResult != null) {
                        biometricsIdentifyResult.setIdentifyToken(jsonObject.toString());
                    }
                }
            }

            @Override
            public void onFailure(GetTplStokenResult result) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // On failure, errno carries the account service's result code rather than a
                    // fixed value.
                    jsonObject.put("errno", result.getResultCode());
                    jsonObject.put("errmsg", "获取stoken 失败");
                } catch (JSONException e) {
                    LogDebug.e(AccountManageActivity.class.getSimpleName(), "", e);
                }
                if (biometricsIdentifyResult != null) {
                    biometricsIdentifyResult.setIdentifyToken(jsonObject.toString());
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }
        }, bduss, tpls);
    }
}
