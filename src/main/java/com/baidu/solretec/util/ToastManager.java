/*
 * Shows toasts through one shared instance that keeps the last Toast, so each new message cancels
 * the one still on screen instead of queueing behind it. Every show and showToast overload ends in
 * the three-argument show; resource ids are resolved with the given context, and the default
 * duration is Toast.LENGTH_SHORT.
 */
package com.baidu.solretec.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示: 同一时间只显示一个Toast
 */
public class ToastManager {

    private static final ToastManager instance = new ToastManager();
    /**
     * Last toast shown; keeping it is what lets the next call cancel it.
     */
    private Toast toast;

    public static ToastManager getInstance() {
        return instance;
    }

    /**
     * Empty text and a null context show nothing.
     */
    public void show(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used, so the toast holds no reference to the calling
        // Activity.
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.show();
    }

    public void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public void show(Context context, int resId) {
        if (context != null) {
            // An empty resource string is dropped by the emptiness check in show.
            show(context, context.getString(resId));
        }
    }

    public void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public void showToast(Context context, int resId) {
        show(context, resId);
    }

    public void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public void showToastResource(Context context, int resId) {
        show(context, resId);
    }
}
