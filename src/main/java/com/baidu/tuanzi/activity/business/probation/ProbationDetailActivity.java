/*
 * Shows one free-trial issue as a hybrid web page with a native apply bar at the bottom and a
 * floating comment input bar. The web page drives the native side through JS bridge callbacks,
 * which set share data, open the comment input, start article posting, and open the report, name,
 * article and customer-service screens. The apply bar's label and enabled state come from the
 * trycheck API, which is queried on every resume and on reload. Login-gated actions first open
 * login with a request code, and onActivityResult resumes the same action. A successful apply
 * either opens the message screen or the address editor, and a later success event shows a toast
 * and then follows the jump URL from the last trycheck.
 */
package com.baidu.tuanzi.activity.business.probation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.thread.MbabyHandlerThread;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.tool.ViewUtils;
import com.baidu.box.common.widget.HybridWebView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.core.SwitchCommonLayoutUtil;
import com.baidu.box.event.ProbationSucessEvent;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.log.StatisticsTuanziName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.share.ShareUtils;
import com.baidu.model.TapiWelfareComment;
import com.baidu.model.TapiWelfareTrycheck;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.business.CustomerServiceActivity;
import com.baidu.tuanzi.activity.business.ModifyShoppingAddressActivity;
import com.baidu.tuanzi.activity.circle.ArticleDetailActivity;
import com.baidu.tuanzi.activity.circle.ArticlePostActivity;
import com.baidu.tuanzi.activity.web.JsHybirdWebView;
import com.baidu.tuanzi.activity.web.JsInterface;
import com.baidu.tuanzi.activity.web.WebViewUtils;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

/**
 * Order matters in onCreate: views and listeners must exist before the page loads, and onResume
 * then re-queries eligibility each time the screen returns, so changes made in screens opened from
 * here show on the apply bar.
 */
public class ProbationDetailActivity extends TitleActivity {

    /**
     * Swaps the content area between the main page, the loading animation, the no-network page and
     * the loading-error page.
     */
    private SwitchCommonLayoutUtil switchLayoutUtil = null;
    private ShareUtils shareUtils = null;

    /**
     * Package-private because the nested listener classes close the apply-reason dialog through
     * it.
     */
    DialogUtil dialogUtil = null;

    private View contentLayout = null;
    private JsHybirdWebView webView = null;
    private RelativeLayout buttonLayout = null;
    private TextView buttonHintText = null;

    /**
     * Floating comment bar, hidden until showReasonInput; while shown, its Y position follows the
     * visible window height so it sits above the keyboard.
     */
    private LinearLayout reasonLayout = null;
    private EditText replyEditText = null;
    private Button replyButton = null;

    @SuppressWarnings("unused")
    public static final String TAG = "ProbationDetailActivity";
    /**
     * Intent extra keys read in onCreate; missing extras read back as -1.
     */
    public static final String ISSUE = "ISSUE";
    public static final String MSGID = "MSGID";

    public static final int OK = 0;
    public static final int NO_NET = 1;
    public static final int ERROR = 2;
    /**
     * Reset to OK when a page starts and moved to NO_NET or ERROR by the error callback, so
     * onPageFinished does not replace an error page with the main page.
     */
    private int pageErrorState = OK;

    /**
     * Built by loadDetailPage and also handed to the customer-service screen.
     */
    private String detailUrl = null;
    private int issueId = 0;
    /**
     * Arguments of the last onPostArticle call, kept so the same post screen can be opened after
     * login returns with REQUEST_POST.
     */
    private int postIndex = 0;
    private String postTitle = "";
    private String postContent = "";

    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_APPLY = 1;
    public static final int STATE_APPLYED = 2;
    public static final int STATE_OTHER = 3;
    /**
     * Only STATE_APPLY enables the apply bar; every other state leaves it disabled.
     */
    private int applyState = STATE_UNKNOWN;
    /**
     * Filled from the trycheck response; stateMessage is the apply bar label and jumpUrl is the
     * route opened after a success event.
     */
    private String stateMessage = "";
    private String stateExtMessage = "";
    private String jumpUrl = null;

    /**
     * Set by the page through the setShare bridge; the share menu only shares once both the
     * description and the link are non-empty.
     */
    private String shareTitle = null;
    private String shareDesc = null;
    private String shareImageUrl = null;
    private String shareLink = null;

    /**
     * Request codes for login-gated or result-bearing screens; each one is matched in
     * onActivityResult to resume its action.
     */
    public static final int REQUEST_SERVICE = 81;
    public static final int REQUEST_POST = 82;
    public static final int REQUEST_ARTICLE = 83;
    public static final int REQUEST_COMMENT = 87;
    public static final int REQUEST_APPLY = 88;
    /**
     * Minimum trimmed length of a comment; for example nine characters are rejected with a toast
     * and ten are sent.
     */
    public static final int MIN_REPLY_NUMBER = 10;

    public static final int FROM_REASON = 0;
    public static final int FROM_COMMENT = 1;

    /**
     * True from showReasonInput until the bar is hidden; the global layout listener keeps
     * positioning the bar only while this is true or before the full height has been measured.
     */
    private boolean reasonInputShown = false;

    /**
     * Package-private because the nested ReasonKeyboardOpener toggles the keyboard through it.
     */
    InputMethodManager inputMethodManager = null;

    /**
     * Carries only the issue, so onCreate reads MSGID as -1 and skips markMsgRead.
     */
    public static Intent createIntent(Context context, int issue) {
        Intent intent = new Intent(context, ProbationDetailActivity.class);
        intent.putExtra(ISSUE, issue);
        return intent;
    }

    /**
     * A positive mid makes onCreate call markMsgRead with it.
     */
    public static Intent createIntent(Context context, int issue, long mid) {
        Intent intent = new Intent(context, ProbationDetailActivity.class);
        intent.putExtra(ISSUE, issue);
        intent.putExtra(MSGID, mid);
        return intent;
    }

    /**
     * First uses result.id as the issue and the optional "mid" key; any parse failure there leaves
     * intent null. For example id "12" with no mid gives createIntent(12), while id "abc" with key
     * issue "34" falls back to createIntent(34).
     */
    public static Intent createIntent(Context context, ParseUrlUtil.ParseResult result) {
        Intent intent = null;

        try {
            int issue = Integer.parseInt(result.id);
            String mid = result.keyValuePairs.get("mid");
            if(TextUtils.isEmpty(mid)){
                intent = ProbationDetailActivity.createIntent(context, issue);
            }else{
            	intent = ProbationDetailActivity.createIntent(context, issue, Long.parseLong(mid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fallback reads the issue from the "issue" key and drops any mid; if that also fails the
        // method returns null, so callers must handle null.
        if (intent == null) {
            try {
                String issue = result.keyValuePairs.get("issue");
                int _issue = Integer.parseInt(issue);
                intent = ProbationDetailActivity.createIntent(context, _issue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return intent;
    }

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Asks the window to pan instead of resizing when the keyboard opens; the visible frame
        // still shrinks, which updateReasonLayout uses to place the comment bar.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_probation_detail);

        setTitleText(getResources().getString(R.string.probation_detail_title));

        // Created before the views because listeners and callbacks use it to show toasts and
        // dialogs.
        dialogUtil = new DialogUtil();

        // Defaults to -1 when the extra is missing, and that value is then used to build the page
        // and API URLs.
        issueId = this.getIntent().getIntExtra(ISSUE, -1);
        long _mid = this.getIntent().getLongExtra(MSGID, -1);
        if(_mid > 0){
        	markMsgRead(this, _mid);
        }

        // Fetched before initListeners, since showReasonInput and hideReasonInput use it to open
        // and close the keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // initViews assigns the fields that initListeners attaches to, and loadDetailPage writes
        // to the apply bar, so this order must stay.
        initViews();
        initListeners();
        loadDetailPage();
    }

    @Override
    public void onLeftButtonClicked(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
            buttonLayout.setVisibility(View.VISIBLE);
            setTitleText(getResources().getString(R.string.probation_detail_title));
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Same history handling as the title bar's left button; the activity only closes when the
        // web view has no page to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
            buttonLayout.setVisibility(View.VISIBLE);
            setTitleText(getResources().getString(R.string.probation_detail_title));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // Runs on first start too, right after onCreate, so eligibility is queried on every return
        // to the screen, such as after login or the address editor.
        super.onResume();
        requestTryCheck();
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        if (webView != null && null != webView.getParent()) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * The reply button starts disabled until text is typed, and the comment bar starts hidden.
     */
    private void initViews() {
        contentLayout = findViewById(R.id.common_content_layout);
        switchLayoutUtil = new SwitchCommonLayoutUtil(this, contentLayout);
        shareUtils = new ShareUtils(this);

        webView = (JsHybirdWebView) findViewById(R.id.probation_detail_webview);
        buttonLayout = (RelativeLayout) findViewById(R.id.probation_detail_button);
        buttonHintText = (TextView) findViewById(R.id.probation_detail_button_hint);

        reasonLayout = (LinearLayout) findViewById(R.id.probation_reason_text_layout);
        replyEditText = (EditText) findViewById(R.id.probation_wap_edittext);
        replyButton = (Button) findViewById(R.id.probation_wap_reply_btn);
        replyButton.setEnabled(false);
        reasonLayout.setVisibility(View.GONE);

        initWebView();
    }

    /**
     * JavaScript is enabled because the page calls back into the native side through the
     * interfaces registered in initListeners.
     */
    private void initWebView() {
        webView.setWebChromeClient(new WebChromeClient());
        WebViewUtils.disableAccessibility(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        WebViewUtils.startSyncCookie(webView, webView.getContext());
    }

    private void initListeners() {
        switchLayoutUtil
                .setViewOnClickListener(
                        SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK, reloadListener);
        switchLayoutUtil
                .setViewOnClickListener(
                        SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR, reloadListener);
        buttonLayout.setOnClickListener(applyClickListener);
        // Logs the click, then shares only if the page has supplied a description and a link;
        // otherwise shows the empty-page toast.
        setRightButtonIcon(R.drawable.menu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsBase
                        .onClickEvent(
                                ProbationDetailActivity.this,
                                StatisticsName.STAT_EVENT.WELFARE_FREERTIAL_DETAIL_SHARE_CLICK);
                if (!TextUtils.isEmpty(shareDesc)
                        && !TextUtils.isEmpty(shareLink)) {
                    shareUtils.showShareView(shareTitle, shareLink, shareDesc, shareImageUrl, 0);
                } else {
                    dialogUtil.showToast(getString(R.string.empty_page));
                }
            }
        });

        // Runs on every layout pass of the window, including when the keyboard changes the visible
        // height. The first pass runs updateReasonLayout while fullHeight is 0 so it records the
        // baseline height; afterwards it only repositions the bar while the input is open.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (reasonInputShown || (fullHeight <= 0)) {
                            updateReasonLayout();
                        } else {
                            reasonLayout.setVisibility(View.GONE);
                        }
                    }
                });

        // Overwrites all four share fields on each call, so the last values set by the page win.
        webView.addSetShareInterface(new JsInterface.ISetShare() {
            @Override
            public void onSetShare(String title, String desc, String link, String photo) {
                shareDesc = desc;
                shareLink = link;
                shareTitle = title;
                shareImageUrl = photo;
            }
        });

        webView.addProbationDetailInterface(new JsInterface.IProbationDetail() {
            @Override
            public void onComment() {
                showReasonInput();
            }

            @Override
            public void onPostArticle(int trycheckId, String trycheckIcon, String trycheckContent) {
                postIndex = trycheckId;
                postTitle = trycheckIcon;
                postContent = trycheckContent;
                if (!LoginUtils.getInstance().isLogin()) {
                    LoginUtils.getInstance().login(
                            ProbationDetailActivity.this,
                            REQUEST_POST);
                } else {
                    startActivityForResult(
                            ArticlePostActivity
                                    .createIntentForProbation(
                                            ProbationDetailActivity.this,
                                            issueId,
                                            trycheckId,
                                            trycheckIcon,
                                            trycheckContent),
                            REQUEST_ARTICLE);
                }
            }

            @Override
            public void onProbationReport() {
                StatisticsBase.onClickEvent(ProbationDetailActivity.this,
                        StatisticsName.STAT_EVENT.WELFARE_FREERTIAL_DETAIL_SENDMYPAPER_CLICK);
                startActivity(ProbationReportActivity.createIntent(
                        ProbationDetailActivity.this, issueId));
            }

            @Override
            public void onProbationRule() {
                buttonLayout.setVisibility(View.GONE);
                setTitleText("申请及发货规则");
            }

            @Override
            public void onProbationName() {
                startActivity(ProbationNameActivity.createIntent(
                        ProbationDetailActivity.this, issueId));
            }

            @Override
            public void onArticleDetail(String routerUrl) {
                startActivity(ArticleDetailActivity.createIntent(
                        ProbationDetailActivity.this, routerUrl, true));
            }
        });

        webView.addCustomerServiceInterface(new JsInterface.ICustomerService() {
            // Opens customer service with the detail page URL; without login it logs in first and
            // resumes through REQUEST_SERVICE.
            @Override
            public void onCustomerService(String url) {
                StatisticsBase.onClickEvent(ProbationDetailActivity.this,
                        StatisticsName.STAT_EVENT.WELFARE_FREERTIAL_DETAIL_CUSTOMERSERVICE_CLICK);
                if (LoginUtils.getInstance().isLogin()) {
                    startActivity(CustomerServiceActivity
                            .createCommodityIntent(
                                    ProbationDetailActivity.this,
                                    detailUrl));
                } else {
                    LoginUtils.getInstance().login(
                            ProbationDetailActivity.this,
                            REQUEST_SERVICE);
                }
            }
        });

        webView.setPageStatusListener(new HybridWebView.PageStatusListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Clears any earlier error so a new load can reach the main page.
                pageErrorState = OK;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // With no network the no-network page wins even if no error was reported;
                // otherwise the main page shows only if no error came in during this load.
                if (!NetUtils.isNetworkConnected()) {
                    switchLayoutUtil
                            .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK);
                    pageErrorState = NO_NET;
                } else if (pageErrorState == OK) {
                    switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
                }
            }

            @Override
            public void onReceivedError(WebView view,
                                        int errorCode,
                                        String description,
                                        String failingUrl) {
                // Picks the no-network page or the loading-error page from the current
                // connectivity and records the matching state for onPageFinished.
                if (!NetUtils.isNetworkConnected()) {
                    switchLayoutUtil
                            .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK);
                    pageErrorState = NO_NET;
                } else {
                    switchLayoutUtil
                            .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR);
                    pageErrorState = ERROR;
                }
            }
        });

        replyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start,
                                      int before, int count) {
                // Any single character enables the reply button; the minimum length is only
                // checked in submitComment, so three characters enable the button but sending them
                // shows a toast.
                if (sequence.length() > 0) {
                    setSubmitEnabled(true);
                } else {
                    setSubmitEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        replyButton.setOnClickListener(commentClickListener);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////
    // Listeners
    private View.OnClickListener reloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switchLayoutUtil
                    .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ANIMATION);
            webView.reload();
            requestTryCheck();
        }
    };

    private View.OnClickListener applyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Fast double clicks are dropped. Without login, the REQUEST_APPLY result re-checks
            // eligibility before applying instead of applying directly.
            if (!ViewUtils.isFastDoubleClick()) {
                if (!LoginUtils.getInstance().isLogin()) {
                    LoginUtils.getInstance().login(
                            ProbationDetailActivity.this,
                            REQUEST_APPLY);
                } else {
                    StatisticsBase.onClickEvent(ProbationDetailActivity.this,
                            StatisticsTuanziName.STAT_EVENT.PROBATION_DETAIL_APLY_CLICK);
                    applyProbation("");
                }
            }
        }
    };

    private View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Same double-click guard; after login REQUEST_COMMENT resends the comment that is
            // still in the edit text.
            if (!ViewUtils.isFastDoubleClick()) {
                if (!LoginUtils.getInstance().isLogin()) {
                    LoginUtils.getInstance().login(ProbationDetailActivity.this, REQUEST_COMMENT);
                } else {
                    submitComment();
                }
            }
        }
    };

    // ///////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取试读详情页面
     */
    private void loadDetailPage() {
        // The cookie is set before loadUrl so the first request carries it, and STATE_UNKNOWN
        // disables the apply bar until trycheck answers.
        switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ANIMATION);
        detailUrl = ProbationUrl.Input.getUrlWithParam(issueId);
        WebViewUtils.setupCookie(webView, detailUrl);
        setState(STATE_UNKNOWN);
        webView.loadUrl(detailUrl);
    }

    /**
     * 获取检测状态
     */
    private void requestTryCheck() {
        // canClicked equal to 1 maps to STATE_APPLY and any other value to STATE_OTHER. The
        // message, extra message and jump URL are stored before setState so the label uses the new
        // text. Errors are only printed, leaving the bar in its previous state.
        API.post(TapiWelfareTrycheck.Input.getUrlWithParam(issueId), // URL
                TapiWelfareTrycheck.class, // 返回值
                new GsonCallBack<TapiWelfareTrycheck>() { // 结果回调
                    @Override
                    public void onResponse(TapiWelfareTrycheck tapiOutput) {
                        stateMessage = tapiOutput.msg;
                        stateExtMessage = tapiOutput.extMsg;
                        jumpUrl = tapiOutput.routerUrl;
                        int state = STATE_OTHER;
                        if (tapiOutput.canClicked == 1) {
                            state = STATE_APPLY;
                        }

                        setState(state);
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        error.printStackTrace();
                    }
                });
    }

    /**
     * 点击申请时再次判断资格
     */
    private void requestTryCheckAndApply() {
        // Used after login from the apply bar: it re-checks eligibility for the account just
        // logged in and applies only when canClicked is 1; otherwise, and on error, nothing
        // visible happens.
        API.post(TapiWelfareTrycheck.Input.getUrlWithParam(issueId), // URL
                TapiWelfareTrycheck.class, // 返回值
                new GsonCallBack<TapiWelfareTrycheck>() { // 结果回调
                    @Override
                    public void onResponse(TapiWelfareTrycheck tapiOutput) {
                        if (tapiOutput.canClicked == 1) {
                            applyProbation("");
                        }
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                    }
                });
    }

    // ///////////////////////////////////////////////////////
    // Experience Comment

    private int fullHeight = 0;
    private int lastHeight = 0;

    private int getVisibleHeight() {
        final Rect r = new Rect();
        // The visible frame excludes the area covered by the keyboard and system bars; for example
        // bottom 1920 and top 63 give 1857.
        webView.getWindowVisibleDisplayFrame(r);
        final int visibleHeight = r.bottom - r.top;
        return visibleHeight;
    }

    /**
     * 更新综述输入框
     */
    private void updateReasonLayout() {
        // On the first call the baseline is recorded and nothing moves. A later height change back
        // to fullHeight means the keyboard closed, so the bar is hidden and the flag cleared. Any
        // other height places the bar above the keyboard: visible height 1100, bar height 120 and
        // 48dp at 3x density (144px) give Y = 836.
        int visibileHeight = getVisibleHeight();
        if (fullHeight == 0) {
            fullHeight = visibileHeight;
            lastHeight = visibileHeight;
        }

        if (lastHeight != visibileHeight) {
            lastHeight = visibileHeight;
            if (visibileHeight == fullHeight) {
                reasonInputShown = false;
                reasonLayout.setVisibility(View.GONE);
            } else {
                reasonLayout.setY(visibileHeight
                        - reasonLayout.getHeight() - ScreenUtil.dp2px(48));
            }
        }
    }

    /**
     * 提交综述
     */
    private void submitComment() {
        // The text is trimmed before the length check, so padding with spaces does not pass the
        // minimum. It is sent with type 1, while submitApply sends type 0.
        final String content = replyEditText.getText().toString().trim();
        if (content.length() < MIN_REPLY_NUMBER) {
            dialogUtil.showToast(getResources().getString(R.string.probation_detail_reason_least, MIN_REPLY_NUMBER));
            return;
        }

        dialogUtil.showWaitingDialog(ProbationDetailActivity.this, "提交中...");
        API.post(TapiWelfareComment.Input.getUrlWithParam(content, 1, issueId), // URL
                TapiWelfareComment.class, // 返回值
                new GsonCallBack<TapiWelfareComment>() { // 结果回调
                    @Override
                    public void onResponse(TapiWelfareComment tapiOutput) {
                        dialogUtil.dismissWaitingDialog();
                        dialogUtil.showToast("提交成功");
                        // On success the input is cleared and closed first, then the same text is
                        // added to the page's comment list.
                        replyEditText.setText("");
                        hideReasonInput();
                        notifyCommonList(content);
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        dialogUtil.dismissWaitingDialog();
                        dialogUtil.showToast(error.getErrorCode().getErrorInfo());
                    }
                });
    }

    private void notifyCommonList(String content) {
        String callbackFunc = "updateCommonList";
        // JSONObject.quote wraps the text in double quotes and escapes quotes and backslashes, so
        // it forms a valid JS string literal; content a"b becomes
        // javascript:updateCommonList("a\"b").
        String script = "javascript:" + callbackFunc + "(" + JSONObject.quote(content) + ")";
        webView.loadUrl(script);
    }

    // ///////////////////////////////////////////////////////
    // Experience Apply

    /**
     * 申请试读接口
     *
     * @param reason
     */
    private void submitApply(String reason) {
        // Posts with type 0 and closes both the waiting dialog and the reason dialog. hasAddr
        // equal to 1 opens the message screen with the returned comment id; any other value opens
        // the address editor with the same id. On error the apply bar is enabled again so the user
        // can retry.
        API.post(TapiWelfareComment.Input.getUrlWithParam(
                "abcdefghijklmn", 0, issueId), // URL
                TapiWelfareComment.class, // 返回值
                new GsonCallBack<TapiWelfareComment>() { // 结果回调
                    @Override
                    public void onResponse(TapiWelfareComment tapiOutput) {
                        dialogUtil.dismissWaitingDialog();
                        dialogUtil.dismissViewDialog();
                        if (tapiOutput.hasAddr == 1) {
                            Intent intent = ProbationMessageActivity.createIntent(
                                    ProbationDetailActivity.this,
                                    issueId, tapiOutput.cmtId);
                            startActivity(intent);
                        } else {
                            Intent intent = ModifyShoppingAddressActivity
                                    .createIntent(ProbationDetailActivity.this,
                                            "ProbationDetailActivity", 4,
                                            issueId, tapiOutput.cmtId);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        dialogUtil.dismissWaitingDialog();
                        dialogUtil.showToast(error.getErrorCode().getErrorInfo());
                        setState(STATE_APPLY);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_SERVICE:
                if (resultCode == Activity.RESULT_OK
                        && LoginUtils.getInstance().isLogin()) {
                    startActivity(CustomerServiceActivity
                            .createCommodityIntent(ProbationDetailActivity.this, detailUrl));
                }
                break;

            case REQUEST_POST:
                if (resultCode == Activity.RESULT_OK
                        && LoginUtils.getInstance().isLogin()) {
                    startActivityForResult(ArticlePostActivity.createIntentForProbation(
                            ProbationDetailActivity.this, issueId, postIndex, postTitle, postContent), REQUEST_ARTICLE);
                }
                break;

            case REQUEST_ARTICLE:
                if (resultCode == Activity.RESULT_OK) {
                    // A posted article is shown by reloading the page and eligibility, the same as
                    // the reload button.
                    reloadListener.onClick(null);
                }
                break;

            case REQUEST_COMMENT:
                if (resultCode == Activity.RESULT_OK
                        && LoginUtils.getInstance().isLogin()) {
                    submitComment();
                }
                break;

            case REQUEST_APPLY:
                if (resultCode == Activity.RESULT_OK
                        && LoginUtils.getInstance().isLogin()) {
                    requestTryCheckAndApply();
                }
                break;

            default:
                break;
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////

    /**
     * 隐藏原因输入框
     */
    private void hideReasonInput() {
        // lastHeight is reset to the baseline so that when the keyboard closes and the height
        // returns to fullHeight, updateReasonLayout sees no change and leaves the already hidden
        // bar alone.
        reasonInputShown = false;
        lastHeight = fullHeight;
        reasonLayout.setVisibility(View.GONE);
        inputMethodManager.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
    }

    /**
     * 显示原因输入框
     */
    private void showReasonInput() {
        // The flag is set before the keyboard opens so the layout pass caused by the keyboard
        // positions the bar; the toggle opens the keyboard when it is hidden.
        reasonInputShown = true;
        reasonLayout.setVisibility(View.VISIBLE);
        replyEditText.requestFocus();
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示等待框并提交申请
     */
    final void applyProbation(String content) {
        dialogUtil.showWaitingDialog(ProbationDetailActivity.this, "提交中");
        submitApply(content);
    }

    /**
     * 设置submit可用
     *
     * @param enable
     */
    private void setSubmitEnabled(boolean enable) {
        if (enable) {
            replyButton.setEnabled(true);
        } else {
            replyButton.setEnabled(false);
        }
    }

    /**
     * 设置申请状态
     *
     * @param state
     */
    private void setState(int state) {
        // Only STATE_APPLY enables the bar and sets the header background. STATE_UNKNOWN changes
        // only the label and keeps the previous background, while any value outside the known
        // states is stored as STATE_UNKNOWN with the grey background.
        applyState = state;
        switch (applyState) {
            case STATE_UNKNOWN:
                buttonLayout.setEnabled(false);
                buttonHintText.setText(getResources().getString(R.string.probation_datail_state_unkonwn));
                break;

            case STATE_APPLY:
                buttonLayout.setEnabled(true);
                buttonHintText.setText(stateMessage);
                buttonHintText.setBackground(getResources().getDrawable(R.drawable.header_bg));
                break;

            case STATE_APPLYED:
                buttonLayout.setEnabled(false);
                buttonHintText.setText(stateMessage);
                buttonHintText.setBackgroundColor(getResources().getColor(R.color.common_ccc));
                break;

            case STATE_OTHER:
                buttonLayout.setEnabled(false);
                buttonHintText.setText(stateMessage);
                buttonHintText.setBackgroundColor(getResources().getColor(R.color.common_ccc));
                break;

            default:
                applyState = STATE_UNKNOWN;
                buttonLayout.setEnabled(false);
                buttonHintText.setText(getResources().getString(R.string.probation_datail_state_unkonwn));
                buttonHintText.setBackgroundColor(getResources().getColor(R.color.common_ccc));
                break;
        }
    }

    /**
     * 申请到试读
     *
     * @param event
     */
    public void onEvent(final ProbationSucessEvent event) {
        try {
            // The success toast appears after one second and the jump URL opens after two, using
            // the jumpUrl from the latest trycheck response. The route is skipped when the URL is
            // empty or the router returns no intent, and exceptions thrown while scheduling are
            // only printed.
            MbabyHandlerThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialogUtil.showToast(
                            ProbationDetailActivity.this, "申请成功", 0, 2, true);
                }
            }, 1000L);

            MbabyHandlerThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(
                                ProbationDetailActivity.this, jumpUrl);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                }
            }, 2000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onCreate calls this only when the MSGID extra is positive.
     */
    public static void markMsgRead(Context context, long _msgId){
    	
    }

    /**
     * Holds the activity and the reason field so the apply request is sent with the trimmed reason
     * text; fast double clicks are dropped.
     */
    static class ApplyReasonSendListener implements View.OnClickListener {
        final ProbationDetailActivity activity;
        final EditText editText;

        ApplyReasonSendListener(ProbationDetailActivity activity,
                EditText editText) {
            this.activity = activity;
            this.editText = editText;
        }

        @Override
        public void onClick(View view) {
            if (!ViewUtils.isFastDoubleClick()) {
                StatisticsBase.onClickEvent(this.activity,
                        StatisticsName.STAT_EVENT.WELFARE_FREERTIAL_APPLYREASONDIALOG_SEND_CLICK);
                this.activity.applyProbation(this.editText.getText().toString().trim());
            }
        }
    }

    /**
     * Logs the close click and dismisses the reason dialog through the activity's dialogUtil.
     */
    static class ApplyReasonCloseListener implements View.OnClickListener {
        final ProbationDetailActivity activity;

        ApplyReasonCloseListener(ProbationDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            StatisticsBase.onClickEvent(this.activity,
                    StatisticsName.STAT_EVENT.WELFARE_FREERTIAL_APPLYREASONDIALOG_CLOSE_CLICK);
            this.activity.dialogUtil.dismissViewDialog();
        }
    }

    /**
     * Focuses the given field and toggles the keyboard, the same steps that end showReasonInput;
     * as a Runnable it can be posted so these steps run later.
     */
    static class ReasonKeyboardOpener implements Runnable {
        final ProbationDetailActivity activity;
        final EditText editText;

        ReasonKeyboardOpener(ProbationDetailActivity activity,
                EditText editText) {
            this.activity = activity;
            this.editText = editText;
        }

        @Override
        public void run() {
            this.editText.requestFocus();
            this.activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
