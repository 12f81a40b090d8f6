/*
 * Shows a top-anchored edit dialog for either a nickname or a personal summary, chosen by Type,
 * and posts the entered text to a server endpoint. show() builds the view, applies a length filter
 * and wires the buttons, storing context, callback and type in fields that the confirm handler,
 * validation and network callbacks read later. Confirm checks the network, validates names, starts
 * the request and dismisses the dialog without waiting for a reply. The outcome arrives later as
 * toasts plus CallBack.onResult. A successful nickname change also records the change time, sets a
 * circle draft-picture preference to null and updates the cached user's name.
 */
package com.baidu.tuanzi.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.error.ErrorCode;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.dialog.core.AlertDialog;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.preference.UserPreference;
import com.baidu.model.PapiFansIntroedit;
import com.baidu.model.TapiUserNameupdate;
import com.baidu.model.TapiUserUserinfo;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.CirclePreference;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改姓名、描述公用的类
 * Type type = Type.Name ==》姓名
 * Type type = Type.Summary ==》个人描述
 */
public class UserModifyDialog {
    /**
     * Used only by the nickname success path, to record the change time and reset the draft key.
     */
    private PreferenceUtils preferences = PreferenceUtils.getPreferences();

    /**
     * Set to null after every dismiss by cancel or confirm; the null checks then stop a second
     * dismiss on an already closed dialog.
     */
    private Dialog dialog;
    private EditText input;
    private TextView helpText;
    private ImageView deleteButton;
    private View cancelButton, confirmButton;
    /**
     * Kept so isValidName can load its toast string after show has returned.
     */
    private Context context;

    /**
     * May be null; every result path checks it before calling onResult.
     */
    private CallBack callback;
    private Type type;

    public enum Type {
        Name, Summary
    }

    /**
     * Overwrites context, callback and type on each call. The network callbacks read the callback
     * field only when they fire, so calling show again on the same instance sends an earlier
     * request's result to the newer callback.
     */
    public void show(final Context context, final Type type, final CallBack callback) {
        this.context = context;
        this.callback = callback;
        this.type = type;

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = View.inflate(context, R.layout.user_activity_modify_nickname,
                null);
        // Adds the custom view with zero padding on all four sides.
        builder.setView(v, 0, 0, 0, 0);
        builder.setCancelable(true);

        input = (EditText) v.findViewById(R.id.user_input);
        // The filter truncates typed or pasted text: at most 12 characters for a name and 10 for a
        // summary. For example, pasting 15 characters into the name field keeps the first 12.
        InputFilter filter = type == Type.Name ? new InputFilter.LengthFilter(12) : new InputFilter.LengthFilter(10);
        input.setFilters(new InputFilter[]{filter});

        helpText = (TextView) v.findViewById(R.id.help_for_usre);
        deleteButton = (ImageView) v.findViewById(R.id.delete_user_input);

        cancelButton = v.findViewById(R.id.text_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        confirmButton = v.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 网络连接
                if (!NetUtils.isNetworkConnected()) {
                    new DialogUtil().showToast(R.string.common_nonet);
                    return;
                }

                if (type == Type.Name) {
                    // The name is passed through TextUtil.getValidNickName before the length
                    // check. A failing name returns early, leaving the dialog open for editing and
                    // the callback uncalled.
                    String temp = TextUtil.getValidNickName(input.getText().toString());
                    if (!isValidName(temp)) {
                        return;
                    }
                    updateNickname(temp);
                } else {
                    // The summary is sent exactly as typed, with only the length filter limiting
                    // it; an empty string is sent as well.
                    updateSummary(input.getText().toString());
                }
                // Dismissed as soon as the request starts, before any reply, so success or failure
                // is shown only through toasts and the callback.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which hides the delete button.
                UserModifyDialog.this.input.setText("");
            }
        });

        LoginUtils.getInstance().getUser();
        input.setHint("请输入修改后的姓名");

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete button is visible only while the field holds text; until the first
                // edit, its visibility comes from the layout.
                if (editable == null || editable.length() == 0) {
                    deleteButton.setVisibility(View.GONE);
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                }
            }
        });

        input.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shows the cursor on touch down; returning false leaves the event unconsumed, so
                // the EditText still handles the touch normally.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    input.setCursorVisible(true);
                }
                return false;
            }
        });

        helpText.setText(R.string.user_activity_modify_nick_name_tips);
        deleteButton.setImageResource(R.drawable.help_for_user);

        dialog = builder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Converts 100 dp to pixels for the top offset, rounding to the nearest pixel: density 2.0
        // gives 200.5, cast to 200; density 1.5 gives 150.5, cast to 150.
        params.y = (int) (100 * context.getResources().getDisplayMetrics().density + 0.5f);
        window.setAttributes(params);
        window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // 延迟弹出软键盘
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) input
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(input, 0);
            }
        }, 100);
    }

    /**
     * On success, records the time, resets the draft key, renames the cached user and reports
     * true. On an API error, shows a toast picked by error number and reports false.
     */
    private void updateNickname(final String name) {
        API.post(TapiUserNameupdate.Input.getUrlWithParam(name), TapiUserNameupdate.class,
                new GsonCallBack<TapiUserNameupdate>() {

                    @Override
                    public void onResponse(TapiUserNameupdate obj) {
                        // 记录上一次修改昵称的时间
                        preferences.setLong(UserPreference.KEY_LATEST_CHANGED_NICKNAME_TIME,
                                DateUtils.getApproximateServerTime().getTime());

                        // 清理掉草稿箱
                        preferences.setObject(CirclePreference.KEY_DRAFT_PICTURE_PID, null);

                        // 修改本地缓存的用户信息
                        TapiUserUserinfo.User user = LoginUtils.getInstance().getUser();
                        if (user != null) {
                            // Writes the new name into the cached user and saves it through
                            // setUser; skipped when no cached user exists.
                            user.uname = name;
                            // 通知保存本地缓存
                            LoginUtils.getInstance().setUser(user);
                        }
                        // 回调告诉修改名字成功
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        // 被修改次数超过上线
                        if (error.getErrorCode().getErrorNo() == ErrorCode.UPDATE_NAME_DAILY_ERROR
                                .getErrorNo()) {
                            new DialogUtil().showToast(R.string.user_activity_modify_nick_name_tips);
                        } else if (error.getErrorCode().getErrorNo() == ErrorCode.UPDATE_NAME_SAME
                                .getErrorNo()) {
                            new DialogUtil().showToast(ErrorCode.UPDATE_NAME_SAME.getErrorInfo());
                        } else if (error.getErrorCode().getErrorNo() == ErrorCode.UPDATE_NAME_ILLEGAL.getErrorNo()) {
                            new DialogUtil().showToast(ErrorCode.UPDATE_NAME_ILLEGAL.getErrorInfo());
                        } else {
                            new DialogUtil().showToast(error.getErrorCode().getErrorInfo());
                        }

                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                });
    }

    private void updateSummary(String summary) {
        // Posts the summary together with the logged-in user's uid as a long.
        API.post(PapiFansIntroedit.Input.getUrlWithParam(summary, LoginUtils.getInstance().getUid().longValue()),
                PapiFansIntroedit.class, new GsonCallBack<PapiFansIntroedit>() {

                    @Override
                    public void onResponse(PapiFansIntroedit obj) {
                        // Saves the cached user back through setUser; the summary text itself is
                        // not copied into that object here.
                        TapiUserUserinfo.User user = LoginUtils.getInstance().getUser();
                        if (user != null) {
                            // 通知保存本地缓存
                            LoginUtils.getInstance().setUser(user);
                        }
                        new DialogUtil().showToast(R.string.user_summary_commit_success);
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        // 被修改次数超过上线
                        if (error.getErrorCode().getErrorNo() == ErrorCode.UPDATE_SUMMARY_DAILY_ERROR
                                .getErrorNo()) {
                            // Only the daily summary limit has its own message; every other error
                            // shows the info carried by the error.
                            new DialogUtil().showToast(ErrorCode.UPDATE_SUMMARY_DAILY_ERROR.getErrorInfo());
                        } else {
                            new DialogUtil().showToast(error.getErrorCode().getErrorInfo());
                        }

                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                });
    }

    /**
     * 有效性校验
     */
    private boolean isValidName(String value) {
        boolean isValidateOK = true;
        // Requires at least 2 characters after cleanup, so "a" shows a toast and returns false
        // while "ab" passes. The upper bound is enforced earlier by the 12-character filter.
        if (value.length() < 2) {
            isValidateOK = false;
            new DialogUtil().showToast(context.getString(R.string.user_nickname_input_invalid));
        }
        return isValidateOK;
    }

    /**
     * Receives true after the server accepts the change and false after an API error; it is not
     * called when confirm stops early for no network or an invalid name.
     */
    public interface CallBack {
        void onResult(boolean isOk);
    }
}
