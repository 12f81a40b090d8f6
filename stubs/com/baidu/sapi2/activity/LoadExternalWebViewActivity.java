// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.activity.LoadExternalWebViewActivity): shows
// the page of extra_external_url in a web view, titled extra_external_title.
package com.baidu.sapi2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class LoadExternalWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("extra_external_title"));
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("extra_external_url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
