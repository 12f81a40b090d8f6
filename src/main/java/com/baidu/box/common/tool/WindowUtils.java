/*
 * Collects window, screen, soft-keyboard and app-level helpers for activities. Screen and bar
 * sizes come from DisplayMetrics, reflection or system resources. Keyboard calls go through
 * InputMethodManager using the activity's currently focused view. The other methods fire intents
 * to open links, install APKs, go to the home screen and add launcher shortcuts, or read manifest
 * meta-data. The instance methods share one DialogUtil, which manualUpdate uses for its confirm
 * dialog and its failure toast, while the static helpers keep no state.
 */
package com.baidu.box.common.tool;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.baidu.box.app.AppInfo;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.common.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class WindowUtils {

    /**
     * Shared by manualUpdate for both the dialog and the toast shown when opening the link fails.
     */
    private DialogUtil dialogUtil = new DialogUtil();

    /**
     * 获得屏幕的高度
     *
     * @param context
     */
    public int getScreenHeight(Activity context) {
        // getMetrics reports the area the app can use, so on devices with on-screen bars this can
        // be smaller than getRealScreenHeight.
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获得一个tab的高度
     */
    public int getTabHeight() {
        return ScreenUtil.dp2px(55.0f);
    }

    /**
     * 获得底部虚拟按键栏高度
     *
     * @param activity
     */
    public static int getVirtualNavigationBarHeight(Activity activity) {
        // Real panel height minus the usable display height, so 1920 real and 1794 usable gives
        // 126; it relies on getRealScreenHeight, which yields 0 when its reflective call fails.
        return getRealScreenHeight(activity) - activity.getWindowManager().getDefaultDisplay().getHeight();
    }


    /**
     * 真实的屏幕高度
     *
     * @param activity
     */
    public static int getRealScreenHeight(Activity activity) {
        int result = 0;
        if (activity != null) {
            Display dpy = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            try {
                // getRealMetrics is reached by reflection and its metrics include the system bars;
                // any failure is printed and leaves the result at 0, as does a null activity.
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(dpy, dm);
                result = dm.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获得状态栏高度
     */
    public static int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's own status_bar_height dimension; an id of 0 means the resource was
        // not found and the height stays 0.
        int resourceId = AppInfo.application.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = AppInfo.application.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 更精准的statuBarHeight
     *
     * @param window
     */
    public static int getStatusBarHeight(Window window) {
        Rect rect = new Rect();
        View view = window.getDecorView();
        // The visible frame's top edge sits just below the status bar, so once the window is laid
        // out its top is the bar height.
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        // A top of 0, for example before layout, falls back to 25 dp; density is cast to int
        // before multiplying, so density 3.0 gives 75.
        if (statusBarHeight == 0 && Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
            int dip = 25;
            float density = AppInfo.application.getResources().getDisplayMetrics().density;
            statusBarHeight = dip * (int) density;

        }
        // On KitKat the result is forced to 0, overriding both the measured and the fallback
        // value.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            statusBarHeight = 0;
        }
        return statusBarHeight;
    }

    /**
     * 获得屏幕的宽度
     *
     * @param context
     */
    public int getScreenWidth(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    /**
     * 是否是flyme
     */
    public static boolean isFlyme() {
        boolean result = false;
        try {
            // getMethod throws when Build has no public hasSmartBar method, so the result is true
            // only when that method exists; the exception is swallowed.
            Method method = Build.class.getMethod("hasSmartBar");
            result = method != null;
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 软键盘是否弹出
     */
    public static boolean isSoftInputVisibie(Activity activity) {
        // Compares the whole softInputMode to the visible state flag, so it reports the mode the
        // window requested, and any adjust flag combined with it makes the result false.
        if (activity.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            return true;
        }
        return false;
    }


    /**
     * 显示输入法
     *
     * @param view
     */
    public void showInputMethod(Activity activity, final View view) {
        // Focus is requested first so that the resize variant finds this view as the activity's
        // current focus when it calls showSoftInput.
        view.requestFocus();
        showInputMethodResize(activity);
    }

    /**
     * 显示输入法
     *
     * @param context
     */
    public void showInputMethod(final Activity context) {
        if (context == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // showSoftInput needs a target view; without a focused view the call is skipped and
        // nothing is shown.
        if (context.getCurrentFocus() != null) {
            inputMethodManager.showSoftInput(context.getCurrentFocus(), 0);
        }
    }


    /**
     * 显示输入法
     *
     * @param activity
     * @param mode
     */
    public void showInputMethod(Activity activity, int mode) {
        if (activity == null) {
            return;
        }
        // The mode is applied even when no view has focus and the keyboard is therefore not shown.
        activity.getWindow().setSoftInputMode(mode);
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.showSoftInput(activity.getCurrentFocus(), 0);
        }
    }


    /**
     * 显示输入法
     *
     * @param activity
     */
    public void showInputMethodResize(Activity activity) {
        showInputMethod(activity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 隐藏输入法
     *
     * @param context
     */
    public void hideInputMethod(final Activity context) {
        if (context == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (context.getCurrentFocus() != null) {
            // Hiding goes through the focused view's window token; if nothing has focus the
            // keyboard is left as it is.
            inputMethodManager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        }
    }


    /**
     * 打开链接，成功返回true
     *
     * @param url
     * @param context
     */
    public static boolean startWap(String url, Activity context) {
        boolean hasNet = false;
        try {
            // Any exception, from parsing or from no activity handling the intent, is caught and
            // reported as false.
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
            hasNet = true;
        } catch (Exception e) {
            hasNet = false;
        }
        return hasNet;
    }


    /**
     * 安装APK
     *
     * @param path
     */
    public void installApk(Context context, File path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A file Uri with the package-archive MIME type lets the system installer claim the
        // intent; NEW_TASK allows starting it from a non-activity context.
        intent.setDataAndType(Uri.fromFile(path), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 通过手动下载安装新应用
     */
    public void manualUpdate(final Activity context, final String url) {
        // The left button does nothing; the right one opens the download URL through startWap and
        // shows a toast only when that returns false.
        dialogUtil.createDialog(context, context.getString(R.string.common_tip), context.getString(R.string.common_user_manual_upgrade_cancel), context.getString(R.string.common_user_manual_upgrade_ok),
                new DialogUtil.ButtonClickListener() {

                    @Override
                    public void OnLeftButtonClick() {

                    }

                    @Override
                    public void OnRightButtonClick() {
                        if (!WindowUtils.startWap(url, context)) {
                            dialogUtil.showToast(R.string.common_download_error);
                        }
                    }
                }, context.getString(R.string.common_user_manual_upgrade));
    }

    /**
     * 退出应用
     */
    public void exitApp(Context context) {
        // 退到后台
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        // The home screen is brought up first and the process is killed afterwards.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);

        // 将本次进程杀死
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
        System.exit(0);
    }


    /**
     * 创建快捷方式
     *
     * @param context
     * @param appName Shortcut's name
     * @param appClass The activity will be opened when the shortcut is created
     */
    public void addShortcut(Context context, String appName, Class appClass) {
        // 创建快捷方式的Intent
        Intent shortcutIntent = new Intent(context, appClass);
        // MAIN plus LAUNCHER makes the shortcut start appClass the way a launcher icon would.
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // 新建快捷方式的广播Intent
        Intent addShortcutIntent = new Intent();

        // 是否允许有多个图标
        addShortcutIntent.putExtra("duplicate", false);
        // 设置快捷方式的标题
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        // 设置快捷方式的图标
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.common_ic_launcher));
        // 设置快捷方式的动作
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        // 意图的动作
        addShortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        // 发送广播通知新建图标
        context.sendBroadcast(addShortcutIntent);
    }

    /**
     * 判断service是否在运行
     */
    public final boolean isRunningService(Context context, String className) {
        boolean isRunning = false;
        // Any exception during the lookup is swallowed, leaving the result false.
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);

            // Asks for at most 1000 running services and compares each component's class name
            // exactly, case included; the loop stops at the first match.
            ArrayList<RunningServiceInfo> serviceList = (ArrayList<RunningServiceInfo>) activityManager.getRunningServices(1000);

            if (!(serviceList.size() > 0)) {
                return false;
            }
            for (int i = 0, count = serviceList.size(); i < count; i++) {
                if (serviceList.get(i).service.getClassName().toString().equals(className) == true) {
                    isRunning = true;
                    break;
                } else {
                    isRunning = false;
                }
            }
        } catch (Exception e) {
        }
        return isRunning;
    }

    /**
     * 获取应用的meta-data值
     */
    public static String getMetaValue(Context context, String metaKey) {
        Bundle metaData = null;
        String apiKey = null;
        // Returns null for a null context or key, for an app without meta-data, for a missing key
        // or a value that is not a String, and when the package lookup fails.
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            // GET_META_DATA is needed, otherwise ApplicationInfo.metaData is not filled in.
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (null != ai) {
                metaData = ai.metaData;
            }
            if (null != metaData) {
                apiKey = metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return apiKey;
    }

}
