/*
 * Renders a deal's purchase content in one of three forms chosen by content_type: plain text in a
 * TextView, HTML in a WebView wrapped with cached CSS, or a parsed tree drawn by
 * TaocanDetailLayout. setBuyContent stores the model and calls updateView, which hides the three
 * forms and shows the one that matches; a structured payload that fails to parse falls back to the
 * text form. A text-and-picture row appears when have_buy_details is 1 and forwards taps to the
 * registered OnTextPicClickListener. In the WebView, tel: links dial through the Activity passed
 * to setActivity, and other links load in place.
 */
package com.baidu.bainuosdk.tuandetail;

import com.baidu.solretec.tuandetail.BuyContentModel;

import com.baidu.solretec.tuandetail.CssRequest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.app.R;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.util.ActivityUtils;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.tuandetail.structcontent.TaocanDetailLayout;
import com.baidu.solretec.tuandetail.structcontent.TreeParser;

/**
 * 团购内容
 */
@SuppressLint("SetJavaScriptEnabled")
public class MenuInfoView extends LinearLayout {
    private TextView titleView;// 普通文字文本控件

    private RelativeLayout textPicInfoLayout;// 图文详情控件

    private WebView webView;// webview文本控件

    private FrameLayout constructLayout;// 结构式数据控件

    /**
     * Holds only non-null models, because setBuyContent ignores null.
     */
    private BuyContentModel buyContent;// 团购购买内容model

    private OnTextPicClickListener listener;// 图文点击事件

    private Context context;// context

    private OnClickListener clickListener;// 点击事件对象

    /**
     * Stays null until setActivity is called; while null, tel: links with a number are dropped.
     */
    private Activity activity;// 当前activity

    public MenuInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public MenuInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public MenuInfoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * 设置当前Activity
     *
     * @param activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 初始化views
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        View view = SolreTecUtil.inflateView(R.layout.tuan_detail_menu_info, this, context);
        titleView = (TextView) view.findViewById(R.id.menuTitleViewNew);
        textPicInfoLayout = (RelativeLayout) view.findViewById(R.id.textPicInfoClk);
        webView = (WebView) view.findViewById(R.id.menuWebTitleViewNew);
        constructLayout = (FrameLayout) view.findViewById(R.id.menuConstructTitleViewNew);

        ActivityUtils.setupWebView(webView);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled and zoom controls are disabled after the shared setup.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        setupWebViewClient();
        clickListener = new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The shared listener checks the id, so only the text-pic row reaches the
                // callback, and only once a listener is set.
                if (view.getId() == R.id.textPicInfoClk && listener != null) {
                    listener.onTextPicClick();
                }
            }
        };
        textPicInfoLayout.setOnClickListener(clickListener);
    }

    /**
     * 设置团购内容
     *
     * @param buyModel
     */
    public void setBuyContent(BuyContentModel buyModel) {
        // A null model is ignored, so the view keeps showing its earlier content.
        if (buyModel != null) {
            buyContent = buyModel;
            updateView();
        }
    }

    /**
     * 更新UI
     */
    protected void updateView() {
        // buyContent is null only before any content is set, and then the whole view is hidden.
        if (buyContent == null) {
            this.setVisibility(View.GONE);
        } else {
            // All three forms are reset so that switching types leaves no stale one visible; an
            // unknown type leaves all three hidden.
            webView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            constructLayout.setVisibility(View.GONE);
            switch (buyContent.content_type) {
                case 0:
                    showTextContent();
                    break;
                case 1:
                    showHtmlContent();
                    break;
                case 2:
                    showStructContent();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 展示text文本
     */
    private void showTextContent() {
        // Empty or null text hides the whole view, including the text-pic row.
        if (!CommonUtils.isEmptyOrNull(buyContent.buy_content)) {
            this.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(buyContent.buy_content);
            if (buyContent.have_buy_details == 1) {
                textPicInfoLayout.setVisibility(View.VISIBLE);
            } else {
                textPicInfoLayout.setVisibility(View.GONE);
            }
        } else {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * 展示Web
     */
    private void showHtmlContent() {
        if (!CommonUtils.isEmptyOrNull(buyContent.buy_content)) {
            this.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            // Only cached CSS is used; when none is cached an empty string is substituted, so
            // String.format does not insert the text "null".
            CssRequest request = CssRequest.create(NuomiApplication.mContext, null, null);
            String css = request.getCachedCss();
            if (CommonUtils.isEmptyOrNull(css)) {
                css = "";
            }
            // The format resource takes the CSS first and the body second.
            String html = String.format(SolreTecUtil.getString(R.string.tuan_detial_buy_content_html), css,
                    buyContent.buy_content);
            webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
            if (buyContent.have_buy_details == 1) {
                textPicInfoLayout.setVisibility(View.VISIBLE);
            } else {
                textPicInfoLayout.setVisibility(View.GONE);
            }

        } else {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * 展示结构化数据
     */
    private void showStructContent() {
        // An invalid tree falls back to rendering buy_content as text; a valid parse with a null
        // tree still shows the view and the text-pic row, but no layout.
        TreeParser parser = new TreeParser(buyContent.struct_content);
        if (parser.isValid()) {
            if (parser.getTree() != null) {
                constructLayout.setVisibility(View.VISIBLE);
                // Old children are removed so that rebinding does not stack layouts.
                constructLayout.removeAllViews();
                final TaocanDetailLayout detailLayout = new TaocanDetailLayout(NuomiApplication.mContext);
                constructLayout.addView(detailLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
                detailLayout.removeAllContent();
                detailLayout.bindBean(parser.getTree());
                detailLayout.hideDivider();
            }
            this.setVisibility(View.VISIBLE);
            if (buyContent.have_buy_details == 1) {
                textPicInfoLayout.setVisibility(View.VISIBLE);
            } else {
                textPicInfoLayout.setVisibility(View.GONE);
            }
        } else {
            showTextContent();
        }
    }

    private void setupWebViewClient() {
        WebViewClient client = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Example: "tel:123" dials "123" when an Activity is set, and a bare "tel:" is
                // loaded in the WebView; returning true means every link is handled here.
                if (url.startsWith("tel:")) {
                    int len = "tel:".length();
                    String phoneNum = url.substring(len);
                    if (phoneNum != null && phoneNum.length() > 0) {
                        if (activity != null) {
                            ActivityUtils.callPhone(activity, phoneNum);
                        }
                    } else {
                        view.loadUrl(url);
                    }
                } else {
                    view.loadUrl(url);
                }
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
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };

        webView.setWebViewClient(client);
    }

    public void setOnTextPicClickListener(OnTextPicClickListener listener) {
        this.listener = listener;
    }

    /**
     * Invoked when the text-pic row is tapped, and only when have_buy_details made that row
     * visible.
     */
    public interface OnTextPicClickListener {
        public void onTextPicClick();
    }

}
