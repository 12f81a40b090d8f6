/*
 * Activity that receives WeChat SDK callbacks in two modes, chosen by the EXTRA_LOAD_WEIXIN extra:
 * a WeChat SSO login hosted in a SapiWebView, or share responses handled with the app's own WeChat
 * id. The static loadingWeixinSso records the mode, so onNewIntent hands later intents to the
 * matching IWXAPI. In login mode, onResp passes the authorization code to the web view, whose
 * AuthorizationListener shows a toast, logs a statistic, broadcasts the result and finishes. In
 * share mode, onResp reports success or denial through ShareUtils.shareCallback and then finishes.
 */
package com.baidu.tuanzi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.app.AppInitUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.AbnormalCrashFixer;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.core.SapiWebViewUtil;
import com.baidu.box.utils.preference.MessagePreference;
import com.baidu.box.utils.share.ShareUtils;
import com.baidu.common.R;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Boolean extra that selects login mode; when absent, share-callback mode is used.
     */
    public static final String EXTRA_LOAD_WEIXIN = "extra_load_weixin";
    /**
     * Static, so it is shared by all instances; each onCreate sets it and onNewIntent reads it to
     * choose the API.
     */
    private static boolean loadingWeixinSso = false;
    private SapiWebView sapiWebView;
    private IWXAPI sapiWxApi;

    private IWXAPI wxApi;

    private DialogUtil dialogUtil = new DialogUtil();


    /**
     * Chosen once at class load from AppInfo.isReleased; used only by the share-mode API.
     */
    private static String wxAppId = null;
    static {
        if (AppInfo.isReleased) {
            wxAppId = "YOUR_WX_APP_ID_RELEASE";
        } else {
            wxAppId = "YOUR_WX_APP_ID_DEBUG";
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getIntent().getBooleanExtra(EXTRA_LOAD_WEIXIN, false)) {
                //微信SSO登录
                super.onCreate(savedInstanceState);
                loadingWeixinSso = true;
                // Login mode uses a transparent theme and a layout that hosts the SapiWebView.
                setTheme(R.style.Theme_Transparent);
                setContentView(R.layout.common_layout_weixin_sapi_webview);
                sapiWebView = (SapiWebView) findViewById(R.id.sapi_webview);
                // The login API takes its app id from the SapiAccountManager configuration, not
                // from wxAppId.
                sapiWxApi = WXAPIFactory.createWXAPI(this, SapiAccountManager.getInstance().getSapiConfiguration().wxAppID, false);
                sapiWxApi.handleIntent(getIntent(), this);
                SapiWebViewUtil.addCustomView(this, sapiWebView);
                //sapiWebView布局其它事件回调定制
                sapiWebView.setOnBackCallback(new SapiWebView.OnBackCallback() {

                    @Override public void onBack() {
                        finish();
                    }
                });
                // The finish callback is empty, so the activity stays until another callback or
                // response finishes it.
                sapiWebView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {

                    @Override public void onFinish() {
                    }
                });
                //其它回调定制
                sapiWebView.setWeixinHandler(new SapiWebView.WeixinHandler() {
                    // A missing WeChat client and a server error each show a toast and close the
                    // activity.
                    @Override public void handleNotInstall() {
                        //客户端微信未安装时回调
                        Toast.makeText(WXEntryActivity.this, "微信未安装",
                                Toast.LENGTH_LONG).show();
                        finish();
                    }

                    @Override public void handleServerError(String errorMsg) {
                        //服务出错时回调
                        Toast.makeText(WXEntryActivity.this, "服务错误",
                                Toast.LENGTH_LONG).show();
                        finish();
                    }
                });
                sapiWebView.setAuthorizationListener(new AuthorizationListener() {
                    @Override public void onSuccess() {
                        Toast.makeText(WXEntryActivity.this, getString(R.string.common_user_account_auth_success),
                                Toast.LENGTH_SHORT).show();
                        StatisticsBase.onClickEvent(WXEntryActivity.this, StatisticsName.STAT_EVENT.LOGIN_WEIXIN_SUCCESS);
                        // sendLoginResultBroadcast calls finish, but finish only schedules
                        // teardown, so the preferences below are still written.
                        sendLoginResultBroadcast(true);

                        saveMessageNotifyPreferences();
                    }

                    @Override public void onFailed(int i, String s) {
                        StatisticsBase.onClickEvent(WXEntryActivity.this, StatisticsName.STAT_EVENT.LOGIN_WEIXIN_FAIL);
                        Toast.makeText(WXEntryActivity.this, getString(R.string.common_user_account_auth_failed),
                                Toast.LENGTH_SHORT).show();
                        // A failed login broadcasts false and does not change the notification
                        // preferences.
                        sendLoginResultBroadcast(false);
                    }
                });
                // Starts the SSO flow; the WeChat reply arrives later through onNewIntent and
                // onResp.
                sapiWebView.loadWeixinSSOLogin();
            } else {
                loadingWeixinSso = false;
                //处理微信分享等回调
                wxApi = WXAPIFactory.createWXAPI(this, wxAppId, false);
                try {
                    wxApi.handleIntent(getIntent(), this);
                } catch (Exception wxException) {
                }
                // A ColorDrawable of 0 is fully transparent, so the callback activity shows no
                // visible window background.
                getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
        } catch (Throwable ex) {
            // Any Throwable during setup is printed and the activity is left as it stands.
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        AbnormalCrashFixer.hidePopupTouchHandleDrawableOnDestroy();
        super.onDestroy();
    }

    /**
     * Sets all five message-notification flags to true; it is called only after a successful
     * login.
     */
    private void saveMessageNotifyPreferences() {
        PreferenceUtils preferences = PreferenceUtils.getPreferences();
        preferences.setBoolean(MessagePreference.IS_ARTICLE_MESSAGE_NOTIFY, true);
        preferences.setBoolean(MessagePreference.IS_MESSAGE_REPLY_NOTIFY, true);
        preferences.setBoolean(MessagePreference.IS_MESSAGE_FOLLOW_YOU_NOTIFY, true);
        preferences.setBoolean(MessagePreference.IS_MESSAGE_FOLLOWED_NEW_POST_NOTIFY, true);
        preferences.setBoolean(MessagePreference.IS_CHAT_MESSAGE_NOTIFY, true);
    }

    @Override protected void onResume() {
        super.onResume();
        // Registers this activity as the top activity on every resume.
        AppInitUtils._setTopActivity(this);
    }

    /**
     * Broadcasts the login result under a fixed action and extra key, then closes the activity.
     */
    private void sendLoginResultBroadcast(boolean success){
        Intent intent = new Intent();
        intent.putExtra("SOCIAL_LOGIN_RESULT", success);
        intent.setAction("com.baidu.tuanzi.socialLoginFlag");
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Routes the new intent to the API that matches the mode recorded in onCreate.
        if (loadingWeixinSso) {
            sapiWxApi.handleIntent(intent, this);
        } else {
            wxApi.handleIntent(intent, this);
        }
    }

    /**
     * No request type is handled; every request is ignored.
     */
    @Override public void onReq(BaseReq req) {
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override public void onResp(BaseResp resp) {
        // A null response, or an activity that is already finishing, just finishes and stops here.
        if (resp == null || isFinishing()) {
            finish();
            return;
        }

        int result = 0;
        // 1: 授权登录响应
        if (1 == resp.getType()) {
            // Login responses never reach the share callbacks; an error code, or no SapiWebView in
            // share mode, only finishes the activity.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                String flag = ((SendAuth.Resp) resp).state;
                String code = ((SendAuth.Resp) resp).code;
                if (sapiWebView != null) {
                    // The code and the state string from SendAuth.Resp are passed to
                    // weixinSSOLogin in that order.
                    sapiWebView.weixinSSOLogin(code, flag);
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else {
            switch (resp.errCode) {
            // Success goes through notifyShareSuccess, and a user cancel finishes with no toast
            // and no callback.
            case BaseResp.ErrCode.ERR_OK:
                notifyShareSuccess();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                return;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // Only ERR_AUTH_DENIED sets a toast; the callback gets 2 when ShareUtils.isWxFri
                // is set, and 1 otherwise.
                result = R.string.common_share_fail;
                if (ShareUtils.shareCallback != null) {
                    if (ShareUtils.isWxFri) {
                        ShareUtils.shareCallback.onShareFail(2);
                    } else {
                        ShareUtils.shareCallback.onShareFail(1);
                    }
                }
                break;
            default:
                break;
            }

            // A toast shows only when a message was chosen, so result 0 means no toast.
            if (dialogUtil != null && result!= 0) {
                dialogUtil.showToast(result);
            }
            finish();
        }
    }

    /**
     * Takes a View, the shape a layout onClick handler uses, and just closes the activity.
     */
    public void onLeftButtonClicked(View view) {
        finish();
    }

    /**
     * Uses the same 2-or-1 mapping as the failure path, then runs ShareUtils.defShareCallB before
     * finishing.
     */
    private void notifyShareSuccess() {
        if (ShareUtils.shareCallback != null) {
            if (ShareUtils.isWxFri) {
                ShareUtils.shareCallback.onShareSuccess(2);
            } else {
                ShareUtils.shareCallback.onShareSuccess(1);
            }
        }

        ShareUtils.defShareCallB(this, dialogUtil);
        finish();
    }

}
