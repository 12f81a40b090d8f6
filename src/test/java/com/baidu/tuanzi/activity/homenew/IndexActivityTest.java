/*
 * The first test waits for the home feed, then taps tabs 1 to 3 in turn, 600 ms apart on the main
 * looper's clock. For each, it checks the fragment type, that the page is shown and that the
 * previous page is hidden. The second test opens the index with the index_circle link and takes
 * the intent that activity starts. It builds a second IndexActivity from that intent and checks
 * that the find tab is current and holds a CircleIndexFragment.
 */
package com.baidu.tuanzi.activity.homenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.business.ActivitiesTabFragment;
import com.baidu.tuanzi.activity.circle.index.viewcontroller.CircleIndexFragment;
import com.baidu.tuanzi.activity.home.HomeFragment;
import com.baidu.tuanzi.activity.user.UserFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The index screen: the home tab shows the recommended feed the server holds, a tap on each tab's
 * shown label shows that tab's page while the others are hidden, and a link to a tab opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class IndexActivityTest {

    @Test
    public void homeShowsTheFeedAndEachTabShowsItsPage() {
        final IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "宝宝第一次发烧怎么办"));
        assertTrue(activity.getFramentByIndex(0) instanceof HomeFragment);

        // Ordered by tab position, and the loop starts at 1 because the home page is already
        // showing.
        Class<?>[] pages = {HomeFragment.class, ActivitiesTabFragment.class, CircleIndexFragment.class,
                UserFragment.class};
        for (int i = 1; i < pages.length; i++) {
            // A final copy of the loop index, because the lambda below cannot capture the changing
            // i.
            final int index = i;
            // A tap within 500 ms of the last one is ignored as a double tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            Screen.tab(activity.getWindow().getDecorView(), i).performClick();
            PointedApplication.runUntil(() -> activity.getFramentByIndex(index) != null
                    && activity.getFramentByIndex(index).isAdded());
            Fragment page = activity.getFramentByIndex(i);
            assertTrue(pages[i].isInstance(page));
            assertFalse(page.isHidden());
            // Only the tab tapped just before is checked as hidden, since it is the one the new
            // page replaced.
            assertTrue(activity.getFramentByIndex(i - 1).isHidden());
        }
    }

    @Test
    public void indexCircleLinkOpensTheCircleTab() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tuanziapp://com.baidu.tuanzi/index_circle"));
        IndexActivity opened = Robolectric.buildActivity(IndexActivity.class, link).setup().get();
        // The intent the first activity started is read back and used to build the index that
        // shows the tab.
        Intent routed = shadowOf(opened).getNextStartedActivity();

        final IndexActivity index = Robolectric.buildActivity(IndexActivity.class, routed).setup().get();
        // Waits for the find tab's fragment, since it may not exist right after setup, before the
        // current tab is checked.
        PointedApplication.runUntil(() -> index.getFramentByIndex(IndexActivity.TAB_FIND) != null);
        assertEquals(IndexActivity.TAB_FIND, index.getCurrentTab());
        assertTrue(index.getFramentByIndex(IndexActivity.TAB_FIND) instanceof CircleIndexFragment);
    }
}
