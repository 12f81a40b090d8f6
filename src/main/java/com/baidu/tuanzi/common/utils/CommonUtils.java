/*
 * Static helper that reports whether the running app was built debuggable by testing one flag bit.
 */
package com.baidu.tuanzi.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class CommonUtils {

    /**
     * 应用是否为可调试的构建（清单中 android:debuggable）
     */
    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
