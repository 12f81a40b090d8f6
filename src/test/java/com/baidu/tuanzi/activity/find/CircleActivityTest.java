/*
 * The first test routes a samecity link for id 7 to CircleActivity and waits for the header and
 * first tab from tapi/circle/list. It checks cid 7 and the logo placeholder, and that tapping an
 * article starts ArticleDetailActivity with qid 55. The second test signs in and opens circle 7,
 * then selects the tip-off item through TipOffsClickListener. It checks the TipOffActivity intent
 * and its complaint URL, and builds that page to find its text.
 */
package com.baidu.tuanzi.activity.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.circle.ArticleDetailActivity;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * One circle: a same-city link opens it, its header and first tab (a pinned post, articles, a video
 * article) come from tapi/circle/list, and a tapped article opens; its tip-off page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class CircleActivityTest {

    @Test
    public void sameCityLinkShowsTheCircleAndItsArticles() {
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(RuntimeEnvironment.getApplication(),
                "tuanziapp://com.baidu.tuanzi/?page=samecity&id=7");
        final CircleActivity activity = Robolectric.buildActivity(CircleActivity.class, intent).setup().get();
        // All four texts must show, covering the pinned post, the circle name, the notice and the
        // video article, before anything is checked.
        PointedApplication.runUntil(() -> Screen.shows(activity, "周末去哪儿玩") && Screen.shows(activity, "同城妈妈")
                && Screen.shows(activity, "本圈须知") && Screen.shows(activity, "宝宝学爬"));
        assertEquals("7", PointedApplication.server.getRequests("tapi/circle/list").get(0).params().get("cid"));
        // The circle's logo, which this circle has none of, keeps its placeholder.
        assertNotNull(Screen.shownPicture(activity.getWindow().getDecorView(), R.drawable.default_tool_logo));

        Screen.pause();
        Screen.tap(activity.getWindow().getDecorView(), "周末去哪儿玩");
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        // 55 is the qid the server's answer gives this article, read as a string extra.
        assertEquals("55", article.getStringExtra(ArticleDetailActivity.INPUT_QID));
    }

    @Test
    public void tipOffOpensTheComplaintPageForTheCircle() {
        Screen.signIn();
        final CircleActivity activity = Robolectric.buildActivity(CircleActivity.class,
                CircleActivity.createIntent(RuntimeEnvironment.getApplication(), 7)).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "同城妈妈"));
        // Item 1 of the circle's menu.
        activity.new TipOffsClickListener().onItemSelected(1, "举报", null, null);
        // The tip-off page is started for a result, so it is taken from the for-result queue and
        // not from getNextStartedActivity.
        Intent tipOff = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TipOffActivity.class.getName(), tipOff.getComponent().getClassName());
        // Only the end of the URL is compared, so the host in front of the path does not affect
        // the check.
        assertTrue(tipOff.getStringExtra("url").endsWith("/mbaby/complain/page?cid=7&type=1"));

        TipOffActivity page = Robolectric.buildActivity(TipOffActivity.class, tipOff).setup().get();
        assertTrue(Screen.shows(page, "举报圈主"));
    }
}
