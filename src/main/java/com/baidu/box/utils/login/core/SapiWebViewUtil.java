/*
 * Builds the app's progress bar and no-network text and hands both to a SapiWebView.
 * ForgetPwdActivity calls it before the view loads a page.
 */
package com.baidu.box.utils.login.core;

import android.content.Context;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.common.R;
import com.baidu.sapi2.SapiWebView;

/**
 * The app's own views inside the sign-in web view: a thin progress bar at its top and the app's
 * no-network notice.
 */
public class SapiWebViewUtil {

    public static void addCustomView(Context context, SapiWebView webView) {
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // AbsoluteLayout params take width, height, x and y: full width, 4 pixels high, placed at
        // the top-left corner.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT, 4, 0, 0));
        webView.setProgressBar(progressBar);
        TextView noNetwork = new TextView(context);
        noNetwork.setText(R.string.common_no_network);
        webView.setNoNetworkView(noNetwork);
    }
}
