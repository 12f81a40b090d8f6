/*
 * Declares preference keys for emoji packs. Each constant stores its default, which
 * getDefaultValue hands back as DefaultValueInterface requires. The silence url defaults to an
 * empty string; the sequence and silent-download keys default to null.
 */
package com.baidu.box.emoji.emojiData;

import com.baidu.base.preference.PreferenceUtils;

/**
 * Keys of the emoji packs. Each constant is a key whose default is the constructor argument.
 */
public enum EmojiPreference implements PreferenceUtils.DefaultValueInterface {
    EMOJI_PACKAGE_SILENCE_URL(""),
    Emoji_PACKAGE_SEQUENCE(null), // pack id to its place
    Emoji_PACKAGE_SILENCE(null); // packs to download silently

    private Object defaultValue;

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    private EmojiPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
