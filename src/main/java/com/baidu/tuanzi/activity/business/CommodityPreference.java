/*
 * Declares preference keys with their default values for PreferenceUtils; the unread message count
 * starts at 0 and is marked to reset on logout.
 */
package com.baidu.tuanzi.activity.business;

import com.baidu.base.preference.PreferenceUtils;

/**
 * 商品消息的偏好设置
 */
public enum CommodityPreference implements PreferenceUtils.DefaultValueInterface {
    @PreferenceUtils.ResetOnLogout
    MESSAGE_UNREAD_COUNT(0);

    private Object defaultValue;

    public Object getDefaultValue() {
        return defaultValue;
    }

    private CommodityPreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
