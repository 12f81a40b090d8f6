/*
 * Collects static Activity helpers: opening the dialer with a number, hiding the soft keyboard
 * from the focused view, and setting WebView options. The Activity helpers first call
 * isActivityValid and return quietly for a null or finishing Activity. requestPermissionIfNeeded,
 * onLeave and setupWebView only forward to callPhone, hideSoftInput and initWebView.
 */
package com.baidu.solretec.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 页面相关的工具: 拨号, 软键盘, WebView设置
 */
public class ActivityUtils {

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Activity activity, String phone) {
        if (!isActivityValid(activity) || phone == null || phone.length() == 0) {
            return;
        }
        // trim drops surrounding spaces, so " 123 " becomes the URI "tel:123".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Dialing needs no permission, so the number goes straight to the dialer.
     */
    public static void requestPermissionIfNeeded(Activity activity, String phone) {
        callPhone(activity, phone);
    }

    public static boolean isActivityValid(Activity activity) {
        // A finishing Activity counts as invalid as well, so no dialer or keyboard call reaches
        // it.
        return activity != null && !activity.isFinishing();
    }

    public static void hideSoftInput(Activity activity) {
        if (!isActivityValid(activity)) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so the keyboard is left as it
        // is.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 离开页面时收起软键盘
     */
    public static void onLeave(Activity activity) {
        hideSoftInput(activity);
    }

    public static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled for every WebView passed here; webView must be
        // non-null.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    public static void setupWebView(WebView webView) {
        initWebView(webView);
    }
}
