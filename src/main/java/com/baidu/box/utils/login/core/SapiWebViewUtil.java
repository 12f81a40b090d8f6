package com.baidu.box.utils.login.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.box.common.net.NetUtils;
import com.baidu.common.R;
import com.baidu.sapi2.SapiWebView;

/**
 * The app's own views inside the sign-in web view.
 */
public class SapiWebViewUtil {

    /**
     * Without a network the web view shows the app's no-network notice over its page.
     */
    public static void addCustomView(Context context, SapiWebView webView) {
        if (webView == null || NetUtils.isNetworkConnected()) {
            return;
        }
        TextView noNetwork = new TextView(context);
        noNetwork.setText(R.string.common_no_network);
        noNetwork.setGravity(Gravity.CENTER);
        webView.addView(noNetwork, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
