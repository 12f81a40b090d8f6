/*
 * Keeps the application context of whatever init is given in a static field, so no activity passed
 * in stays referenced.
 */
package com.baidu.box.camera.lib;

import android.content.Context;

/**
 * Toasts of the camera module; init gives it the application context.
 */
public class ToastMaker {
    private static Context context;

    public static void init(Context context) {
        ToastMaker.context = context.getApplicationContext();
    }
}
