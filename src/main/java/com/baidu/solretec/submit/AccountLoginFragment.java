/*
 * Provides the base for a login-and-submit page: a phone and verification-code form, a countdown
 * on the send-code button, account-conflict dialogs and mobile binding. onPhoneBound,
 * onLoginSucceeded and onSubmitOrder are left to subclasses. Subclasses must call bindViews with
 * their inflated layout first, since the other methods read the view fields it sets. Text edits,
 * countdown ticks and failed code requests all go through refreshButtonStates, which derives both
 * buttons' state from the inputs and from countDownTask. A login attempt creates easyLoginTask,
 * whose callback routes failures by error code to conflict dialogs or toasts; confirming a dialog
 * runs that same task again.
 */
package com.baidu.solretec.submit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.bainuosdk.LoadingPage;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.account.AccountHelper;
import com.baidu.solretec.app.R;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.solretec.util.ToastManager;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.submit.easylogin.CheckAccountBean;
import com.baidu.solretec.submit.easylogin.EasyLoginHelper;
import com.baidu.solretec.submit.easylogin.LoginConflictDlg;
import com.baidu.wallet.apppay.interfaces.BindCallback;

import com.google.gson.Gson;

/**
 * 账户操作页面，包括登录、获取手机号、提示绑定等操作
 */
public abstract class AccountLoginFragment extends LoadingPage implements
        DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, View.OnClickListener,
        LoginConflictDlg.ButtonListener {

    protected TextView directLoginView;

    protected EditText phoneInput;

    protected Button verifyButton;

    protected EditText verifyCodeInput;

    protected Button commitButton;

    protected View phoneArea;

    protected TextView phoneNumberText;

    protected TextView phoneHintText;
    protected ImageView phoneArrow;


    /**
     * Created by submitLogin and reused by onConfirm, so a retry from the conflict dialog reports
     * through the same callback.
     */
    protected EasyLoginHelper easyLoginTask;

    /**
     * The conflict dialog shown most recently; onConfirm reads its input as the login code.
     */
    protected LoginConflictDlg conflictDialog;



    /**
     * Set when a code is sent, and cleared by the last tick or by stopCountDown.
     * refreshButtonStates uses it to choose between the countdown label and the normal one.
     */
    protected CountDownTask countDownTask;

    /**
     * Created along with the instance, so it posts to the looper of the thread that constructs the
     * fragment; CountDownTask ticks run there.
     */
    protected Handler handler = new Handler();

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public int getTitleResId() {
        return 0;

    }

    @Override
    public void retryLoadingPage(){


    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * 定位到相应的控件
     */
    protected void bindViews(View view) {
        this.directLoginView = (TextView) view.findViewById(R.id.submit_login_direct);
        this.phoneInput = (EditText) view.findViewById(R.id.submit_login_phone);
        this.verifyButton = (Button) view.findViewById(R.id.submit_login_verify_btn);
        this.verifyCodeInput = (EditText) view.findViewById(R.id.submit_login_verify_code);
        this.commitButton = (Button) view.findViewById(R.id.submit_login_commit);
        // setBackground exists only from API 16, so older versions apply the same selector through
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            commitButton.setBackground(SolreTecUtil.getResources().getDrawable(R.drawable.red_quick_buy_selector));
        } else {
            commitButton.setBackgroundDrawable(SolreTecUtil.getResources().getDrawable(R.drawable.red_quick_buy_selector));
        }
        this.phoneArea = view.findViewById(R.id.submit_phone_area);
        this.phoneNumberText = (TextView) view.findViewById(R.id.submit_phone_num);
        this.phoneHintText = (TextView) view.findViewById(R.id.submit_phone_hint);
        this.phoneArrow = (ImageView)view.findViewById(R.id.submit_phone_arrow);

        // Both watchers recompute the button states after every edit, so typing the eleventh digit
        // enables the verify button at once.
        this.phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshButtonStates();
            }
        });

        this.verifyCodeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshButtonStates();
            }
        });
        // A single onClick handles all four views, telling them apart by id.
        verifyButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        directLoginView.setOnClickListener(this);
        phoneArea.setOnClickListener(this);
    }

    /**
     * 提交登录信息，核对验证码
     */
    protected void submitLogin(String mobile, String code) {
        // The checks run in order and stop at the first failure with a toast: empty phone, invalid
        // phone, then empty code. Only when all three pass is the progress view shown and a new
        // EasyLoginHelper started.
        if (CommonUtils.isEmptyOrNull(mobile)) {
            ToastManager.getInstance().show(NuomiApplication.mContext, "请输入手机号");
        } else if (!CommonUtils.isValidPhone(mobile)) {
            ToastManager.getInstance().show(NuomiApplication.mContext, "请输入合法手机号");
        } else if (CommonUtils.isEmptyOrNull(code)) {
            ToastManager.getInstance().show(NuomiApplication.mContext, "请输入验证码");
        } else {
            showProgressView();
            easyLoginTask = new EasyLoginHelper(NuomiApplication.mContext, new EasyLoginHelper.LoginCallback() {
                @Override
                public void onSuccess() {
                    hideProgressView();
                    onLoginSucceeded();
                }

                @Override
                public void onFailure(int errCode, String errMsg, String orgJson) {
                    hideProgressView();
                    // Error code 2 goes to the BIND dialog path, 4 to the TIP dialog and anything
                    // else to showLoginError. The progress view is hidden first in every case.
                    switch (errCode) {
                        case 2:
                            // 账号冲突
                            onCheckAccountResult(errMsg, orgJson, mobile);
                            break;
                        case 4:
                            // 账号冲突提示
                            onCheckAccountTip(errMsg, orgJson);
                            break;
                        default:
                            showLoginError(errCode, errMsg, orgJson);
                    }
                }

            });
            easyLoginTask.login(mobile, code);
        }
    }

    /**
     * Called once a mobile bind has succeeded and the secure mobile has been fetched.
     */
    protected abstract void onPhoneBound(String phone);

    /**
     * Called after a successful code login and after a successful direct login.
     */
    protected abstract void onLoginSucceeded();

    /**
     * Called when commit is pressed while AccountHelper.checkPayLogin() returns true.
     */
    protected abstract void onSubmitOrder();

    // 处理账号冲突，需要时弹出绑定对话框
    public void onCheckAccountResult(String errMsg, String orgJson,
                                     String phone) {
        // Any Gson parse error is swallowed and leaves bean null, which leads to the generic
        // submit_login_failed toast.
        CheckAccountBean bean = null;
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(orgJson, CheckAccountBean.class);
        } catch (Exception e) {
        }
        if (bean == null) {
            ToastManager.getInstance().show(NuomiApplication.mContext,
                    SolreTecUtil.getString(R.string.submit_login_failed));
            return;
        }
        // Only bean.no 4 or 5 opens the BIND dialog, which receives the user info, the no value,
        // the suggested name and the typed phone. For other values, errMsg is toasted when it is
        // non-empty. A detached fragment (null activity) returns without any message.
        if (bean.no == 4 || bean.no == 5) {
            FragmentActivity activity = this.getActivity();
            if (activity == null) {
                return;
            }
            conflictDialog = new LoginConflictDlg()
                    .setDialogType(LoginConflictDlg.DialogType.BIND)
                    .setUserInfo(bean.pass_uname, bean.pass_email)
                    .setPhoneInfo(bean.no, bean.suggest_name, phone)
                    .setListener(this).setOnDismissListener((DialogInterface.OnDismissListener) this);
            if (conflictDialog != null) {
                conflictDialog.createDialog(activity).show();
            }
        } else if (!CommonUtils.isEmptyOrNull(errMsg)) {
            ToastManager.getInstance().show(NuomiApplication.mContext, errMsg);
        }
    }

    // 弹出账号冲突提示对话框
    public void onCheckAccountTip(String errMsg, String orgJson) {
        CheckAccountBean bean = null;
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(orgJson, CheckAccountBean.class);
        } catch (Exception e) {
        }
        FragmentActivity activity = this.getActivity();
        // Unlike onCheckAccountResult, a parse failure or a detached fragment here falls back to
        // toasting errMsg when it is present. The TIP dialog receives only the user info.
        if (activity == null || bean == null) {
            if (!CommonUtils.isEmptyOrNull(errMsg)) {
                ToastManager.getInstance().show(NuomiApplication.mContext, errMsg);
            }
            return;
        }
        conflictDialog = new LoginConflictDlg()
                .setDialogType(LoginConflictDlg.DialogType.TIP)
                .setUserInfo(bean.pass_uname, bean.pass_email)
                .setListener(this).setOnDismissListener((DialogInterface.OnDismissListener) this);
        if (conflictDialog != null) {
            conflictDialog.createDialog(activity).show();
        }
    }

    // 显示登录错误
    public void showLoginError(int errorCode, String errMsg, String orgJson) {
        // A server message takes priority; a fallback string is chosen by code only when errMsg is
        // empty. Code 130004 with an empty message shows submit_login_failed_expire, and -1 shows
        // submit_login_failed_net. Through submitLogin, code 4 never reaches here because it is
        // routed to onCheckAccountTip.
        String msg = errMsg;
        if (CommonUtils.isEmptyOrNull(msg)) {
            // 验证码相关错误码
            if (errorCode == 130003 || errorCode == 3 || errorCode == 4) {
                msg = SolreTecUtil.getString(R.string.submit_login_failed_veryficode);
            } else if (errorCode == 130004) {
                msg = SolreTecUtil.getString(R.string.submit_login_failed_expire);
            } else if (errorCode == -1) {
                msg = SolreTecUtil.getString(R.string.submit_login_failed_net);
            } else {
                msg = SolreTecUtil.getString(R.string.submit_login_failed);
            }
        }
        ToastManager.getInstance().show(NuomiApplication.mContext, msg);
    }

    /**
     * Retries the login with the phone field and the dialog's input as the code. It reuses
     * easyLoginTask, so it relies on submitLogin having created that task; the task's callback
     * hides the progress view again.
     */
    @Override
    public void onConfirm() {
        if (conflictDialog != null) {
            showProgressView();
            easyLoginTask.login(phoneInput.getText().toString(), conflictDialog.getInput());
        }
    }

    /**
     * The countdown starts before the request is sent, so the button is disabled immediately; the
     * first tick arrives one second later.
     */
    private void sendVerifyCode() {
        // 开始验证码倒计时
        countDownTask = new CountDownTask(60);
        // Traced from 60: the button shows 60 now and each tick lowers it by one. The tick that
        // finds 1 clears countDownTask, so the normal label returns after 60 seconds.
        handler.postDelayed(countDownTask, 1000);
        refreshButtonStates();
        AccountHelper.getDynamicPassword(phoneInput.getText().toString(),
                new AccountHelper.DynamicPwdCallback() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        // A failed request cancels the countdown, so the verify button becomes
                        // enabled again right away if the phone still has 11 characters.
                        stopCountDown();
                        if (!CommonUtils.isEmptyOrNull(errMsg)) {
                            ToastManager.getInstance().show(
                                    NuomiApplication.mContext, errMsg);
                        }
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
    }

    /**
     * Removes the pending tick before clearing the field, so no queued run can repost it. Both
     * branches refresh the buttons.
     */
    protected void stopCountDown() {
        if (countDownTask != null) {
            handler.removeCallbacks(countDownTask);
            countDownTask = null;
            refreshButtonStates();
        } else {
            refreshButtonStates();
        }
    }

    protected void refreshButtonStates() {
        // While AccountHelper.checkPayLogin() returns true, the buttons are left as they are.
        if (AccountHelper.checkPayLogin()) {
            return;
        }
        // Null getText results are treated as empty strings.
        String phoneNumber = "";
        if (phoneInput.getText() != null) {
            phoneNumber = phoneInput.getText().toString();
        }
        String pwd = "";
        if (verifyCodeInput.getText() != null) {
            pwd = verifyCodeInput.getText().toString();
        }

        // 1.刷新验证码相关部分
        if (countDownTask == null) {
            // 没有倒计时，重新刷新
            verifyButton.setText(R.string.submit_login_verify_btn);
            // Sending needs exactly 11 characters. Only the length is checked; no phone format
            // check happens before a code is requested.
            if (phoneNumber.length() == 11) {
                // 可以发送验证码
                verifyButton.setEnabled(true);
            } else {
                verifyButton.setEnabled(false);
            }
        } else {
            // 有验证码倒计时
            verifyButton.setText(String.format(SolreTecUtil
                            .getString(R.string.submit_login_verify_btn_sending),
                    countDownTask.remainingSeconds));
            // During a countdown the button shows the submit_login_verify_btn_sending format
            // filled with remainingSeconds, and stays disabled whatever the phone field holds.
            verifyButton.setEnabled(false);
        }
        // 2.刷新登录提交部分
        if (phoneNumber.length() == 11 && pwd.length() > 0) {
            // 可以提交登录
            commitButton.setEnabled(true);
        } else {
            // Commit stays disabled unless the phone has 11 characters and the code is non-empty;
            // the countdown plays no part in this.
            commitButton.setEnabled(false);
        }
    }

    protected void showPhoneNumber(final String phone) {
        // The masked phone is shown. The hint offers "change" when a phone is given and "bind"
        // when it is empty.
        phoneNumberText.setText(CommonUtils.maskPhone(phone));
        if (!TextUtils.isEmpty(phone)) {
            phoneHintText.setText(SolreTecUtil.getString(R.string.submit_phone_change));
        } else {
            phoneHintText.setText(SolreTecUtil.getString(R.string.submit_phone_bind));
        }
    }

    /**
     * An inner class, so each tick can clear the fragment's countDownTask and repost itself on the
     * fragment's handler.
     */
    protected class CountDownTask implements Runnable {
        public int remainingSeconds = 0;

        public CountDownTask(int seconds) {
            remainingSeconds = seconds;
        }

        @Override
        public void run() {
            // At 1 or below, the countdown ends and the field is cleared; otherwise the count
            // drops by one and the next tick is scheduled a second later. A start value of 0 ends
            // on the first tick.
            if (remainingSeconds <= 1) {
                countDownTask = null;
            } else {
                remainingSeconds--;
                handler.postDelayed(this, 1000);
            }
            // Runs on every tick, the last one included, so the label updates each second and the
            // normal text comes back at the end.
            refreshButtonStates();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(View view) {
        // Direct login acts only on success, through onLoginSucceeded; failure and cancellation
        // are ignored.
        if(view.getId() == R.id.submit_login_direct){
            AccountHelper.login(getActivity(),
                    new AccountHelper.LoginListener() {
                        @Override
                        public void OnLoginSuccess() {
                            onLoginSucceeded();
                        }

                        @Override
                        public void OnLoginFailed() {
                        }

                        @Override
                        public void OnLoginCanceled() {

                        }
                    });

        }else if (view.getId() == R.id.submit_login_verify_btn) {
            sendVerifyCode();
        } else if (view.getId() == R.id.submit_phone_area) {
            // Passes the text currently shown in phoneNumberText, which is the masked value once
            // showPhoneNumber has run. Any exception thrown while starting the bind is logged and
            // dropped.
            String phoneNumber = phoneNumberText.getText().toString();
                try {
                    AccountHelper.bindMobile(phoneNumber, getActivity(), new BindCallback() {
                        @Override
                        public void onBindSuccess() {
                            // After a successful bind, the secure mobile is fetched, shown and
                            // handed to onPhoneBound.
                            AccountHelper.fetchSecureMobile(new AccountHelper.SecureMobileCallback() {
                                @Override
                                public void onMobileReceived(String phone) {
                                    Log.i("aa", "AccountManager.bindPhone, phone=" + phone);
                                    showPhoneNumber(phone);
                                    onPhoneBound(phone);
                                }
                            });
                        }

                        @Override
                        public void onBindFailed() {

                        }
                    });

                } catch (Exception e) {
                    ErrorLogger.log(e);
                }

        }else if(view.getId() == R.id.submit_login_commit){
            // The same button logs in while checkPayLogin() is false and submits the order once it
            // is true, tracking a different event in each case.
            if(!AccountHelper.checkPayLogin()){
                SolreTecUtil.onEventTracked("groupbuyordersubmitpg.check");
                submitLogin(phoneInput.getText().toString(), verifyCodeInput.getText().toString());

            }else{
                SolreTecUtil.onEventTracked("groupbuyordersubmitpg.submit");
                onSubmitOrder();
            }
        }
    }
}
