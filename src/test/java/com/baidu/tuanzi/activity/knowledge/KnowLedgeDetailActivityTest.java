package com.baidu.tuanzi.activity.knowledge;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A knowledge page: its dailyjnl link shows the entry of papi/dailyjnl/browse. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class KnowLedgeDetailActivityTest {

    @Test
    public void dailyjnlLinkShowsTheEntry() {
        final KnowLedgeDetailActivity activity = Robolectric.buildActivity(KnowLedgeDetailActivity.class,
                URLRouterUtils.getInstance().handleIntentFromBrowser(RuntimeEnvironment.getApplication(),
                        "tuanziapp://com.baidu.tuanzi/?page=dailyjnl&id=12")).setup().get();
        final WebView page = webView(activity.getWindow().getDecorView());
        PointedApplication.runUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null
                && shadowOf(page).getLastLoadDataWithBaseURL().data.contains("带好身份证和医保卡"));
    }

    private static WebView webView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
