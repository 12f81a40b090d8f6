/*
 * Drives a two-step phone-binding page: if a number is already bound, the user first requests a
 * code for that current number; otherwise, or afterwards, the user enters a new 11-character
 * number, requests a 6-character code and submits both. Click handlers and text watchers check
 * input on the page and pass requests through bindCallback to the PhoneBindRequester, which
 * onViewCreated builds over an OrderPhoneBindModel holding this page. onStatusChanged reads the
 * model's status code and from it swaps layouts, shows errors or toasts, or leaves the page. The
 * send-code cooldown is kept in static fields, so it carries over to new instances of the page
 * within the same process.
 */
package com.baidu.solretec.submit.bind;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecBasePage;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.account.AccountHelper;
import com.baidu.bainuosdk.app.MainActivity;
import com.baidu.solretec.app.R;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.solretec.util.TextViewStyler;
import com.baidu.solretec.util.ToastManager;

/**
 * Suppresses the lint warning for the new Double(...) construction used in startCountdown.
 */
@SuppressLint("UseValueOf")
public class OrderPhoneBindView extends SolreTecBasePage implements DialogInterface.OnCancelListener {

    private Button submitButton = null; // 绑定按鈕
    private Button sendCodeButton = null; // 发送验证码按鈕
    private Button verifySubmitButton = null; // 确认验证按鈕
    private ImageView clearNewNumberButton = null; // 清除新手机号
    private ImageView clearCodeButton = null; // 清除验证码
    private EditText newNumberInput = null; // 新手机号输入框
    private EditText codeInput = null; // 验证码输入框
    private EditText currentNumberInput = null; // 原绑定手机号输入框
    private TextView codeErrorText = null; // 绑定报错文本
    private TextView backButton = null; // 返回文本
    private TextView verifyErrorText = null; // 校验报错文本
    private TextView titleText = null; // 标题文本
    private View clearCurrentNumberButton = null;
    /**
     * verifyLayout holds the current-number step and newPhoneLayout the new-number step;
     * showCurrentNumberStep and showNewNumberStep switch which one is visible.
     */
    private View verifyLayout = null;
    private View newPhoneLayout = null;

    private Context context;
    /**
     * Last view to gain focus anywhere in the tree, set by the global focus listener so onDestroy
     * can hide the keyboard from its window and clear its focus.
     */
    private View focusedView = null;

    /**
     * Number for which this page instance last started a code request.
     */
    private String sentPhone = null;

    /**
     * Both are created in onViewCreated, and the callback below reaches the server only through
     * them.
     */
    private OrderPhoneBindModel.PhoneBindRequester bindHelper = null;
    private OrderPhoneBindModel bindModel = null;

    /**
     * Bridges UI actions to the requester, adding the session token from AccountHelper.getBduss()
     * to every request.
     */
    private PhoneBindCallback bindCallback = new PhoneBindCallback() {

        private String lastCheckedPhone = null;

        String getBduss() {
            return AccountHelper.getBduss();
        }

        @Override
        public void requestCodeForCurrent(String phone) {
            bindHelper.requestCodeForCurrent(getBduss(), phone);
        }

        @Override
        public void bindNewNumber(String phone, String code) {
            bindHelper.bindNewNumber(phone, code, getBduss());
        }

        @Override
        public void confirmReplace() {
            bindHelper.confirmReplace(getBduss());
        }

        // Sends the check and returns true when the model has no stored digest, or when the MD5
        // hex of the entered number differs from it (case-insensitively). Returns false without
        // sending anything when the entered number hashes to the stored digest, and
        // onSendCodeClick reports that as the same number.
        @Override
        public boolean checkNewNumber(String phone) {
            final String existed = bindModel.getPhoneMd5();
            if (TextUtils.isEmpty(existed)) {
                bindHelper.checkNewNumber(phone, getBduss());
                return true;
            } else if (!existed.equalsIgnoreCase(Md5Util.md5Hex(phone.getBytes()))) {
                bindHelper.checkNewNumber(phone, getBduss());
                if (null == lastCheckedPhone || null == phone) {
                    lastCheckedPhone = phone;
                    return true;
                }
                return true;
            }
            return false;
        }
    };

    /**
     * One listener for every clickable view; it chooses the action by comparing the view's
     * identity against the fields, so those fields must be set before any click arrives.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (null == v) {
                return;
            }
            if (v == clearNewNumberButton) {
                if (newNumberInput != null)
                    newNumberInput.setText("");
            } else if (v == clearCodeButton) {
                if (codeInput != null)
                    codeInput.setText("");
            } else if (v == sendCodeButton) {
                onSendCodeClick();
            } else if (v == submitButton) {
                onBindSubmit();
            } else if (v == verifySubmitButton) {
                // The current number is sent as typed, without the empty and length checks applied
                // to the new number.
                if (bindCallback != null && currentNumberInput.getText() != null)
                    bindCallback.requestCodeForCurrent(currentNumberInput.getText().toString());
            } else if (v == clearCurrentNumberButton) {
                if (currentNumberInput != null)
                    currentNumberInput.setText("");
            } else if (v == backButton) {
                // The keyboard is hidden before going back so it does not stay open over the
                // previous page.
                hideKeyboard();
                goBack();
            }
        }

    };

    /**
     * Shows the clear icon only while the code field has text; INVISIBLE rather than GONE keeps
     * the icon's space in the layout, so the field does not shift.
     */
    private TextWatcher codeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (clearCodeButton != null && codeInput != null && codeInput.getText() != null) {
                if (codeInput.getText().length() <= 0) {
                    clearCodeButton.setVisibility(View.INVISIBLE);
                } else {
                    clearCodeButton.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Same rule for the current-number field and its clear control.
     */
    private TextWatcher currentNumberWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (clearCurrentNumberButton != null && currentNumberInput != null && currentNumberInput.getText() != null) {
                if (currentNumberInput.getText().length() <= 0) {
                    clearCurrentNumberButton.setVisibility(View.INVISIBLE);
                } else {
                    clearCurrentNumberButton.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Same rule for the new-number field and its clear icon.
     */
    private TextWatcher newNumberWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (clearNewNumberButton != null && newNumberInput != null && newNumberInput.getText() != null) {
                if (newNumberInput.getText().length() <= 0) {
                    clearNewNumberButton.setVisibility(View.INVISIBLE);
                } else {
                    clearNewNumberButton.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Any failure while inflating or wiring the views gives a null root, so the page shows no view
     * instead of throwing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View root = null;
        try {
            root = SolreTecUtil.inflateView(R.layout.order_phone_bind, mInflater);
            initViews(root);
        } catch (Exception e) {
            root = null;
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        try {
            // The number passed by the opener under the bind_phone key seeds the model.
            String bindPhone = getArguments().getString("bind_phone");

            bindModel = new OrderPhoneBindModel(this, bindPhone);
            bindHelper = new OrderPhoneBindModel.PhoneBindRequester(bindModel);
            // Starts the flow by querying the account's current binding with the session token;
            // later results are shown through onStatusChanged.
            bindHelper.checkCurrentBound(AccountHelper.getBduss());

        } catch (Exception e) {
        }
    }

    /**
     * Static, so the 60-second cooldown and the last requested number outlive this page instance;
     * 0 means no cooldown is running.
     */
    private static long lastSendTime = 0;
    private static String lastPhone = null;

    // 绑定页面对外提供的操作接口
    public interface PhoneBindCallback {
        void requestCodeForCurrent(String phone);
        void bindNewNumber(String phone, String code);
        void confirmReplace();
        /**
         * Returns whether a code request was actually sent; false means the number matches the
         * stored digest.
         */
        boolean checkNewNumber(String phone);
    }

    /* about UI methods */
    private void initViews(View root) {
        titleText = (TextView) root.findViewById(R.id.dh_title);
        TextViewStyler.applyStyle(titleText);
        titleText.setText(SolreTecUtil.getString(R.string.order_phone_title));
        clearCurrentNumberButton = root.findViewById(R.id.order_phone_verify_curr_number_clear);
        verifyLayout = root.findViewById(R.id.order_phone_verify);
        newPhoneLayout = root.findViewById(R.id.order_phone_new);
        currentNumberInput = (EditText) root.findViewById(R.id.order_phone_verify_curr_number);
        verifySubmitButton = (Button) root.findViewById(R.id.order_phone_verify_curr_submit);
        verifySubmitButton.setOnClickListener(clickListener);
        backButton = (TextView) root.findViewById(R.id.left_btn);
        backButton.setOnClickListener(clickListener);
        TextView closeButton = (TextView) root.findViewById(R.id.close_btn);
        // The close control becomes visible only when isDumiaSdk() is true, but its listener is
        // attached in every case.
        if(SolreTecUtil.isDumiaSdk()) {
            closeButton.setVisibility(View.VISIBLE);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.releaseSession(getActivity());
            }
        });
        submitButton = (Button) root.findViewById(R.id.pay_change_number_submit);
        sendCodeButton = (Button) root.findViewById(R.id.pay_change_number_send_secode);
        clearNewNumberButton = (ImageView) root.findViewById(R.id.pay_change_number_clear_number);
        clearCodeButton = (ImageView) root.findViewById(R.id.pay_change_number_clear_secode);
        newNumberInput = (EditText) root.findViewById(R.id.pay_change_number_number);
        codeInput = (EditText) root.findViewById(R.id.pay_change_number_secode);
        codeErrorText = (TextView) root.findViewById(R.id.pay_change_number_secode_error);
        verifyErrorText = (TextView) root.findViewById(R.id.order_phone_verify_erroinfo);

        submitButton.setOnClickListener(clickListener);
        
        newNumberInput.addTextChangedListener(newNumberWatcher);
        currentNumberInput.addTextChangedListener(currentNumberWatcher);
        clearNewNumberButton.setOnClickListener(clickListener);
        codeInput.addTextChangedListener(codeWatcher);
        clearCodeButton.setOnClickListener(clickListener);
        clearCurrentNumberButton.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);

        // 禁用输入框的长按选择菜单
        disableSelectionMenu(newNumberInput);
        disableSelectionMenu(currentNumberInput);
        disableSelectionMenu(codeInput);

        // Records each newly focused view for onDestroy.
        root.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                focusedView = newFocus;
            }
        });
    }

    // 关闭Menu输入提示
    @SuppressLint("NewApi") private static void disableSelectionMenu(EditText editText) {
        // Before Honeycomb there is no selection ActionMode callback, so long-press is turned off.
        // Later versions keep long-click but return false from onCreateActionMode, which stops the
        // selection menu from being created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            editText.setLongClickable(false);
        } else {
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }
            });
        }
    }

    /**
     * Unlike showCodeErrorIfReady, this also hides the progress view and does not check
     * codeErrorText for null.
     */
    public void showCodeError(String errorMsg) {
        hideProgressView();
        if (codeErrorText.getVisibility() != View.VISIBLE) {
            codeErrorText.setVisibility(View.VISIBLE);
        }
        codeErrorText.setText(errorMsg);
    }

    public void showVerifyError(String errorMsg) {
        hideProgressView();
        if (verifyErrorText.getVisibility() != View.VISIBLE) {
            verifyErrorText.setVisibility(View.VISIBLE);
        }
        verifyErrorText.setText(errorMsg);
    }

    /**
     * The new-number layout is only made invisible, so it keeps its space while the verify layout
     * shows.
     */
    public void showCurrentNumberStep() {
        hideProgressView();
        newPhoneLayout.setVisibility(View.INVISIBLE);
        verifyLayout.setVisibility(View.VISIBLE);
    }

    public void showNewNumberStep() {
        hideProgressView();
        newPhoneLayout.setVisibility(View.VISIBLE);
        verifyLayout.setVisibility(View.GONE);
        // If a code was requested less than 60 s ago, the number it went to is filled back in with
        // the cursor at the end, and updateSendButton then resumes the countdown.
        if (System.currentTimeMillis() - lastSendTime < 60000) { // 60s之内
            if (null != newNumberInput && !TextUtils.isEmpty(lastPhone)) {
                newNumberInput.setText(lastPhone);
                newNumberInput.setSelection(lastPhone.length());
            }
        }
        updateSendButton();
    }


    public void finishLoading() {
        hideProgressView();
    }

    public void showLoading() {
        hideProgressView();
        showProgressView();
    }

    /**
     * The confirm button calls confirmReplace; cancel and dismiss do nothing and leave the page as
     * it is. Any exception while building the dialog is logged, not thrown.
     */
    public void showReplaceDialog() {
        hideProgressView();
        if (getActivity() != null) {
            try {
                Dialog dialog = DialogHelper.showDialogWithButtons(getActivity(), null, SolreTecUtil.getString(R.string.order_phone_bind_replace), SolreTecUtil.getString(R.string.order_phone_submit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (null != bindCallback) {
                                    bindCallback.confirmReplace();
                                }
                            }
                        }, SolreTecUtil.getString(R.string.order_phone_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                if (null != dialog) {
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Clearing the timestamp ends the cooldown; the running countdown sees this on its next
     * one-second tick and enables the button again.
     */
    public void resetSendTime() {
        lastSendTime = 0;
    }

    OrderPhoneBindModel getModel() {
        return bindModel;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Example: a code sent 12.3 s ago leaves 47,700 ms, so the button is disabled and greyed, and
     * startCountdown shows 48. Once 60 s have passed, the button is enabled again with its normal
     * label.
     */
    private void updateSendButton() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastSendTime < 60000) {
            if (sendCodeButton != null) {
                sendCodeButton.setEnabled(false);
                sendCodeButton.setBackgroundResource(R.drawable.bt_grey);
                startCountdown(60000 - (currentTime - lastSendTime));
            }
        } else {
            if (sendCodeButton != null) {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setBackgroundResource(R.drawable.bg_blue_button_selector);
                sendCodeButton.setText(SolreTecUtil.getString(R.string.order_phone_send_secode));
            }
        }
    }

    /**
     * Each call schedules one updateSendButton after 1000 ms, and updateSendButton calls back here
     * while the cooldown lasts. The two form a once-per-second loop that stops when the 60 s run
     * out or the button field has been cleared.
     */
    private void startCountdown(long interval) {
        // Rounds the remaining milliseconds up to whole seconds, e.g. 1 ms left shows 1 and 59,001
        // ms shows 60.
        long s = new Double(Math.ceil(interval / 1000.0)).longValue();
        if (sendCodeButton != null) {
            sendCodeButton.setText(s + SolreTecUtil.getString(R.string.order_phone_send_delay));
            sendCodeButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateSendButton();
                }
            }, 1000);
        }
    }

    /**
     * Checks for an empty field, then for exactly 11 characters, then calls checkNewNumber. The
     * cooldown starts, and the number is kept for refilling, only when that call reports a request
     * was sent.
     */
    private void onSendCodeClick() {
        Editable editable = newNumberInput.getText();
        if (editable == null || editable.length() == 0) {
            showCodeErrorIfReady(SolreTecUtil.getString(R.string.order_phone_empty));
            return;
        }
        if (editable.length() != 11) {
            showCodeErrorIfReady(SolreTecUtil.getString(R.string.order_phone_length_wrong));
            return;
        }
        if (bindCallback != null && bindCallback.checkNewNumber(newNumberInput.getText().toString())) {
            hideCodeError();
            lastSendTime = System.currentTimeMillis();
            lastPhone = editable.toString();
            sentPhone = lastPhone;
            updateSendButton();
        } else {
            // False from checkNewNumber means the entered number matches the stored digest.
            showCodeErrorIfReady(SolreTecUtil.getString(R.string.order_phone_num_same));
        }
    }

    /**
     * Hides the keyboard through the last focused view's window and then drops the view
     * references; updateSendButton and startCountdown check sendCodeButton for null, so a pending
     * tick does nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != focusedView) {
            InputMethodManager imm = (InputMethodManager) focusedView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
            focusedView.clearFocus();
        }
        submitButton = null;
        sendCodeButton = null;
        clearNewNumberButton = null;
        clearCodeButton = null;
        newNumberInput = null;
        codeInput = null;
    }

    /**
     * Checks run in a fixed order: number empty, number not 11 characters, code empty, code not 6
     * characters. Only the first failure is shown; e.g. a 10-character number with an empty code
     * reports the number length error.
     */
    private void onBindSubmit() {
        Editable numberText = newNumberInput.getText();
        Editable codeText = codeInput.getText();
        if (numberText == null || numberText.length() == 0) {
            showCodeErrorIfReady(SolreTecUtil.getString(R.string.order_phone_empty));
            return;
        }
        if (numberText.length() != 11) {
            showCodeErrorIfReady(SolreTecUtil.getString(R.string.order_phone_length_wrong));
            return;
        }
        if (codeText == null || codeText.length() == 0) {
            showCodeErrorIfReady(SolreTecUtil.getString(R.string.order_phone_input_code));
            return;
        }
        if (codeText.length() != 6) {
            showCodeErrorIfReady(SolreTecUtil.getString(R.string.order_phone_code_length_wrong));
            return;
        }
        hideCodeError();
        if (null != bindCallback && null != numberText && null != codeText) {
            bindCallback.bindNewNumber(numberText.toString(), codeText.toString());
        }
    }

    /**
     * Like showCodeError, but it checks codeErrorText for null and leaves the progress view as it
     * is.
     */
    private void showCodeErrorIfReady(String msg) {
        if (null != codeErrorText) {
            if (codeErrorText.getVisibility() != View.VISIBLE) {
                codeErrorText.setVisibility(View.VISIBLE);
            }
            codeErrorText.setText(msg);
        }
    }

    private void hideCodeError() {
        if (null != codeErrorText) {
            codeErrorText.setVisibility(View.GONE);
        }
    }

    public void exitPage() {
        goBack();
    }

    /**
     * Turns the model's status code into UI changes. Some codes only show or hide progress; others
     * switch steps, show errors or toasts, or leave the page. A failed pay-login check calls
     * exitPage before the switch.
     */
    public void onStatusChanged() {

        if (!AccountHelper.checkPayLogin()) {
            exitPage();
        }
        switch (getModel().getStatus()) {
            case 1000:
                showLoading();
                break;
            // With a bound number, the user verifies it first; otherwise the page goes straight to
            // the new-number step.
            case 1001:
                if (getModel().hasBoundPhone()) {
                    showCurrentNumberStep();
                    break;
                }
                showNewNumberStep();
                break;
            case 1002:
                finishLoading();
                ToastManager.getInstance().showToast(context, getModel().getMessage());
                break;
            case 1024:
                showLoading();
                break;
            case 1025:
                showNewNumberStep();
                break;
            case 1026:
                showLoading();
                break;
            // A non-zero error code shows the message. With no bound account, binding finishes;
            // otherwise showReplaceDialog asks whether to replace.
            case 1027:
                if (getModel().getErrorCode() != 0) {
                    showCodeError(getModel().getMessage());
                    break;
                }
                if (TextUtils.isEmpty(getModel().getBoundAccount())) {
                    finishBind();
                    break;
                }
                showReplaceDialog();
                break;
            case 1028:
                showCodeError(getModel().getMessage());
                break;
            case 1029:
                showLoading();
                break;
            case 1030:
                finishLoading();
                ToastManager.getInstance().showToast(context, getModel().getMessage());
                exitAfterBind();
                break;
            // Like 1027, except that a non-empty bound account shows the message instead of
            // offering to replace.
            case 1031:
                if (getModel().getErrorCode() != 0) {
                    showCodeError(getModel().getMessage());
                    break;
                }
                if (TextUtils.isEmpty(getModel().getBoundAccount())) {
                    finishBind();
                    break;
                }
                showCodeError(getModel().getMessage());
                break;
            // After either send result, the model status is set back to 2.
            case 1036:
                ToastManager.getInstance().showToast(context, "验证码发送成功");
                getModel().setStatus(2);
                break;
            case 1037:
                ToastManager.getInstance().showToast(context, "验证码发送失败");
                // A failed send clears the cooldown so the user can request a code again at once.
                resetSendTime();
                getModel().setStatus(2);
                break;
            case 1044:
                showVerifyError(getModel().getMessage());
                break;
            default:
                break;
        }
    }

    /**
     * Goes back with the new number under newphonenum and fromwhere set to 3, the same result
     * bundle that PassBindFragment returns.
     */
    private void finishBind() {
        hideProgressView();
        ToastManager.getInstance().showToast(context, SolreTecUtil.getString(R.string.order_phone_success));
        Bundle b = new Bundle();
        b.putString("newphonenum", getModel().getNewPhoneNumber());
        b.putInt("fromwhere", 3);
        goBack(b);
    }

    private void exitAfterBind() {
        exitPage();
    }

    /**
     * Does nothing once the page has no activity or view; exceptions from the input method service
     * are ignored.
     */
    protected void hideKeyboard() {
        if (getActivity() == null || getView() == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }
}
