/*
 * Tracks live Activity instances in one process-wide list so the app can close them all at once:
 * callers push with addActivity, drop with removeActivity, and finishAll calls finish on each
 * activity still held.
 */
package com.baidu.bainuosdk;

import android.app.Activity;

import com.baidu.solretec.util.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于调用方传入activity实例，以用于关闭整个app
 */
public class ActivityStack {

    private static final String TAG = ActivityStack.class.getSimpleName();
    private static ActivityStack instance;
    private List<Activity> activities = new ArrayList<Activity>();


    /**
     * Creates the single instance lazily, checking again under the class lock so two first callers
     * don't both construct one.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }

        return instance;
    }

    private ActivityStack() {

    }

    /**
     * push activity
     */
    public void addActivity(Activity activity) {
        // Null is ignored, and the same activity added twice is held twice; removeActivity drops
        // one copy per call.
        if (activity != null) {
            activities.add(activity);
        }
    }

    /**
     * pop activity
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }

    /**
     * close all activity and release the app
     */
    public void finishAll() {
        // An exception from any finish call ends the loop early, so later activities stay open and
        // the error is only logged.
        try {
            for (Activity activity : activities) {
                activity.finish();
            }
        } catch (Exception e) {
            ErrorLogger.printException(e);
            ErrorLogger.error(TAG, "close all app error");
        }
    }
}
