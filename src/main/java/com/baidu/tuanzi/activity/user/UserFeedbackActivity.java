/*
 * Shows a screen where the user types feedback and sends it, with device and network details, to
 * the feedback API. onCreate reads the feedback type and optional default text from the launching
 * Intent. For the retrieve type it prefills a recovery request when the user is logged in, then
 * wires up the input and buttons. Both the title-bar right button and the in-layout button call
 * submit(), which checks the text length and connectivity, shows a cancellable waiting dialog and
 * posts the request after a short delay. The shared feedbackCall field lets that dialog's cancel
 * listener reach the request; success closes the screen, while an error shows a toast and keeps
 * the text.
 */
package com.baidu.tuanzi.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.request.OkHttpCall;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.WindowUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.PapiUserFeedback;
import com.baidu.model.TapiUserUserinfo;
import com.baidu.tuanzi.R;

/**
 * 用户反馈
 */
public class UserFeedbackActivity extends TitleActivity {
    /* 反馈对应接口中数值 */
    public static final int TYPE_FEEDBACK = 0;
    /**
     * These values are sent as the type parameter of the feedback request; createIntent carries
     * them as strings, and onCreate parses them back.
     */
    public static final int TYPE_RETRIEVE = 2;  // 申请找回

    /* 反馈输入框属性 */
    private static final int MAX_CONTENT_LENGTH = 1499;
    /**
     * Both bounds are inclusive and apply to the trimmed text in submit, so 4 to 1499 characters
     * pass; "abc  " trims to 3 and is rejected.
     */
    private static final int MIN_CONTENT_LENGTH = 4;
    /**
     * Gives the keyboard-hide call time to run before the Activity finishes.
     */
    private static final int DELAYED_MILLIS = 200;

    private DialogUtil dialogUtil = new DialogUtil();
    private WindowUtils windowUtil = new WindowUtils();
    private EditText feedbackContentInput;
    /**
     * Holds the request last posted by submit so the waiting dialog's cancel listener can cancel
     * it; it stays null until a request is posted.
     */
    private OkHttpCall feedbackCall;

    private int feedbackType = TYPE_FEEDBACK;
    private String defaultContent = null;

    /**
     * The type travels as a string extra, so callers that pass it as an int extra instead make
     * parseInt in onCreate fall back to TYPE_FEEDBACK.
     */
    public static Intent createIntent(Context context, int feedBackType) {
        Intent intent = new Intent(context, UserFeedbackActivity.class);
        intent.putExtra("feedBackType", feedBackType + "");
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        this.setContentView(R.layout.user_activity_feedback);

        // 获取反馈类型
        try {
            // getStringExtra returns null when the extra is absent, and parseInt then throws, so a
            // missing or non-numeric value lands in the catch below.
            feedbackType = Integer.parseInt(getIntent().getStringExtra("feedBackType"));
        } catch (Exception e) {
            feedbackType = TYPE_FEEDBACK;
        }

        // 获取默认文本内容
        defaultContent = getIntent().getStringExtra("defaultContent");
        // Auto text is built only for the retrieve type, and only when the caller supplied no text
        // of its own.
        if (feedbackType == TYPE_RETRIEVE) {
            if ((defaultContent == null || defaultContent.equals(""))) {
                defaultContent = buildRecoveryContent();
            }
        }
        // Must run after defaultContent is resolved, because setupViews uses it to prefill the
        // input and set the initial enabled state.
        setupViews();
        getDeviceInfo();
    }

    @Override
    public void onRightButtonClicked(View view) {
        submit();
    }

    @Override
    public void onLeftButtonClicked(View view) {
        hideInputAndFinish();
    }

    /**
     * 隐藏键盘并返回
     */
    private void hideInputAndFinish() {
        windowUtil.hideInputMethod(UserFeedbackActivity.this);
        // Finishing is delayed by DELAYED_MILLIS (200 ms) so the keyboard can close first.
        postDelayedOnPage(new Runnable() {
            @Override
            public void run() {
                UserFeedbackActivity.this.finish();
            }
        }, DELAYED_MILLIS);
    }

    private void refreshSubmitEnabled() {
        // Text made only of whitespace counts as empty and disables the right button. If the input
        // has not been looked up yet, the button is enabled.
        if (feedbackContentInput != null && TextUtils.isEmpty(feedbackContentInput.getText().toString().trim())) {
            getRightButton().setEnabled(false);
        } else {
            getRightButton().setEnabled(true);
        }
    }

    protected void setupViews() {
        setTitleText(R.string.user_feedback);
        setRightText("提交");

        feedbackContentInput = (EditText) findViewById(R.id.user_feedback_content);
        feedbackContentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitEnabled();
            }
        });

        // Prefilled text enables the right button at once. setText also fires the watcher, which
        // runs the same trim check.
        if (defaultContent != null && defaultContent.length() > 0) {
            feedbackContentInput.setText(defaultContent);
            getRightButton().setEnabled(true);
        } else {
            getRightButton().setEnabled(false);
        }

        Button submitButton = (Button) findViewById(R.id.user_feedback_submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        submitButton.setEnabled(false);
    }

    // 未登录状态不自动填充内容
    private String buildRecoveryContent() {
        String tempStr = "";
        TapiUserUserinfo.User user = LoginUtils.getInstance().getUser();
        // When logged out, or when no user object exists, this returns an empty string and the
        // input stays blank.
        if (LoginUtils.getInstance().isLogin() && user != null) {
            // Newlines in the user name are replaced with spaces so the message stays on one line.
            tempStr = "【申请恢复账号】管理员你好，我的账号" + user.uname.replaceAll("\\n", " ") + "(ID:" + user.uid
                    + ")并没有发布广告、色情反动等违规内容，不知为何被禁言了。拜托管理员帮忙恢复啦，非常感谢^_^";
        }
        return tempStr;
    }

    public void submit() {
        String feedbackContent = null;
        Editable editable = feedbackContentInput.getText();
        if (editable != null) {
            feedbackContent = editable.toString();
        }

        // Only fully empty text is caught here. Whitespace-only text passes, but it trims to
        // length 0 and fails the range check, which shows the invalid-length toast.
        if (TextUtils.isEmpty(feedbackContent)) {
            dialogUtil.showToast(getString(R.string.user_feedback_length_empty));
        } else {
            int length = feedbackContent.trim().length();
            if (MIN_CONTENT_LENGTH <= length && length <= MAX_CONTENT_LENGTH) {
                // Connectivity is checked before the keyboard is hidden or the dialog is shown, so
                // an offline submit leaves the screen as it was.
                if (!NetUtils.isNetworkConnected()) {
                    dialogUtil.showToast(R.string.common_no_network);
                } else {
                    windowUtil.hideInputMethod(UserFeedbackActivity.this);
                    dialogUtil.showWaitingDialog(UserFeedbackActivity.this, null, getString(R.string.user_feedback_submit_waiting), true, false,
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    if (feedbackCall != null) {
                                        feedbackCall.cancel();
                                    }
                                }
                            });
                    // A final copy is needed so the delayed Runnable can capture the text.
                    final String content = feedbackContent;

                    // 发起请求
                    postDelayedOnPage(new Runnable() {
                        @Override
                        public void run() {
                            DisplayMetrics dm = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(dm);
                            String versionCode = String.valueOf(AppInfo.versionCode);
                            // Screen metrics are read when the request is sent. The network field
                            // joins the connection type and the mobile network name with a slash,
                            // and the screen field is a comma-separated width, height and density
                            // string.
                            String url = PapiUserFeedback.Input.getUrlWithParam(0, content, "Mbaby", versionCode, Build.BRAND, AppInfo.cuid, Build.MODEL, NetUtils.getNetTypeInfo(UserFeedbackActivity.this) + "/" + NetUtils.getFastMobileNetwork(UserFeedbackActivity.this), Build.VERSION.RELEASE, "width:" + dm.widthPixels + ",height:" + dm.heightPixels + ",density:"
                                    + dm.density + ",DesityDpi=" + dm.densityDpi, NetUtils.getProvidersName(UserFeedbackActivity.this), feedbackType);
                            // Stored so the waiting dialog's cancel listener can cancel this
                            // request.
                            feedbackCall = API.post(url, PapiUserFeedback.class,
                                    new GsonCallBack<PapiUserFeedback>() {
                                        @Override
                                        public void onResponse(PapiUserFeedback response) {
                                            dialogUtil.dismissWaitingDialog();
                                            dialogUtil.showToast(getString(R.string.user_feedback_submit_success));
                                            // Finishes right away, without the delayed path,
                                            // because the keyboard was already hidden before the
                                            // dialog opened.
                                            finish();
                                        }

                                        @Override
                                        public void onErrorResponse(APIError error) {
                                            dialogUtil.dismissWaitingDialog();
                                            // On error the screen stays open with the text intact,
                                            // so the user can submit again.
                                            dialogUtil.showToast(error.getErrorCode().getErrorInfo(), false);
                                        }
                                    });
                        }
                    }, 100);
                }
            } else {
                dialogUtil.showToast(getString(R.string.user_feedback_length_invalid));
            }
        }
    }

    // 获取设备信息
    public String getDeviceInfo() {
        // Builds a bracketed, line-separated summary of app version, device model and brand,
        // screen size and density, SDK level, OS release, network type, and carrier with
        // connection type.
        String netInfo = NetUtils.getFastMobileNetwork(this);
        String sblInfo = "";
        String myVersionCode = String.valueOf(AppInfo.versionCode);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Every entry after the first starts with a newline and a comma, and the last entry closes
        // the bracket opened here.
        sblInfo += "\n【 客户端VersionName：" + AppInfo.versionName + "\n 客户端VersionCode：" + myVersionCode + "\n,手机型号MODEL：" + Build.MODEL.toString(); // 手机型号
        sblInfo += "\n,手机型号BRAND：" + Build.BRAND.toString(); // 手机型号
        sblInfo += "\n,手机型号屏幕分辨率w/h：" + dm.widthPixels + "x" + dm.heightPixels + "\n,手机型号density：" + dm.density;
        sblInfo += "\n,系统型号SDK：" + Build.VERSION.SDK_INT; // 系统型号
        sblInfo += "\n,系统型号：ANDROID" + Build.VERSION.RELEASE.toString(); // 系统型号

        sblInfo += "\n,网络类型：" + netInfo;

        sblInfo += "\n,运营商：" + NetUtils.getProvidersName(this) + "/" + NetUtils.getNetTypeInfo(this) + "】";
        return sblInfo;
    }
}
