/*
 * Fits a SapiWebView with a thin progress bar, a no-network page whose button opens the system
 * settings, and a timeout page whose button reloads the view. configure applies all three in
 * order, and each setup method can also be called on its own.
 */
package com.baidu.solretec.submit.bind;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.app.R;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.sapi2.SapiWebView;

/**
 *
 * 对SapiWebView进行初始化配置的辅助类
 */
public class SapiWebViewConfigurer {

    /**
     * 对 SapiWebView 进行配置：进度条、无网络页面和超时页面。
     */
    public static void configure(Context activity, SapiWebView webView) {
        setupProgressBar(activity, webView);
        setupNoNetworkView(activity, webView);
        setupTimeoutView(activity, webView);
    }



    public static void setupNoNetworkView(final Context activity, SapiWebView webView) {
        // The layout must contain a view with id btn_network_settings, or the findViewById call
        // below returns null.
        View noNetworkView = SolreTecUtil.inflateView(R.layout.sapi_network_unavailable, activity);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the Context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                activity.startActivity(intent);
            }
        };
        noNetworkView.findViewById(R.id.btn_network_settings).setOnClickListener(listener);
        webView.setNoNetworkView(noNetworkView);
    }

    public static void setupTimeoutView(Context activity, final SapiWebView webView) {
        final View timeoutView = SolreTecUtil.inflateView(R.layout.sapi_loading_timeout, activity);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting to the web view queues both steps on the view's thread and keeps them in
                // order.
                webView.post(new Runnable() {

                    @Override
                    public void run() {
                        // The retry page is hidden before the reload starts, so it does not cover
                        // the content as it loads again.
                        timeoutView.setVisibility(View.INVISIBLE);
                        webView.reload();
                    }
                });
            }
        };
        timeoutView.findViewById(R.id.btn_retry).setOnClickListener(listener);
        webView.setTimeoutView(timeoutView);
    }

    /**
     * 设置进度条。
     */
    public static void setupProgressBar(Context activity, SapiWebView webView) {
        try {
            // The horizontal style gives a flat bar instead of a spinner.
            ProgressBar progressBar = new ProgressBar(activity, null,
                    android.R.attr.progressBarStyleHorizontal);
            // The bar fills the width, is 4 pixels high and sits at x 0, y 0 of an absolute
            // layout.
            progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                    AbsoluteLayout.LayoutParams.FILL_PARENT, 4, 0, 0));
            webView.setProgressBar(progressBar);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }
}
