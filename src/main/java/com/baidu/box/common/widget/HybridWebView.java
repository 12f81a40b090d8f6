/*
 * Hosts web content that talks to native code only through URL navigations. It installs one
 * HybridWebViewClient at construction and blocks both replacing that client and adding JavaScript
 * interfaces. Callers register action listeners, URL router callbacks, a page status listener or a
 * full override through this view, which forwards each to the client. The client parses
 * navigations and answers scripts through CustomHybridCallback, which loads a javascript: URL back
 * into the page. goBack reads the client's redirect counter, so one back step skips the history
 * entries made while a page was still loading.
 */
package com.baidu.box.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 通信采用的URL Scheme是 tuanzi://action?param1=p1&param2=p2&
 * __callback__=callbackname , __callback__方法名注册在data属性之后,解析__callback__中方法是 作为关键字解析的
 * 回调js 使用webview loadUrl javascript:callbackname(JSONOBJECT.tostring);void(0)
 */
public class HybridWebView extends WebView {
    /**
     * Null only when initWebView returned early in edit mode, which is why every forwarding method
     * checks it.
     */
    private HybridWebViewClient webViewClient;
    private Context context;

    /**
     * Result codes a URlRouterCallback returns; only HIT_URL_ROUTER makes the client intercept the
     * URL.
     */
    public static final int HIT_URL_ROUTER = 1; // 拦截到了
    public static final int UNHIT_URL_ROUTER = 0; // 没拦截到

    public HybridWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initWebView();
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initWebView();
    }

    public HybridWebView(Context context) {
        super(context);
        this.context = context;
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // In a layout preview no settings or client are installed, so webViewClient stays null.
        if (isInEditMode()) {
            return;
        }
        this.setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings webSettings = this.getSettings();
        // Has an effect only on API level 17; see disableAccessibility.
        HybridWebView.disableAccessibility(context);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webViewClient = new HybridWebViewClient();
        // Calls the superclass directly because this class's own setWebViewClient ignores its
        // argument.
        super.setWebViewClient(webViewClient);
        // Pages loaded from file URLs may not read other files or content from other origins.
        getSettings().setAllowFileAccessFromFileURLs(false);
        getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    @Override
    @Deprecated
    public void setWebViewClient(WebViewClient client) {
        // 内置HybridWebViewClient不允许重新赋值
    }

    @Override
    @Deprecated
    public void addJavascriptInterface(Object object, String name) {
        // 不支持，js与native通信只支持tuanzi://xxxx?data模式
    }

    @Override
    public void goBack() {
        // Undoes in one call every history update counted while the last page was loading; for
        // example, redirectCount 2 means two back steps. The count is then cleared, so the next
        // back press is a normal one.
        if (webViewClient != null && webViewClient.redirectCount > 0) {
            for (int i = 0; i < webViewClient.redirectCount; i++) {
                super.goBack();
            }
            webViewClient.redirectCount = 0;
        } else {
            super.goBack();
        }
    }

    public void addActionListener(ActionListener actionListener) {
        if (webViewClient != null) {
            webViewClient.addActionListener(actionListener);
        }
    }

    /**
     * tuanziapp:// 及 http(s):// URL Router back.
     */
    public void addWebPageURLRouterBack(
            URlRouterCallback<String> callback) {
        if (webViewClient != null) {
            webViewClient.addUrlRouterCallback(callback);
        }
    }

    /**
     * tuanziapp:// 及 http(s):// URL Router back.
     */
    public void removeWebPageURLRouterBack(
            URlRouterCallback<String> callback) {
        if (webViewClient != null) {
            webViewClient.removeUrlRouterCallback(callback);
        }
    }

    public void removeAllWebPageURLRouterBack() {
        if (webViewClient != null) {
            webViewClient.clearUrlRouterCallbacks();
        }
    }

    public void setPageStatusListener(PageStatusListener listener) {
        if (webViewClient != null) {
            webViewClient.setPageStatusListener(listener);
        }
    }

    /**
     * 如果设置了，则替代所有内置的URL拦截处理
     */
    public void setCustomShouldOverrideUrlLoading(
            CustomShouldOverrideUrlLoading listener) {
        if (webViewClient != null) {
            webViewClient.setCustomUrlLoadingListener(listener);
        }
    }

    public static class CustomHybridCallback {

        private static final String SUFFIX = "void(0);";
        private static final String PREFIX = "javascript:";
        /**
         * Used when no callback name is given, so call builds javascript:void(...), which
         * evaluates the JSON and discards it.
         */
        private static final String EMPTY_CALLBACK = "void";

        public WebView webview;
        public String callbackFun;

        public CustomHybridCallback(String _callbackFun, WebView _webview) {
            if (_webview != null) {
                WebSettings webSettings = _webview.getSettings();

                // Turns off password saving on the target view as well as on this class's own
                // view.
                webSettings.setSavePassword(false);
            }
            if (TextUtils.isEmpty(_callbackFun)) {
                callbackFun = EMPTY_CALLBACK;
            } else {
                callbackFun = _callbackFun;
            }
            webview = _webview;
        }

        /**
         * Requires a non-null webview; a null json sends an empty object. For example, callbackFun
         * onDone with {"a":1} loads javascript:onDone({"a":1});void(0);, and the trailing void(0)
         * keeps the URL's result from replacing the page.
         */
        public void call(JSONObject json) {
            if (json == null) {
                json = new JSONObject();
            }
            webview.loadUrl(PREFIX + callbackFun + "(" + json.toString() + ");"
                    + SUFFIX);
        }
    }

    public interface ActionListener {

        /**
         * @param action
         *            行为名称
         * @param data
         *            参数数据
         * @param callback
         *            回调
         */
        void onAction(String action, JSONObject data, CustomHybridCallback callback);
    }

    /**
     * tuanziapp:// 及 http(s):// url router.
     * 
     * @param <ResultType>
     */
    public interface URlRouterCallback<ResultType> {
        /**
         * @return 1 拦截到了，0 没拦截到
         */
        int callback(ResultType backObject);
    }

    public interface CustomShouldOverrideUrlLoading {
        /**
         * @return 直接作为shouldOverrideUrlLoading的结果
         */
        boolean shouldOverrideUrlLoading(WebView webview, String url);
    }

    public interface PageStatusListener {
        void onPageStarted(WebView webview, String url, Bitmap favicon);

        void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl);

        void onPageFinished(WebView view, String url);
    }

    public static void disableAccessibility(Context context) {
        // Does nothing unless the context is non-null and the device runs API level 17.
        if (context != null && Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                AccessibilityManager accessibilityManager = (AccessibilityManager) context
                        .getSystemService(Context.ACCESSIBILITY_SERVICE);
                if (accessibilityManager.isEnabled()) {
                    // When accessibility is enabled, calls the hidden setState(int) by reflection
                    // with 0; any failure, including the lookup or a null service, is caught and
                    // ignored, so this method does not throw.
                    Method setStateMethod = accessibilityManager.getClass()
                            .getDeclaredMethod("setState", int.class);
                    setStateMethod.setAccessible(true);
                    setStateMethod.invoke(accessibilityManager, 0);
                }
            } catch (Exception e) {

            }
        }
    }
}
