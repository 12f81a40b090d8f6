/*
 * Preference keys for circle message unread counts and refresh state, each with the default
 * returned by getDefaultValue. The three unread counters are marked to reset on logout.
 */
package com.baidu.tuanzi.activity.circle;

import com.baidu.base.preference.PreferenceUtils;

/**
 * 机构消息相关preference
 */
public enum CircleMessagePreference implements PreferenceUtils.DefaultValueInterface {

    /** 机构下所有未读消息数 */
    @PreferenceUtils.ResetOnLogout
    CIRCLE_ONLY_UNREAD(0),

    @PreferenceUtils.ResetOnLogout
    CIRCLE_SYSTEM_UNREAD(0),

    @PreferenceUtils.ResetOnLogout
    CIRCLE_CHAT_UNREAD(0),
    /** 未读数是否需要刷新显示 */
    IS_UNREAD_NEED_REFRESH_DISPLAY(false),

    /**
     * The 0L literal makes the default a long, not an int.
     */
    LAST_SUCCESS_TIME(0l),
    ;

    private Object defaultValue;

    CircleMessagePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
