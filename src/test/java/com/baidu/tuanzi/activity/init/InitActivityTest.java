package com.baidu.tuanzi.activity.init;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.activity.homenew.IndexActivity;
import com.baidu.tuanzi.activity.init.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The splash screen opens the guide on the first run of a version, and the index after the guide
 * has been shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class InitActivityTest {

    @Test
    public void firstRunOpensTheGuideLaterRunsTheIndex() {
        Intent next = nextAfterSplash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(GuideActivity.class, next).setup();
        assertEquals(IndexActivity.class.getName(), nextAfterSplash().getComponent().getClassName());
    }

    private static Intent nextAfterSplash() {
        final InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        PointedApplication.runUntil(() -> (next[0] = shadowOf(init).getNextStartedActivity()) != null);
        return next[0];
    }
}
