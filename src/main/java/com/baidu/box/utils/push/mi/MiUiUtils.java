/*
 * Detects MIUI when the class first loads by reading three system properties through the getprop
 * shell command. The result gates a reflective call that switches the status bar between dark and
 * light text. getSystemProperty does the reading, and setStatusBarDarkMode checks the cached
 * IS_MIUI flag before touching any MIUI-specific API, so on other devices no reflection runs.
 */
package com.baidu.box.utils.push.mi;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;

import com.baidu.box.utils.log.LogDebug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * 小米工具类
 */
public final class MiUiUtils {

    public static final String TAG = "MIUI";
    /**
     * Computed only once, during class initialisation, so every caller shares the same answer and
     * the three shell commands run just that once.
     */
    public static final boolean IS_MIUI = isMiuiDevice();

    private static boolean isMiuiDevice() {
        try {
            String versionCode = getSystemProperty("ro.miui.ui.version.code");
            String versionName = getSystemProperty("ro.miui.ui.version.name");
            String internalStorage = getSystemProperty("ro.miui.internal.storage");
            // Any one non-empty property is enough. A null from a failed read counts as empty, and
            // any exception yields false.
            return !TextUtils.isEmpty(versionCode)
                    || !TextUtils.isEmpty(versionName)
                    || !TextUtils.isEmpty(internalStorage);
        } catch (Exception e) {
            return false;
        }
    }

    public static String getSystemProperty(String propName) {

        BufferedReader input = null;

        try {
            // Runs getprop in a child process and keeps only the first line of its output.
            // readLine returns null when the command prints nothing, so callers must handle null.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String line = input.readLine();
            input.close();
            return line;

        } catch (IOException ex) {
            LogDebug.e(TAG, "Unable to read sysprop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LogDebug.e(TAG, "Exception while closing InputStream", e);
                }
            }
        }
    }

    /**
     * 修改状态栏字体颜色
     */
    public static boolean setStatusBarDarkMode(Activity activity, boolean darkmode) {
        boolean result = false;
        if (!IS_MIUI) {
            return result;
        }

        // Only API level 23 (M) and above is attempted; older versions return false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return result;
        }

        try {
            Window window = activity.getWindow();

            Class<? extends Window> clazz = window.getClass();
            // The flag value is read from a static field of a MIUI-only class.
            // setExtraFlags(value, mask) uses it as the mask, so only that bit changes: darkmode
            // true sets it and false clears it. Any failure, including a missing class, field or
            // method, leaves result false.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);

            result = true;

        } catch (Throwable e) {
            // MIUI window API not available
        }

        return result;
    }
}
