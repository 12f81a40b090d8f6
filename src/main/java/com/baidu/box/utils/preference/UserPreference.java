/*
 * Defaults for the user's setting keys. The constants marked ResetOnLogout carry that
 * PreferenceUtils annotation; the rest do not.
 */
package com.baidu.box.utils.preference;

import com.baidu.base.preference.PreferenceUtils;

/**
 * Keys of the user's own settings. Each constant is a key whose default is the constructor argument.
 */
public enum UserPreference implements PreferenceUtils.DefaultValueInterface {
    @PreferenceUtils.ResetOnLogout
    INVITATION_CODE(0),
    /**
     * Defaults to Long 0L, unlike the Integer zeros of the other numeric keys.
     */
    @PreferenceUtils.ResetOnLogout
    KEY_LATEST_CHANGED_NICKNAME_TIME(0L),
    USER_CYCLE(0),
    USER_PERIOD(0),
    USER_LAST_PERIOD_DAY(0),
    USER_WATERMARK(false),
    USER_WATERMARK_BEAUTIFY(false),
    USER_WATERMARK_LOCAL(false),
    @PreferenceUtils.ResetOnLogout
    USER_WATERMARK_NICK_NAME_LAST("");

    private Object defaultValue;

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    private UserPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
