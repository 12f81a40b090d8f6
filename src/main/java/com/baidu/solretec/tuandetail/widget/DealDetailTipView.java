/*
 * Shows a deal's purchase notes in one of three forms chosen by consumer_type: plain text in a
 * TextView, HTML with cached CSS in a WebView, or structured content in a
 * TuanDetailConsumerContainerLayout. initViews sets up the WebView once, including a client that
 * turns tel: links into phone calls. bind hides all three holders and then shows only the one
 * matching the type, and each show method hides the whole view if its content is empty.
 * setActivity should be called before bind so that phone calls and the structured layout receive
 * an Activity.
 */
package com.baidu.solretec.tuandetail.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.util.ActivityUtils;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.tuandetail.ConsumerTipsModel;
import com.baidu.solretec.tuandetail.TuanDetailModel;
import com.baidu.solretec.tuandetail.CssRequest;
import com.baidu.solretec.tuandetail.structcontent.TuanDetailConsumerContainerLayout;

/**
 * 购买须知
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class DealDetailTipView extends LinearLayout {
	private Context context;
	/**
	 * Set by bind and read by the three show methods, which only run after it is known to be
	 * non-null.
	 */
	private ConsumerTipsModel consumerTips;
	private LinearLayout structLayout;
	private TextView titleText;
	private WebView webView;
	/**
	 * Null until setActivity is called. It is used for phone calls from the WebView and handed to
	 * the structured layout.
	 */
	private Activity activity;

	public DealDetailTipView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public DealDetailTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initViews() {
		View view = SolreTecUtil.inflateView(R.layout.view_deal_detail_tip, this, context);

		structLayout = (LinearLayout) view.findViewById(R.id.consumerTipsStructLayout);
		titleText = (TextView) view.findViewById(R.id.consumerTipsTitleViewNew);
		webView = (WebView) view.findViewById(R.id.consumerTipsWebTitleViewNew);
		ActivityUtils.initWebView(webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false);
		setupWebView();
	}

	public void bind(TuanDetailModel command){
		if(command == null){
			setVisibility(View.GONE);
			return;
		}
		
		consumerTips = command.consumer_tips;
		if(consumerTips == null){
			setVisibility(View.GONE);
			return;
		}
		
		// All holders are hidden first so that a re-bind with a different type leaves no old
		// content showing. An unknown type leaves the view visible with nothing shown.
		setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		titleText.setVisibility(View.GONE);
		structLayout.setVisibility(View.GONE);
		
		// 0: 文本, 1: html, 2: 结构化内容
		switch(consumerTips.consumer_type){
		case 0:
			showTextTip();
			break;
		case 1:
			showHtmlTip();
			break;
		case 2:
			showStructTip();
			break;
		default:
		}
	}

	public void setActivity(Activity act) {
		activity = act;
	}
	
	private void showTextTip(){
		if(!CommonUtils.isEmptyOrNull(consumerTips.consumer_tips)){
			setVisibility(View.VISIBLE);
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(consumerTips.consumer_tips);
		}else{
			setVisibility(View.GONE);
		}
	}
	
	private void showHtmlTip(){
		if(!CommonUtils.isEmptyOrNull(consumerTips.consumer_tips)){
			setVisibility(View.VISIBLE);
			webView.setVisibility(View.VISIBLE);
			// Missing cached CSS becomes an empty string so that String.format does not write
			// "null" into the page.
			CssRequest cssRequest = CssRequest.create(NuomiApplication.mContext,
					null, null);
			String cssCache = cssRequest.getCachedCss();
			if (CommonUtils.isEmptyOrNull(cssCache)) {
				cssCache = "";
			}
			// The resource format takes the CSS first and the tips HTML second.
			String content = String.format(
					SolreTecUtil.getString(R.string.tuan_detial_buy_content_html),
					cssCache, consumerTips.consumer_tips);
			webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", null);
		}else{
			setVisibility(View.GONE);
		}
	}
	
	private void showStructTip(){
		if(consumerTips.struct_consumer != null && consumerTips.struct_consumer.length > 0){
			setVisibility(View.VISIBLE);
			structLayout.setVisibility(View.VISIBLE);
			
			// A new container is built on each call after the old one is removed.
			structLayout.removeAllViews();
			TuanDetailConsumerContainerLayout layout = new TuanDetailConsumerContainerLayout(
					NuomiApplication.mContext);
			structLayout.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			// setActivity runs before setContents and passes whatever activity is stored, which
			// may be null.
			layout.setActivity(activity);
			layout.setContents(consumerTips.struct_consumer);
		}else{
			setVisibility(View.GONE);
		}
	}

	private void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tel: URL with a number has its number passed to ActivityUtils.callPhone when
                // an activity is set, and is otherwise dropped. For example, "tel:123" gives
                // "123". A bare "tel:" is loaded as it is.
                if (url.startsWith("tel:")) {
                    String number = url.substring("tel:".length());
                    if ((number == null) || (number.length() <= 0)) {
                        view.loadUrl(url);
                    } else {
                    	if(activity != null){
                    		ActivityUtils.callPhone(activity, number);
                    	}
                    }
                } else {
                    view.loadUrl(url);
                }
                // Returning true tells the WebView not to load the URL itself. Other URLs are
                // loaded into this same view by the explicit loadUrl call.
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
    }
}
