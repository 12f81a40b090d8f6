/*
 * getDefaultValue hands PreferenceUtils the value stored at construction. The defaults used here
 * are null, false and Integer 0.
 */
package com.baidu.box.utils.preference;

import com.baidu.base.preference.PreferenceUtils;

/**
 * Keys of the start-time checks (first run of a day, of a version). Each constant is a key whose default is the constructor argument.
 */
public enum TimePreference implements PreferenceUtils.DefaultValueInterface {
    IS_CODE_FIRST_RUN(null), // code key to its first run
    IS_TODAY_FIRST_RUN(null), // code key to the day of its first run
    IS_UPDATE_FIRST_RUN(null), // code key to the version of its first run
    IS_UDPATED_APP(false),
    /**
     * Integer defaults, so both version codes read as 0 until a value is stored.
     */
    LAST_APP_VERSION_CODE(0),
    NEW_APP_VERSION_CODE(0);

    private Object defaultValue;

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    private TimePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
