/*
 * Tracks one-time actions and app version changes in stored preferences. Loading the class shifts
 * the previously stored current version code into the last slot and stores the running code as
 * current, which is what isUpdatedApp compares. The three run-check methods each keep a map of
 * caller tags in preferences and return true only the first time a tag is seen per install, per
 * day or per version, writing the tag back as they do.
 */
package com.baidu.box.utils.time;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.utils.date.DateUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import static com.baidu.box.utils.preference.TimePreference.IS_CODE_FIRST_RUN;
import static com.baidu.box.utils.preference.TimePreference.IS_TODAY_FIRST_RUN;
import static com.baidu.box.utils.preference.TimePreference.IS_UDPATED_APP;
import static com.baidu.box.utils.preference.TimePreference.IS_UPDATE_FIRST_RUN;
import static com.baidu.box.utils.preference.TimePreference.LAST_APP_VERSION_CODE;
import static com.baidu.box.utils.preference.TimePreference.NEW_APP_VERSION_CODE;

/**
 * @description: 用于获取App的更新信息,版本新旧等信息
 */
public class TimeUtils {

    private static PreferenceUtils preferences = PreferenceUtils.getPreferences();

    static {
        // Runs once per process as the class loads, so the shift happens once per launch, before
        // any method reads the two codes.
        preferences.setInt(LAST_APP_VERSION_CODE, preferences.getInt(NEW_APP_VERSION_CODE));
        preferences.setInt(NEW_APP_VERSION_CODE, AppInfo.versionCode);
    }

    /**
     * 传入标识，判断是否是第一次被运行
     *
     * @param key 标记
     * @return 是否是第一次被运行
     */
    public static boolean isFirstRun(String key) {
        HashMap<String, String> map = preferences.getMap(IS_CODE_FIRST_RUN, new TypeToken<HashMap<String, String>>() {
        }.getType());
        // Any stored value marks the tag as done, so a second call with the same key returns
        // false, also after a restart.
        if (map.get(key) == null) {
            map.put(key, "done");
            preferences.setMap(IS_CODE_FIRST_RUN, map, new TypeToken<HashMap<String, String>>() {
            }.getType());
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断今天是否为相应标记代码块第一次执行，每天可以执行一次
     *
     * @param key 标记
     * @return 是否是今天第一次执行
     */
    public static boolean isTodayFirstRun(String key) {
        HashMap<String, String> map = preferences.getMap(IS_TODAY_FIRST_RUN, new TypeToken<HashMap<String, String>>() {
        }.getType());
        // The day value is compared as a string; the entry is rewritten whenever it no longer
        // equals today's value.
        if ((DateUtils.getCurrentDayLong() + "").equals(map.get(key))) {
            return false;
        } else {
            map.put(key, DateUtils.getCurrentDayLong() + "");
            preferences.setMap(IS_TODAY_FIRST_RUN, map, new TypeToken<HashMap<String, String>>() {
            }.getType());
            return true;
        }
    }

    /**
     * 判断当前版本是否为相应标记代码块第一次运行，每个版本可以执行一次
     *
     * @param key 标记
     * @return 当前版本是否是第一次执行
     */
    public static boolean isUpdateAppFirstRun(String key) {
        HashMap<String, String> map = preferences.getMap(IS_UPDATE_FIRST_RUN, new TypeToken<HashMap<String, String>>() {
        }.getType());
        // Suffixing the version code, e.g. "tip" with code 121 becoming "tip121", gives each tag a
        // fresh entry after an upgrade.
        key += AppInfo.versionCode;
        if (map.get(key) == null) {
            map.put(key, "done");
            preferences.setMap(IS_UPDATE_FIRST_RUN, map, new TypeToken<HashMap<String, String>>() {
            }.getType());
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断更新后是否第一次启动
     *
     * @return 是否第一次启动
     */
    public static boolean isUpdatedApp() {
        int lastVersionCode = preferences.getInt(LAST_APP_VERSION_CODE);
        int newVersionCode = preferences.getInt(NEW_APP_VERSION_CODE);
        // A last code of 0 counts as no earlier version. Example: last 120 and new 121 gives true;
        // on the next launch both are 121 and it gives false.
        if (lastVersionCode != newVersionCode && lastVersionCode != 0) {
            preferences.setBoolean(IS_UDPATED_APP, true);
        } else {
            preferences.setBoolean(IS_UDPATED_APP, false);
        }
        return preferences.getBoolean(IS_UDPATED_APP);
    }
}
