package com.baidu.bainuosdk.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.bainuosdk.LoadingPage;
import com.baidu.bainuosdk.app.DeepLinkRouter;
import com.baidu.bainuosdk.app.R;
import com.baidu.solretec.util.ActivityUtils;

/**
 * 网页: 参数url为地址, title为标题; 页内的bainuo:// 与 bnsdk:// 链接交给DeepLinkRouter
 */
public class BasicWebFragment extends LoadingPage {

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view restored from cache is returned as it is, without loading the url again.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (!mHaveCache) {
            // Missing arguments act as an empty Bundle: no title change and no page load.
            Bundle args = getArguments() == null ? new Bundle() : getArguments();
            if (args.getString("title") != null) {
                titleTV.setText(args.getString("title"));
            }
            webView = (WebView) mContentView.findViewById(R.id.web_view);
            ActivityUtils.initWebView(webView);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("bainuo://") || url.startsWith("bnsdk://")) {
                        DeepLinkRouter.navigate(getActivity(), url);
                        // true tells the WebView not to load the url itself.
                        return true;
                    }
                    return false;
                }
            });
            String url = args.getString("url");
            if (url != null) {
                webView.loadUrl(url);
            }
        }
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // With no history to go back to, false is returned and the page does not consume Back.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public int getTitleResId() {
        return R.string.web_page_title;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.basic_web_fragment;
    }

    @Override
    public void retryLoadingPage() {
        if (webView != null) {
            webView.reload();
        }
    }
}
