/*
 * Enumerates preference keys for tracking promo dialog closes, each built with the default value 0
 * and returning it from getDefaultValue; ActPromoManager reads and writes the close issue and
 * close dates through these keys.
 */
package com.baidu.tuanzi.activity.act;

import com.baidu.base.preference.PreferenceUtils;

public enum BabyActPreference implements PreferenceUtils.DefaultValueInterface {
    LATEST_ISSUE(0),
    LATEST_ISSUE_ENTRY_ALWAYS_CLOSE_BYUSER(0),
    /**
     * 用户关闭活动入口弹窗时记录的活动批次
     */

    LATEST_ISSUE_ENTRY_DIALOG_CLOSE_BYUSER(0), LATEST_TIME_ENTRY_DIALOG_CLOSE_BYUSER(0), LATEST_TIME_ENTRY_GIFTDIALOG_CLOSE_BYUSER(0),
    LATEST_TIME_ENTRY_ALWAYS_CLOSE_BYUSER(0);

    private Object defaultValue;

    BabyActPreference(final Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

}
