/*
 * Builds the index screen, clicks the TAB_FIND tab and waits for a circle name from
 * tapi/circle/tab. It then clicks the view that holds the 同城妈妈 label and checks that
 * CircleActivity starts with cid 1.
 */
package com.baidu.tuanzi.activity.circle.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.find.CircleActivity;
import com.baidu.tuanzi.activity.homenew.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The circle tab: its grid shows the circles of tapi/circle/tab, and a tap opens that circle. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class CircleIndexFragmentTest {

    @Test
    public void gridShowsTheCirclesAndOpensOne() {
        final IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // A tap within 500 ms of the start is ignored as a double tap.
        Screen.pause();
        Screen.tab(index.getWindow().getDecorView(), IndexActivity.TAB_FIND).performClick();
        PointedApplication.runUntil(() -> Screen.shows(index, "辅食天地"));

        Screen.pause();
        ((android.view.View) Screen.shownText(index.getWindow().getDecorView(), "同城妈妈").getParent()).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(CircleActivity.class.getName(), started.getComponent().getClassName());
        // The default of 0 differs from the expected 1, so a missing extra fails the check instead
        // of passing.
        assertEquals(1, started.getIntExtra(CircleActivity.KEY_CID, 0));
    }
}
