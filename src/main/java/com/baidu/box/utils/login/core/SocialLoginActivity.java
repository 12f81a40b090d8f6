/*
 * Runs one third-party login inside a SapiWebView and reports the outcome to the caller through
 * the activity result. onCreate reads the SocialType extra and closes at once if it is absent.
 * Otherwise it logs a click statistic, sets the title and calls setupViews, which wires the back,
 * finish, QQ SSO failure and authorization callbacks and then picks how to start the login. The
 * shared mAuthorizationListener ends the activity with RESULT_AUTH_SUCCESS, or with
 * RESULT_AUTH_FAILURE plus the error number and message as extras.
 */
package com.baidu.box.utils.login.core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.accessibility.AccessibilityManager;
import android.widget.Toast;

import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.utils.AbnormalCrashFixer;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.common.R;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.enums.SocialType;
import com.baidu.tuanzi.wxapi.WXEntryActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 第三方登录Activity
 *
 */
public class SocialLoginActivity extends TitleActivity {

    public static final String SOCIAL_LOGIN_INTENT_ACTION = "com.baidu.tuanzi.socialLoginFlag";
    public static final String SOCIAL_LOGIN_RESULT = "SOCIAL_LOGIN_RESULT";
    /**
     * Result codes passed to setResult; the caller tells success from failure by these values, not
     * by RESULT_OK.
     */
    public static final int RESULT_AUTH_SUCCESS = 1001;
    public static final int RESULT_AUTH_FAILURE = 1002;
    /**
     * Intent extra holding the Serializable SocialType; it is required, or onCreate finishes
     * immediately.
     */
    public static final String EXTRA_SOCIAL_TYPE = "social_type";
    /**
     * Extras put on the failure result Intent: the SDK error number and message.
     */
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String EXTRA_RESULT_MSG = "result_msg";

    /**
     * Assigned only in setupViews, which runs only when a social type was supplied.
     */
    private SapiWebView sapiWebView;
    /**
     * Read once from the launching Intent in onCreate; the listener callbacks compare its
     * getType() against SocialType constants.
     */
    private SocialType socialType;

    /**
     * Registered in setupViews through setAuthorizationListener; each callback sets a result and
     * then finishes the activity.
     */
    private AuthorizationListener mAuthorizationListener = new AuthorizationListener() {
        @Override
        public void onSuccess() {
            super.onSuccess();
            LogDebug.d("mAuthorizationListener onSuccess");
            // Success events are counted per platform; SINA_WEIBO and SINA_WEIBO_SSO share one
            // event, and any other type records none.
            if (socialType.getType() == SocialType.QQ_SSO.getType()) {
                StatisticsBase.onClickEvent(SocialLoginActivity.this, StatisticsName.STAT_EVENT.LOGIN_QQ_SUCCESS);
            } else if (socialType.getType() == SocialType.WEIXIN.getType()) {
                StatisticsBase.onClickEvent(SocialLoginActivity.this, StatisticsName.STAT_EVENT.LOGIN_WEIXIN_SUCCESS);
            } else if (socialType.getType() == SocialType.SINA_WEIBO.getType()
                    || socialType.getType() == SocialType.SINA_WEIBO_SSO.getType()) {
                StatisticsBase.onClickEvent(SocialLoginActivity.this, StatisticsName.STAT_EVENT.LOGIN_WEIBO_SUCCESS);
            }

            // No data Intent is attached on success; the caller only receives the code.
            setResult(RESULT_AUTH_SUCCESS);
            finish();
        }

        @Override
        public void onFailed(int errNO, String errMsg) {
            LogDebug.d("onFailed errNO:" + errNO + ", errMsg:" + errMsg);
            // Failures go to statistics only while the device reports a network connection; the
            // result below is set either way.
            if (NetUtils.isNetworkConnected()) {
                // Stays null for types with no failure event, which skips the exception monitor
                // report below.
                StatisticsName.EXCEPTION_DATA_MONITOR_PARAMS exceptionDataMonitorParams = null;
                if (socialType.getType() == SocialType.QQ_SSO.getType()) {
                    exceptionDataMonitorParams = StatisticsName.EXCEPTION_DATA_MONITOR_PARAMS.LOGIN_QQ_FAIL;
                    StatisticsBase.onClickEvent(SocialLoginActivity.this, StatisticsName.STAT_EVENT.LOGIN_QQ_FAIL);
                } else if (socialType.getType() == SocialType.WEIXIN.getType()) {
                    exceptionDataMonitorParams = StatisticsName.EXCEPTION_DATA_MONITOR_PARAMS.LOGIN_WEIXIN_FAIL;
                    StatisticsBase.onClickEvent(SocialLoginActivity.this, StatisticsName.STAT_EVENT.LOGIN_WEIXIN_FAIL);
                } else if (socialType.getType() == SocialType.SINA_WEIBO.getType()
                        || socialType.getType() == SocialType.SINA_WEIBO_SSO.getType()) {
                    exceptionDataMonitorParams = StatisticsName.EXCEPTION_DATA_MONITOR_PARAMS.LOGIN_WEIBO_FAIL;
                    StatisticsBase.onClickEvent(SocialLoginActivity.this, StatisticsName.STAT_EVENT.LOGIN_WEIBO_FAIL);
                }

                if (exceptionDataMonitorParams != null) {
                    // The detail string has no separator between parts, e.g. errNO 5 and errMsg
                    // "fail" give "errNo:5errMsg:fail".
                    StatisticsBase.sendNlogWithCustomParamsExceptionDataMonitor(exceptionDataMonitorParams, "errNo:" + errNO + "errMsg:" + errMsg);
                }
            }
            // The failure result always carries the error number and message, even when statistics
            // were skipped.
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT_CODE, errNO);
            data.putExtra(EXTRA_RESULT_MSG, errMsg);
            setResult(RESULT_AUTH_FAILURE, data);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_layout_sapi_webview_social_login);
        // getSerializableExtra returns null when the extra is absent; in that case nothing is set
        // up and the activity closes without setting a result.
        socialType = (SocialType) getIntent().getSerializableExtra(EXTRA_SOCIAL_TYPE);
        if (socialType == null) {
            finish();
        } else {
            // Runs before the web view is looked up and loaded in setupViews.
            disableAccessibility();
            // Per-type click statistics and titles: SINA_WEIBO_SSO and QQ_SSO get a title, WEIXIN
            // only a statistic, and any other type neither.
            if (socialType.getType() == SocialType.SINA_WEIBO_SSO.getType()) {
                StatisticsBase.onClickEvent(this, StatisticsName.STAT_EVENT.LOGIN_WEIBO_CLICK);
                setTitleText("微博登录");
            } else if (socialType.getType() == SocialType.QQ_SSO.getType()) {
                setTitleText("QQ登录");
                StatisticsBase.onClickEvent(this, StatisticsName.STAT_EVENT.LOGIN_QQ_CLICK);
            } else if (socialType.getType() == SocialType.WEIXIN.getType()) {
                StatisticsBase.onClickEvent(this, StatisticsName.STAT_EVENT.LOGIN_WEIXIN_CLICK);
            }
            setupViews();
        }
    }


    @Override
    protected synchronized void onDestroy() {
        // Runs before the superclass teardown.
        AbnormalCrashFixer.hidePopupTouchHandleDrawableOnDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is handed on to the web view.
        sapiWebView.onActivityResultData(requestCode, resultCode, data);
    }

    /**
     * Only on API level 17: unless the manager exists and accessibility is off, reflection calls
     * AccessibilityManager's hidden setState with 0. Any exception, such as a missing method, is
     * swallowed so setup carries on.
     */
    private void disableAccessibility() {
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            if (sdkInt == 17) {
                AccessibilityManager am = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
                if (am != null && !am.isEnabled()) {
                } else {
                    Method method = am.getClass().getDeclaredMethod("setState", new Class[]{int.class});
                    method.setAccessible(true);
                    method.invoke(am, new Object[]{0});
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Must run after socialType is set, since the final branch reads it; all callbacks are wired
     * before any load starts.
     */
    protected void setupViews() {

        sapiWebView = (SapiWebView) findViewById(R.id.sapi_webview);
        SapiWebViewUtil.addCustomView(this, sapiWebView);
        // Back walks the web view history and closes the activity only when there is no page to
        // return to.
        sapiWebView.setOnBackCallback(new SapiWebView.OnBackCallback() {
            @Override
            public void onBack() {
                if (sapiWebView.canGoBack()) {
                    sapiWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        sapiWebView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
                finish();
            }
        });
        // A QQ SSO failure shows a toast and closes without calling setResult.
        sapiWebView.setQQSSOHandler(new SapiWebView.QQSSOHandler() {
            @Override
            public void handleQQSSOLoginFailure() {
                Toast.makeText(SocialLoginActivity.this, getString(R.string.common_user_qq_not_login), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        sapiWebView.setAuthorizationListener(mAuthorizationListener);
        // This extra parameter is passed only to loadSocialLogin; the QQ_SSO and WEIXIN branches
        // do not use it.
        List<NameValuePair> customActions = new ArrayList<NameValuePair>();
        customActions.add(new BasicNameValuePair("adapter", "3"));
        if (socialType.getType() == SocialType.QQ_SSO.getType()) {
            sapiWebView.loadQQSSOLogin();
        } else if (socialType.getType() == SocialType.WEIXIN.getType()) {
            // WEIXIN login is handed to WXEntryActivity with extra_load_weixin set, and this
            // activity finishes at once without setting a result.
            Intent intent = new Intent(SocialLoginActivity.this, WXEntryActivity.class);
            intent.putExtra("extra_load_weixin", true);
            startActivity(intent);
            finish();
        } else {
            // Any other type, SINA_WEIBO_SSO included, loads the generic social login page with
            // the second argument set to true.
            sapiWebView.loadSocialLogin(socialType, true, customActions);
        }
    }
}
