package com.baidu.tuanzi.activity.find;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** One circle: a same-city link opens it, its header and first tab come from tapi/circle/list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class CircleActivityTest {

    @Test
    public void sameCityLinkShowsTheCircleAndItsArticles() {
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(RuntimeEnvironment.getApplication(),
                "tuanziapp://com.baidu.tuanzi/?page=samecity&id=7");
        final CircleActivity activity = Robolectric.buildActivity(CircleActivity.class, intent).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "周末去哪儿玩") && Screen.shows(activity, "同城妈妈"));
        assertEquals("7", PointedApplication.server.getRequests("tapi/circle/list").get(0).params().get("cid"));
    }
}
