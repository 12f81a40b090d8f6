/*
 * Shows a knowledge item in a JavaScript-enabled WebView by one of two routes chosen in onCreate.
 * A non-empty INPUT_URL is loaded directly after the cookie calls. Otherwise the item id is
 * fetched and its title and content are wrapped into an html page. The factories only fill extras.
 * The withShare helpers add a prefixed title to an intent from another factory, and that title
 * becomes the page title and outranks the fetched one.
 */
package com.baidu.tuanzi.activity.knowledge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.model.PapiDailyjnlBrowse;
import com.baidu.tuanzi.activity.web.WebViewUtils;

/**
 * 知识（每日阅读）详情：按日记 id 取 papi/dailyjnl/browse 显示正文，或直接打开推送给出的网址
 */
public class KnowLedgeDetailActivity extends TitleActivity {
    private static final String INPUT_ID = "INPUT_ID";
    private static final String INPUT_URL = "INPUT_URL";
    private static final String INPUT_TITLE = "INPUT_TITLE";
    private static final String INPUT_FROM_PUSH = "INPUT_FROM_PUSH";
    private static final String INPUT_SHARE_TITLE = "INPUT_SHARE_TITLE";

    private WebView webView;
    private DialogUtil dialogUtil = new DialogUtil();

    public static Intent createIntentFromDaily(Context context, int id) {
        Intent intent = new Intent(context, KnowLedgeDetailActivity.class);
        intent.putExtra(INPUT_ID, id);
        return intent;
    }

    public static Intent createIntentFromPush(Context context, int id) {
        Intent intent = createIntentFromDaily(context, id);
        intent.putExtra(INPUT_FROM_PUSH, true);
        return intent;
    }

    /**
     * 推送的知识网址；title 为页面标题，content 未用于显示
     */
    public static Intent createUrlIntentForExpPush(Context context, String url, String title, String content) {
        Intent intent = new Intent(context, KnowLedgeDetailActivity.class);
        intent.putExtra(INPUT_URL, url);
        intent.putExtra(INPUT_TITLE, title);
        intent.putExtra(INPUT_FROM_PUSH, true);
        return intent;
    }

    /**
     * 链接 dailyjnl/browse?id=N 或 tuanziapp://com.baidu.tuanzi/?page=dailyjnl&id=N；id 不是数字时返回 null
     */
    public static Intent createIntent(Context context, ParseUrlUtil.ParseResult parseResult) {
        try {
            // Tries the query id first, then the parsed id. Any exception, such as a missing or
            // non-numeric id, makes this return null, so callers must check the result.
            String id = parseResult.keyValuePairs.get("id");
            if (TextUtils.isEmpty(id)) {
                id = parseResult.id;
            }
            return createIntentFromDaily(context, Integer.parseInt(id));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 孕期食谱：标题带孕周
     */
    public static Intent withShareForPregnancyRecipe(Context context, Intent intent, int week, String title) {
        // For example, week 12 and title "X" give "孕12周食谱：X".
        intent.putExtra(INPUT_SHARE_TITLE, "孕" + week + "周食谱：" + title);
        return intent;
    }

    /**
     * 宝宝辅食：标题带宝宝年龄
     */
    public static Intent withShareForBabySup(Context context, Intent intent, int year, int month, String title) {
        // The year part appears only when year is above 0. Year 1 and month 3 give "1岁3个月"; year 0
        // and month 6 give "6个月".
        String age = (year > 0 ? year + "岁" : "") + month + "个月";
        intent.putExtra(INPUT_SHARE_TITLE, age + "辅食：" + title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        WebViewUtils.disableAccessibility(this);
        setContentView(webView);

        Intent intent = getIntent();
        String url = intent.getStringExtra(INPUT_URL);
        String shareTitle = intent.getStringExtra(INPUT_SHARE_TITLE);
        // The share title is the first page title, or empty if there is none. On the URL route, a
        // pushed INPUT_TITLE replaces it.
        setTitleText(TextUtils.isEmpty(shareTitle) ? "" : shareTitle);
        if (!TextUtils.isEmpty(url)) {
            String title = intent.getStringExtra(INPUT_TITLE);
            if (!TextUtils.isEmpty(title)) {
                setTitleText(title);
            }
            // The cookie calls come before loadUrl, so whatever they set is in place for the first
            // request.
            WebViewUtils.startSyncCookie(webView, this);
            WebViewUtils.setupCookie(webView, url);
            webView.loadUrl(url);
        } else {
            // A missing id reads as 0 and is still requested.
            loadDaily(intent.getIntExtra(INPUT_ID, 0));
        }
    }

    private void loadDaily(int id) {
        String birthday = DateUtils.getBirthdayStrFormat();
        // A birthday of "1970-01-01" is treated as not set and sent empty.
        if ("1970-01-01".equals(birthday)) {
            birthday = "";
        }
        String url = PapiDailyjnlBrowse.Input.getUrlWithParam(0, birthday, AppInfo.cuid, id, "",
                DateUtils.getUserSearchPeriod());
        dialogUtil.showWaitingDialog(this, "正在加载");
        API.post(url, PapiDailyjnlBrowse.class, new GsonCallBack<PapiDailyjnlBrowse>() {
            @Override
            public void onResponse(PapiDailyjnlBrowse response) {
                dialogUtil.dismissWaitingDialog();
                // For a deleted item only a toast is shown; the WebView stays blank and the page
                // stays open.
                if (response.data.deleted) {
                    dialogUtil.showToast("该内容已被删除");
                    return;
                }
                // A title from the withShare helpers wins over the server title.
                if (TextUtils.isEmpty(getIntent().getStringExtra(INPUT_SHARE_TITLE))) {
                    setTitleText(response.data.title);
                }
                // The title is html-escaped, but the content is inserted as html, so its markup
                // renders.
                String body = "<h2>" + TextUtils.htmlEncode(response.data.title) + "</h2>" + response.data.content;
                webView.loadDataWithBaseURL(null,
                        KnowledgeHTMLCreator.getHTMLContent(1, body, "daily", false), "text/html", "utf-8", null);
            }

            @Override
            public void onErrorResponse(APIError error) {
                dialogUtil.dismissWaitingDialog();
                dialogUtil.showToast(error.getErrorCode().getErrorInfo());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView when the activity goes away.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
