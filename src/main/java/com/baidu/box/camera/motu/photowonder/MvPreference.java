/*
 * Enum of preference keys whose constants each carry a default value; RESOURCES_ZIP_SUCCESS starts
 * as false.
 */
package com.baidu.box.camera.motu.photowonder;

import com.baidu.base.preference.PreferenceUtils;

/**
 * Settings of the MV (video effects) module: whether its resource zip was set up.
 */
public enum MvPreference implements PreferenceUtils.DefaultValueInterface {
    RESOURCES_ZIP_SUCCESS(false),
    ;
    /**
     * Typed Object so that each key can carry a default of any type.
     */
    private Object defaultValue;

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    private MvPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
