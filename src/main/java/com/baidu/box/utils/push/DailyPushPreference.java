/*
 * Push setting keys with mixed default types: a Boolean switch that starts true, two String ids
 * that start empty, and a birthday that starts null.
 */
package com.baidu.box.utils.push;

import com.baidu.base.preference.PreferenceUtils;

/**
 * Daily push settings: the switches, the last pushed message ids and the birthday phase of local
 * push texts (DailyNotificationUtils).
 */
public enum DailyPushPreference implements PreferenceUtils.DefaultValueInterface {
    IS_PUSH_MESSAGE_NOTIFY(true),
    LATEST_LOCAL_NMID(""),
    LAST_REMOTE_NMID(""),
    DAILY_PUSH_BIRTHDAY(null),
    /**
     * The semicolon after the trailing comma ends the constant list; Java allows both.
     */
    ;
    private Object defaultValue;

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    private DailyPushPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
