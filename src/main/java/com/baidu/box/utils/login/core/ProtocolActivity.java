/*
 * Shows the page from the "url" extra set by createIntent in a HybridWebView that fills the
 * activity. JavaScript, database and DOM storage are on, and the wide viewport is used. The title
 * bar is hidden only for the one URL compared in onCreate.
 */
package com.baidu.box.utils.login.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.widget.HybridWebView;

/**
 * 协议/介绍的Web页
 * 
 * 
 */
public class ProtocolActivity extends TitleActivity {
	private static final String WEBVIEW_DB = "webview_db";
	HybridWebView mWebView;

	public static Intent createIntent(Context context, String url) {
		Intent intent = new Intent(context, ProtocolActivity.class);
		intent.putExtra("url", url);
		return intent;
	}

	protected synchronized void onCreate(Bundle cicle) {
		super.onCreate(cicle);
		String url = getIntent().getStringExtra("url");
		mWebView = new HybridWebView(this);
		// Must follow the creation of mWebView and come before loadUrl, so the page loads with
		// JavaScript and storage already enabled.
		setupWebSettings();
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setSavePassword(false);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.loadUrl(url);
		setContentView(mWebView);
		
		if ("http://home.example".equals(url)) {
			setTitleVisible(false);
		}
	}

	protected synchronized void onDestroy() {
		mWebView.removeAllViews();
		super.onDestroy();
	}

	/**
	 * 开启 JS、数据库与 DOM 存储
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	private void setupWebSettings() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDatabaseEnabled(true);
		// Database files go in an app-private directory named by WEBVIEW_DB, which getDir creates
		// if it does not exist.
		settings.setDatabasePath(this.getDir(WEBVIEW_DB, Context.MODE_PRIVATE).getPath());
		settings.setDomStorageEnabled(true);
	}
}
