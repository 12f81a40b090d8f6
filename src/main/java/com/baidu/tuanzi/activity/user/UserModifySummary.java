/*
 * Screen for editing the user's profile summary, reusing the nickname layout with its input, help
 * line and clear icon. Typing drives refreshSubmitState and checkInputLength, which enable the
 * title button for non-blank text and flag anything over 10 characters. The button checks
 * connectivity and length, then submitSummary posts the text with the logged-in uid and closes the
 * screen on success; errors are toasted and leave it open.
 */
package com.baidu.tuanzi.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.error.ErrorCode;
import com.baidu.base.net.request.OkHttpCall;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.PapiFansIntroedit;
import com.baidu.model.TapiUserUserinfo;
import com.baidu.tuanzi.R;

public class UserModifySummary extends TitleActivity {
    private EditText summaryInput;
    private TextView helpText;
    private ImageView clearIcon;
    private DialogUtil dialog = new DialogUtil();
    private OkHttpCall updateCall;
    private String fromSource;

    public static Intent createIntent(Context context, String from) {
        Intent intent = new Intent(context, UserModifySummary.class);
        intent.putExtra("FROM", from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromSource = getIntent().getStringExtra("FROM");
        // The soft keyboard is requested on entry in every case here, unlike the baby mode of the
        // nickname screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Shares the nickname layout, so the view ids keep the nickname screen's names.
        setContentView(R.layout.user_activity_modify_nickname);
        summaryInput = (EditText) findViewById(R.id.user_input);
        helpText = (TextView) findViewById(R.id.help_for_usre);
        clearIcon = (ImageView) findViewById(R.id.delete_user_input);

        setTitleText(R.string.user_geeksummary_set_title);
        setRightText(R.string.user_activity_modify_geek_summary_save);

        helpText.setText(R.string.user_activity_modify_summary_tips);

        // Called before any text is entered, so the button starts disabled.
        refreshSubmitState();
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                summaryInput.setText("");
            }
        });

        TapiUserUserinfo.User user = LoginUtils.getInstance().getUser();
        if (user != null) {
        }

        summaryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshSubmitState();
                // Each change re-runs the length check, which rewrites the help text and its
                // colour.
                checkInputLength(summaryInput.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() == 0) {
                    clearIcon.setVisibility(View.GONE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }

            }
        });

        summaryInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 0 is MotionEvent.ACTION_DOWN; returning false lets the EditText handle the touch
                // normally.
                if (event.getAction() == 0) {
                    summaryInput.setCursorVisible(true);
                }
                return false;
            }
        });
    }

    /**
     * Whitespace-only text such as "   " keeps the button disabled, so checkInputLength needs no
     * minimum-length rule.
     */
    private void refreshSubmitState() {
        if (summaryInput != null) {
            String trimInputStr = summaryInput.getText().toString().trim();
            if (TextUtils.isEmpty(trimInputStr)) {
                getRightButton().setEnabled(false);
                setRightTextColor(R.color.gray);
            } else {
                getRightButton().setEnabled(true);
                setRightTextColor(R.color.f3347d);
            }
        }
    }

    /**
     * Only an upper bound is enforced: 11 characters shows the max-length error and returns false,
     * while 10 or fewer restore the tips text in grey. It also resets the clear icon from the
     * hover image that the daily-limit error sets.
     */
    public boolean checkInputLength(String inputStr) {
        clearIcon.setImageResource(R.drawable.help_for_user);
        if (inputStr.length() > 10) {
            helpText.setText(R.string.user_geeksummary_input_invalid_max);
            helpText.setTextColor(Color.parseColor("#fe7aa5"));
            return false;
        }
        helpText.setText(R.string.user_activity_modify_summary_tips);
        helpText.setTextColor(Color.parseColor("#cccccc"));
        return true;
    }

    @Override
    public void onRightButtonClicked(View v) {
        // The offline check comes first, and the raw untrimmed text is what gets checked and sent,
        // so surrounding spaces count toward the 10-character limit.
        if (!NetUtils.isNetworkConnected()) {
            dialog.showToast(R.string.common_nonet);
            return;
        }
        String signature = summaryInput.getText().toString();
        if (checkInputLength(signature)) {
            submitSummary(signature);
        }
    }

    private void submitSummary(final String signature) {
        // Shows a cancelable waiting dialog whose cancel listener aborts updateCall, then posts
        // the summary together with the logged-in uid.
        dialog.showWaitingDialog(this, null, getString(R.string.user_geeksummary_update_waiting), true, false,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (updateCall != null) {
                            updateCall.cancel();
                        }
                    }
                });
        updateCall = API.post(
                PapiFansIntroedit.Input.getUrlWithParam(signature, LoginUtils.getInstance().getUid().longValue()),
                PapiFansIntroedit.class, new GsonCallBack<PapiFansIntroedit>() {
                    @Override
                    public void onResponse(final PapiFansIntroedit response) {
                        // On success the dialog is dismissed, a confirmation toast shown and the
                        // screen closed; the summary text itself is not written into the cached
                        // user here.
                        dialog.dismissWaitingDialog();
                        TapiUserUserinfo.User user = LoginUtils.getInstance().getUser();
                        if (user != null) {
                            LoginUtils.getInstance().setUser(user);
                        }
                        dialog.showToast(getString(R.string.user_summary_commit_success));
                        finish();
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        dialog.dismissWaitingDialog();
                        // Only the daily-limit code gets its own message and the hover icon; every
                        // other failure toasts the error text that comes with it.
                        if (error.getErrorCode().getErrorNo() == ErrorCode.UPDATE_SUMMARY_DAILY_ERROR.getErrorNo()) {
                            dialog.showToast(ErrorCode.UPDATE_SUMMARY_DAILY_ERROR.getErrorInfo());
                            clearIcon.setImageResource(R.drawable.help_for_user_hover);
                        } else {
                            dialog.showToast(error.getErrorCode().getErrorInfo());
                        }
                    }
                });
    }

}
