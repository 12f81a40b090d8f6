/*
 * Keeps the latest locally shown daily push id in preferences; isShowed treats any id that sorts
 * at or below the stored one as already shown.
 */
package com.baidu.tuanzi.common.push.daily;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.utils.push.DailyPushPreference;

public class DailyDataController {

    public static boolean isShowed(String nmid) {
        String latestNmid = PreferenceUtils.getPreferences().getString(DailyPushPreference.LATEST_LOCAL_NMID);
        // Compares character by character as text, not as numbers.
        if (latestNmid.compareTo(nmid) >= 0) {
            return true;
        }

        return false;
    }

    public static void setShowed(String nmid) {
        PreferenceUtils.getPreferences().setString(DailyPushPreference.LATEST_LOCAL_NMID, nmid);
    }
}
