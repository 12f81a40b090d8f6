/*
 * Each constant is a preference key whose constructor argument is its default, returned through
 * getDefaultValue; the two keys marked ResetOnLogout are the last seek position and vid, and the
 * two list keys default to null.
 */
package com.baidu.box.utils.widget.video;

import com.baidu.base.preference.PreferenceUtils;

/**
 * Video player settings: whether the system player played the big and small videos (cleared on
 * its errors), the video plug-in download flag, the last position per vid, the head checks and
 * the full length of each cached video.
 */
public enum VideoPreference implements PreferenceUtils.DefaultValueInterface {
    IS_BIG_SUPPORT(true),
    IS_SMALL_SUPPORT(true),
    VIDEO_SO_DOWNLOAD(false),
    @PreferenceUtils.ResetOnLogout
    VIDEO_LAST_SEEK(0),
    @PreferenceUtils.ResetOnLogout
    VIDEO_LAST_VID(""),
    VIDEO_HEAD_STATE_LIST(null),
    VIDEO_CACHE_ORIGIN_RANGE_LIST(null),
    ;
    private Object defaultValue;

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    private VideoPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
