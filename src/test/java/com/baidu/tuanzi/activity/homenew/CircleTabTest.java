/*
 * Selects the find tab through the TabHost and waits until the header ViewPager exists and is
 * shown. It records the pager's current item, advances the main looper's clock by four seconds and
 * expects a higher item.
 */
package com.baidu.tuanzi.activity.homenew;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The circle tab's carousel of operation pictures from tapi/circle/tab turns by itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class CircleTabTest {

    @Test
    public void carouselTurnsByItself() {
        final IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(IndexActivity.TAB_FIND);
        // The carousel shows once tapi/circle/tab has answered; before that its empty adapter
        // already counts pages without end.
        PointedApplication.runUntil(() -> activity.findViewById(R.id.find_header_view_pager) != null
                && activity.findViewById(R.id.find_header_view_pager).isShown());

        ViewPager carousel = (ViewPager) activity.findViewById(R.id.find_header_view_pager);
        int first = carousel.getCurrentItem();
        // idleFor runs the main looper's tasks that fall due within four seconds, so the
        // carousel's timed turn must be scheduled within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Greater than, not exactly one more, since several turns may fall within four seconds.
        assertTrue(carousel.getCurrentItem() > first);
    }
}
