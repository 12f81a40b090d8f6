/*
 * Screen for editing a nickname in one of two modes chosen from the "FROM" extra: baby mode
 * ("addBaby" or "editBaby") only checks the name and hands it back to the caller, while the
 * default mode sends it to the server. Typing drives refreshSubmitState and checkInputLength,
 * which together enable the right-hand title button and update the help line and clear icon. A
 * click on that button checks connectivity and length again, this time with the minimum-length
 * rule on, then either returns the cleaned name in the result Intent or calls submitNickName. On
 * success the server path updates local preferences and the cached login user and closes the
 * screen; on failure it stays open and reports the error.
 */
package com.baidu.tuanzi.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.task.UserTaskManager;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.preference.UserPreference;
import com.baidu.model.PapiUserNameupdate;
import com.baidu.model.TapiUserUserinfo;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.CirclePreference;

/**
 * 更新用户昵称
 */
public class UserModifyNickName extends TitleActivity {
    private EditText nickNameInput;
    private TextView helpText;
    private ImageView clearIcon;
    private DialogUtil dialog = new DialogUtil();
    private PreferenceUtils preferences = PreferenceUtils.getPreferences();
    /**
     * Request in flight from submitNickName, kept so the waiting dialog's cancel listener can
     * abort it.
     */
    private OkHttpCall updateCall;
    /**
     * Set once in onCreate from the FROM extra; it switches the title, length limits, validation
     * messages and what a confirmed name does.
     */
    private boolean isBabyMode;
    private String fromSource;
    /**
     * Prefill text for baby mode, read from the DEFAULT_NAME extra; createIntent only puts FROM,
     * so a caller that wants a prefill must add this extra itself.
     */
    private String defaultName;

    /**
     * Passing "addBaby" or "editBaby" as from selects baby mode; any other value, including null,
     * selects the server-backed nickname mode.
     */
    public static Intent createIntent(Context context, String from) {
        Intent intent = new Intent(context, UserModifyNickName.class);
        intent.putExtra("FROM", from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromSource = getIntent().getStringExtra("FROM");
        // Only these two exact values enable baby mode, and the soft keyboard is asked to show on
        // entry only in the default mode.
        if (!TextUtils.isEmpty(fromSource) && ("addBaby".equals(fromSource) || "editBaby".equals(fromSource))) {
            isBabyMode = true;
            defaultName = getIntent().getStringExtra("DEFAULT_NAME");
        } else {
            isBabyMode = false;
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        setContentView(R.layout.user_activity_modify_nickname);
        nickNameInput = (EditText) findViewById(R.id.user_input);
        helpText = (TextView) findViewById(R.id.help_for_usre);
        clearIcon = (ImageView) findViewById(R.id.delete_user_input);

        setRightText(R.string.user_activity_modify_nick_name_save);
        // getCallingActivity is non-null only when the screen was started for a result, so such
        // callers see a confirm label in place of the save label.
        if (getCallingActivity() != null) {
            setRightText(R.string.confirm);
        }
        if (isBabyMode) {
            setTitleText(R.string.baby_modify_nick_name_title);
            helpText.setVisibility(View.GONE);
            nickNameInput.setHint("\u6700\u591a7\u4e2a\u5b57");
            // The LengthFilter truncates any input to 7 characters, including the defaultName set
            // below, since filters also apply to setText.
            nickNameInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(7)});
            // Focus moves to the hidden help view and the cursor is hidden so the input looks
            // inactive until touched; the touch listener below turns the cursor back on.
            nickNameInput.clearFocus();
            helpText.requestFocus();
            if (!TextUtils.isEmpty(defaultName)) {
                // This runs before the TextWatcher is attached, so the prefill does not trigger
                // the watcher's clear-icon or help-text updates.
                nickNameInput.setText(defaultName);
            }
            nickNameInput.setCursorVisible(false);
        } else {
            setTitleText(R.string.user_nickname_set_title);
        }
        // Runs after any prefill, so the button starts enabled when defaultName is non-blank and
        // disabled otherwise.
        refreshSubmitState();

        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickNameInput.setText("");
            }
        });

        TapiUserUserinfo.User user = LoginUtils.getInstance().getUser();
        if (user != null) {
            if (!isBabyMode) {
                // In the default mode the current name is only a hint, so the field starts empty
                // and the button disabled until something is typed.
                nickNameInput.setHint(user.uname);
            }
        }

        nickNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // checkTooShort is false while typing, so a one-character name is not flagged
                // until the button is pressed.
                refreshSubmitState();
                checkInputLength(nickNameInput.getText().toString(), false);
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

        nickNameInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 0 is MotionEvent.ACTION_DOWN; returning false leaves the EditText to handle the
                // touch as usual.
                if (event.getAction() == 0) {
                    nickNameInput.setCursorVisible(true);
                }
                return false;
            }
        });
    }

    /**
     * Enables the right button only when the text has a non-whitespace character, so "  " keeps it
     * disabled; the null check covers calls made before nickNameInput is bound.
     */
    private void refreshSubmitState() {
        if (nickNameInput != null) {
            String trimInputStr = nickNameInput.getText().toString().trim();
            if (TextUtils.isEmpty(trimInputStr)) {
                getRightButton().setEnabled(false);
                setRightTextColor(R.color.gray);
            } else {
                getRightButton().setEnabled(true);
                setRightTextColor(R.color.common_color_f3347d);
            }
        }
    }

    /**
     * Returns false and shows an error in the help line for the first rule broken, checked in this
     * order: under 2 characters in default mode (only when checkTooShort is true), over 7 in baby
     * mode, then over 12. For example, a 13-character default-mode name fails the last rule, while
     * a 1-character one passes while typing and fails on submit. It first resets the clear icon
     * image, which the error handler in submitNickName may have switched to the hover image.
     */
    public boolean checkInputLength(String inputStr, Boolean checkTooShort) {
        clearIcon.setImageResource(R.drawable.help_for_user);
        // 非宝宝模式校验最少字数
        if (!isBabyMode && inputStr.length() < 2 && checkTooShort) {
            helpText.setText(R.string.user_nickname_input_invalid);
            helpText.setTextColor(Color.parseColor("#fe7aa5"));
            return false;
        } else if (isBabyMode && inputStr.length() > 7) {
            // 宝宝模式限制最大字数
            helpText.setText(R.string.baby_nickname_input_invalid_max);
            helpText.setTextColor(Color.parseColor("#fe7aa5"));
            return false;
        } else if (inputStr.length() > 12) {
            helpText.setText(R.string.user_nickname_input_invalid_max);
            helpText.setTextColor(Color.parseColor("#fe7aa5"));
            return false;
        } else {
            // The help line is hidden in baby mode, so only the default mode restores the normal
            // tips text and grey colour.
            if (!isBabyMode) {
                helpText.setTextColor(Color.parseColor("#cccccc"));
                helpText.setText(R.string.user_activity_modify_nick_name_tips);
            }
            return true;
        }
    }

    @Override
    public void onRightButtonClicked(View v) {
        String nickName = nickNameInput.getText().toString();
        // The connectivity check runs before both branches, so baby mode also stops with a toast
        // while offline.
        if (!NetUtils.isNetworkConnected()) {
            dialog.showToast(R.string.common_nonet);
            return;
        }
        if (checkInputLength(nickName, true)) {
            if (isBabyMode) {
                Intent data = new Intent();
                // The result carries the name under "name" after TextUtil.getValidNickName, while
                // the length check above ran on the raw text.
                data.putExtra("name", TextUtil.getValidNickName(nickName));
                setResult(RESULT_OK, data);
                finish();
            } else {
                submitNickName(TextUtil.getValidNickName(nickName), null);
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    //更新用户昵称
    private void submitNickName(final String content, final Callback<Boolean> callback) {
        // Shows a cancelable waiting dialog whose cancel listener aborts updateCall, then posts
        // content to the name-update endpoint; both response handlers dismiss the dialog first.
        dialog.showWaitingDialog(this, null, getString(R.string.user_nickname_update_waiting), true, false,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (updateCall != null) {
                            updateCall.cancel();
                        }
                    }
                });
        updateCall = API.post(PapiUserNameupdate.Input.getUrlWithParam(content), PapiUserNameupdate.class,
                new GsonCallBack<PapiUserNameupdate>() {
                    @Override
                    public void onResponse(final PapiUserNameupdate response) {
                        dialog.dismissWaitingDialog();
                        // Success side effects run in this order: statistics event, last-change
                        // time stored from approximate server time, post draft picture key
                        // cleared, then the cached login user's uname replaced with the submitted
                        // name.
                        StatisticsBase.onClickEvent(UserModifyNickName.this, StatisticsName.STAT_EVENT.USER_MODIFY_NICKNAME);
                        // 更新修改昵称本地缓存时间
                        preferences.setLong(UserPreference.KEY_LATEST_CHANGED_NICKNAME_TIME, DateUtils.getApproximateServerTime()
                                .getTime());
                        // 重置帖子草稿图片(发帖相关)
                        preferences.setObject(CirclePreference.KEY_DRAFT_PICTURE_PID, null);
                        // 更新user name
                        TapiUserUserinfo.User user = LoginUtils.getInstance().getUser();
                        if (user != null) {
                            user.uname = content;
                            LoginUtils.getInstance().setUser(user);
                        }

                        // A task-finish message from the server is toasted at once and also
                        // suppresses the delayed profile-completion toast below.
                        if (!TextUtils.isEmpty(response.taskFinishMsg)) {
                            UserTaskManager.getInstance().showSuccessToast(response.taskFinishMsg);
                        }
                        // A result is set only when the server reports isAdd == 1 and avatar,
                        // childBirth and uname all equal to 1; otherwise finish() closes without
                        // setting one, so a caller that started this for a result gets the default
                        // cancelled code.
                        if (response.isAdd == 1 && response.updateItem.avatar == 1 && response.updateItem.childBirth == 1
                                && response.updateItem.uname == 1) {
                            Intent data = new Intent();
                            data.putExtra("isUserProfileCompleted", true);
                            setResult(RESULT_OK, data);
                            // 完善资料成功
                            if (TextUtils.isEmpty(response.taskFinishMsg)) {
                                // Scheduled 2500 ms ahead, after finish() below has already been
                                // called.
                                postDelayedOnPage(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.showToast("  资料已完善\n奖励5个金币~");
                                    }
                                }, 2500);
                                
                            }
                        }
                        // Every successful response closes the screen, whether or not the
                        // profile-completion branch ran.
                        finish();
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        dialog.dismissWaitingDialog();
                        // The three name-specific error codes are shown in the help line in the
                        // highlight colour with the hover icon, keeping the screen open for
                        // another try; the daily-limit case reuses the normal tips text in that
                        // colour, and any other error is only toasted.
                        if (error.getErrorCode().getErrorNo() == ErrorCode.UPDATE_NAME_DAILY_ERROR.getErrorNo()) {
                            helpText.setText(R.string.user_activity_modify_nick_name_tips);
                            helpText.setTextColor(Color.parseColor("#fe7aa5"));
                            clearIcon.setImageResource(R.drawable.help_for_user_hover);
                        } else if (error.getErrorCode().getErrorNo() == ErrorCode.UPDATE_NAME_SAME.getErrorNo()) {
                            helpText.setText(ErrorCode.UPDATE_NAME_SAME.getErrorInfo());
                            helpText.setTextColor(Color.parseColor("#fe7aa5"));
                            clearIcon.setImageResource(R.drawable.help_for_user_hover);
                        } else if (error.getErrorCode().getErrorNo() == ErrorCode.UPDATE_NAME_ILLEGAL.getErrorNo()) {
                            helpText.setText(ErrorCode.UPDATE_NAME_ILLEGAL.getErrorInfo());
                            helpText.setTextColor(Color.parseColor("#fe7aa5"));
                            clearIcon.setImageResource(R.drawable.help_for_user_hover);
                        } else {
                            dialog.showToast(error.getErrorCode().getErrorInfo());
                        }
                    }
                });
    }

}
