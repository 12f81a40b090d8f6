/*
 * Holds the keys for which baby is current and how many there are; the count defaults to 1 while
 * the stored list size defaults to 0.
 */
package com.baidu.box.utils.preference;

import com.baidu.base.preference.PreferenceUtils;

public enum MultiStatusPreference implements PreferenceUtils.DefaultValueInterface {

    CURRENT_BABY_ID(0L), // 当前宝宝的ID 可能是准妈妈的uid
    CURRENT_BABY_NUM(1), // 当前宝宝个数
    CURRENT_BABY_LIST_SIZE(0), // 宝宝信息列表的大小
    ;

    private Object defaultValue;

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    private MultiStatusPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

}
