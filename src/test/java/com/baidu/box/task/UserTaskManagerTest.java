/*
 * Checks that a video-article task, once its time is used up, is reported, offered as a gold popup
 * and collected by a tap. The test signs in, fakes ArticleDetailActivity as the top task, records
 * ten minutes of usage and asks UserTaskManager to check the popup. It then waits for the task
 * status to become 1 and later 2, reading the server's requests at each step. stop unpauses the
 * choreographer, signs out and stops the server, because the manager and login state outlive the
 * test.
 */
package com.baidu.box.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;

import com.baidu.box.utils.login.LoginUtils;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.tuanzi.PointedApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The daily "watch video articles" task: once its ten minutes are used up on an article page, the
 * app reports it (papi/task/record), offers the gold, and a tap collects it (papi/task/taskgetgold).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class UserTaskManagerTest {

    @After
    public void stop() {
        // Unpausing here keeps later tests from running on a paused choreographer.
        ShadowChoreographer.setPaused(false);
        LoginUtils.getInstance().logoutSync(RuntimeEnvironment.getApplication());
        PointedApplication.server.stop();
    }

    @Test
    public void finishedVideoTaskIsReportedOfferedAndCollected() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SapiAccountManager.getInstance().login("mama");
        final List<Boolean> signedIn = new ArrayList<>();
        LoginUtils.getInstance().updatePassLoginStatus(app, signedIn::add, true, false, false);
        // The sign-in status is reported through the callback, so the test waits until it has been
        // called.
        PointedApplication.runUntil(() -> !signedIn.isEmpty());
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, "com.baidu.tuanzi.activity.circle.ArticleDetailActivity");
        // The task manager sees an article page on top, which the task needs before it offers the
        // gold.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        // Robolectric can't run a view animation in a window of its own (the gold offer's).
        ShadowChoreographer.setPaused(true);
        UserTaskManager tasks = UserTaskManager.getInstance();
        // resetTask clears status left by other tests, so the statuses waited for below come from
        // this run.
        tasks.resetTask();
        // 10 * 60 * 1000 = 600000 ms, the task's ten minutes.
        UsageTimeRecorder.getInstance().recordUsageTime(TaskConstants.TASK_TYPE_VIEW_VIDEO_ARTICLE, 10 * 60 * 1000);
        tasks.checkShowPopupView(TaskConstants.TASK_TYPE_VIEW_VIDEO_ARTICLE);
        // Status 1 follows the report; the first record request is then checked for the type it
        // sent.
        PointedApplication.runUntil(() -> tasks.getTaskStatus(TaskConstants.TASK_TYPE_VIEW_VIDEO_ARTICLE) == 1);
        assertEquals("8", PointedApplication.server.getRequests("papi/task/record").get(0).params().get("type"));

        // The gold offer is added straight to the WindowManager, so it is read from the shadow's
        // views, and exactly one is shown.
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        assertEquals(1, shown.size());
        shown.get(0).performClick();
        // Clicking the offer collects the gold, moving the status to 2 after one taskgetgold
        // request.
        PointedApplication.runUntil(() -> tasks.getTaskStatus(TaskConstants.TASK_TYPE_VIEW_VIDEO_ARTICLE) == 2);
        assertEquals(1, PointedApplication.server.getRequests("papi/task/taskgetgold").size());
    }
}
