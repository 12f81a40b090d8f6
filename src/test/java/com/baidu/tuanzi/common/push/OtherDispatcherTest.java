/*
 * Pushes JSON messages through Screen.push and follows each to its effect: either the posted
 * notification and the intent its tap gives, or the broadcast sent while the app is in the
 * background. In these tests type 1 is a manager notice and type 2 a hot article, and the data
 * object carries the value the route needs. The two tests also differ in whether IndexActivity
 * stays resumed or is paused and stopped before the push.
 */
package com.baidu.tuanzi.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.homenew.IndexActivity;
import com.baidu.tuanzi.activity.message.ManagerMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A manager notice pushed while the home screen runs reaches OtherDispatcher, whose notification
 * (gone once tapped) opens the manager messages with the notices papi/message/systemlist holds.
 * A hot article pushed while the app is in the background is handed on with its question id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class OtherDispatcherTest {

    @Test
    public void managerNoticePushOpensManagerMessages() {
        Robolectric.buildActivity(IndexActivity.class).setup();

        Notification notification = Screen.push("{\"type\":1,\"msg_id\":31,\"title\":\"管理员通知\","
                + "\"content\":\"你的帖子已被移出精华\",\"data\":{\"msgNo\":22}}").getAllNotifications().get(0);
        assertEquals("管理员通知", notification.extras.getString(Notification.EXTRA_TITLE));
        // a tap takes the notification away
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent next = Screen.tap(notification);
        assertEquals(ManagerMessageActivity.class.getName(), next.getComponent().getClassName());

        // The screen is built by hand from the tapped intent, and its notices load after setup, so
        // runUntil waits for the pushed content text to appear.
        final ManagerMessageActivity messages = Robolectric.buildActivity(ManagerMessageActivity.class, next).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(messages, "你的帖子已被移出精华"));
    }

    @Test
    public void hotArticlePushInTheBackgroundHandsOnItsQuestion() {
        // the user leaves the home screen: the app runs on in the background
        Robolectric.buildActivity(IndexActivity.class).setup().pause().stop();

        Screen.push("{\"type\":2,\"msg_id\":32,\"title\":\"今日热帖\",\"content\":\"宝宝辅食怎么做\","
                + "\"data\":{\"qid\":\"q9\"}}");
        Intent handedOn = null;
        // Every broadcast sent through the application is scanned, and the last one with the
        // message action is kept.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.baidu.tuanzi.action.message".equals(sent.getAction())) {
                handedOn = sent;
            }
        }
        assertNotNull("the push was not handed on", handedOn);
        assertEquals("q9", handedOn.getStringExtra("com.baidu.tuanzi.params.message.qid"));
    }
}
