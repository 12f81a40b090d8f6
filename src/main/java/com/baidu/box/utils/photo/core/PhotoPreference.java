/*
 * Gives PreferenceUtils each key's default through getDefaultValue, read from the field the
 * private constructor sets.
 */
package com.baidu.box.utils.photo.core;

import com.baidu.base.preference.PreferenceUtils;

/**
 * Keys of the photo screens; none is read yet, the class is listed for the logout reset. Each constant is a key whose default is the constructor argument.
 */
public enum PhotoPreference implements PreferenceUtils.DefaultValueInterface {
    /**
     * The lone semicolon ends an empty constant list. New keys go before it.
     */
    ;

    private Object defaultValue;

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    private PhotoPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
