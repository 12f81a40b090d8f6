/*
 * Names the calendar-setup keys and their defaults. The two calendar lists default to null, and
 * LATEST_SET_MENCOME uses -1 so an unset value is not 0.
 */
package com.baidu.box.utils.preference;

import com.baidu.base.preference.PreferenceUtils;

public enum ProgestationPreference implements PreferenceUtils.DefaultValueInterface {
    SETTING_IS_DONE(false),
    LOCAL_CALENDAR_LIST(null),
    NEW_LOCAL_CALENDAR_LIST(null),
    FIRST_VIEW_CALENDAR(true),
    LATEST_SET_MENCOME(-1),;
    private Object defaultValue;

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    private ProgestationPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
