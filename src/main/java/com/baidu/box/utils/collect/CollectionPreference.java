/*
 * Declares collection keys that all default to null, so no stored set exists for a key until one
 * is saved. Each constant carries the logout-reset marker itself rather than on the enum, so a new
 * constant needs its own annotation to be reset.
 */
package com.baidu.box.utils.collect;

import com.baidu.base.preference.PreferenceUtils;

/**
 * Keys of the user's collections, kept as sets of ids. Each constant is a key whose default is the constructor argument.
 */
public enum CollectionPreference implements PreferenceUtils.DefaultValueInterface {
    @PreferenceUtils.ResetOnLogout
    KEY_ARTICLE_COLLECTION(null),
    @PreferenceUtils.ResetOnLogout
    KEY_CAN_COLLECTION(null),
    @PreferenceUtils.ResetOnLogout
    KEY_COMODITY_DETAIL(null),
    @PreferenceUtils.ResetOnLogout
    KEY_EXP_COLLECTION(null),
    @PreferenceUtils.ResetOnLogout
    KEY_KNOWLEDGE_COLLECTION(null),
    @PreferenceUtils.ResetOnLogout
    KEY_MOM_MUSIC_COLLECTION(null),
    @PreferenceUtils.ResetOnLogout
    KEY_MUSIC_COLLECTION(null),
    @PreferenceUtils.ResetOnLogout
    KEY_NEW_KNOWLEDGE_COLLECTION(null),
    @PreferenceUtils.ResetOnLogout
    KEY_QUESTION_BROWSER_COLLECTION(null),
    @PreferenceUtils.ResetOnLogout
    KEY_QUESTION_COLLECTION(null);

    private Object defaultValue;

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    private CollectionPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
