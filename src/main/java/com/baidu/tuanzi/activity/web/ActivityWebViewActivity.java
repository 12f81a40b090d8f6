/*
 * Opens web activity pages in a WebViewActivity subclass. createIntentForAct turns a router parse
 * result into an intent through buildIntent, and onCreate turns off slide handling and shows a
 * close icon.
 */
package com.baidu.tuanzi.activity.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.tuanzi.R;

/**
 * 活动页面WebViewActivity.
 */
public class ActivityWebViewActivity extends WebViewActivity {

	/**
	 * Packs every option as an intent extra under a fixed string key.
	 */
	private static Intent buildIntent(Context context, String url, int showType, int shareType, boolean slideable, String FROM) {
		Intent intent = new Intent(context, ActivityWebViewActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("showType", showType);
		intent.putExtra("shareType", shareType);
		intent.putExtra("slideable", slideable);
		intent.putExtra("FROM", FROM);
		return intent;
	}

	/**
	 * Reads the options from the parse result's query pairs and falls back to a default when a
	 * value is missing.
	 */
	public static Intent createIntentForAct(Context context, ParseUrlUtil.ParseResult result) {
		int showType = 1;
		try {
			// A missing key gives parseInt(null), which throws and is caught, so showType stays 1.
			showType = Integer.parseInt(result.keyValuePairs.get("showType"));
		} catch (Exception e) {
		}
		int shareType = 0;
		try{
			// Only NumberFormatException is caught here; parseInt(null) also throws that type, so
			// a missing shareType stays 0.
			shareType = Integer.parseInt(result.keyValuePairs.get("shareType"));
		}catch(NumberFormatException e) {
		}
		boolean slideable = true;
		try {
			// Boolean.parseBoolean never throws, and it returns false for a missing key. The
			// default of true therefore survives only when the key holds "true".
			slideable = Boolean.parseBoolean(result.keyValuePairs.get("slideable"));
		} catch (Exception e) {
		}
		String url = result.url;
		// For the app's own scheme, a non-empty id replaces the url as the page to open.
		if ("tuanziapp".equals(result.schema) && !TextUtils.isEmpty(result.id)) {
			url = result.id;
		}

		//解析lClick参数
		String lClick = result.keyValuePairs.get("lClick");
		// Only the exact value "1" counts; then intentWithAddParam wraps the intent.
		boolean bLClick = "1".equals(lClick);
		if(bLClick) {
			return WebViewBaseActivity.intentWithAddParam(buildIntent(context, url, showType, shareType, slideable, "UrlRouter"), bLClick);
		} else {
			return buildIntent(context, url, showType, shareType, slideable, "UrlRouter");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Slide handling is turned off and the left button shows a close icon for these pages.
		slideDisable(true);
		setLeftButtonIcon(R.drawable.ic_left_close);
	}

}
