/*
 * Declares a stored preference key with its default value; THEME_IS_DARK defaults to false, so the
 * light theme applies until a value is stored.
 */
package com.baidu.box.utils.theme;

import com.baidu.base.preference.PreferenceUtils;

public enum ThemePreference implements PreferenceUtils.DefaultValueInterface {
    THEME_IS_DARK(false);

    private Object defaultValue;

    ThemePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }
}
