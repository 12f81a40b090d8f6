package com.baidu.tuanzi.activity.daily;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

/** Daily: the column link lists papi/dailyjnl/list and a row opens its knowledge page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class DailyListActivityTest {

    private static Intent route(String link) {
        return URLRouterUtils.getInstance().handleIntentFromBrowser(RuntimeEnvironment.getApplication(), link);
    }

    @Test
    public void columnLinkListsTheDiaryAndOpensAnEntry() {
        final DailyListActivity activity = Robolectric.buildActivity(DailyListActivity.class,
                route("tuanziapp://com.baidu.tuanzi/column?id=3")).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "第一次产检"));
        assertEquals("3", PointedApplication.server.getRequests("papi/dailyjnl/list").get(0).params().get("cid"));

        Screen.pause();
        Screen.shownText(activity.getWindow().getDecorView(), "第一次产检").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(KnowLedgeDetailActivity.class.getName(), started.getComponent().getClassName());
    }
}
