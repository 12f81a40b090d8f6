package com.baidu.tuanzi.activity.homenew;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The circle tab shows the circles of tapi/circle/tab in its grid and turns its carousel of
 * operation pictures by itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class CircleTabTest {

    @Test
    public void circleTabShowsTheCirclesAndTurnsTheCarousel() {
        final IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(IndexActivity.TAB_FIND);
        PointedApplication.runUntil(() -> shows(activity.getWindow().getDecorView(), "辅食天地"));

        ViewPager carousel = (ViewPager) activity.findViewById(R.id.find_header_view_pager);
        int first = carousel.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(carousel.getCurrentItem() > first);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
