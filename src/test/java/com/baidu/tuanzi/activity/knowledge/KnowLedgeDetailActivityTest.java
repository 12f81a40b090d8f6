/*
 * Routes a daily-read scheme URL through URLRouterUtils, opens the KnowLedgeDetailActivity it
 * names, and waits for the activity's web view to receive HTML through loadDataWithBaseURL. It
 * then checks that the browse request carried the link's id and that the loaded page holds the
 * article's title and body. findWebView supplies that web view by a depth-first search of the
 * window's view tree.
 */
package com.baidu.tuanzi.activity.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * A daily-read link opens the knowledge page, which shows the article papi/dailyjnl/browse gives
 * for the link's id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class KnowLedgeDetailActivityTest {

    @Test
    public void dailyLinkShowsTheArticleTheServerGives() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(from,
                "tuanziapp://com.baidu.tuanzi/?page=dailyjnl&id=12");
        assertEquals(KnowLedgeDetailActivity.class.getName(), intent.getComponent().getClassName());

        KnowLedgeDetailActivity activity = Robolectric.buildActivity(KnowLedgeDetailActivity.class, intent).setup().get();
        final ShadowWebView webView = shadowOf(findWebView(activity.getWindow().getDecorView()));
        // The last loadDataWithBaseURL record stays null until the page has been fed, so this wait
        // keeps the assertions below from running before the server's answer.
        PointedApplication.runUntil(() -> webView.getLastLoadDataWithBaseURL() != null);

        // get(0) expects at least one recorded browse request; the id 12 comes from the link's
        // query.
        assertEquals("12", PointedApplication.server.getRequests("papi/dailyjnl/browse").get(0).params().get("id"));
        String page = webView.getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("孕8周：胎心出现了"));
        assertTrue(page.contains("这一周可以听到胎心。"));
    }

    /**
     * Searches depth-first, children in index order, and returns the first WebView met, or null if
     * the subtree holds none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
