/*
 * Preference keys, each carrying a default that getDefaultValue returns: a current city string,
 * and the current month as an int and as a string.
 */
package com.baidu.tuanzi.activity.find;

import com.baidu.base.preference.PreferenceUtils;

public enum FindPreference implements PreferenceUtils.DefaultValueInterface {
	CURRENT_CITY("北京|北京"),
	CURRENT_MONTH_INT(0),
    CURRENT_MONTH_STR("");

    private Object defaultValue;

    FindPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

}
