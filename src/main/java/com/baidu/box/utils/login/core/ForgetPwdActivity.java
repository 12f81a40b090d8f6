/*
 * Hosts the sign-in service's web view, adds the app's progress bar and no-network view to it, and
 * loads the password recovery flow. The screen closes itself when the web view reports that the
 * flow is done.
 */
package com.baidu.box.utils.login.core;

import android.os.Bundle;

import com.baidu.box.activity.TitleActivity;
import com.baidu.common.R;
import com.baidu.sapi2.SapiWebView;

/**
 * The sign-in service's password recovery page, opened from LoginActivity.
 */
public class ForgetPwdActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_layout_sapi_webview_login);
        setTitleVisible(false, true);
        SapiWebView sapiWebView = (SapiWebView) findViewById(R.id.sapi_webview);
        // The custom views are attached before loading so that they already work during the first
        // page load.
        SapiWebViewUtil.addCustomView(this, sapiWebView);
        sapiWebView.setOnFinishCallback(new SapiWebView.OnFinishCallback() {
            @Override
            public void onFinish() {
                ForgetPwdActivity.this.finish();
            }
        });
        sapiWebView.loadForgetPwd();
    }
}
