/*
 * Builds and drives a modal dialog. It is either a tip with cancel and login buttons or a
 * phone-binding form with an input field. Callers set it up through the chained setters, then call
 * createDialog, which inflates the view for the chosen type and sends every button click to
 * onClick. For bind type 5 the form has two panes, tracked by step: OK on the first pane opens a
 * phone input pane, Cancel there goes back, and OK checks the new number against the original. The
 * field's text is copied into input by afterTextChanged, and button choices go out through
 * ButtonListener.
 */
package com.baidu.solretec.submit.easylogin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.app.R;
import com.baidu.solretec.util.CommonUtils;

/**
 * 登录冲突对话框Dlg
 *
 */
public class LoginConflictDlg implements TextWatcher, View.OnClickListener {
    /**
     * 对话框的类型

     */
    public enum DialogType {
        INVALID,
        TIP,//冲突提示
        BIND//绑定手机号
    }

    public interface ButtonListener {
        void onConfirm();

        void onCancel();

        void onLogin();
    }

    /**
     * Value 5 turns on the two-step bind flow, and any other value gives the single-step form.
     */
    private int bindType;
    /**
     * This starts as the phone from setPhoneInfo and is replaced on every edit of the field, so
     * getInput returns the current text.
     */
    private String input;
    private String originalPhone;
    private String username, email;
    // UI组件
    private View cancelButton;//取消按钮
    private View okButton;//确定按钮
    private View loginButton;
    private EditText inputEdit;// 输入的账户Edittext
    private View clearButton;//清除按钮
    private TextView tipsText;
    private View bindStep1View;
    private View bindStep2View;
    private AlertDialog dialog;
    private ButtonListener listener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * 0 is the first bind pane and 1 is the phone input pane. Only showChangePhoneStep and
     * showBindStep change it.
     */
    private int step = 0;
    /**
     * With INVALID, createDialog builds no view and returns null.
     */
    private DialogType dialogType = DialogType.INVALID;

    public LoginConflictDlg setDialogType(DialogType dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    public LoginConflictDlg setUserInfo(String uname, String email) {
        this.username = uname;
        this.email = email;
        return this;
    }

    public LoginConflictDlg setPhoneInfo(int type, String phone, String origPhone) {
        bindType = type;
        input = phone;
        originalPhone = origPhone;
        return this;
    }

    public LoginConflictDlg setListener(ButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public LoginConflictDlg setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /**
     * The setters must be called first, because the views read the fields once while they are
     * built. Calling a setter later does not change a dialog that was already built. This returns
     * null for a null context or an INVALID type, and it does not show the dialog.
     */
    public AlertDialog createDialog(Context context) {
        AlertDialog dlg = null;
        if (context != null) {
            View view = null;
            if (dialogType == DialogType.TIP) {
                view = createTipView();
            } else if (dialogType == DialogType.BIND) {
                view = createBindView();
            }

            if (view != null) {
                dialog = new AlertDialog.Builder(context).setView(view).create();
                // Touching outside does not close the dialog, so it closes through its buttons.
                dialog.setCanceledOnTouchOutside(false);
                if (dismissListener != null) {
                    dialog.setOnDismissListener(dismissListener);
                }
                dlg = dialog;
            }
        }
        return dlg;
    }

    /**
     * This does nothing until createDialog has built a dialog.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * This relies on tipsText, which only createBindView assigns, so it applies to BIND dialogs. A
     * null or empty message leaves the tip as it was.
     */
    public void showError(String msg) {
        if (!CommonUtils.isEmptyOrNull(msg)) {
            tipsText.setText(msg);
            tipsText.setTextColor(SolreTecUtil.getResources().getColor(R.color.order_list_red));
        }
    }

    public String getInput() {
        return input;
    }

    /**
     * Name and email rows are hidden when empty, so the layout shows only the details that are
     * known.
     */
    private View createTipView() {
        View view = SolreTecUtil.inflateView(R.layout.pay_submit_conflict_tip);
        TextView nameView = (TextView) view.findViewById(R.id.submit_login_tips_uname);
        if (!CommonUtils.isEmptyOrNull(username)) {
            nameView.setText(SolreTecUtil.getString(R.string.submit_login_tips_uname_title) + username);
        } else {
            nameView.setVisibility(View.GONE);
        }

        TextView mailView = (TextView) view.findViewById(R.id.submit_login_tips_email);
        if (!CommonUtils.isEmptyOrNull(email)) {
            mailView.setText(SolreTecUtil.getString(R.string.submit_login_tips_email_title) + email);
        } else {
            mailView.setVisibility(View.GONE);
        }

        cancelButton = view.findViewById(R.id.submit_login_tips_cancel);
        cancelButton.setOnClickListener(this);
        loginButton = view.findViewById(R.id.submit_login_tips_login);
        loginButton.setOnClickListener(this);
        return view;
    }

    private View createBindView() {
        View view = SolreTecUtil.inflateView(R.layout.pay_submit_conflict_bind);
        bindStep1View = view.findViewById(R.id.submit_login_bind_step1);
        bindStep1View.setVisibility(View.VISIBLE);
        bindStep2View = view.findViewById(R.id.submit_login_bind_step2);
        bindStep2View.setVisibility(View.GONE);
        TextView nameView = (TextView) view.findViewById(R.id.submit_login_bind_uname);
        if (!CommonUtils.isEmptyOrNull(username)) {
            nameView.setText(username);
        } else {
            nameView.setVisibility(View.GONE);
        }
        TextView mailView = (TextView) view.findViewById(R.id.submit_login_bind_email);
        if (!CommonUtils.isEmptyOrNull(email)) {
            mailView.setText(email);
        } else {
            mailView.setVisibility(View.GONE);
        }

        cancelButton = view.findViewById(R.id.submit_login_bind_cancel);
        cancelButton.setOnClickListener(this);
        okButton = view.findViewById(R.id.submit_login_bind_ok);
        okButton.setOnClickListener(this);
        // In two-step mode OK first leads to the phone input pane, so it is labelled as the next
        // step.
        if (bindType == 5) {
            ((Button) okButton).setText(R.string.submit_login_next);
        }
        loginButton = view.findViewById(R.id.submit_login_bind_login);
        loginButton.setOnClickListener(this);
        TextView loginTextView = (TextView) loginButton;
        SpannableString content = new SpannableString(SolreTecUtil.getString(R.string.submit_login_bind_login));
        // This underlines the login text so it reads as a link.
        content.setSpan(new UnderlineSpan(), 0, loginTextView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginTextView.setText(content);
        tipsText = (TextView) view.findViewById(R.id.submit_login_bind_tips);
        // The tip line is shown at the start only in two-step mode.
        if (bindType == 5) {
            tipsText.setVisibility(View.VISIBLE);
        } else {
            tipsText.setVisibility(View.GONE);
        }

        clearButton = view.findViewById(R.id.submit_login_bind_input_clear);
        clearButton.setOnClickListener(this);
        inputEdit = (EditText) view.findViewById(R.id.submit_login_bind_input_uname);
        // The watcher is added after okButton and clearButton are found, because afterTextChanged
        // uses both. The setText below then fires it, which enables OK and shows clear for a
        // preset number.
        inputEdit.addTextChangedListener(this);
        if (!CommonUtils.isEmptyOrNull(input)) {
            inputEdit.setText(input);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // On the second pane of two-step mode, Cancel goes back to the first pane instead of
        // closing.
        if (view == cancelButton) {
            if (dialogType == DialogType.BIND
                    && bindType == 5
                    && step > 0) {
                showBindStep();
            } else {
                if (listener != null) {
                    listener.onCancel();
                }
                this.dismiss();
            }
        } else if (view == loginButton) {
            // Login and Cancel both close the dialog after notifying. Confirm leaves it open, so
            // the caller decides when to dismiss.
            if (listener != null) {
                listener.onLogin();
            }
            this.dismiss();
        } else if (view == okButton) {
            if (dialogType == DialogType.BIND) {//绑定手机号
                if (bindType == 5) {
                    if (step == 0) {
                        showChangePhoneStep();
                    } else {
                        // For example, if originalPhone is "123" and the field still reads "123",
                        // the error is shown and onConfirm is not called.
                        if (input != null && input.equals(originalPhone)) {
                            showError(SolreTecUtil.getString(R.string.submit_login_bind_change_uname_err_same_phone));
                        } else if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            } else {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        } else if (view == clearButton) {
            // Clearing fires afterTextChanged, which hides the clear button, disables OK and sets
            // input to "".
            inputEdit.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An empty field disables OK, so a blank number cannot be confirmed.
        if (editable.length() == 0) {
            clearButton.setVisibility(View.GONE);
            okButton.setEnabled(false);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            okButton.setEnabled(true);
        }
        input = editable.toString();
    }

    /**
     * 输入新手机号码界面
     */
    private void showChangePhoneStep() {
        bindStep1View.setVisibility(View.GONE);
        bindStep2View.setVisibility(View.VISIBLE);
        ((Button) okButton).setText(R.string.submit_login_ok);
        ((Button) cancelButton).setText(R.string.submit_login_prev);
        // OK and clear are set again from input, because the field may already hold text from an
        // earlier visit to this pane.
        okButton.setEnabled(!CommonUtils.isEmptyOrNull(input));
        clearButton.setVisibility(CommonUtils.isEmptyOrNull(input) ? View.GONE : View.VISIBLE);
        loginButton.setVisibility(View.GONE);
        tipsText.setText(SolreTecUtil.getString(R.string.submit_login_bind_change_uname_tips));
        tipsText.setTextColor(SolreTecUtil.getResources().getColor(R.color.order_list_light_black));
        inputEdit.requestFocus();
        // From here Cancel goes back and OK runs the same-number check.
        step = 1;
    }

    /**
     * 绑定界面
     */
    private void showBindStep() {
        bindStep1View.setVisibility(View.VISIBLE);
        bindStep2View.setVisibility(View.GONE);
        ((Button) okButton).setText(R.string.submit_login_next);
        ((Button) cancelButton).setText(R.string.submit_login_cancel);
        // OK is enabled without a check, because the first pane needs no input.
        okButton.setEnabled(true);
        loginButton.setVisibility(View.VISIBLE);
        tipsText.setText(SolreTecUtil.getString(R.string.submit_login_bind_tips));
        tipsText.setTextColor(SolreTecUtil.getResources().getColor(R.color.order_list_light_black));
        step = 0;
    }
}
