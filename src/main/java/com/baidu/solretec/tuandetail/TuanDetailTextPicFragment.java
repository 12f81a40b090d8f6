/*
 * Shows a deal's merchant-environment or picture-text page in a WebView inside a LoadingPage.
 * onCreateView reads the deal model, source key and page type from the arguments unless mHaveCache
 * is set. onViewCreated then sets up the WebView, progress bar and buy bar and calls loadContent.
 * loadContent fetches the page URLs through TextPicContentRequest and loads the one that matches
 * pageType. Status codes go to onStatusChanged: 12 once the request has started, 2 on success, 14
 * when the error code is -1, and 13 on other errors or setup exceptions. pageType also picks the
 * title, and value 2 hides the buy bar.
 */
package com.baidu.solretec.tuandetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.baidu.bainuosdk.LoadingPage;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.bainuosdk.tuandetail.widget.SDKDealDetailBuyView;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

@SuppressLint("SetJavaScriptEnabled")
public class TuanDetailTextPicFragment extends LoadingPage {

    private TextPicContentRequest contentRequest;

    private SDKDealDetailBuyView buyView;
    private TuanDetailModel tuanDetail;
    private String sourceKey;
    private String dealId;
    private int pageType;// 页面类型，0:商家环境;1:图文详情;2:图文详情，不显示购买栏
    private WebView webView;
    private ProgressBar progressBar;
    private String pageUrl;
    private TuanDetailTextPicModel textPicModel;

    /**
     * Requests are built with the application-wide context from NuomiApplication rather than the
     * fragment's own context.
     */
    protected Context getAppContext() {
        return NuomiApplication.mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // When a cache exists the arguments are not read again, and the fields keep their
            // earlier values.
            if (!mHaveCache) {
                Bundle args = getArguments();
                if (null != args) {
                    tuanDetail = (TuanDetailModel) args.getSerializable("tuandetailmodel_key");
                    sourceKey = args.getString("tuandetail_s_key");
                    pageType = args.getInt("tuandetailtitle_key");
                }
                // Without a model, dealId comes from its own argument. If the arguments are null
                // this call throws, and the catch below sets status 13.
                if (tuanDetail != null) {
                    dealId = tuanDetail.deal_id;
                } else {
                    dealId = args.getString("tuandetaildealid_key");
                }
            }
        } catch (Exception e) {
            onStatusChanged(13);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            initViews(view);
        } catch (Exception e) {
            onStatusChanged(13);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contentRequest != null) {
            contentRequest.cancel();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews(View view) {
        webView = (WebView) view.findViewById(R.id.tuan_detail_webview);
        // JavaScript is enabled for the loaded content pages; zoom controls stay off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the bar at 100 percent and shows it for any lower value.
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        buyView = (SDKDealDetailBuyView) view.findViewById(
                com.baidu.solretec.app.R.id.tuan_detail_buy_view);
        // Binding and loading happen only on a fresh creation; a cached page keeps its current
        // state.
        if (!mHaveCache) {
            if (pageType != 2) {
                buyView.bindData(this, tuanDetail, sourceKey, pageType);
            } else {
                buyView.setVisibility(View.GONE);
            }
            // The request is started before status 12 is set, so that status marks a load already
            // in flight.
            loadContent(dealId);
            onStatusChanged(12);
        }
    }

    protected void loadContent(String dealId) {
        // Any earlier request is cancelled so that a retry does not leave two replies racing.
        if (contentRequest != null) {
            contentRequest.cancel();
        }
        contentRequest = TextPicContentRequest.create(getAppContext(), dealId, sourceKey,
                new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        // A null reply or one of another type is ignored, and the status stays
                        // unchanged.
                        if (response != null && response instanceof TuanDetailTextPicModel) {
                            textPicModel = (TuanDetailTextPicModel) response;
                            // A pageType outside 0 to 2 leaves pageUrl as it was before the reply.
                            if (pageType == 0) {
                                // 跳转商家环境
                                pageUrl = textPicModel.merchant_url;
                            } else if (pageType == 1 || pageType == 2) {
                                // 跳转图文详情
                                pageUrl = textPicModel.detail_url;
                            }
                            // Status 2 is set before loadUrl, so the content view is switched in
                            // while the page is still loading.
                            onStatusChanged(2);
                            webView.loadUrl(pageUrl);
                        }
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error code of -1 from NetworkHelper gives status 14. A null error or
                        // any other code gives 13.
                        if (error != null && NetworkHelper.getErrorCode(error) == -1) {
                            onStatusChanged(14);
                        } else {
                            onStatusChanged(13);
                        }
                    }

                });
        contentRequest.execute();
    }

    /**
     * A retry repeats only the content request; the WebView and buy bar set up earlier are reused.
     */
    @Override
    public void retryLoadingPage() {
        // 图文详情，点重试，只加载内容
        loadContent(dealId);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.tuan_detail_text_pic_fragment;
    }

    @Override
    public int getTitleResId() {
        // Returns 0 when pageType is outside 0 to 2.
        int titleRes = 0;
        if (pageType == 0) {
            titleRes = R.string.tuan_sellerevn_fragment_title;
        } else if (pageType == 1 || pageType == 2) {
            titleRes = R.string.tuan_pictxt_fragment_title;
        }
        return titleRes;
    }


}
