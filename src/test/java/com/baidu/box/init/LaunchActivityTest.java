/*
 * Starts the launcher with a deep link and checks its screen, the POST to tapi/ajax/getadconf and
 * the intent that hands the link to InitActivity.
 */
package com.baidu.box.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.common.R;
import com.baidu.tuanzi.PointedApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start: the manifest's application, then the launcher opened with a link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class LaunchActivityTest {

    @After
    public void stopServer() {
        PointedApplication.server.stop();
    }

    @Test
    public void launcherShowsItsScreenAsksForTheAdConfigurationAndHandsTheLinkOn() {
        // A link in the app's own scheme, which the launcher must pass on unchanged.
        Uri link = Uri.parse("tuanziapp://com.baidu.tuanzi/article/123");
        final LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();

        assertNotNull(activity.findViewById(R.id.first_publish_icon));
        // The view exists in the layout but stays hidden at this start.
        assertEquals(View.GONE, activity.findViewById(R.id.first_publish_icon).getVisibility());
        // A one-element array lets the lambda store the captured intent.
        final Intent[] next = new Intent[1];
        // The && short-circuits, so the started activity is taken only after the ad request was
        // seen; getNextStartedActivity removes the intent it returns, so it is kept in next[0].
        PointedApplication.runUntil(() -> !PointedApplication.server.getRequests("tapi/ajax/getadconf").isEmpty()
                && (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("com.baidu.tuanzi.activity.init.InitActivity", next[0].getComponent().getClassName());
        // The launch link travels on as the next intent's data.
        assertEquals(link, next[0].getData());
        assertEquals("POST", PointedApplication.server.getRequests("tapi/ajax/getadconf").get(0).method);
    }
}
