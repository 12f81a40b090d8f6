/*
 * Shows one flash-sale item as a web page and drives the buy button under it from server checks.
 * loadPage builds the detail URL from the "SECKILL_ID" extra and loads it into the hybrid WebView.
 * A page-status listener and the shared loadState field decide between showing the page with a
 * flash-sale check, or a no-network or error view with a retry. The check enables or disables the
 * button and may start a countdown. A click, or a return from login, submits an order and then
 * moves to the address or order-detail screen through startActivityForResult, with request codes
 * 1001 to 1004 routed in onActivityResult.
 */
package com.baidu.tuanzi.activity.business.seckill;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.HybridWebView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.core.SwitchCommonLayoutUtil;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.share.ShareUtils;
import com.baidu.config.Config;
import com.baidu.model.PapiWelfareSkcheck;
import com.baidu.model.PapiWelfareSksubmit;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.business.CustomerServiceActivity;
import com.baidu.tuanzi.activity.business.ModifyShoppingAddressActivity;
import com.baidu.tuanzi.activity.business.OrderDetailActivity;
import com.baidu.tuanzi.activity.web.JsHybirdWebView;
import com.baidu.tuanzi.activity.web.JsInterface;
import com.baidu.tuanzi.activity.web.WebViewUtils;

/*
 *  秒杀的详情页
 */
public class SeckillDetailActivity extends TitleActivity implements View.OnClickListener {
	public static final String TAG ="SeckillDetailActivity";
    /**
     * Request code for a login started from the page's customer-service call. When
     * onActivityResult sees it with a logged-in user, it opens customer service with seckillUrl.
     */
    public static final int REQUEST_CODE_FROM_LOGIN_THEN_GOTO_SERVICE = 1002;

    private DialogUtil dialogUtil;
    /**
     * Read in onCreate from the int "SECKILL_ID" extra and defaults to 0 when absent. It is cast
     * back to int for both API calls and formatted into the page URL.
     */
    private long seckillId;
    /**
     * Set from the submit response; 0 means no order was created, and openOrderDetail does nothing
     * in that case.
     */
    private long orderId;
    private JsHybirdWebView webView;
    private ShareUtils shareUtils;
    /**
     * Filled only by the page's JavaScript share callback; until both share fields are non-empty,
     * the share button shows a toast instead.
     */
    private String shareUrl;
    private String shareContent;
    /**
     * Built in loadPage and reused as the commodity link passed to customer service.
     */
    private String seckillUrl;
    private View seckillButton;
    private TextView buttonHintView;
    /**
     * At most one timer is kept: startCountDown cancels and detaches the previous one before
     * replacing it, and onDestroy does the same.
     */
    private SeckillCountDownTimer countDownTimer;
    private TextView countDownTextView;

    private View contentLayout;
    private SwitchCommonLayoutUtil switchLayoutUtil;
    /**
     * 0 means the current load has had no error, 1 means it failed with no network, and 2 means it
     * failed with a connection present. loadPage and retry reset it to 0 before loading, so only
     * an error during that load changes what onPageFinished does.
     */
    private int loadState = 0;
    
    /**
     * Stores the id under "SECKILL_ID", the key onCreate reads back.
     */
    public static Intent createIntent(Context context, int id) {
        Intent intent = new Intent(context, SeckillDetailActivity.class);
        intent.putExtra("SECKILL_ID", id);
        return intent;
    }
    
    /**
     * Returns null when parseResult.id is not a parsable int, for example "abc", because any
     * exception from parsing is swallowed. Callers must handle null.
     */
    public static Intent createIntent(Context context, ParseUrlUtil.ParseResult parseResult) {
    	Intent intent = null;
    	try {
			intent = SeckillDetailActivity.createIntent(context,
					Integer.parseInt(parseResult.id));
		} catch (Exception e) {
		}
        return intent;
    }

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seckill_detail);
        setTitleText(getResources().getString(R.string.seckill_detail_title));
        seckillId = getIntent().getIntExtra("SECKILL_ID", 0);
        initViews();
        bindListeners();
        loadPage();
    }

    private void initViews() {
        dialogUtil = new DialogUtil();
        shareUtils = new ShareUtils(SeckillDetailActivity.this);
        contentLayout = findViewById(R.id.common_content_layout);
        switchLayoutUtil = new SwitchCommonLayoutUtil(this, contentLayout);
        webView = (JsHybirdWebView) findViewById(R.id.seckill_detail_webview);
        seckillButton = findViewById(R.id.seckill_detail_button);
        buttonHintView = (TextView) findViewById(R.id.seckill_detail_btn_hint);
        countDownTextView = (TextView) findViewById(R.id.seckill_detail_btn_submit);

        webView.setWebChromeClient(new WebChromeClient());
        WebViewUtils.disableAccessibility(SeckillDetailActivity.this);
        // JavaScript is needed for the page's customer-service and share callbacks registered in
        // bindListeners.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // The buy button stays hidden until checkSeckill has a server answer.
        setSubmitButtonVisible(false);
    }

    private void bindListeners() {
        switchLayoutUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK,retryClickListener);
        switchLayoutUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR,retryClickListener);
        seckillButton.setOnClickListener(this);
        setRightButtonIcon(R.drawable.title_share_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(shareContent)) {
                    dialogUtil.showToast(getString(R.string.empty_page));
                    return;
                }

                // Shares under a fixed title with the content and link that the page supplied.
                shareUtils.showShareView("\u56e2\u5b50", shareContent, shareUrl, 0);
            }
        });

        webView.addCustomerServiceInterface(new JsInterface.ICustomerService() {
            @Override
            public void onCustomerService(String tips) {
            	StatisticsBase.sendLogWithUdefParamsClick(SeckillDetailActivity.this,
            			StatisticsName.STAT_EVENT.WELFARE_SECKILL_CUSTOMERSERVICE_CLICK, "1");

                // A logged-out user is sent to login first. The result returns with
                // REQUEST_CODE_FROM_LOGIN_THEN_GOTO_SERVICE and is finished in onActivityResult.
                if (LoginUtils.getInstance().isLogin()) {
                    startActivity(CustomerServiceActivity.createCommodityIntent(SeckillDetailActivity.this, seckillUrl));
                } else {
                    LoginUtils.getInstance().login(SeckillDetailActivity.this, REQUEST_CODE_FROM_LOGIN_THEN_GOTO_SERVICE);
                }
            }
        });

        webView.addSetShareInterface(new JsInterface.ISetShare() {
            @Override
            public void onSetShare(String title, String content, String url, String picUrl) {
                shareUrl = content;
                shareContent = url;
            }
        });

        webView.setPageStatusListener(new HybridWebView.PageStatusListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished also fires after a failed load, so loadState tells the two cases
                // apart. A clean load shows the page and runs a check without auto-submit; a
                // failed load keeps the error view and hides the button.
                if (loadState == 0) {
                    switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
                    checkSeckill(false);
                } else {
                    setSubmitButtonVisible(false);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            	// The error view chosen here carries the retry listener bound above, and loadState
            	// makes the following onPageFinished leave that view in place.
            	if (!NetUtils.isNetworkConnected()) {
            		// 没有网络
            		switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK);
                    loadState = 1;
            	} else {
            		// 服务器端异常
            		switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR);
                    loadState = 2;
            	}
            }
        });
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.setOnCountDownTimerListener(null);
            countDownTimer = null;
        }
        if (webView != null) {
        	// The WebView is detached from its parent before destroy. The removal, child cleanup
        	// and destroy all happen only when it still has a parent.
        	if(webView.getParent() != null) {  
        		((ViewGroup) webView.getParent()).removeView(webView);  
        		webView.removeAllViews();
                webView.destroy();
        	}
        }
    }

    /**
     * 本地按钮是否可见
     * 
     * @param visible
     *            true、false
     */
    private void setSubmitButtonVisible(boolean visible) {
        // Only a change of visibility is applied when showing; hiding always sets GONE.
        if (visible) {
            if (seckillButton.getVisibility() != View.VISIBLE) {
                seckillButton.setVisibility(View.VISIBLE);
            }
        } else {
            seckillButton.setVisibility(View.GONE);
        }
    }

    /**
     * 加载秒杀详情页面
     */
    private void loadPage() {
        switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ANIMATION);
        // Config.getHost() is joined to the path before formatting, so %d receives seckillId; for
        // id 42 the query becomes "?id=42".
        seckillUrl = String.format(Config.getHost() + "/mbaby/welfare/skdetail?id=%d", seckillId);
        resetLoadState();
        webView.loadUrl(seckillUrl);
    }
    
    /**
     * 重新加载
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switchLayoutUtil
					.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ANIMATION);
			// Resetting before reload keeps an earlier error state from hiding the button after a
			// successful retry.
			resetLoadState();
			webView.reload();
		}
	};

    private void resetLoadState() {
        loadState = 0;
    }

    /**
     * 秒杀验证接口
     * 
     */
    private void checkSeckill(final boolean needSubmitOrder) {
        // With needSubmitOrder true, which is used after a login from the buy button, a successful
        // check can go straight on to submitOrder.
        API.post(PapiWelfareSkcheck.Input.getUrlWithParam((int)seckillId), PapiWelfareSkcheck.class, new GsonCallBack<PapiWelfareSkcheck>() {
            @Override
            public void onResponse(PapiWelfareSkcheck output) {
                // Example: canClicked 0 and countTime 3600 disable the button, show msg, and start
                // a one-hour countdown whose listener later re-enables it.
                if (output.canClicked == 0 && output.countTime > 0) {
                    updateButtonState(output.canClicked == 1, output.msg);
                    startCountDown(output.countTime);
                } else if (output.countTime > 0 && output.countTime <= 24 * 3600) {
                    updateButtonState(output.canClicked == 1, output.msg);
                } else {
                    updateButtonState(output.canClicked == 1, output.msg);
                }

                // The button is shown after any successful check, even when it stays disabled.
                setSubmitButtonVisible(true);
                // Auto-submit requires the sale to be open now: canClicked 1 and no time left, for
                // example countTime 0.
                if (needSubmitOrder && output.canClicked == 1 && output.countTime <= 0) {
                    submitOrder();
                }
            }

            @Override
            public void onErrorResponse(APIError error) {
                String errorInfo = error.getErrorCode().getErrorInfo();
                if (!TextUtils.isEmpty(errorInfo)) {
                    dialogUtil.showToast(errorInfo);
                }
            }
        });
    }

    private void updateButtonState(boolean clickable, String hintText) {
        seckillButton.setEnabled(clickable);
        buttonHintView.setText(hintText);
        countDownTextView.setVisibility(View.GONE);
    }

    private void startCountDown(long countDownSeconds) {
        // Cancelling and detaching the old timer stops a stale timer from firing the finish
        // listener and enabling the button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.setOnCountDownTimerListener(null);
            countDownTimer = null;
        }

        countDownTimer = new SeckillCountDownTimer(countDownSeconds);
        countDownTimer.setOnCountDownTimerListener(countDownListener);
        // The flag depends on the starting value: 90000 seconds is more than 86400 (one day) and
        // sets it, while 3600 does not. The switch point is fixed at one day.
        countDownTimer.setDefaultBackground(countDownSeconds > 24 * 3600);
        countDownTimer.setSwitchSeconds(24 * 3600);
        countDownTimer.setStatusTextCountDownFormat(getString(R.string.seckill_detail_button_status_waiting));
        countDownTimer.setStatusSubextCountDownFormat(getString(R.string.seckill_detail_button_status_countdown));
        countDownTimer.setStatusTextOnGoing(getString(R.string.seckill_detail_button_status_ongoing));
        countDownTimer.setTextView(buttonHintView);
        countDownTimer.setCountDownTextView(countDownTextView);
        countDownTimer.start();
    }

    private final SeckillCountDownTimer.OnCountDownTimerListener countDownListener = new SeckillCountDownTimer.OnCountDownTimerListener() {
        @Override
        public void onCountDownFinished() {
            // When the countdown reaches zero the button is enabled without asking the server
            // again.
            updateButtonState(true, getString(R.string.seckill_detail_button_status_ongoing));
        }
    };

    /**
     * 秒杀提交订单
     * 
     */
    private void submitOrder() {
        // The waiting dialog is dismissed in both callbacks before any other step.
        dialogUtil.showWaitingDialog(this, R.string.seckill_detail_submitting);
        API.post(PapiWelfareSksubmit.Input.getUrlWithParam((int)seckillId), PapiWelfareSksubmit.class, new GsonCallBack<PapiWelfareSksubmit>() {
            @Override
            public void onResponse(PapiWelfareSksubmit output) {
                dialogUtil.dismissWaitingDialog();
                orderId = output.oid;
                // A zero oid leaves the dialog closed and the button as it was, with no
                // navigation.
                if (orderId != 0L) {
                	// needadd 1 sends the user to add an address first. onActivityResult opens the
                	// order detail only if that screen returns RESULT_OK.
                	if (output.needadd == 1) {
                        // 秒杀成功，并且没有收货地址，跳转到订单地址修改页面，定义标示为请求码
                		Intent intent = ModifyShoppingAddressActivity.createIntent(SeckillDetailActivity.this, "SeckillDetailActivity", 4,
                                String.valueOf(orderId));
                        intent = new Intent(intent);
                        startActivityForResult(intent, MODIFY_SHOPPINGADDRESS_CODE);
                	} else {
                		// 秒杀成功，并且已经有收货地址，跳转到订单详情页
                		openOrderDetail();
                	}
                    // After any order is created, the button is disabled so the same item cannot
                    // be submitted again from this screen.
                    updateButtonState(false, getString(R.string.seckill_detail_button_status_hasbug));
                }
            }

            @Override
            public void onErrorResponse(APIError error) {
                dialogUtil.dismissWaitingDialog();
                String errorInfo = error.getErrorCode().getErrorInfo();
                if (!TextUtils.isEmpty(errorInfo)) {
                    dialogUtil.showToast(errorInfo);
                    // A re-check follows only when the error has text to show, and it refreshes
                    // the button state without auto-submit.
                    checkSeckill(false);
                }
            }
        });
    }

    /**
     * Request codes for the address screen and the order-detail screen; they must not clash with
     * 1001 and 1002 used for logins.
     */
    private static final int MODIFY_SHOPPINGADDRESS_CODE = 1003;
    private static final int ORDER_DETAIL_ACTIVITY_CODE = 1004;

    /**
     * 进入订单详情页
     **/
    private void openOrderDetail() {
        // Guards against opening the detail before an order id exists.
        if (0 != orderId) {
            startActivityForResult(OrderDetailActivity.createIntent(SeckillDetailActivity.this, String.valueOf(orderId), "SeckillDetailActivity"),
                    ORDER_DETAIL_ACTIVITY_CODE);
        }
    }

    @Override
    public void onClick(View v) {
    	StatisticsBase.onClickEvent(SeckillDetailActivity.this,
                StatisticsName.STAT_EVENT.WELFARE_SECKILL_DETAIL_BUYNOW_CLICK);
        // A logged-in click submits at once without a new check. A logged-out click logs in with
        // code 1001, which leads to checkSeckill(true) in onActivityResult.
        if (LoginUtils.getInstance().isLogin()) {
            submitOrder();
        } else {
            LoginUtils.getInstance().login(this, 1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each login case checks the login state again, so a cancelled login does nothing.
        switch (requestCode) {
            case MODIFY_SHOPPINGADDRESS_CODE:
                if (RESULT_OK == resultCode) {
                    // 添加收货地址成功，跳转到订单详情
                	openOrderDetail();
                }
                break;
            // After a login from the buy button, the state is checked again before any submit,
            // because the sale may have changed while the user was away.
            case 1001:
                if (LoginUtils.getInstance().isLogin()) {
                    checkSeckill(true);
                }
                break;

            case REQUEST_CODE_FROM_LOGIN_THEN_GOTO_SERVICE:
				if (LoginUtils.getInstance().isLogin()) {
					startActivity(CustomerServiceActivity.createCommodityIntent(
							SeckillDetailActivity.this, seckillUrl));
				}
                break;
            default:
                break;
        }
    }

}
