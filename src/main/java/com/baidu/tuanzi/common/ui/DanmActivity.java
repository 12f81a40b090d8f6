/*
 * Shows a web page, passed in the launch intent's "key_url" extra, in a HybridWebView with a
 * transparent background, then hides the view and closes itself after eight seconds. createIntent
 * builds the launching intent. onCreate loads the page, schedules hideTask through MbabyUIHandler
 * and records a view event for statistics.
 */
package com.baidu.tuanzi.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.box.common.thread.MbabyUIHandler;
import com.baidu.box.common.widget.HybridWebView;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.tuanzi.R;

public class DanmActivity extends AppCompatActivity {
    private HybridWebView webView;

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, DanmActivity.class);
        intent.putExtra("key_url", url);
        return intent;
    }

    /**
     * Runs once the delay set in onCreate has passed. It hides the web view before finishing so
     * the page stops showing at once.
     */
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            webView.setVisibility(View.GONE);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danm);
        webView = (HybridWebView) this.findViewById(R.id.danm_webview);
        String url = getIntent().getStringExtra("key_url");
        if(TextUtils.isEmpty(url)) finish();
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(url);
        // 0 is fully transparent ARGB, so whatever lies behind the web view shows through around
        // the page content.
        webView.setBackgroundColor(0);
        // 8000 ms is the display time. After it, hideTask hides the view and ends the activity.
        MbabyUIHandler.getInstance().postDelayedOnPage(this, hideTask, 8000L);

        StatisticsBase.onViewEvent(this, StatisticsName.STAT_EVENT.DANMU_WEBVIEW);

    }

}
