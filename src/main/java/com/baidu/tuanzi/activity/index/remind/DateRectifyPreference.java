/*
 * Defines three preference keys for date reminders, each carrying the default value exposed
 * through getDefaultValue.
 */
package com.baidu.tuanzi.activity.index.remind;

import com.baidu.base.preference.PreferenceUtils;

public enum DateRectifyPreference implements PreferenceUtils.DefaultValueInterface{
    IS_THREE_DAY_LATER_REMIND(false),
    TIME_TO_REMIND(new Long(0)),
    IS_NO_NEED_REMIND(false);

    /**
     * Boxed so one field can hold both the Boolean and the Long defaults.
     */
    private Object defaultValue;

    DateRectifyPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }
}
