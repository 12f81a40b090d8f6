/*
 * Defines the live-broadcast settings keys and their defaults, plus LiveInfo, the plain holder of
 * a broadcast's title, start time and end time that fills the map default.
 */
package com.baidu.box.utils.preference;

import com.baidu.base.preference.PreferenceUtils;

import java.util.HashMap;

public enum LivePreference implements PreferenceUtils.DefaultValueInterface {
    // 是否已开启开播提醒(用于搜索页或其他服务端分页的场景)
    @PreferenceUtils.ResetOnLogout
    ENABLE_LIVE_REMIND(false),
    // 存储本地数据结构: Key-某场直播的mCasId Value-某场直播的标题 开始时间&结束时间
    LIVE_REMIND_INFO(new HashMap<Long, LiveInfo>());

    /**
     * Assigned only in the constructor. For LIVE_REMIND_INFO it is one HashMap shared by every
     * caller, and its Long-to-LiveInfo typing is not checked at runtime.
     */
    private Object defaultValue;

    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    LivePreference(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
    
    public static class LiveInfo {
        public String mLiveTitle;// 直播标题
        public long mLiveStartTime;// 直播开始时间
        public long mLiveEndTime;// 直播结束时间
        public LiveInfo(String liveTitle,long liveStartTime,long liveEndTime){
            this.mLiveTitle = liveTitle;
            this.mLiveStartTime = liveStartTime;
            this.mLiveEndTime = liveEndTime;
        }
    }
}
