/*
 * Static helpers for web pages. setupCookie puts the logged-in BDUSS into the cookie store for a
 * URL's host. startSyncCookie creates the CookieSyncManager that setupCookie needs before
 * Lollipop. disableAccessibility works around an Android 4.2 crash through reflection, and the
 * collect-state pair stores web-page favourites under CollectionUtils.TYPE_EXP.
 */
package com.baidu.tuanzi.activity.web;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.baidu.box.utils.collect.CollectionUtils;
import com.baidu.box.utils.login.LoginUtils;

import java.lang.reflect.Method;

/**
 * 网页相关的公共操作：登录 Cookie、辅助功能、网页收藏状态
 */
public class WebViewUtils {

    /**
     * 把当前登录的 BDUSS 写入 url 所在域名的 Cookie，未登录则不写
     */
    public static void setupCookie(WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String host = Uri.parse(url).getHost();
        String bduss = LoginUtils.getInstance().getBduss();
        // With no host, as in a relative URL, or no login, nothing is written.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(bduss)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The domain attribute is the exact host from url, and path / makes every page on that
        // host receive the cookie.
        cookieManager.setCookie(url, "BDUSS=" + bduss + "; domain=" + host + "; path=/");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            // Before Lollipop this call requires CookieSyncManager.createInstance to have run,
            // which startSyncCookie does; getInstance throws otherwise.
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * 开始同步网页 Cookie（先建立 CookieSyncManager：网页页面的 onResume 等处要用它）
     */
    public static void startSyncCookie(WebView webView, Context context) {
        // Must run before any CookieSyncManager.getInstance call.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * Android 4.2 打开辅助功能时 WebView 会崩溃，该版本上关掉本应用的辅助功能状态
     */
    public static void disableAccessibility(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1 && context != null) {
            try {
                AccessibilityManager am = (AccessibilityManager) context
                        .getSystemService(Context.ACCESSIBILITY_SERVICE);
                if (am != null && am.isEnabled()) {
                    // setState(0) is reached by reflection, and any lookup or call failure is
                    // logged and ignored.
                    Method setState = am.getClass().getDeclaredMethod("setState", int.class);
                    setState.setAccessible(true);
                    setState.invoke(am, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 网页按经验类收藏（与 papi/user/collectsave 的 category 3 相同）
     */
    public static boolean getCollectState(String url) {
        return CollectionUtils.getCollectState(url, CollectionUtils.TYPE_EXP);
    }

    public static void setCollectState(String url, boolean isCollected) {
        CollectionUtils.setCollectState(url, CollectionUtils.TYPE_EXP, isCollected);
    }
}
