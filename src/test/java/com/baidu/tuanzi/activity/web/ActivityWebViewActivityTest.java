/*
 * Opens an act link through URLRouterUtils from a plain activity and checks that the intent
 * targets ActivityWebViewActivity. It then builds that activity from the intent, runs it through a
 * pause and resume, and checks the loaded URL and the title bar's layout. The page URL uses the
 * host of PointedApplication.server.
 */
package com.baidu.tuanzi.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The act link opens the activity web page on the page it names, under a 48dp title bar with the
 * share picture at its right, and the page resumes and pauses (syncing its cookies) as the screen
 * does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class ActivityWebViewActivityTest {

    @Test
    public void actLinkOpensTheActivityPage() {
        String page = PointedApplication.server.getHost() + "/act/spring.html";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(from,
                "tuanziapp://com.baidu.tuanzi/act?id=" + Uri.encode(page));
        assertEquals(ActivityWebViewActivity.class.getName(), intent.getComponent().getClassName());

        ActivityWebViewActivity activity = Robolectric.buildActivity(ActivityWebViewActivity.class, intent)
                .setup().pause().resume().get();
        WebView web = activity.findViewById(R.id.hybridwebview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        View bar = activity.findViewById(R.id.title_bar);
        View share = Screen.shownPicture(bar, R.drawable.title_share_icon);
        // 48dp in pixels: for example 48 at density 1 and 96 at density 2.
        assertEquals(Math.round(48 * activity.getResources().getDisplayMetrics().density), bar.getHeight());
        int[] barAt = new int[2];
        int[] shareAt = new int[2];
        bar.getLocationInWindow(barAt);
        share.getLocationInWindow(shareAt);
        // The right edges must match: with the bar at x 0 and 320 wide, a 48-wide share picture
        // must start at x 272.
        assertEquals(barAt[0] + bar.getWidth(), shareAt[0] + share.getWidth());
        assertEquals(barAt[1], shareAt[1]);
        // A zero-width picture sitting at the bar's right end would pass the edge check, so its
        // width is checked as well.
        assertTrue(share.getWidth() > 0);
        assertEquals(bar.getHeight(), share.getHeight());
    }
}
