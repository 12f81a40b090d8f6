/*
 * Static helpers that read and write message-related boolean flags in the shared preference store,
 * so separate screens can pass unread-refresh, shop-new and chat-new state to each other.
 */
package com.baidu.tuanzi.activity.message;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.utils.preference.MessagePreference;

public class MessageManager {

    /**
     * 设置未读是否刷新标识
     */
    public static void setUnreadNeedRefreshDisplay(boolean needRefreshDisplay) {
        PreferenceUtils.getPreferences().setBoolean(MessagePreference.IS_UNREAD_NEED_REFRESH_DISPLAY, needRefreshDisplay);
    }

    /**
     * 判断未读消息数是否需要更新
     */
    public static boolean isUnreadNeedRefreshDisplay() {
        return PreferenceUtils.getPreferences().getBoolean(MessagePreference.IS_UNREAD_NEED_REFRESH_DISPLAY);
    }

    /**
     * 设置商城是否上新
     */
    public static void setShopHasNew(boolean hasNew) {
        PreferenceUtils.getPreferences().setBoolean(MessagePreference.HAS_SHOP_MSG, hasNew);
    }

    /**
     * 商城是否有新品上新
     */
    public static boolean isShopHasNew() {
        return PreferenceUtils.getPreferences().getBoolean(MessagePreference.HAS_SHOP_MSG);
    }

    /**
     * The chat flag's setter and getter are synchronized on the class, so calls from different
     * threads are serialized; the other flags have no such lock.
     */
    public synchronized static void setChatMsgHasNew(boolean hasNew) {
        PreferenceUtils.getPreferences().setBoolean(MessagePreference.HAS_CHAT_MSG, hasNew);
    }

    public synchronized static boolean isChatMsgHasNew() {
        return PreferenceUtils.getPreferences().getBoolean(MessagePreference.HAS_CHAT_MSG);
    }
}
