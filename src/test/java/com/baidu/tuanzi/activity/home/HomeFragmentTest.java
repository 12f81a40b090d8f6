/*
 * Two tests on the home tab of IndexActivity. The first waits for the newbie promo dialog, checks
 * that its picture is set and the gift button hidden, then closes the dialog. It clicks the gift
 * button once it shows and expects MallShowActivity started for a result with request code 10001.
 * The second resets the cached feed date and runs LaunchActivity until the ad configuration is
 * saved, then opens the index and taps an article. It then drags the feed twice with synthetic
 * touches, checking item order, the ad, picture placement and the last pn sent to
 * tapi/recommend/list.
 */
package com.baidu.tuanzi.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.init.LaunchActivity;
import com.baidu.box.utils.preference.IndexPreference;
import com.baidu.model.TapiAjaxGetadconf;
import com.baidu.model.common.TzArticleInfoItem;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.circle.ArticleDetailActivity;
import com.baidu.tuanzi.activity.homenew.IndexActivity;
import com.baidu.tuanzi.activity.mall.MallShowActivity;
import com.baidu.tuanzi.server.StandInServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home feed scrolled to its end shows the next page the server holds below the first, with the
 * feed ad the server's ad configuration places among the items and an article's pictures below its
 * title. The home tab with a newbie promo on the server shows the promo dialog with its picture;
 * once it is closed, the gift button shows and opens the gift mall for the index's result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class HomeFragmentTest {

    @Test
    public void newbiePromoShowsItsPictureThenTheGiftButtonOpensTheMall() {
        final IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The gift button is found from the root of the home fragment's view, not inside the
        // fragment's own layout.
        final View gift = ((HomeFragment) activity.getFramentByIndex(IndexActivity.TAB_HOME)).getView()
                .getRootView().findViewById(R.id.title_right_view);

        // getLatestDialog is null until a dialog has been created, hence the null check before
        // isShowing.
        PointedApplication.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog promo = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) promo.findViewById(R.id.index_dialog_bg_img)).getDrawable());
        // The gift button must stay hidden while the promo shows, and the wait below expects it to
        // appear only after the dialog closes.
        assertFalse(gift.isShown());
        View close = promo.findViewById(R.id.dialog_close_btn);
        assertTrue(close.isShown());
        close.performClick();
        assertFalse(promo.isShowing());

        PointedApplication.runUntil(() -> gift.isShown());
        Screen.pause();
        gift.performClick();

        ShadowActivity.IntentForResult toMall = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MallShowActivity.class.getName(), toMall.intent.getComponent().getClassName());
        // The mall is started for a result with this request code, so a different code fails here.
        assertEquals(10001, toMall.requestCode);
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPageWithTheFeedAd() {
        // a feed cached on another day is dropped, so the feed starts at the first page
        PreferenceUtils.getPreferences().setLong(IndexPreference.INDEX_TODAY_DATE, 0L);
        // the launcher keeps the server's ad configuration, which puts a feed ad after the first item
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // The configuration is saved by the launcher's request finishing, not by setup itself.
        // Building the index before it is stored would show the feed without the ad.
        PointedApplication.runUntil(() -> PreferenceUtils.getPreferences().getObject(
                IndexPreference.INDEX_ADVERTISEMENT_CONFIG, TapiAjaxGetadconf.class) != null);
        final IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "宝宝第一次发烧怎么办"));
        // a tapped article opens its page
        Screen.pause();
        Screen.tap(activity.getWindow().getDecorView(), "宝宝第一次发烧怎么办");
        assertEquals(ArticleDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        final HomeFragment home = (HomeFragment) activity.getFramentByIndex(IndexActivity.TAB_HOME);
        final RecyclerView feed = home.getPullRecyclerView().getMainView();

        // a finger drags the feed up and lets go: the scroll ends at the feed's end
        drag(feed);
        // the ad's picture fills the screen below it, so the second page's item is looked up
        PointedApplication.runUntil(() -> home.getAdapter().getContentItemSize() >= 3
                && Screen.shows(activity, "宝宝辅食机"));
        // The ad sits after the first item, so index 0 is the first page's article and index 2 the
        // second page's first article. Without the ad, that article would move to index 1 and this
        // check would fail.
        assertEquals("宝宝第一次发烧怎么办", ((TzArticleInfoItem) home.getAdapter().getItemEntity(0).dataBean).title);
        assertEquals("辅食什么时候开始加", ((TzArticleInfoItem) home.getAdapter().getItemEntity(2).dataBean).title);
        // the article with three pictures shows them below its own title, not above its author
        drag(feed);
        PointedApplication.runUntil(() -> Screen.shows(activity, "三种辅食的做法"));
        // The check runs against the feed itself, so it looks only at the rendered feed items.
        assertTrue(Screen.picturesBelowTitle(feed, "三种辅食的做法"));

        // the first page's answer said pn 1
        List<StandInServer.Recorded> pages = PointedApplication.server.getRequests("tapi/recommend/list");
        // pages.size() - 1 picks the latest recorded feed request, the one the drags triggered.
        assertEquals("1", pages.get(pages.size() - 1).params().get("pn"));
    }

    /**
     * A synthetic finger drag: down at the centre, then ten moves 50 ms apart, each 30 px higher,
     * and an up 1000 ms after the down. For a 1000 px high feed, that moves the finger from y 500
     * to y 200.
     */
    private static void drag(RecyclerView feed) {
        long time = SystemClock.uptimeMillis();
        float x = feed.getWidth() / 2f;
        float y = feed.getHeight() / 2f;
        // Every event shares the same down time, and only the event time advances, so they form
        // one gesture.
        feed.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            feed.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 50, MotionEvent.ACTION_MOVE, x,
                    y - step * 30, 0));
        }
        // The up lands at the last move's position, 300 px above the start, so the release adds no
        // further travel.
        feed.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, x, y - 300, 0));
    }
}
