/*
 * Settings screen that binds seven notification switches to boolean preference keys, one switch
 * per included item layout. onCreate inflates the layout and calls setupSwitches, which reads each
 * stored value into its switch and attaches a change listener. That listener writes the new state
 * back at once and logs statistics only when a switch is turned off. For five items, a switch that
 * is off while nobody is logged in gets a touch listener that starts login with request code 666.
 * onActivityResult answers that code by re-running setupSwitches, so states and touch listeners
 * are rebuilt against the new login state; the preferences field is the only state the listeners
 * share.
 */
package com.baidu.tuanzi.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.widget.SwitchButton;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.preference.MessagePreference;
import com.baidu.box.utils.push.DailyPushPreference;
import com.baidu.tuanzi.R;

public class UserMessageSettingActivity extends TitleActivity {

    /**
     * One preferences store shared by every switch listener; each change is written immediately,
     * so the screen has no separate save step.
     */
    private PreferenceUtils preferences = PreferenceUtils.getPreferences();

    /**
     * The intent carries no extras; the screen reads everything it shows from preferences and
     * login state.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, UserMessageSettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.user_activity_message_settings);
        setTitleText(R.string.user_messaging_title);
        // Logs a page-view event each time onCreate runs, including when the activity is
        // recreated.
        StatisticsBase.onStateEvent(this, StatisticsName.STAT_EVENT.MSGSETTING_VIEW);
        // Must come after setContentView, because every setup method looks its item up by view id
        // in the inflated layout.
        setupSwitches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // 登录返回后刷新开关状态
            case 666:
                // Only a successful login refreshes the switches; a cancelled or failed login
                // leaves them and their touch listeners as they were.
                if (resultCode == RESULT_OK) {
                    // The refresh runs 500 milliseconds later through postDelayedOnPage and
                    // re-reads both preferences and login state, so items whose condition no
                    // longer holds have their login touch listener cleared.
                    postDelayedOnPage(new Runnable() {
                        @Override
                        public void run() {
                            setupSwitches();
                        }
                    }, 500l);
                }
                break;
        }
        // Called for every request code, after the local handling, so the base class still
        // receives the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called from onCreate and again after a successful login; each call re-reads every preference
     * and re-attaches all listeners, in this fixed item order.
     */
    private void setupSwitches() {
        setupArticleMessageItem();
        setupReplyMessageItem();
        setupFollowMessageItem();
        setupNewPostMessageItem();
        setupDailyPushItem();
        setupChatMessageItem();
        setupNoDisturbItem();
    }

    /**
     * 条目尾页文章评论通知
     */
    private void setupArticleMessageItem() {
        // Every item is an included layout with the same child ids, user_message_setting_title and
        // switch_button, so lookups are scoped to the item view rather than the whole screen.
        View view = findViewById(R.id.message_article);
        TextView titleText = (TextView) view.findViewById(R.id.user_message_setting_title);
        titleText.setText(R.string.message_article_get_comment);
        boolean isOpen = preferences.getBoolean(MessagePreference.IS_ARTICLE_MESSAGE_NOTIFY);
        SwitchButton switchbutton = (SwitchButton) view.findViewById(R.id.switch_button);
        // On the first setup no change listener is attached yet when setChecked runs, so loading
        // the stored value neither logs an event nor writes the preference back.
        switchbutton.setChecked(isOpen);
        switchbutton
                .setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                        // Only turning the switch off is logged; turning it on just stores the new
                        // value.
                        if (isChecked == false) {
                            StatisticsBase.onClickEvent(
                                    UserMessageSettingActivity.this,
                                    StatisticsName.STAT_EVENT.SETTING_MESSAGE_COMMENT_CLICK);
                        }
                        // Every toggle, on or off, is persisted under this key immediately.
                        preferences.setBoolean(MessagePreference.IS_ARTICLE_MESSAGE_NOTIFY, isChecked);
                    }
                });

        // Login prompt rule: the switch is off and no user is logged in. For example, stored false
        // while logged out attaches the listener, and lifting the finger (ACTION_UP) starts login
        // with code 666. Stored true, or a logged-in user, clears it instead.
        if (switchbutton.isChecked() == false && !LoginUtils.getInstance().isLogin()) {
            switchbutton.setOnToucherListener(new SwitchButton.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            LoginUtils.getInstance().login(UserMessageSettingActivity.this, 666);
                            break;
                    }

                    // Returns false, so the listener does not report the touch as consumed.
                    return false;
                }
            });
        } else {
            // Clearing matters on a refresh: it removes a login listener attached by an earlier
            // setup once the user is logged in.
            switchbutton.setOnToucherListener(null);
        }

    }

    /**
     * 条目尾页回复消息通知
     */
    private void setupReplyMessageItem() {
        View view = findViewById(R.id.message_reply);
        TextView titleText = (TextView) view.findViewById(R.id.user_message_setting_title);
        titleText.setText(R.string.message_reply_get_comment);
        // Reply notifications use their own key; the rest of this method follows the same pattern
        // as the article item.
        boolean isOpen = preferences.getBoolean(MessagePreference.IS_MESSAGE_REPLY_NOTIFY);
        SwitchButton switchbutton = (SwitchButton) view.findViewById(R.id.switch_button);
        switchbutton.setChecked(isOpen);
        switchbutton
                .setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                        if (isChecked == false) {
                            // Turning off logs the shared PUSH_SETTING_CLOSE event with the label
                            // "reply"; the other items use the same event with their own labels.
                            StatisticsBase.sendLogWithUdefParamsClick(UserMessageSettingActivity.this,
                                    StatisticsName.STAT_EVENT.PUSH_SETTING_CLOSE,
                                    "reply");
                        }
                        preferences.setBoolean(MessagePreference.IS_MESSAGE_REPLY_NOTIFY, isChecked);
                    }
                });

        // Same login prompt rule as the article item: off and logged out means a touch starts
        // login with code 666.
        if (switchbutton.isChecked() == false && !LoginUtils.getInstance().isLogin()) {
            switchbutton.setOnToucherListener(new SwitchButton.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            LoginUtils.getInstance().login(UserMessageSettingActivity.this, 666);
                            break;
                    }

                    return false;
                }
            });
        } else {
            switchbutton.setOnToucherListener(null);
        }

    }

    /**
     * 有人关注你通知
     */
    private void setupFollowMessageItem() {
        View view = findViewById(R.id.message_follow_you);
        TextView titleText = (TextView) view.findViewById(R.id.user_message_setting_title);
        titleText.setText(R.string.message_someone_follow_you);
        // Follow notifications are stored under their own key and read into the switch before its
        // listener is set.
        boolean isOpen = preferences.getBoolean(MessagePreference.IS_MESSAGE_FOLLOW_YOU_NOTIFY);
        SwitchButton switchbutton = (SwitchButton) view.findViewById(R.id.switch_button);
        switchbutton.setChecked(isOpen);
        switchbutton
                .setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                        if (isChecked == false) {
                            // Turning off logs PUSH_SETTING_CLOSE with the label "follow".
                            StatisticsBase.sendLogWithUdefParamsClick(UserMessageSettingActivity.this,
                                    StatisticsName.STAT_EVENT.PUSH_SETTING_CLOSE,
                                    "follow");
                        }
                        preferences.setBoolean(MessagePreference.IS_MESSAGE_FOLLOW_YOU_NOTIFY, isChecked);
                    }
                });

        // Same off-and-logged-out rule; the login result refreshes this item through
        // setupSwitches.
        if (switchbutton.isChecked() == false && !LoginUtils.getInstance().isLogin()) {
            switchbutton.setOnToucherListener(new SwitchButton.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            LoginUtils.getInstance().login(UserMessageSettingActivity.this, 666);
                            break;
                    }

                    return false;
                }
            });
        } else {
            switchbutton.setOnToucherListener(null);
        }
    }

    /**
     * 你关注的人动态通知
     */
    private void setupNewPostMessageItem() {
        View view = findViewById(R.id.message_new_post);
        TextView titleText = (TextView) view.findViewById(R.id.user_message_setting_title);
        titleText.setText(R.string.message_people_u_followed_new_post);
        // New-post notifications for followed users are stored under their own key.
        boolean isOpen = preferences.getBoolean(MessagePreference.IS_MESSAGE_FOLLOWED_NEW_POST_NOTIFY);
        SwitchButton switchbutton = (SwitchButton) view.findViewById(R.id.switch_button);
        switchbutton.setChecked(isOpen);
        switchbutton
                .setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                        if (isChecked == false) {
                            // Turning off logs PUSH_SETTING_CLOSE with the label "newarticle".
                            StatisticsBase.sendLogWithUdefParamsClick(UserMessageSettingActivity.this,
                                    StatisticsName.STAT_EVENT.PUSH_SETTING_CLOSE,
                                    "newarticle");
                        }
                        preferences.setBoolean(MessagePreference.IS_MESSAGE_FOLLOWED_NEW_POST_NOTIFY, isChecked);
                    }
                });

        // Same off-and-logged-out login rule as the other account-bound items.
        if (switchbutton.isChecked() == false && !LoginUtils.getInstance().isLogin()) {
            switchbutton.setOnToucherListener(new SwitchButton.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            LoginUtils.getInstance().login(UserMessageSettingActivity.this, 666);
                            break;
                    }

                    return false;
                }
            });
        } else {
            switchbutton.setOnToucherListener(null);
        }

    }

    /**
     * The daily push item reads its key from DailyPushPreference rather than MessagePreference and
     * attaches no login touch listener, so its switch never triggers login.
     */
    private void setupDailyPushItem() {
        View view = findViewById(R.id.message_daylypush);
        TextView titleText = (TextView) view.findViewById(R.id.user_message_setting_title);
        titleText.setText(R.string.message_daily_push);
        boolean isOpen = preferences.getBoolean(DailyPushPreference.IS_PUSH_MESSAGE_NOTIFY);
        SwitchButton switchbutton = (SwitchButton) view.findViewById(R.id.switch_button);
        switchbutton.setChecked(isOpen);
        switchbutton
                .setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                        if (isChecked == false) {
                            // Turning off logs two events: a dedicated click event and
                            // PUSH_SETTING_CLOSE labelled "kpush".
                            StatisticsBase.onClickEvent(
                                    UserMessageSettingActivity.this,
                                    StatisticsName.STAT_EVENT.SETTING_MESSAGE_PUSH_CLICK);
                            StatisticsBase.sendLogWithUdefParamsClick(UserMessageSettingActivity.this,
                                    StatisticsName.STAT_EVENT.PUSH_SETTING_CLOSE,
                                    "kpush");
                        }
                        preferences.setBoolean(DailyPushPreference.IS_PUSH_MESSAGE_NOTIFY, isChecked);
                    }
                });
    }

    /**
     * The chat item both logs two events on disable and applies the login prompt rule.
     */
    private void setupChatMessageItem() {
        View view = findViewById(R.id.message_chat);
        TextView titleText = (TextView) view.findViewById(R.id.user_message_setting_title);
        titleText.setText(R.string.message_chat_hint);
        boolean isOpen = preferences.getBoolean(MessagePreference.IS_CHAT_MESSAGE_NOTIFY);
        SwitchButton switchbutton = (SwitchButton) view.findViewById(R.id.switch_button);
        switchbutton.setChecked(isOpen);
        switchbutton
                .setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                        if (isChecked == false) {
                            StatisticsBase.onClickEvent(
                                    UserMessageSettingActivity.this,
                                    StatisticsName.STAT_EVENT.SETTING_MESSAGE_CHAT_CLICK);
                            // Labelled "message" in the shared close event, alongside the
                            // dedicated chat click event logged just before.
                            StatisticsBase.sendLogWithUdefParamsClick(UserMessageSettingActivity.this,
                                    StatisticsName.STAT_EVENT.PUSH_SETTING_CLOSE,
                                    "message");
                        }
                        preferences.setBoolean(MessagePreference.IS_CHAT_MESSAGE_NOTIFY, isChecked);
                    }
                });

        // Off and logged out attaches the login touch listener; otherwise any earlier one is
        // cleared.
        if (switchbutton.isChecked() == false && !LoginUtils.getInstance().isLogin()) {
            switchbutton.setOnToucherListener(new SwitchButton.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            LoginUtils.getInstance().login(UserMessageSettingActivity.this, 666);
                            break;
                    }

                    return false;
                }
            });
        } else {
            switchbutton.setOnToucherListener(null);
        }

    }

    /**
     * The night no-disturb item is stored under IS_MESSAGE_NO_NOTIFY_AT_NIGHT, logs two events
     * when switched off and, like the daily push item, attaches no login touch listener.
     */
    private void setupNoDisturbItem() {

        View itemView = findViewById(R.id.distraction_free_at_night);
        SwitchButton button = (SwitchButton) itemView
                .findViewById(R.id.switch_button);
        TextView titleText = (TextView) itemView
                .findViewById(R.id.user_message_setting_title);
        titleText.setText(R.string.message_no_interupt_night);
        // The stored value goes straight into setChecked before the listener below is attached.
        button.setChecked(preferences
                .getBoolean(MessagePreference.IS_MESSAGE_NO_NOTIFY_AT_NIGHT));
        button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked == false) {
                    StatisticsBase.onClickEvent(
                            UserMessageSettingActivity.this,
                            StatisticsName.STAT_EVENT.MSGSETTING_DISABLE_NODISTURB);
                    StatisticsBase.sendLogWithUdefParamsClick(UserMessageSettingActivity.this,
                            StatisticsName.STAT_EVENT.PUSH_SETTING_CLOSE,
                            "nodisturb");
                }
                preferences.setBoolean(
                        MessagePreference.IS_MESSAGE_NO_NOTIFY_AT_NIGHT, isChecked);
            }
        });
    }

}
