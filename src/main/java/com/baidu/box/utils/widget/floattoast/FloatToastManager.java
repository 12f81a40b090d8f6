/*
 * A static map from tag to FloatToast, shared by the whole process. All access is synchronized on
 * the class, and floats are made on first request and never removed, so a tag always returns the
 * same object.
 */
package com.baidu.box.utils.widget.floattoast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the app's floating views by tag.
 */
public class FloatToastManager {

    private static final Map<String, FloatToast> toasts = new LinkedHashMap<String, FloatToast>();

    /**
     * @return the float with this tag, made when there is none
     */
    public static synchronized FloatToast getFloatToast(String tag) {
        FloatToast toast = toasts.get(tag);
        if (toast == null) {
            toast = new FloatToast();
            toasts.put(tag, toast);
        }
        return toast;
    }

    public static synchronized boolean isAnyFloatToastShown() {
        for (FloatToast toast : toasts.values()) {
            if (toast.isShown()) {
                return true;
            }
        }
        return false;
    }

    public static synchronized void dismissAllFloatToast() {
        // Iterates over a copy of the values, so the map is not walked directly while each float
        // is removed from its window.
        for (FloatToast toast : new ArrayList<FloatToast>(toasts.values())) {
            toast.dismiss();
        }
    }
}
