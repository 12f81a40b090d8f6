// Stand-in for the vendor's crash-reporting SDK (com.baidu.crabsdk.CrabSDK): accepts the calls;
// uploaded exceptions are only written to the log, nothing is sent.
package com.baidu.crabsdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.MotionEvent;

public class CrabSDK {

    private static final String TAG = "CrabSDK";

    public static void init(Application application, String appKey) {
    }

    public static void setUid(String uid) {
    }

    public static void setUserName(String userName) {
    }

    public static void setChannel(String channel) {
    }

    public static void setUploadLimitOfSameCrashInOneday(int limit) {
    }

    public static void setUploadLimitOfCrashInOneday(int limit) {
    }

    public static void setUploadLimitOfAnrInOneday(int limit) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void enableBlockCatch(int count) {
    }

    public static void setBlockThreshold(int millis) {
    }

    public static void disableBlockCatch() {
    }

    public static void setAppVersionName(String versionName) {
    }

    public static void uploadException(Throwable throwable) {
        Log.w(TAG, "exception reported", throwable);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void urlRecordEvent(MotionEvent event, Activity activity) {
    }

    public static void behaviorRecordEvent(MotionEvent event, Activity activity) {
    }
}
