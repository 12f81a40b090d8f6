/*
 * Shows one product's detail page in a JavaScript-enabled web view, with a cart bar and a collect
 * button in the title. The intent supplies either a product id, from which the page URL is built,
 * or a saved URL, from which the id is parsed. The page reports stock, image and id back through a
 * JavaScript bridge, and those values drive the add-to-cart button. Add-to-cart and cart-count
 * requests share one callback: an add plays a fly-to-cart animation, then a cart-icon pulse, then
 * a popup that a Timer hides after two seconds via the Handler. Actions that need a login start it
 * with request codes 78 to 81, and onActivityResult resumes the matching action.
 */
package com.baidu.tuanzi.activity.business;

import android.annotation.SuppressLint;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.error.ErrorCode;
import com.baidu.base.net.request.OkHttpCall;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.HybridWebView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.core.SwitchCommonLayoutUtil;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.collect.CollectionUtils;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.PapiBuscolumnCarttotal;
import com.baidu.model.PapiUserCollectcancel;
import com.baidu.model.PapiUserCollectsave;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.web.JsHybirdWebView;
import com.baidu.tuanzi.activity.web.JsInterface;
import com.baidu.tuanzi.activity.web.WebViewUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 商品详情
 */
public class ShoppingDetailActivity extends TitleActivity {

    private DialogUtil dialogUtil;
    private CollectionUtils collectionUtils;
    /**
     * Mirrors the local collect state for the current url; handleCollect reads it to choose
     * between saving and cancelling.
     */
    private boolean collected;
    /**
     * Only the most recent cart request is kept, so onDestroy can cancel it.
     */
    private OkHttpCall requestCall;
    private SwitchCommonLayoutUtil layoutSwitcher;
    private View contentLayout;
    public static final String TAG = "ShoppingDetailActivity";
    public static final String URL = "URL";
    public static final String FROM = "FROM";
    public static final String BID = "BID";
    public static final String ISENOUGH = "IS_ENOUGH";
    public static final String ISMULTI = "ISMULTI";

    public static final int ENTER_DEFAULT = 0;//默认入口
    public static final int ENTER_COLLECTION = 1;//收藏入口

    /**
     * Their values match the type argument of requestCartTotal: 0 only refreshes the count, 1 adds
     * the item.
     */
    public static final int ALL = 0;
    public static final int ADD = 1;

    private PopupWindow trolleyPopup;
    private JsHybirdWebView webView;
    private RelativeLayout trolleyLayout;
    private RelativeLayout trolleyViewLayout;

    private ImageView trolleyImage;
    private TextView trolleyCountView;
    private Button trolleyButton;
    private Handler handler;
    /**
     * Message code posted from the Timer thread so that the popup is dismissed on the thread that
     * owns the Handler.
     */
    private final int MSG_HIDE_POPUP_WHAT = 1039;
    private Timer hideTimer;
    private TimerTask hideTask;
    private GlideImageView animateView;
    private String imageUrl;
    private int entryFrom;
    private String url;
    private int bid;
    /**
     * Validity flag sent with every cart request; parseIntent sets it to 0 and the page's
     * JavaScript callback overwrites it.
     */
    private int enough;

    /**
     * Stock flag reported by the page; only the value 1 enables the add-to-cart button.
     */
    private int stockStatus;
    /**
     * When true, the page is asked to run its roll callback once after the first load finishes,
     * and the flag is then cleared.
     */
    private boolean isMulti;
    /**
     * One duration in milliseconds shared by the flight, the fade and the cart pulse, so that they
     * stay in step.
     */
    private int animDuration = 500;

    /**
     * Set by the page status listener; onPageFinished shows the main view only while this is still
     * OK, so an error page stays visible after a failed load.
     */
    private int webStatus = 0;//0为默认状态，1为网络错误，2为服务器错误

    public static final int OK = 0;//加载成功
    public static final int NO_NET = 1;//没有网络
    public static final int ERROR = 2;//服务器错误


    /**
     * 创建Intent
     *
     * @param context
     * @param bid         bid
     * @param isValidSess 是否有效果
     */
    @Deprecated
    public static Intent createIntent(Context context, int bid, int isValidSess) {
        // The extra is stored under the ISENOUGH key, but parseIntent never reads it and always
        // starts enough at 0.
        Intent intent = new Intent(context, ShoppingDetailActivity.class);
        intent.putExtra(BID, bid);
        intent.putExtra(ISENOUGH, isValidSess);
        return intent;
    }

    /**
     * 创建Intent
     *
     * @param context
     * @param bid     bid
     */
    public static Intent createIntent(Context context, int bid) {
        Intent intent = new Intent(context, ShoppingDetailActivity.class);
        intent.putExtra(BID, bid);
        return intent;
    }

    /**
     * 创建Intent
     *
     * @param context
     * @param bid     bid
     * @param ismulti 查看多品详情的标志
     */
    public static Intent createIntent(Context context, int bid, boolean ismulti) {
        Intent intent = new Intent(context, ShoppingDetailActivity.class);
        intent.putExtra(BID, bid);
        intent.putExtra(ISMULTI, ismulti);
        return intent;
    }

    /**
     * 根据链接解析结果中的商品id创建Intent，解析失败时返回null
     *
     * @param context
     * @param parseResult
     * @return
     */
    public static Intent createIntent(Context context, ParseUrlUtil.ParseResult parseResult) {
        // Stays null when the id is not a whole number, for example "12a", because parseInt throws
        // and the catch swallows it; callers must check for null.
        Intent intent = null;
        try {
            int id = Integer.parseInt(parseResult.id);
            intent = createIntent(context, id);
        } catch (Exception ex) {

        }
        return intent;
    }

    /**
     * 从收藏的URL进入商品详情页
     *
     * @param context
     * @param url
     * @return
     */
    public static Intent createIntenFromCollect(Context context, String url) {
        Intent intent = new Intent(context, ShoppingDetailActivity.class);
        // Marks the collect entry so that parseIntent takes the URL path instead of building the
        // URL from an id.
        intent.putExtra(FROM, ENTER_COLLECTION);
        intent.putExtra(URL, url);
        return intent;
    }

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_detail);
        setTitleText(R.string.commodity_title);
        dialogUtil = new DialogUtil();
        collectionUtils = new CollectionUtils();

        // Must run first: initViews calls refreshCollectIcon, which reads url, and initWebView
        // loads url.
        parseIntent();
        initViews();
        initHandler();
        // Runs after initViews because the page status listener uses layoutSwitcher, which is
        // created there.
        initWebView();

        StatisticsBase.onViewEvent(this, StatisticsName.STAT_EVENT.SHOP_DETAIL_PV);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // 设置右侧按钮为收藏
        setRightButtonIcon(R.drawable.common_title_collect_icon, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the url field when clicked, not when registered, so it always uses the
                // current page URL.
                handleCollect(url);
            }
        });

        contentLayout = findViewById(R.id.common_content_layout);
        // Switches contentLayout between the main view, loading, no-network and error views; both
        // error views share retryListener.
        layoutSwitcher = new SwitchCommonLayoutUtil(this, contentLayout);
        layoutSwitcher.setViewOnClickListener(
                SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK, retryListener);
        layoutSwitcher.setViewOnClickListener(
                SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR, retryListener);

        refreshCollectIcon();
        webView = (JsHybirdWebView) findViewById(R.id.shopping_detail_webview);
        trolleyLayout = (RelativeLayout) findViewById(R.id.shopping_trolley_layout);
        trolleyViewLayout = (RelativeLayout) findViewById(R.id.shooping_trolley_view_layout);
        trolleyImage = (ImageView) findViewById(R.id.shopping_trolley);
        trolleyViewLayout.setOnClickListener(trolleyClickListener);
        trolleyCountView = ((TextView) findViewById(R.id.shopping_commodity_number));
        trolleyButton = (Button) findViewById(R.id.shopping_trolley_btn);
        // Stays disabled until the page reports a stock status of 1 through the JavaScript
        // callback.
        trolleyButton.setEnabled(false);
        trolleyButton.setOnClickListener(addToCartListener);
        animateView = (GlideImageView) findViewById(R.id.commodity_animate_view);
        // Called from page JavaScript with the product's stock, image, id and validity flag; these
        // values overwrite what the intent supplied.
        webView.addmShoppingDetailInterface(new JsInterface.ISHoppingDetail() {

            @Override
            public void onShoppingDetail(String stockStatus, String imageUrl, int bid, int isvalidsessVal) {
                try {
                    // A missing or empty stock value counts as 0, which is out of stock; a
                    // non-numeric one also falls back to 0 in the catch.
                    if (stockStatus == null || stockStatus.equals("")) {
                        ShoppingDetailActivity.this.stockStatus = 0;
                    } else {
                        ShoppingDetailActivity.this.stockStatus = Integer.valueOf(stockStatus);
                    }
                    ShoppingDetailActivity.this.imageUrl = imageUrl;
                    ShoppingDetailActivity.this.bid = bid;
                    enough = isvalidsessVal;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ShoppingDetailActivity.this.stockStatus = 0;

                }

                // Runs after the catch as well, so a bad stock value still leaves the button
                // disabled and labelled as sold out.
                updateTrolleyButton();
                if (animateView != null) {
                }
            }
        });

        webView.addCustomerServiceInterface(new JsInterface.ICustomerService() {

            @Override
            public void onCustomerService(String url) {
                // Opens customer service with the activity's own url; when not logged in, request
                // code 81 lets onActivityResult open it after a successful login.
                if (LoginUtils.getInstance().isLogin()) {
                    startActivity(CustomerServiceActivity.createCommodityIntent(ShoppingDetailActivity.this, ShoppingDetailActivity.this.url));
                } else {
                    LoginUtils.getInstance().login(ShoppingDetailActivity.this, 81);
                }
            }
        });
    }

    /**
     * Enables and relabels the add-to-cart button from stockStatus; every value other than 1 shows
     * the sold-out label.
     */
    private void updateTrolleyButton() {
        if (stockStatus == 1) {
            trolleyButton.setEnabled(true);
            trolleyButton.setText(getString(R.string.commodity_add_good));
        } else {
            trolleyButton.setEnabled(false);
            trolleyButton.setText(getString(R.string.shopping_trolley_sellout));
        }
    }

    private void initHandler() {
        // Created on the main thread during onCreate, so messages sent from the Timer thread are
        // handled where the popup may be touched.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (ShoppingDetailActivity.this != null) {
                    // 处理消息事件
                    switch (msg.what) {
                        case MSG_HIDE_POPUP_WHAT:
                            if (trolleyPopup != null && trolleyPopup.isShowing()) {
                                trolleyPopup.dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                }
            }
        };
    }

    // 当检测到没有网络或加载失败时，重新重试加载
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows the loading view before reloading; onPageStarted then resets webStatus so a
            // successful retry can show the main view.
            layoutSwitcher.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ANIMATION);
            webView.reload();
        }
    };


    @Override
    public void onLeftButtonClicked(View v) {
        // The back button first steps back through the web view's history and closes the activity
        // only when no history is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Reuses an existing timer and task or creates new ones, then posts the hide message after
     * 2000 ms.
     */
    private void scheduleHidePopup() {
        // A java.util.Timer task cannot be scheduled a second time, so callers run cancelHidePopup
        // first; that clears both fields and forces fresh objects here.
        if (hideTimer == null) {
            hideTimer = new Timer();
        }
        if (hideTask == null) {
            hideTask = new TimerTask() {
                public void run() {
                    if (handler != null) {
                        Message message = handler.obtainMessage(MSG_HIDE_POPUP_WHAT);
                        handler.sendMessage(message);
                    }
                }
            };
        }

        if (hideTimer != null && hideTask != null) {
            hideTimer.schedule(hideTask, 2000);
        }
    }

    /**
     * Stops any pending hide and drops both references, so the next scheduleHidePopup builds a new
     * Timer and TimerTask.
     */
    private void cancelHidePopup() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient());

        // Called before JavaScript is turned on and the page is loaded.
        WebViewUtils.disableAccessibility(this);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Routes page life-cycle events into webStatus and the layout switcher; it is attached
        // before loadUrl so the first load is reported.
        webView.setPageStatusListener(new HybridWebView.PageStatusListener() {

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                webStatus = OK;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                if (isMulti) {
                    // Lets the page run its roll logic once the first load is done; clearing
                    // isMulti keeps later loads from calling it again.
                    ShoppingDetailActivity.this.webView.loadUrl("javascript:naRollCallback()");
                    isMulti = false;
                }
                if (webStatus == ShoppingDetailActivity.OK) {
                    layoutSwitcher.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
                }
                // The cart bar is hidden while the finished page's host contains a particular
                // domain and shown for every other host.
                if (Uri.parse(s).getHost() != null && Uri.parse(s).getHost().contains("mia.com")) {
                    if (trolleyLayout != null) {
                        trolleyLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (trolleyLayout != null) {
                        trolleyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Picks the no-network or the server-error view, and records the matching status
                // so onPageFinished will not replace it with the main view.
                if (!NetUtils.isNetworkConnected()) {
                    layoutSwitcher.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK);
                    webStatus = NO_NET;
                } else {
                    layoutSwitcher.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR);
                    webStatus = ERROR;
                }
            }
        });
        webView.loadUrl(url);
    }

    /**
     * Shows the cart badge and full cart icon for a positive count, capping the text: 5 shows "5",
     * 150 shows "99+", and 0 or less hides the badge and shows the empty icon.
     */
    private void updateTrolleyCount(int count) {
        if (count > 0) {
            trolleyCountView.setVisibility(View.VISIBLE);
            if (count > 99) {
                trolleyCountView.setText("99+");
            } else {
                trolleyCountView.setText("" + count);
            }
            trolleyImage.setImageResource(R.drawable.shopping_trolley);
        } else {
            trolleyCountView.setVisibility(View.GONE);
            trolleyImage.setImageResource(R.drawable.shopping_trolley_empty);
        }
    }

    private void parseIntent() {
        // The entry defaults to ENTER_DEFAULT, so intents from the id-only factories build the URL
        // from BID.
        entryFrom = getIntent().getIntExtra(FROM, ENTER_DEFAULT);
        isMulti = getIntent().getBooleanExtra(ISMULTI, false);
        enough = 0;
        switch (entryFrom) {
            case ENTER_DEFAULT:
                // A missing id gives -1, which is still passed to buildDetailUrl.
                bid = getIntent().getIntExtra(BID, -1);
                url = buildDetailUrl();
                break;
            case ShoppingDetailActivity.ENTER_COLLECTION:
                url = getIntent().getStringExtra(URL);
                // Extracts the id from the saved link, for example "...bid=123&..." gives 123; on
                // failure it sets bid to -1 and clears url.
                bid = parseBidFromUrl();
                // Appends the service parameter only when it is absent, so reopening a saved link
                // does not add it twice.
                if (!url.contains("&service")) {
                    url = url + "&service=1";
                }
                break;
            default:
                url = "";
                bid = -1;
                break;
        }

    }

    /**
     * 从url中解析出bid
     */
    private int parseBidFromUrl() {
        try {
            // find() takes the first "bid=" followed by digits; group() returns the whole match,
            // and the text after "=" is parsed.
            Pattern pattern = Pattern.compile("bid=(\\d+)");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                String str = matcher.group();
                // Numbers too large for an int throw NumberFormatException and reach the same
                // reset as no match.
                bid = Integer.valueOf(str.split("=")[1]);
            } else {
                bid = -1;
                url = "";
            }
        } catch (NumberFormatException e) {
            bid = -1;
            url = "";
        } catch (IllegalStateException e) {
            bid = -1;
            url = "";
        }
        return bid;
    }

    private String buildDetailUrl() {
        return ShoppingDetail.Input.getUrlWithParam(bid);
    }

    /**
     * Sends an add request, or asks for a login first; request code 79 repeats the add after the
     * login succeeds.
     */
    private View.OnClickListener addToCartListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 用户未登录
            if (!LoginUtils.getInstance().isLogin()) {
                LoginUtils.getInstance().login(ShoppingDetailActivity.this, 79);
                StatisticsBase.onClickEvent(ShoppingDetailActivity.this,
                        StatisticsName.STAT_EVENT.SHOP_GO_LOGIN_PV);
            } else {
                StatisticsBase.onClickEvent(ShoppingDetailActivity.this,
                        StatisticsName.STAT_EVENT.SHOP_DETAIL_CLICK_ADDCART);
                // Stops repeat taps while the request is in flight; the button is made clickable
                // again on error or when the cart pulse ends.
                v.setClickable(false);
                requestCartTotal(1, bid, enough);
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (LoginUtils.getInstance().isLogin()) {
            // Refreshes the cart count on each return to the screen, such as after a login or a
            // visit to the cart, but only when logged in.
            requestCartTotal(0, bid, enough);
        }
        // Re-reads the stored collect state for url, so the title icon matches changes made while
        // the screen was hidden.
        refreshCollectIcon();
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        // Cancelling the pending cart request here stops its callbacks from touching views after
        // destruction.
        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }
        cancelHidePopup();
        if (handler != null) {
            // Removes any queued hide message, and clearing handler makes a late TimerTask run
            // skip sending a message.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private View.OnClickListener trolleyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A logged-in tap opens the cart; otherwise request code 78 opens the cart once the
            // login succeeds.
            if (LoginUtils.getInstance().isLogin()) {
                StatisticsBase.onClickEvent(ShoppingDetailActivity.this,
                        StatisticsName.STAT_EVENT.SHOP_DETAIL_CLICK_ICON);
                Intent intent = ShoppingTrolleyActivity.createIntent(ShoppingDetailActivity.this);
                startActivity(intent);
            } else {
                LoginUtils.getInstance().login(ShoppingDetailActivity.this, 78);
                StatisticsBase.onClickEvent(ShoppingDetailActivity.this,
                        StatisticsName.STAT_EVENT.SHOP_GO_LOGIN_PV);
            }

        }
    };


    /**
     * Both the add flag and the type are sent: type 1 sends 1 and 1, and type 0 sends 0 and 0. The
     * bid and enough passed in are used, not the fields.
     */
    private void requestCartTotal(final int type, int bid, int enough) {
        requestCall = API.post(
                PapiBuscolumnCarttotal.Input.getUrlWithParam(bid, enough,
                        type == 1 ? 1 : 0, type),
                PapiBuscolumnCarttotal.class,
                new GsonCallBack<PapiBuscolumnCarttotal>() {
                    @Override
                    public void onResponse(PapiBuscolumnCarttotal data) {
                        // Takes the image URL from the response, so the flying image shows the
                        // server's picture rather than the one reported by the page.
                        imageUrl = data.iurl;
                        if (type == 1) {
                            animateView.bind(imageUrl, R.drawable.img_place_holder_large, R.drawable.img_place_holder_large);
                            // Only an add plays the animation; the new total is applied when the
                            // flight ends, while a plain count request updates the badge at once.
                            playAddToCartAnimation(data.total);
                        } else
                            updateTrolleyCount(data.total);
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        // With no network only a toast is shown; otherwise a failed add also calls
                        // the page's roll callback before showing the server's error text.
                        if (!NetUtils.isNetworkConnected()) {
                            dialogUtil.showToast(R.string.common_no_network);
                        } else {
                            if (type == 1) {
                                webView.loadUrl("javascript:naRollCallback()");
                            }
                            dialogUtil.showToast(error.getErrorCode().getErrorInfo());

                        }
                        // Restores the button after a failed add, undoing the setClickable(false)
                        // done in the click listener.
                        trolleyButton.setClickable(true);
                    }
                }, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login continues the action that asked for it; each request code
        // matches one earlier login call.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 78:
                    startActivity(ShoppingTrolleyActivity.createIntent(this));
                    StatisticsBase.onStateEvent(this,
                            StatisticsName.STAT_EVENT.SHOP_LOGIN_SUCCESS);
                    break;
                case 79:
                    StatisticsBase.onStateEvent(this,
                            StatisticsName.STAT_EVENT.SHOP_LOGIN_SUCCESS);
                    requestCartTotal(1, bid, enough);
                    break;
                // Request code 80 comes from handleCollect and repeats the collect toggle once the
                // user is logged in.
                case 80:
                    handleCollect(url);
                    break;
                case 81:
                    startActivity(CustomerServiceActivity.createCommodityIntent(this, url));
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Plays the add-to-cart sequence: the image flies into the cart icon, then the icon pulses,
     * then the popup appears above the cart bar and hides after two seconds.
     */
    private void playAddToCartAnimation(final int number) {
        // The popup is built on the first add and reused afterwards.
        if (trolleyPopup == null) {
            trolleyPopup = createTrolleyPopup();
        }

        int animateViewLeft[] = new int[2];
        animateView.getLocationInWindow(animateViewLeft);
        // Shrinks from 1.5 to 0.3 of its size around a point one tenth into the view, while the
        // image moves.
        Animation scaleAnimation = new ScaleAnimation(1.5f, 0.3f, 1.5f, 0.3f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
        scaleAnimation.setDuration(animDuration);
        scaleAnimation.setFillAfter(false);
        // 购物车位置
        int trolleyLeft[] = new int[2];
        Animation alpha1Animation = new AlphaAnimation(1.0f, 0.3f);
        alpha1Animation.setDuration(animDuration);
        alpha1Animation.setFillAfter(false);


        trolleyImage.getLocationInWindow(trolleyLeft);
        // The distance is the gap between the two window positions; for example, an image at (200,
        // 300) and a cart at (40, 1800) gives moveX -160 and moveY 1500.
        int moveX = trolleyLeft[0] - animateViewLeft[0];
        int moveY = trolleyLeft[1] - animateViewLeft[1];

        // X moves at a steady rate while Y speeds up, so together they trace a curve that falls
        // into the cart.
        Animation translateAnimationX = new TranslateAnimation(0, moveX, 0, 0);
        translateAnimationX.setDuration(animDuration);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        Animation translateAnimationY = new TranslateAnimation(0, 0, 0, moveY);
        translateAnimationY.setDuration(animDuration);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        // False means each child keeps its own interpolator instead of sharing the set's.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationX);
        set.addAnimation(translateAnimationY);
        set.addAnimation(alpha1Animation);

        final AnimatorSet mAnimatorSet = new AnimatorSet();
        // Pulses the cart icon through 1.1 and 0.9 back to 1.0 on both axes in the same 500 ms.
        mAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(trolleyImage, "scaleX",
                        new float[] { 1.0F, 1.1F, 1.0F, 0.9F, 1.0F }),
                ObjectAnimator.ofFloat(trolleyImage, "scaleY",
                        new float[] { 1.0F, 1.1F, 1.0F, 0.9F, 1.0F }));
        mAnimatorSet.setDuration(animDuration);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    super.onAnimationEnd(animation);
                    // Cancelling first stops an earlier hide from closing the popup early, and
                    // gives scheduleHidePopup a fresh timer and task.
                    cancelHidePopup();
                    if (trolleyPopup != null && !isFinishing()
                            && ShoppingDetailActivity.this != null) {
                        // showAsDropDown places the popup below its anchor, so a negative y offset
                        // equal to the popup height plus the anchor height moves it above the cart
                        // bar, 15 dp to the right.
                        trolleyPopup.showAsDropDown(trolleyViewLayout,
                                ScreenUtil.dp2px(15.0F),
                                -trolleyPopup.getHeight()
                                        - trolleyViewLayout.getHeight());
                        scheduleHidePopup();
                    }
                    trolleyButton.setClickable(true);
                    // Removing the listener keeps this end handler from staying attached to the
                    // set.
                    mAnimatorSet.removeAllListeners();
                    // Remember to clear the animation!
                    animateView.clearAnimation();
                    trolleyButton.clearAnimation();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        });

        // Chains the stages: the flight's end updates the badge, hides the flying image and starts
        // the cart pulse.
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                animateView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                updateTrolleyCount(number);
                animateView.setVisibility(View.INVISIBLE);
                mAnimatorSet.start();
            }
        });

        animateView.startAnimation(set);
    }

    /**
     * Builds a fixed-size, non-focusable popup whose button opens the cart and closes the popup.
     */
    private PopupWindow createTrolleyPopup() {
        View viewContent = getLayoutInflater().inflate(
                R.layout.shopping_trolley_popwindow, null, false);
        final TextView popButton = (TextView) viewContent.findViewById(R.id.trolley_popwindow_btn);
        final PopupWindow popupWindow = new PopupWindow(viewContent,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Measuring the content in advance gives the popup a real height, which the drop-down
        // offset needs.
        viewContent.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(viewContent.getMeasuredWidth());
        popupWindow.setHeight(viewContent.getMeasuredHeight());
        popButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ShoppingTrolleyActivity.createIntent(ShoppingDetailActivity.this);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        // A background is set along with outside touches being enabled, so a tap outside the popup
        // can close it.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_transparent));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    private void refreshCollectIcon() {
        // Category 6 is the same number sent to the collect API and to setCollectState, so this
        // lookup reads the state those calls store.
        collected = CollectionUtils.getCollectState(url, 6);
        setRightImageButtonIcon(collected ? R.drawable.common_title_collect_icon
                : R.drawable.common_title_uncollect_icon);
    }

    /**
     * 处理收藏请求
     *
     * @param url
     */
    protected void handleCollect(String url) {
        if (!LoginUtils.getInstance().isLogin()) {
            LoginUtils.getInstance().login(ShoppingDetailActivity.this, 80);
        } else if (!NetUtils.isNetworkConnected()) {
            dialogUtil.showToast(R.string.common_no_network);
        } else if (TextUtils.isEmpty(url)) {
            dialogUtil.showToast(getString(R.string.collect_failed));
        } else {
            if (!collected) {
                saveCollect(url);
            } else {
                cancelCollect(url);
            }
            StatisticsBase.onClickEvent(ShoppingDetailActivity.this,
                    StatisticsName.STAT_EVENT.SHOP_DETAIL_COLLECT);
        }
    }

    /**
     * 取消收藏请求
     *
     * @param url
     */
    private void cancelCollect(String url) {
        // The waiting dialog is dismissed in both callbacks before the state is updated.
        dialogUtil.showWaitingDialog(ShoppingDetailActivity.this,
                getString(R.string.cancel_collect));
        API.post(PapiUserCollectcancel.Input.getUrlWithParam(6, url),
                PapiUserCollectcancel.class,
                new GsonCallBack<PapiUserCollectcancel>() {
                    @Override
                    public void onResponse(PapiUserCollectcancel data) {
                        dialogUtil.dismissWaitingDialog();
                        onCancelCollectSuccess();
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        dialogUtil.dismissWaitingDialog();
                        onCancelCollectFailed();
                    }
                });
    }

    /**
     * 取消收藏成功
     */
    private void onCancelCollectSuccess() {
        updateCollectState(false, getString(R.string.cancel_collect_success),
                R.drawable.common_title_uncollect_icon,
                R.drawable.common_toast_icon_collect_cancel);
    }

    /**
     * 取消收藏失败
     */
    private void onCancelCollectFailed() {
        // A failed cancel leaves the item collected: the flag is set back to true and the
        // collected icon is shown.
        updateCollectStateFromIcon(true, R.drawable.common_title_collect_icon,
                getString(R.string.cancel_collect_failed));
    }

    /**
     * 收藏请求
     **/
    private void saveCollect(String url) {
        dialogUtil.showWaitingDialog(ShoppingDetailActivity.this, getString(R.string.collecting));
        API.post(PapiUserCollectsave.Input.getUrlWithParam(6, url), PapiUserCollectsave.class, new GsonCallBack<PapiUserCollectsave>() {
            @Override
            public void onResponse(PapiUserCollectsave data) {
                dialogUtil.dismissWaitingDialog();
                onCollectSuccess();
            }

            @Override
            public void onErrorResponse(APIError error) {
                dialogUtil.dismissWaitingDialog();
                // A duplicate-save error means the item is already collected on the server, so it
                // is handled as a success.
                if (error.getErrorCode() == ErrorCode.COLLECT_SAVE_DUMPLICATE) {
                    onCollectSuccess();
                } else {
                    onCollectFailed();
                }

            }
        });
    }

    /**
     * 收藏成功
     **/
    private void onCollectSuccess() {
        updateCollectState(true, ShoppingDetailActivity.this.getString(R.string.collect_success),
                R.drawable.common_title_collect_icon,
                R.drawable.common_toast_icon_collect);
    }

    /**
     * 收藏失败
     **/
    private void onCollectFailed() {
        // A failed save leaves the item uncollected, with the uncollected icon.
        updateCollectStateFromIcon(false, R.drawable.common_title_uncollect_icon,
                getString(R.string.collect_failed));
    }

    /**
     * @param collected 收藏状态
     */
    private void updateCollectState(boolean collected, String toast,
                                    int resIdshow, int resIdtoast) {
        // Writes the new state to both the field and CollectionUtils, so a later
        // refreshCollectIcon reads the same value; the toast icon id is not used here.
        this.collected = collected;
        setRightImageButtonIcon(resIdshow);
        dialogUtil.showToast(toast);
        CollectionUtils.setCollectState(url, 6, this.collected);
    }

    /**
     * 只更新界面上的收藏状态，不涉及网络请求
     *
     * @param collected
     * @param iconId
     * @param toast
     */
    private void updateCollectStateFromIcon(boolean collected, int iconId,
                                            String toast) {
        // Same steps as updateCollectState, used on failures to restore the previous state rather
        // than set a new one.
        this.collected = collected;
        setRightImageButtonIcon(iconId);
        dialogUtil.showToast(toast);
        CollectionUtils.setCollectState(url, 6, this.collected);
    }

}
