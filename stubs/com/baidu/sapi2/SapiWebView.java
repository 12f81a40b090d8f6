// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.SapiWebView). The vendor's sign-in pages
// can't be had, so the view shows plain forms of its own over the web view:
// - loadLogin / loadRegist: name and password fields and a button; a non-empty name signs in the
//   account of that name (no password check; it is not the vendor's service) and the
//   AuthorizationListener hears onSuccess. "Forgot password" asks onForgetPwd, and with a social
//   login handler set, buttons send it the SocialType's number as msg.what.
// - loadBindWidget: a phone field; the number is bound (or, for UNBIND_MOBILE, unbound) and the
//   OnFinishCallback runs.
// - loadAccountCenter: the signed-in account's name.
// Social sign-in services are not here: QQ and WeChat report "not installed" through their
// handlers, other social types and WeChat codes fail through the AuthorizationListener.
package com.baidu.sapi2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.enums.BindWidgetAction;
import com.baidu.sapi2.utils.enums.SocialType;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * The constructors hand the context to SapiAccountManager, which then loads and saves the session
 * in preferences, and the form buttons sign in or bind through that shared manager. Each load
 * method builds a vertical white form, and show lays it over the whole view after removing the
 * form it added before, so only the latest form stays. Most setters only store a listener. The
 * social, QQ and WeChat loads post their answer to the view's queue, so it reaches the listener
 * after the call returns, while weixinSSOLogin calls its listener at once. back tries page history
 * first, then the new back callback, then the old one.
 */
public class SapiWebView extends WebView {

    public interface OnFinishCallback {
        void onFinish();
    }

    public interface OnBackCallback {
        void onBack();
    }

    public interface OnNewBackCallback {
        boolean onBack();
    }

    public interface WebViewTitleCallback {
        void onTitleChange(String title);
    }

    public interface WeixinHandler {
        void handleNotInstall();

        void handleServerError(String errorMsg);
    }

    public interface QQSSOHandler {
        void handleQQSSOLoginFailure();
    }

    public interface ShareAccountClickCallback {
        void onClick(String shareName, String from);
    }

    public interface LoadExternalWebViewCallback {
        void loadExternalWebview(LoadExternalWebViewResult result);
    }

    public static class LoadExternalWebViewResult {
        public String defaultTitle;
        public String externalUrl;
    }

    public interface PickPhotoCallback {
        void onPickImage(int source, PickPhotoResult result);
    }

    public interface PickPhotoResult {
        void setImageData(String base64);
    }

    public interface CoverWebBdussCallback {
        void onCoverBduss(String currentBduss, CoverWebBdussResult result);
    }

    public interface CoverWebBdussResult {
        void setWebBduss(String bduss);
    }

    public interface BiometricsIdentifyCallback {
        void onBiometricsIdentify(int httpMethod, int source, String appealParams, BiometricsIdentifyResult result);

        void onBiometricsIdentify(int httpMethod, int source, String appName, String productLineId,
                                  String scopes, String identifyCode, BiometricsIdentifyResult result);

        void onBiometricsIdentify(int type, int strategy, String code, String identifyCode, BiometricsIdentifyResult result);
    }

    public interface BiometricsIdentifyResult {
        void setIdentifyToken(String token);
    }

    private AuthorizationListener authorizationListener;
    private OnFinishCallback onFinishCallback;
    private OnBackCallback onBackCallback;
    private OnNewBackCallback onNewBackCallback;
    private WebViewTitleCallback webViewTitleCallback;
    private WeixinHandler weixinHandler;
    private QQSSOHandler qqSSOHandler;
    private Handler socialLoginHandler;
    private ShareAccountClickCallback shareAccountClickCallback;
    private LoadExternalWebViewCallback loadExternalWebViewCallback;
    private PickPhotoCallback pickPhotoCallback;
    private CoverWebBdussCallback coverWebBdussCallback;
    private BiometricsIdentifyCallback biometricsIdentifyCallback;
    private View noNetworkView;
    private View timeoutView;
    private View form;

    public SapiWebView(Context context) {
        super(context);
        SapiAccountManager.getInstance().setContext(context);
    }

    public SapiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SapiAccountManager.getInstance().setContext(context);
    }

    public void setAuthorizationListener(AuthorizationListener listener) {
        this.authorizationListener = listener;
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
        this.onFinishCallback = callback;
    }

    public void setOnBackCallback(OnBackCallback callback) {
        this.onBackCallback = callback;
    }

    public void setOnNewBackCallback(OnNewBackCallback callback) {
        this.onNewBackCallback = callback;
    }

    public void setWebViewTitleCallback(WebViewTitleCallback callback) {
        this.webViewTitleCallback = callback;
    }

    public void setWeixinHandler(WeixinHandler handler) {
        this.weixinHandler = handler;
    }

    public void setQQSSOHandler(QQSSOHandler handler) {
        this.qqSSOHandler = handler;
    }

    public void setSocialLoginHandler(Handler handler) {
        this.socialLoginHandler = handler;
    }

    public void setShareAccountClickCallback(ShareAccountClickCallback callback) {
        this.shareAccountClickCallback = callback;
    }

    public void setLoadExternalWebViewCallback(LoadExternalWebViewCallback callback) {
        this.loadExternalWebViewCallback = callback;
    }

    public void setPickPhotoCallback(PickPhotoCallback callback) {
        this.pickPhotoCallback = callback;
    }

    public void setCoverWebBdussCallback(CoverWebBdussCallback callback) {
        this.coverWebBdussCallback = callback;
    }

    public void setBiometricsIdentifyCallback(BiometricsIdentifyCallback callback) {
        this.biometricsIdentifyCallback = callback;
    }

    public void setNoNetworkView(View view) {
        this.noNetworkView = view;
    }

    public void setTimeoutView(View view) {
        this.timeoutView = view;
    }

    public void setProgressBar(ProgressBar progressBar) {
        addView(progressBar);
    }

    public void loadLogin() {
        showSignInForm("登录");
    }

    public void loadLogin(int type) {
        showSignInForm("登录");
    }

    public void loadRegist() {
        showSignInForm("注册");
    }

    public void loadSocialLogin(SocialType socialType, boolean bindMobile, List<NameValuePair> params) {
        post(new Runnable() {
            @Override
            public void run() {
                if (authorizationListener != null) {
                    authorizationListener.onFailed(-1, "Social sign-in is not available");
                }
            }
        });
    }

    public void loadQQSSOLogin() {
        post(new Runnable() {
            @Override
            public void run() {
                if (qqSSOHandler != null) {
                    qqSSOHandler.handleQQSSOLoginFailure();
                }
            }
        });
    }

    public void loadWeixinSSOLogin() {
        post(new Runnable() {
            @Override
            public void run() {
                if (weixinHandler != null) {
                    weixinHandler.handleNotInstall();
                }
            }
        });
    }

    public void weixinSSOLogin(String code, String state) {
        if (authorizationListener != null) {
            authorizationListener.onFailed(-1, "WeChat sign-in is not available");
        }
    }

    public void loadBindWidget(final BindWidgetAction action, String accountId, boolean showKeyboard) {
        LinearLayout layout = newForm();
        final EditText phone = field(layout, "手机号", InputType.TYPE_CLASS_PHONE);
        if (action == BindWidgetAction.UNBIND_MOBILE || action == BindWidgetAction.UNBIND_EMAIL) {
            phone.setVisibility(View.GONE);
        }
        button(layout, "确定").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = phone.getText().toString().trim();
                if (action == BindWidgetAction.UNBIND_MOBILE) {
                    SapiAccountManager.getInstance().setSecureMobile(null);
                } else if (action == BindWidgetAction.BIND_MOBILE || action == BindWidgetAction.REBIND_MOBILE) {
                    if (number.length() == 0) {
                        return;
                    }
                    SapiAccountManager.getInstance().setSecureMobile(number);
                }
                if (onFinishCallback != null) {
                    onFinishCallback.onFinish();
                }
            }
        });
        show(layout);
    }

    public void loadAccountCenter(List<NameValuePair> params, String stoken) {
        LinearLayout layout = newForm();
        SapiAccount account = SapiAccountManager.getInstance().getSession();
        TextView name = new TextView(getContext());
        name.setTextColor(Color.BLACK);
        name.setText(account == null ? "未登录" : "账号：" + account.displayname);
        layout.addView(name);
        show(layout);
    }

    /**
     * Password recovery is the vendor's service: the page shows only its title.
     */
    public void loadForgetPwd() {
        LinearLayout layout = newForm();
        TextView notice = new TextView(getContext());
        notice.setTextColor(Color.BLACK);
        notice.setText("找回密码");
        layout.addView(notice);
        show(layout);
    }

    public void onAuthorizedResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityResultData(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Steps back in the page history; without one, the back callbacks decide.
     */
    public void back() {
        if (canGoBack()) {
            goBack();
        } else if (onNewBackCallback != null) {
            onNewBackCallback.onBack();
        } else if (onBackCallback != null) {
            onBackCallback.onBack();
        }
    }

    private void showSignInForm(String action) {
        LinearLayout layout = newForm();
        final EditText name = field(layout, "手机号/用户名/邮箱", InputType.TYPE_CLASS_TEXT);
        field(layout, "密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        button(layout, action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = name.getText().toString().trim();
                if (account.length() == 0) {
                    name.setError("请输入账号");
                    return;
                }
                SapiAccountManager.getInstance().login(account);
                if (authorizationListener != null) {
                    authorizationListener.onSuccess();
                }
            }
        });
        button(layout, "忘记密码").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authorizationListener != null) {
                    authorizationListener.onForgetPwd();
                }
            }
        });
        if (socialLoginHandler != null) {
            addSocialButton(layout, "微信登录", SocialType.WEIXIN);
            addSocialButton(layout, "QQ登录", SocialType.QQ_SSO);
            addSocialButton(layout, "微博登录", SocialType.SINA_WEIBO_SSO);
        }
        show(layout);
    }

    private void addSocialButton(LinearLayout layout, String text, final SocialType type) {
        button(layout, text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = Message.obtain(socialLoginHandler, type.getType());
                socialLoginHandler.sendMessage(msg);
            }
        });
    }

    private LinearLayout newForm() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        return layout;
    }

    private EditText field(LinearLayout layout, String hint, int inputType) {
        EditText field = new EditText(getContext());
        field.setHint(hint);
        field.setInputType(inputType);
        field.setTextColor(Color.BLACK);
        layout.addView(field);
        return field;
    }

    private Button button(LinearLayout layout, String text) {
        Button button = new Button(getContext());
        button.setText(text);
        layout.addView(button);
        return button;
    }

    private void show(View newForm) {
        if (form != null) {
            removeView(form);
        }
        form = newForm;
        addView(form, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
    }
}
