/*
 * Hosts one web page in a hybrid web view, under a title bar that carries share and collect
 * buttons. The static builders put extras on the launch intent, and init reads them, sets up
 * cookies and web settings, loads the URL and shows a loading overlay. The PageStatusListener
 * callbacks then swap that overlay for the page or a retry view. Each page start copies the
 * loading URL into mURL and mURlForCollect, and the collect flow uses that URL for the login
 * check, the save or cancel request and the cached per-URL state. Lifecycle hooks sync or clear
 * cookies, send stay-duration stats and tell the page's script when the page resumes.
 */
package com.baidu.tuanzi.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.error.ErrorCode;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.app.AppInfo;
import com.baidu.box.app.AppInitUtils;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.WindowUtils;
import com.baidu.box.common.widget.HybridWebView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.core.SwitchCommonLayoutUtil;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.share.ShareUtils;
import com.baidu.crabsdk.CrabSDK;
import com.baidu.model.PapiUserCollectcancel;
import com.baidu.model.PapiUserCollectsave;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.homenew.IndexActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Title-bar activity that is also the click listener for its two right buttons, the web view's
 * download listener and its page status listener.
 */
public class WebViewBaseActivity extends TitleActivity implements
        View.OnClickListener, DownloadListener, HybridWebView.PageStatusListener {
    /**
     * Show-type values read from INPUT_SHOWTYPE by checkShowType; only the share button's
     * visibility differs between them, and the collect button is hidden for every value.
     */
    public static final int SHOW_ALL = 1;
    public static final int SHOW_SHARE = 2;
    public static final int SHOW_COLLECTION = 3;
    public static final int SHOW_NONE = 4;
    /**
     * Value of the FROM extra that replaces the page title with a fixed string and adds click
     * stats to share and collect.
     */
    public static final String FROM_BOYGIRL = "BOYGIRL";


    /**
     * Last title the page reported, or the fixed title for FROM_BOYGIRL; showShare falls back to
     * it when no share content is set.
     */
    protected String mPageTitle;
    protected JsHybirdWebView mWebView;

    protected DialogUtil mDialogUtil;

    /**
     * The share fields start empty or null; showShare substitutes a fallback for each empty one,
     * so a subclass only sets the values it wants to override.
     */
    protected String mShareTitle = "";
    protected String mShareContent;
    protected int mShareType = 0;
    protected String mIconUrl;

    protected ShareUtils mShareUtils;

    protected ImageView mShareImgBtn;
    protected ImageView mCollectImgBtn;
    private SwitchCommonLayoutUtil switchLayout;

    /**
     * Starts as the launch URL and is replaced in onPageStarted on every navigation, so share and
     * retry use the page last started.
     */
    protected String mURL;
    /**
     * Mirrors mURL and is the key for the cached collect state and for the collect requests.
     */
    protected String mURlForCollect;
    /**
     * Cached collect state for mURlForCollect. It is refreshed from WebViewUtils on each page
     * start and set from request results, and handleCollect uses it to choose save or cancel.
     */
    protected boolean mIsCollected;
    protected String mFrom;

    /**
     * Intent extra keys: the static builders write them, and init, readIntentExtras and
     * initRightButtons read them.
     */
    protected final static String INPUT_URL = "url";
    protected final static String INPUT_IS_SYS_MSG = "sys_msg";
    protected final static String INPUT_INSPECT_ON_LOAD_SUCCESS = "iols";
    protected final static String INPUT_INSPECT_ON_RESUME = "ior";
    protected final static String INPUT_INSPECT_ON_PAUSE = "iop";
    protected final static String INPUT_NOURLROUTER_INTERCEPT = "nuri";
    protected final static String INPUT_SHOWTYPE = "showType";
    protected final static String INPUT_SHARETYPE = "shareType";
    protected final static String INPUT_SLIDEABLE = "slideable";
    protected final static String INPUT_KID = "input_remind_id";
    protected final static String INPUT_IS_FINISH = "input_is_finish";
    protected final static String INPUT_IS_FROM_LIST = "input_is_from_list";
    protected final static String IS_LONG_CLICK = "lClick";

    /**
     * Lower-case "from" is checked only by logIntentEvents for notification launches; the
     * upper-case FROM key below is a separate extra and is the one that fills mFrom.
     */
    protected static final String INPUT_FROM = "from";
    protected static final String FROM = "FROM";

    /**
     * elapsedRealtime timestamps; onPause sends their difference as the stay duration in
     * milliseconds, unaffected by wall-clock changes.
     */
    private long resumeTime;
    private long pauseTime;

    protected final static String INPUT_BOTTOM_BTN_IS_SHOW = "is_show_bottom_button";

    protected TextView txt;

    protected boolean isFromList;
    protected boolean isShowBottomBtn;
    protected boolean isFinished;

    protected String qid;

    /**
     * Passed to the login flow by handleCollect; onActivityResult matches it to retry the collect
     * once login returns.
     */
    protected static final int COLLECT_REQUEST_CODE_LOGIN = 10110;

    protected String mOriginalURL;
    /**
     * Set by onReceivedError and cleared on retry or on back navigation; while it is set,
     * onPageFinished leaves the error view in place.
     */
    private boolean hasLoadError;

    protected boolean shouldInspectOnLoadSuccess = false, shouldInspectOnResume = false, shouldInspectOnPause = false;

    protected View mLayer;
    /**
     * 提醒id
     */
    protected int kid = 0;

    /**
     * 是否是长按进入
     */
    protected boolean isLongClick = false;
    /**
     * 页面是否加载完成
     */
    protected boolean isPageFinished = false;

    /**
     * Base launch intent. Every other extra falls back to its default in init, e.g. slideable true
     * and no router callback removal.
     */
    public static Intent createIntent(Context context, String url, int showType) {
        Intent intent = new Intent(context, WebViewBaseActivity.class);
        intent.putExtra(INPUT_URL, url);
        intent.putExtra(INPUT_SHOWTYPE, showType);
        return intent;
    }

    public static Intent createIntent(Context context, String url, int showType, boolean nourlrouterintercept) {
        Intent intent = createIntent(context, url, showType);
        intent.putExtra(INPUT_NOURLROUTER_INTERCEPT, nourlrouterintercept);
        return intent;
    }

    /**
     * Builds on the three-argument builder, then sets the same intercept flag plus the FROM extra
     * that init stores in mFrom.
     */
    public static Intent createIntent(Context context, String url, int showType, boolean nourlrouterintercept, String from) {
        Intent intent = createIntent(context, url, showType);
        intent.putExtra(INPUT_NOURLROUTER_INTERCEPT, nourlrouterintercept);
        intent.putExtra(FROM, from);
        return intent;
    }

    /**
     * When true, init removes the web view's URL router callbacks before the first load.
     */
    public static Intent intentWithNoUrlRouterIntercept(Intent intent, boolean intercept) {
        intent.putExtra(INPUT_NOURLROUTER_INTERCEPT, intercept);
        return intent;
    }

    /**
     * 是否统计：加载完成，页切到前台，页切到后台
     * @param intent
     * @param loadsuccess
     * @param resume
     * @param pause
     * @return
     */
    public static Intent intentWithInspect(Intent intent, boolean loadsuccess, boolean resume, boolean pause) {
        intent.putExtra(INPUT_INSPECT_ON_LOAD_SUCCESS, loadsuccess);
        intent.putExtra(INPUT_INSPECT_ON_RESUME, resume);
        intent.putExtra(INPUT_INSPECT_ON_PAUSE, pause);
        return intent;
    }

    /**
     * When true, init re-enables long click on the web view and gives it the page URL.
     */
    public static Intent intentWithAddParam(Intent intent, boolean longClick) {
        intent.putExtra(IS_LONG_CLICK, longClick);
        return intent;
    }


    /**
     * Push entry point: always SHOW_ALL, and it tags the lower-case from key as notification so
     * logIntentEvents can count app opens made from a push.
     */
    public final static Intent createIntentForPush(Context context, String url, boolean isNotMe) {
        Intent intent = createIntent(context, url, SHOW_ALL);
        intent.putExtra(INPUT_IS_SYS_MSG, isNotMe);
        intent.putExtra(INPUT_FROM, "notification");
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start of the visible period that onPause measures against.
        resumeTime = SystemClock.elapsedRealtime();
        if (shouldInspectOnResume) {
        }
        // Cookie syncing stays stopped while the page is in front; onPause forces a sync.
        CookieSyncManager.getInstance().stopSync();
        // The page is notified only after its first finished load. The window.receiveKIDMessage &&
        // guard makes the call a no-op when the page does not define that function.
        if (isPageFinished) {
            mWebView.loadUrl("javascript:window.receiveKIDMessage && window.receiveKIDMessage('resume')");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        if (shouldInspectOnPause) {
        }
        super.onPause();
        // Example: resume at 10000 ms and pause at 25000 ms sends a duration of 15000.
        pauseTime = SystemClock.elapsedRealtime();
        CookieSyncManager.getInstance().sync();
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("duration", (pauseTime - resumeTime));
        // Only these two mFrom values send a duration event; for any other origin the map is
        // dropped.
        if ("TodayFragment".equals(mFrom)) {
            StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.WEBVIEW_AD_TIME_HOME, maps);
        } else if ("rewardAds".equals(mFrom)) {
            StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.WEBVIEW_AD_TIME_GIFT, maps);
        }
    }


    @Override
    protected void onDestroy() {
        try {
            // Clears the whole shared WebView cookie store and flushes it, not only this page's
            // cookies.
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            super.onDestroy();
            // The view is detached from its parent before destroy. The catch swallows any
            // exception from these steps, including one from super.onDestroy.
            if (mWebView != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                mWebView.removeAllViews();
                mWebView.destroy();
            }
        } catch (Exception e) {
            // ignored
        }
        // switchLayout is still null if init finished early because the URL was missing.
        if (null != switchLayout) {
            switchLayout.clear();
        }
    }

    @Override
    public void onBackPressed() {
        // From the Protocol origin, back always closes the activity and ignores the web history.
        if (mFrom != null && mFrom.equals("Protocol")) {
            super.onBackPressed();
        } else {
            // Web history is used only while the empty or error layout is hidden; otherwise back
            // leaves the page.
            if (!switchLayout.isEmptyLayoutShown() && mWebView.canGoBack()) {
                // 清除错误状态后返回上一页
                hasLoadError = false;
                mWebView.goBack();
            } else {
                // When the home activity is not running, e.g. after a push launch, it is started
                // with CLEAR_TOP so that closing this page lands on home.
                if (!AppInfo.isRunIndex) {
                    Intent intent = IndexActivity.createHomeIntent(this);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case COLLECT_REQUEST_CODE_LOGIN:
                // After login returns, cookies are set again for mURL so the reload carries the
                // new session. The collect is retried only on RESULT_OK, but the page reloads
                // either way.
                WebViewUtils.setupCookie(mWebView, mURL);
                if (resultCode == Activity.RESULT_OK) {
                    handleCollect(mURlForCollect);
                }
                mWebView.reload();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化
     */
    protected void init() {
        mDialogUtil = new DialogUtil();
        Intent intent = getIntent();
        // A null intent or an empty url extra shows a toast and finishes before any view or field
        // is set up.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra(INPUT_URL))) {
            mDialogUtil.showToast(R.string.empty_page);
            finish();
            return;
        }
        shouldInspectOnLoadSuccess = intent.getBooleanExtra(INPUT_INSPECT_ON_LOAD_SUCCESS, false);
        shouldInspectOnResume = intent.getBooleanExtra(INPUT_INSPECT_ON_RESUME, false);
        shouldInspectOnPause = intent.getBooleanExtra(INPUT_INSPECT_ON_PAUSE, false);

        mWebView = (JsHybirdWebView) findViewById(R.id.hybridwebview);
        mLayer = findViewById(R.id.layer);
        mShareUtils = new ShareUtils(WebViewBaseActivity.this);

        mURL = intent.getStringExtra(INPUT_URL);
        mOriginalURL = mURL;
        // mURlForCollect must be set before initRightButtons, because updateCollectBtnImage reads
        // it.
        mURlForCollect = mURL;
        mFrom = intent.getStringExtra(FROM);
        boolean slideable = intent.getBooleanExtra(INPUT_SLIDEABLE, true);
        boolean nourlrouterintercept = intent.getBooleanExtra(INPUT_NOURLROUTER_INTERCEPT, false);
        isLongClick = intent.getBooleanExtra(IS_LONG_CLICK, false);
        // Cookies are synced and set before loadUrl so that the first request carries them.
        WebViewUtils.startSyncCookie(mWebView, mWebView.getContext());//同步Cookie
        WebViewUtils.setupCookie(mWebView, mURL);

        logIntentEvents(intent);

        initRightButtons(intent);
        initWebSettings();
        readIntentExtras(intent);

        // slideable defaults to true, so sliding is disabled only when the extra is explicitly
        // false.
        slideDisable(!slideable);
        if (nourlrouterintercept) {
            mWebView.removeAllWebPageURLRouterBack();
        }
        //长按进入
        if (isLongClick) {
            mWebView.setForbidenLongClick(false);
            mWebView.setPageurl(mURL);
        }
        
        // These file-URL and viewport settings come after initWebSettings and before the load, so
        // they apply from the first page on.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        //添加WideVeiwPort属性，支持viewport属性
        mWebView.getSettings().setUseWideViewPort(true);

        //禁用保存密码
        mWebView.getSettings().setSavePassword(false);

        mWebView.setWebChromeClient(mChromeClient);

        mWebView.setPageStatusListener(this);
        mWebView.setDownloadListener(this);

        // switchLayout is created only after this call, on the web view's parent; onPageStarted
        // still checks it for null.
        mWebView.loadUrl(mURL);

        switchLayout = new SwitchCommonLayoutUtil(this, (View) mWebView
                .getParent());
        switchLayout.setViewOnClickListener(
                SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK,
                retryListener);
        // The loading animation stays until onPageFinished, onReceivedError or the API 19 timer in
        // onPageStarted replaces it.
        switchLayout.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ANIMATION);
    }

    /**
     * 处理从intent中读取的额外内容
     */
    private void readIntentExtras(Intent intent) {
        // 是否显示底部button
        isShowBottomBtn = intent.getBooleanExtra(INPUT_BOTTOM_BTN_IS_SHOW, false);
        // 是否从列表进入
        isFromList = intent.getBooleanExtra(INPUT_IS_FROM_LIST, false);
        // 提醒id
        kid = intent.getIntExtra(INPUT_KID, 0);
        // 当前提醒是否完成
        isFinished = intent.getBooleanExtra(INPUT_IS_FINISH, false);
        // The stat tag joins the reminder id, e.g. kid 42 gives REMIND_42; it is sent only when
        // the bottom button is shown.
        if (isShowBottomBtn) {
            StatisticsBase.sendLogWithUdefParamsClick(this,
                    StatisticsName.STAT_EVENT.PAGE_REMIND_LIST_DETAIL_VIEW,
                    "REMIND_" + kid);
        }

    }

    /**
     * 特殊统计
     */
    private void logIntentEvents(Intent intent) {
        // An app-open is counted only for a notification launch, compared case-insensitively,
        // while the app is not in the foreground. The system message flag is counted separately.
        if (null != intent) {
            // 从通知进入且应用不在前台
            if ("notification".equalsIgnoreCase(intent.getStringExtra("from"))
                    && !AppInitUtils.isAppInForground()) {
                StatisticsBase.onViewEvent(this,
                        StatisticsName.STAT_EVENT.ACTIVITY_APP_TIMES);
            }
            if (intent.getBooleanExtra(INPUT_IS_SYS_MSG, false)) {
                StatisticsBase.onViewEvent(this,
                        StatisticsName.STAT_EVENT.MSG_OPEN_FROM_IKNOW);
            }
        }
    }

    /**
     * The button layout is inflated with no root and set as the title bar's right view.
     * updateCollectBtnImage runs before checkShowType sets visibility, and the share type defaults
     * to 0.
     */
    private void initRightButtons(Intent intent) {
        View rightBtns = LayoutInflater.from(this).inflate(R.layout.index_knowlg_detail_right_btn_layout, null);
        this.setRightButtonView(rightBtns);
        mShareImgBtn = (ImageView) rightBtns.findViewById(R.id.share_select_btn);
        mShareImgBtn.setOnClickListener(this);
        mCollectImgBtn = (ImageView) rightBtns.findViewById(R.id.collect_select_btn);
        mCollectImgBtn.setOnClickListener(this);

        updateCollectBtnImage();
        checkShowType(intent.getIntExtra(INPUT_SHOWTYPE, SHOW_ALL));
        mShareType = intent.getIntExtra(INPUT_SHARETYPE, 0);
    }

    private void initWebSettings() {
        WebSettings ws = mWebView.getSettings();
        WebViewUtils.disableAccessibility(this);
        // Enables JavaScript, database storage in the private app directory webview_db (mode 0),
        // and DOM storage.
        ws.setJavaScriptEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setDatabasePath(this.getDir("webview_db", 0).getPath());
        ws.setDomStorageEnabled(true);
    }

    /**
     * Example: SHOW_COLLECTION hides both buttons, and an unknown value such as 7 behaves like
     * SHOW_ALL. It is protected so a subclass can call it again.
     */
    protected void checkShowType(int showType) {
        switch (showType) {
            case SHOW_ALL:
                mShareImgBtn.setVisibility(View.VISIBLE);
                mCollectImgBtn.setVisibility(View.GONE);
                break;
            case SHOW_SHARE:
                mShareImgBtn.setVisibility(View.VISIBLE);
                mCollectImgBtn.setVisibility(View.GONE);
                break;
            case SHOW_COLLECTION:
                mShareImgBtn.setVisibility(View.GONE);
                mCollectImgBtn.setVisibility(View.GONE);
                break;
            case SHOW_NONE:
                mShareImgBtn.setVisibility(View.GONE);
                mCollectImgBtn.setVisibility(View.GONE);
                break;
            default:
                mShareImgBtn.setVisibility(View.VISIBLE);
                mCollectImgBtn.setVisibility(View.GONE);
                break;
        }
    }

    protected WebChromeClient mChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // For the BOYGIRL origin the page title is ignored and a fixed string is shown and
            // kept for sharing.
            if (FROM_BOYGIRL.equals(mFrom)) {
                mPageTitle = view.getResources().getString(R.string.boygirl_title);
                setTitleText(mPageTitle);
            } else {
                mPageTitle = title;
                // With the bottom button shown, the title bar shows fixed reminder-detail text,
                // while mPageTitle still keeps the page's title for sharing.
                if (isShowBottomBtn) {
                    setTitleText("提醒详情");
                } else {
                    setTitleText(title);
                }
            }
        }
    };

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Runs for every navigation the web view starts, so the collect target and the button icon
        // follow the current page.
        mURL = url;
        mURlForCollect = mURL;
        updateCollectBtnImage();
        // Only on API 19, the main view is forced 2000 ms after each start without checking
        // hasLoadError, so it can replace an error view shown within that time.
        if (Build.VERSION.SDK_INT == 19 && switchLayout != null) {
            postDelayedOnPage(new Runnable() {
                @Override
                public void run() {
                    switchLayout
                            .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
                }
            }, 2000);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (shouldInspectOnLoadSuccess && !hasLoadError) {
        }
        // If any error was reported during this load, the no-network view stays.
        if (!hasLoadError) {
            switchLayout.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
        }
        // Set even after an error and never reset, so onResume notifies the page from the first
        // finish on.
        isPageFinished = true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The retry listener on this view clears the flag and loads mURL again.
        hasLoadError = true;
        switchLayout.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK);
    }

    /* (non-Javadoc)
     * @see android.webkit.DownloadListener#onDownloadStart(java.lang.String, java.lang.String, java.lang.String, java.lang.String, long)
     */
    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype,
                                long contentLength) {
        // Downloads are not handled in the app; the URL is passed to WindowUtils.startWap, and a
        // toast is shown when it returns false.
        boolean startWap = WindowUtils.startWap(url, this);
        if (!startWap) {
            mDialogUtil.showToast(R.string.common_download_error);
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id to the two title-bar buttons set up in initRightButtons.
        switch (v.getId()) {
            case R.id.collect_select_btn:
                handleCollect(mURlForCollect);
                if (FROM_BOYGIRL.equals(mFrom)) {
                    StatisticsBase.onClickEvent(this, StatisticsName.STAT_EVENT.BOYORGIRL_ARTICLE_DETAIL_COLLECT);
                }
                break;
            case R.id.share_select_btn:
                showShare(mShareTitle, mShareContent, mURL, mIconUrl, mShareType);
                if (FROM_BOYGIRL.equals(mFrom)) {
                    StatisticsBase.onClickEvent(this, StatisticsName.STAT_EVENT.BOYORGIRL_ARTICLE_DETAIL_SHARE);
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The recording call is wrapped in a catch of Throwable, so its failure never stops the
        // touch from being dispatched.
        try {
            CrabSDK.urlRecordEvent(ev,this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void showShare(String title, String content, String url,
                             String iconUrl, int shareType) {
        // Fallbacks: an empty title becomes the app name, empty content becomes mPageTitle, an
        // empty URL becomes mURL and an empty icon becomes a default cover image.
        title = TextUtils.isEmpty(title) ? getString(R.string.common_app_name)
                : title;
        content = TextUtils.isEmpty(content) ? mPageTitle : content;
        url = TextUtils.isEmpty(url) ? mURL : url;
        iconUrl = TextUtils.isEmpty(iconUrl) ? "http://cdn.example/share_cover.jpg" : iconUrl;
        mShareUtils.showShareView(
                title,
                content,
                url, iconUrl, shareType);
    }

    /**
     * 处理收藏逻辑
     * @param collectURL url
     */
    protected void handleCollect(String collectURL) {
        // Checks run in order: login (a missing login starts the login flow, and onActivityResult
        // retries), then network, then an empty URL, then toggling by mIsCollected.
        if (!LoginUtils.getInstance().isLogin()) {
            LoginUtils.getInstance().login(this, COLLECT_REQUEST_CODE_LOGIN);
        } else if (!NetUtils.isNetworkConnected()) {
            mDialogUtil.showToast(R.string.common_no_network);
        } else if (TextUtils.isEmpty(collectURL)) {
            mDialogUtil.showToast(getString(R.string.collect_failed));
        } else if (!mIsCollected) { // 收藏
            saveCollect(collectURL);
        } else { // 取消收藏
            cancelCollect(collectURL);
        }
    }

    protected void updateCollectBtnImage() {
        // Reads the cached state for the current collect URL; it runs at init and on each page
        // start.
        mIsCollected = WebViewUtils.getCollectState(mURlForCollect);

        mCollectImgBtn.setImageResource(mIsCollected ? R.drawable.common_title_collect_icon : R.drawable.common_title_uncollect_icon);
    }

    /**
     * 收藏
     *
     * @param url
     */
    private void saveCollect(String url) {
        // 页面未关闭时才显示等待框
        if (!isFinishing() && Build.VERSION.SDK_INT > 16 && !isDestroyed()) {
            mDialogUtil.showWaitingDialog(this, getString(R.string.collecting));
        }
        API.post(PapiUserCollectsave.Input.getUrlWithParam(3, url),
                PapiUserCollectsave.class,
                new GsonCallBack<PapiUserCollectsave>() {
                    public void onResponse(PapiUserCollectsave response) {
                        mDialogUtil.dismissWaitingDialog();
                        onCollectSuccess();
                    }

                    public void onErrorResponse(APIError error) {
                        mDialogUtil.dismissWaitingDialog();
                        // A duplicate-save error means the item is already collected, so it is
                        // treated as a success and the state becomes true.
                        if (error.getErrorCode() == ErrorCode.COLLECT_SAVE_DUMPLICATE) {
                            onCollectSuccess();
                        } else {
                            onCollectFailed();
                        }
                    }
                });
    }

    /**
     * 取消收藏
     *
     * @param url
     */
    private void cancelCollect(String url) {
        // The cancel path shows its waiting dialog without checking the activity's state.
        mDialogUtil.showWaitingDialog(this, getString(R.string.cancel_collect));
        API.post(PapiUserCollectcancel.Input.getUrlWithParam(3, url),
                PapiUserCollectcancel.class,
                new GsonCallBack<PapiUserCollectcancel>() {

                    public void onResponse(PapiUserCollectcancel response) {
                        mDialogUtil.dismissWaitingDialog();
                        onCancelCollectSuccess();
                    }

                    public void onErrorResponse(APIError error) {
                        mDialogUtil.dismissWaitingDialog();
                        // Any cancel error leaves the item marked as collected.
                        onCancelCollectFailed();
                    }
                });
    }

    /**
     * 收藏成功
     */
    private void onCollectSuccess() {
        // The collected icon, a success toast and state true are stored for the current URL.
        updateCollectStateWithIcon(true, getString(R.string.collect_success),
                R.drawable.common_title_collect_icon, R.drawable.common_toast_icon_collect);
    }

    /**
     * 收藏失败
     */
    private void onCollectFailed() {
        // A failed save restores the uncollected icon and state.
        updateCollectStateWithMessage(false, R.drawable.common_title_uncollect_icon,
                getString(R.string.collect_failed));
    }

    /**
     * 取消收藏成功
     */
    private void onCancelCollectSuccess() {
        updateCollectStateWithIcon(false, getString(R.string.cancel_collect_success),
                R.drawable.common_title_uncollect_icon, R.drawable.common_toast_icon_collect_cancel);
    }

    /**
     * 取消收藏失败
     */
    private void onCancelCollectFailed() {
        // A failed cancel restores the collected icon and state.
        updateCollectStateWithMessage(true, R.drawable.common_title_collect_icon,
                getString(R.string.cancel_collect_failed));
    }

    /**
     * Sets the field, the title icon and the toast, then stores the state under mURlForCollect,
     * which later updateCollectBtnImage calls read.
     */
    private void updateCollectStateWithIcon(boolean isCollected, String message, int resId, int resIdIcon) {
        mIsCollected = isCollected;
        mCollectImgBtn.setImageResource(resId);
        mDialogUtil.showToast(message);
        WebViewUtils.setCollectState(mURlForCollect, mIsCollected);
    }

    /**
     * Does the same four steps as updateCollectStateWithIcon; only the parameter order differs.
     */
    private void updateCollectStateWithMessage(boolean isCollected, int resId, String message) {
        mIsCollected = isCollected;
        mCollectImgBtn.setImageResource(resId);
        mDialogUtil.showToast(message);
        WebViewUtils.setCollectState(mURlForCollect, mIsCollected);
    }

    /**
     * retry for load error view clicked
     */
    private final android.view.View.OnClickListener retryListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Shows the loading view and clears the error flag before loading mURL, the last
            // started URL rather than the launch URL.
            switchLayout
                    .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ANIMATION);
            hasLoadError = false;
            mWebView.loadUrl(mURL);
        }
    };

}
