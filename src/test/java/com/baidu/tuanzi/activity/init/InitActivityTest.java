/*
 * Runs the splash InitActivity twice with the guide set up in between, and checks where each run
 * leads. nextAfterSplash builds a fresh splash and returns the first intent it starts. The test
 * reads that intent once before the guide is set up and once after, so setting up the guide must
 * come between the two calls. On the guide, the last pager page is selected before the agreement
 * text and 立即体验 are looked up, and each click is read back through the guide's queue of started
 * activities.
 */
package com.baidu.tuanzi.activity.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.baidu.box.utils.login.core.ProtocolActivity;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.homenew.IndexActivity;
import com.baidu.tuanzi.activity.init.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The splash screen opens the guide on the first run of a version, and the index after the guide
 * has been shown. The guide's last page alone shows the agreement links, which open the
 * agreement, and 立即体验, which enters the index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class InitActivityTest {

    @Test
    public void firstRunOpensTheGuideLaterRunsTheIndex() {
        Intent next = nextAfterSplash();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        // Setting up the guide is what the second nextAfterSplash call relies on to lead to the
        // index instead of the guide.
        Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        assertEquals(IndexActivity.class.getName(), nextAfterSplash().getComponent().getClassName());

        // Before the pager is turned, 立即体验 must not be shown on the first page.
        assertFalse(Screen.shows(guide, "立即体验"));
        ((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(2);
        Screen.pause();
        TextView links = Screen.shownText(guide.getWindow().getDecorView(), "用户协议");
        Spanned text = (Spanned) links.getText();
        // The span search starts at the index of 隐私政策 in the plain string, so a link lying wholly
        // before that phrase is not picked.
        text.getSpans(text.toString().indexOf("隐私政策"), text.length(), ClickableSpan.class)[0].onClick(links);
        assertEquals(ProtocolActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        Screen.shownText(guide.getWindow().getDecorView(), "立即体验").performClick();
        assertEquals(IndexActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A one-slot array carries the intent out of the lambda, because a lambda can only capture
     * effectively final locals. getNextStartedActivity removes the intent it returns, so the first
     * non-null read has to be kept.
     */
    private static Intent nextAfterSplash() {
        final InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        PointedApplication.runUntil(() -> (next[0] = shadowOf(init).getNextStartedActivity()) != null);
        return next[0];
    }
}
