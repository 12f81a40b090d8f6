// Stand-in for the Baidu wallet SDK's light-app browser (com.baidu.wallet.paysdk.ui.LightappBrowseActivity): a WebView on "jump_url".
package com.baidu.wallet.paysdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LightappBrowseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("jump_url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
