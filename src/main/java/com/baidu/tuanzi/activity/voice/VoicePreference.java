/*
 * Declares voice preference keys; each one carries a default value that it exposes to
 * PreferenceUtils through DefaultValueInterface.
 */
package com.baidu.tuanzi.activity.voice;

import com.baidu.base.preference.PreferenceUtils;

public enum VoicePreference implements PreferenceUtils.DefaultValueInterface {
    FIRST_CLICK_VOICE_SEARCH_BUTTON(true),
    IS_VOICE_BUTTON_SHOW(true),;
    /**
     * Set once by the constructor. Both keys default to Boolean true.
     */
    private Object defaultValue;

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    VoicePreference(Object defValue) {
        defaultValue = defValue;
    }
}
