/*
 * Turns page navigations into native events. A bridge-scheme URL is parsed into an action name, a
 * JSON data object and a callback name, then handed to every action listener. App and web URLs are
 * offered to the first router callback, and everything else is left to the WebView. Page start,
 * page finish and history updates drive pageFinished and redirectCount, which HybridWebView.goBack
 * reads and resets. All registration methods are package-private and are reached through
 * HybridWebView.
 */
package com.baidu.box.common.widget;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.box.common.widget.HybridWebView.ActionListener;
import com.baidu.box.common.widget.HybridWebView.CustomHybridCallback;
import com.baidu.box.common.widget.HybridWebView.CustomShouldOverrideUrlLoading;
import com.baidu.box.common.widget.HybridWebView.PageStatusListener;
import com.baidu.box.common.widget.HybridWebView.URlRouterCallback;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

public class HybridWebViewClient extends WebViewClient {

    private CustomShouldOverrideUrlLoading customUrlLoadingListener;
    private PageStatusListener pageStatusListener;
    /**
     * True between onPageFinished and the next onPageStarted; it starts true, so the first
     * navigation resets redirectCount.
     */
    private boolean pageFinished = true;
    /**
     * Shared with HybridWebView.goBack, which reads and then resets it.
     */
    int redirectCount = 0;// 页面加载中的历史记录更新计数

    /**
     * ArrayLists allow duplicates, so a listener added twice is called twice and remove drops one
     * occurrence; a listener must not add or remove listeners while it is being called, or the
     * for-each dispatch throws ConcurrentModificationException.
     */
    private List<ActionListener> actionListeners = new ArrayList<ActionListener>();
    private List<URlRouterCallback<String>> urlRouterCallbacks 
            = new ArrayList<URlRouterCallback<String>>();

    private static boolean shouldHandleLocally(View view, String url) {
        return false;
    }

    void setCustomUrlLoadingListener(
            CustomShouldOverrideUrlLoading customUrlLoadingListener) {
        this.customUrlLoadingListener = customUrlLoadingListener;
    }
    
    void addUrlRouterCallback(URlRouterCallback<String> callback) {
        this.urlRouterCallbacks.add(callback);
    }

    void removeUrlRouterCallback(URlRouterCallback<String> callback) {
        this.urlRouterCallbacks.remove(callback);
    }

    void clearUrlRouterCallbacks() {
        this.urlRouterCallbacks.clear();
    }

    void addActionListener(ActionListener actionListener) {
        this.actionListeners.add(actionListener);
    }

    void setPageStatusListener(PageStatusListener pageStatusListener) {
        this.pageStatusListener = pageStatusListener;
    }
    
    @Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        boolean result = false;
        String tuanziScheme = "tuanzi://";
        String tuanziappScheme = "tuanziapp://";
        String httpScheme = "http://";
        String httpsScheme = "https://";
        // A navigation that starts after the previous page finished begins a new count, so only
        // entries from the current load are counted.
        if(pageFinished) {
            redirectCount = 0;
        }

        // The custom listener takes precedence over every branch below.
        if (customUrlLoadingListener != null) {
            result = customUrlLoadingListener.shouldOverrideUrlLoading(webview,
                    url);
        } else if (url.startsWith(tuanziScheme)) {
            String params = url.substring(tuanziScheme.length());
            String action = "";
            // The action is everything between the scheme and the first '?'; for example, with the
            // scheme stripped, share?data=%7B%7D&__callback__=cb gives action share.
            action = params.indexOf("?") >= 0 ? params.substring(0,
                    params.indexOf("?")) : params;

            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            try {
                // Decodes the query into name/value pairs; if URI.create rejects the URL the list
                // stays empty, so the action still goes out with empty data and a null callback
                // name.
                pairs = URLEncodedUtils.parse(URI.create(url), "UTF-8");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            String callbackname = null;

            JSONObject jsondata = new JSONObject();
            // For repeated names the last __callback__ wins; a data value that fails to parse as
            // JSON keeps the last successfully parsed object, or an empty object if none parsed.
            for (NameValuePair pair : pairs) {
                if (pair.getName().equals("__callback__")) {
                    callbackname = pair.getValue();
                } else if (pair.getName().equals("data")) {
                    try {
                        jsondata = new JSONObject(pair.getValue());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            
            // Each listener gets its own callback object bound to the same name and view; a null
            // name becomes the empty callback.
            for (ActionListener actionListener : actionListeners) {
                actionListener.onAction(action, jsondata,
                        new CustomHybridCallback(callbackname, webview));
            }
            // Bridge URLs are always consumed, even when no listeners are registered, so the
            // WebView never tries to load them.
            result = true;
        } else if (url.startsWith(tuanziappScheme)
                || url.startsWith(httpScheme) || url.startsWith(httpsScheme)) {
            // 只由第一个注册的回调决定是否拦截
            if(!url.equals(webview.getUrl()) && !this.urlRouterCallbacks.isEmpty()) {
                for (URlRouterCallback<String> urlRouterCallback : urlRouterCallbacks) {
                    // Only HIT_URL_ROUTER intercepts, and any other return lets the WebView load
                    // the URL; a navigation to the page's current URL skips the callbacks
                    // entirely.
                    result = (urlRouterCallback.callback(url) == HybridWebView.HIT_URL_ROUTER);
                    break;
                }
            }
        } else if (!url.startsWith("http") && !url.startsWith("https")
                && !url.startsWith("ftp")
                && (shouldHandleLocally(webview, url)
                        || super.shouldOverrideUrlLoading(webview, url))) {
            result = true;
        }

        return result;
	}

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        super.onPageStarted(webview, url, favicon);
        // Marks the page as loading so doUpdateVisitedHistory starts counting.
        pageFinished = false;
        if (pageStatusListener != null) {
            pageStatusListener.onPageStarted(webview, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Stops the counting; the next shouldOverrideUrlLoading resets redirectCount.
        pageFinished = true;

        if (pageStatusListener != null) {
            pageStatusListener.onPageFinished(view, url);
        }
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        // Only forwards the error; the superclass handler is not called.
        if (pageStatusListener != null) {
            pageStatusListener.onReceivedError(view, errorCode, description,
                    failingUrl);
        }
    }

    /**
     * 自己实现处理掉证书认证错误
     * 
     * @see android.webkit.WebViewClient#onReceivedSslError(android.webkit.WebView,
     *      android.webkit.SslErrorHandler, android.net.http.SslError)
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        handler.cancel();// 证书错误时直接取消加载，不交给用户处理
    }
    
    @Override
    public void doUpdateVisitedHistory (WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // Each history update between onPageStarted and onPageFinished adds one, so a load that
        // adds two entries before finishing leaves redirectCount at 2.
        if(!pageFinished) {
            redirectCount ++;
        }
    }
}
