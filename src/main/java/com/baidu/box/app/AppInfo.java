/*
 * Holds app-wide static state: the Application, version and channel strings, the device id, flags,
 * and weak references to activities. Activity lookups go through weak references and drop
 * BaseFragmentActivity instances that report themselves destroyed. The foreground checks read the
 * top running task from ActivityManager and return false on any exception.
 */
package com.baidu.box.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.box.activity.BaseFragmentActivity;
import com.baidu.box.observer.SimpleObservable;

import java.lang.ref.WeakReference;
import java.util.List;

public class AppInfo {

    public static Application application = null;
    public static int versionCode;

    public static String getPrefencenName() {
        // application must already be set; the name is the package name followed by "Preference".
        return application.getPackageName() + "Preference";
    }

    public static String channel = "";
    public static String orichannel = "";
    public static String versionName = "";

    public static boolean isReleased = false;
    public static boolean mIsInit = false;

    public static boolean isRunIndex = false;
    public static Uri sJumpUri = null;

    public static String cuid = "";

    public static WeakReference<Activity> indexActivity;

    public static WeakReference<Activity> topActivity;

    public static final SimpleObservable<Activity> resumedActivity = new SimpleObservable<>();

    public static int startedActivityCount = 0;

    public static boolean canOpenPlugin = false;

    /**
     * 用户来源
     */
    public static String source = "direct";

    /**
     * Evaluated once at class load, so it holds whatever application held at that moment.
     */
    public static Context plgContext = AppInfo.application;

    /**
     * 控制自动播放的逻辑开关
     */
    public static boolean IS_AUTO_PLAY = false;
    public static boolean IS_PIC_CLICK_TO_ARTICLE = true;

    /**
     * Returns null for a null reference, a cleared reference, or a destroyed BaseFragmentActivity;
     * other Activity types are returned without a destruction check.
     */
    public static Activity getActivityReference(WeakReference<Activity> activityRef) {
        Activity activity = null;
        if (activityRef == null) {
            return activity;
        }
        activity = activityRef.get();
        if (activity instanceof BaseFragmentActivity) {
            // 已销毁的Activity不返回
            if (((BaseFragmentActivity) activity).isActivityDestroyed()) {
                activity = null;
            }
        }
        return activity;
    }

    /**
     * 获取当前显示状态下的Activity
     */
    public static Activity getCurrentShownActivity() {
        // When startedActivityCount is zero or less, no activity counts as shown, even if
        // topActivity still refers to one.
        return startedActivityCount > 0 ? getActivityReference(topActivity) : null;
    }

    /** 判断App是否运行在前台 */
    public static boolean isAppRunInForeground() {
        boolean flag = false;
        try {
            ActivityManager activityManager = (ActivityManager) application
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is read, and the app counts as foreground when that task's top
            // activity belongs to this package.
            List<ActivityManager.RunningTaskInfo> task = activityManager.getRunningTasks(1);
            boolean isForeground = task != null && task.size() > 0
                    && application.getPackageName().equals(task.get(0).topActivity.getPackageName());
            flag = isForeground;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /** 判断前台是否为本应用，且不是签到提醒页或保活页 */
    public static boolean isAppRunInForegroundCheckin() {
        boolean flag = false;
        try {
            android.app.ActivityManager am = (android.app.ActivityManager) application
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
            String className = "";
            if (task != null && task.size() > 0) {
                className = task.get(0).topActivity.getClassName();
                // The top class name must contain one of the two package prefixes, and names
                // containing CheckInRemindActivity or KeepActivity are then excluded.
                if (!TextUtils.isEmpty(className) && (className.contains("com.baidu.tuanzi")
                        || className.contains("com.baidu.box"))) {
                    if (className.contains("CheckInRemindActivity") || className.contains("KeepActivity"))
                        flag = false;
                    else
                        flag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

}
