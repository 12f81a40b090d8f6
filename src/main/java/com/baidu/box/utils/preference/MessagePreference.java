/*
 * Declares the keys of the message and notification settings group, where each constant's
 * constructor argument becomes the default that getDefaultValue returns. Every unread counter and
 * several notify flags carry the ResetOnLogout marker on the constant itself. CURRENT_UID, the
 * notification and night-time switches, and the unlogin keys are left unmarked.
 */
package com.baidu.box.utils.preference;

import com.baidu.base.preference.PreferenceUtils;

public enum MessagePreference implements PreferenceUtils.DefaultValueInterface {
    CURRENT_UID(0L),
    @PreferenceUtils.ResetOnLogout
    HAS_SHOP_MSG(false),
    @PreferenceUtils.ResetOnLogout
    HAS_CHAT_MSG(false),
    @PreferenceUtils.ResetOnLogout
    SYSTEM_MESSAGE_UNREAD(0),
    @PreferenceUtils.ResetOnLogout
    WELFWARE_MESSAGE_UNREAD(0),
    @PreferenceUtils.ResetOnLogout
    CIRCLE_MESSAGE_UNREAD(0),
    @PreferenceUtils.ResetOnLogout
    PRAISE_MESSAGE_UNREAD(0),
    @PreferenceUtils.ResetOnLogout
    REMIND_MESSAGE_UNREAD(0),
    @PreferenceUtils.ResetOnLogout
    QUESTION_MESSAGE_UNREAD(0),
    @PreferenceUtils.ResetOnLogout
    CHAT_MESSAGE_UNREAD(0),
    @PreferenceUtils.ResetOnLogout
    TOTAL_UNREAD(0),
    @PreferenceUtils.ResetOnLogout
    USER_NEW_FANS_UNREAD(0),
    @PreferenceUtils.ResetOnLogout
    USER_SHOW_QUESTION(false),
    @PreferenceUtils.ResetOnLogout
    IS_ARTICLE_MESSAGE_NOTIFY(false),

    IS_PRAISE_MESSAGE_NOTIFY(true),// 点赞消息的震动图标

    // ---------------
    @PreferenceUtils.ResetOnLogout
    IS_CHAT_MESSAGE_NOTIFY(false), // "私信"tab上，是否显示"消息有更新"的提示

    IS_QUESTION_MESSAGE_NOTIFY(true), // "私信"tab上，是否显示"消息有更新"的提示

    IS_UNREAD_NEED_REFRESH_DISPLAY(false), // 用于标志是否要刷新"私信"的tab

    IS_UNREAD_NEED_RELOAD(false),// 用于标志是否要刷新"我的"页面
    // "消息"里获取聊天消息
    // ---------------
    IS_RECEIVE_NEW_MESSAGE_NOTIFICATION(true),
    // 开始接收消息推送的开关
    IS_RIGNGTONE_WHEN_NEW_MESSAGE(true),
    // 推送是否结合系统，有铃声震动等
    IS_PRIVATE_LETTER_NOTIFY(true),
    // 是否显示消息通知
    IS_MESSAGE_NO_NOTIFY_AT_NIGHT(true),
    // 晚间免打扰开关，默认开启
    IS_PRIVATE_LETTER_NOTIFY_DISTRACTION_FREE_AT_NIGHT(true),
    // 是否免打扰勿扰模式，默认开启

    // --------------- 推荐文章
    LATEST_ARTICLE_NOTIFICATION_MID(0L),

    @PreferenceUtils.ResetOnLogout
    LAST_SUCCESS_TIME(0L), // 上次推送成功的时间

    @Deprecated
    IS_RECEIVE_HOT_EXPERICIENCE_NOTIFICATION(true),

    LAST_PULL_UNLOGIN_SUCCESS_TIME(0L), // 上次未登录时的获取精品经验成功时间

    UNLOGIN_LAST_MESSAGE_ID(0), // 上次未登录时获取精品经验lastmsgid

    /**
     * The default here is a String, not a Boolean, so typed reads of this key must ask for a
     * String.
     */
    IS_ENTER_FROM_BACKGROUND("backgroundPicture"), // 是否从后台状态进入app

    @PreferenceUtils.ResetOnLogout
    IS_MESSAGE_REPLY_NOTIFY(false),

    @PreferenceUtils.ResetOnLogout
    IS_MESSAGE_FOLLOW_YOU_NOTIFY(false),

    @PreferenceUtils.ResetOnLogout
    IS_MESSAGE_FOLLOWED_NEW_POST_NOTIFY(false),

    /**
     * A semicolon on its own line after a trailing comma is legal, so constants can be added above
     * it without touching the terminator.
     */
    ;
    private Object defaultValue;

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    private MessagePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

}
