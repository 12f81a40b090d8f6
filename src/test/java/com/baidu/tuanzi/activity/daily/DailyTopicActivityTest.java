/*
 * Routes the motherchange link from a plain activity into DailyTopicActivity and waits until the
 * visible TopicFragment's WebView has loaded data. It then checks that papi/baby/special was asked
 * with TYPE_MUM_CHANGES and that the loaded page contains the second month's text.
 */
package com.baidu.tuanzi.activity.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The mother-change link opens the topic pages from papi/baby/special, on the month the server
 * marks, each page showing its month's text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class DailyTopicActivityTest {

    @Test
    public void motherChangeLinkShowsTheMarkedMonth() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(from, "tuanziapp://com.baidu.tuanzi/motherchange");
        final DailyTopicActivity activity = Robolectric.buildActivity(DailyTopicActivity.class, intent).setup().get();
        // shownTopic is called again on each check because the fragments and their views may
        // appear only after setup. The fragment's view is cast to WebView, so the topic page's
        // root must be one.
        PointedApplication.runUntil(() -> shownTopic(activity) != null && shownTopic(activity).getView() != null
                && shadowOf((WebView) shownTopic(activity).getView()).getLastLoadDataWithBaseURL() != null);

        assertEquals(String.valueOf(DailyTopicActivity.TYPE_MUM_CHANGES),
                PointedApplication.server.getRequests("papi/baby/special").get(0).params().get("type"));
        String page = shadowOf((WebView) shownTopic(activity).getView()).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("第二个月的变化"));
    }

    /** The topic page that is the pager's current item: display 2 selects the second month. */
    private static Fragment shownTopic(DailyTopicActivity activity) {
        // The fragment manager holds more than the current page, and getUserVisibleHint is what
        // tells the shown TopicFragment from the others.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TopicFragment && fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        // null until a visible topic page is attached, which the wait above treats as not ready.
        return null;
    }
}
