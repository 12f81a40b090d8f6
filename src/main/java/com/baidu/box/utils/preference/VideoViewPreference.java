/*
 * Holds a single Boolean key, false by default, which PreferenceUtils reads through
 * getDefaultValue.
 */
package com.baidu.box.utils.preference;

import com.baidu.base.preference.PreferenceUtils;

/**
 * Keys of the video view. Each constant is a key whose default is the constructor argument.
 */
public enum VideoViewPreference implements PreferenceUtils.DefaultValueInterface {
    IS_SHOW_NO_WIFI(false);

    /**
     * Set once per constant by the private constructor.
     */
    private Object defaultValue;

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    private VideoViewPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
