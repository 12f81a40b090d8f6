/*
 * Preference keys for a name, a phone number and an address split into province, city, county and
 * sub-address; getDefaultValue gives each key an empty-string default for PreferenceUtils.
 */
package com.baidu.tuanzi.activity.mall;

import com.baidu.base.preference.PreferenceUtils;

public enum MallExchangePreference implements PreferenceUtils.DefaultValueInterface {
    //其他用户信息相关
    KEY_DRAFT_NAME(""),
    KEY_DRAFT_PHONE(""),
    KEY_DRAFT_MAIN_ADDR_PROVINCE(""),
    KEY_DRAFT_MAIN_ADDR_CITY(""),
    KEY_DRAFT_MAIN_ADDR_COUNTY(""),
    KEY_DRAFT_SUB_ADDR("");

    private Object defaultValue;

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    MallExchangePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
