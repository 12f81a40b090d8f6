/*
 * Holds one push key whose default mask of 1 enables only notifications. ANDed with a push mask of
 * 3 it gives 1, so the page does not open at once.
 */
package com.baidu.box.receiver;

import com.baidu.base.preference.PreferenceUtils;

/**
 * Push settings. PUSH_MASK is ANDed with a push's own mask by DailyDispatcher: 1 shows a
 * notification, 2 opens the page at once.
 */
public enum PushPreference implements PreferenceUtils.DefaultValueInterface {
    PUSH_MASK(1),
    ;
    private Object defaultValue;

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    private PushPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
