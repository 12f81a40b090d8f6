package com.baidu.tuanzi.activity.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.knowledge.KnowLedgeDetailActivity;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Daily: the column link lists papi/dailyjnl/list and a row opens its knowledge page; topic links page papi/baby/special. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class DailyActivitiesTest {

    private static Intent route(String link) {
        return URLRouterUtils.getInstance().handleIntentFromBrowser(RuntimeEnvironment.getApplication(), link);
    }

    @Test
    public void columnLinkListsTheDiaryAndOpensAnEntry() {
        final DailyListActivity activity = Robolectric.buildActivity(DailyListActivity.class,
                route("tuanziapp://com.baidu.tuanzi/column?id=3")).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "第一次产检"));
        assertEquals("3", PointedApplication.server.getRequests("papi/dailyjnl/list").get(0).params().get("cid"));

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Screen.shownText(activity.getWindow().getDecorView(), "第一次产检").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(KnowLedgeDetailActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void motherChangeLinkPagesTheMonths() {
        final DailyTopicActivity activity = Robolectric.buildActivity(DailyTopicActivity.class,
                route("tuanziapp://com.baidu.tuanzi/motherchange")).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "孕2月"));
        PointedApplication.runUntil(() -> shownPage(activity) != null);
        assertTrue(shadowOf(shownPage(activity)).getLastLoadDataWithBaseURL().data.contains("开始孕吐"));
    }

    /** The WebView of the shown TopicFragment (display 2 is the second month). */
    private static WebView shownPage(DailyTopicActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TopicFragment && fragment.getUserVisibleHint() && fragment.getView() != null) {
                return (WebView) fragment.getView();
            }
        }
        return null;
    }
}
