/*
 * Checks that asking a newly loaded FeedBackUtils for the feedback page starts FeedbackActivity
 * with FLAG_ACTIVITY_NEW_TASK set, reading the start that Robolectric recorded.
 */
package com.baidu.box.utils.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.ufosdk.ui.FeedbackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The settings screen's feedback row opens the feedback SDK's page (its stand-in's) in a task of
 * its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class FeedBackUtilsTest {

    @After
    public void stopServer() {
        // PointedApplication.onCreate starts a new server for each test's application, and this
        // stops that server once the test ends.
        PointedApplication.server.stop();
    }

    @Test
    public void feedbackPageOpens() {
        Application app = RuntimeEnvironment.getApplication();
        FeedBackUtils.reloadInstance().intoFeedbackPage();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        // The flags are masked, so the check passes whatever other flags the launch sets, as long
        // as NEW_TASK is among them.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
