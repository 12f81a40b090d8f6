/*
 * Delivers push JSON through Screen.push while IndexActivity runs, once in the foreground and once
 * after pause and stop. Each test reads the posted notification, taps it with Screen.tap and
 * checks the screen it opens and the extras it carries. The home controller is a field so @After
 * can tear it down before stopping the server.
 */
package com.baidu.box.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.content.Intent;

import com.baidu.box.init.PushJumpActivity;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;
import com.baidu.box.utils.push.DailyStatisticUtils;
import com.baidu.tuanzi.activity.business.MyWelfareActivity;
import com.baidu.tuanzi.activity.homenew.IndexActivity;
import com.baidu.tuanzi.activity.knowledge.KnowLedgeDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A push as the push service delivers it on the device, while the home screen (which started the
 * push work) runs: the app shows a notification, and tapping it goes through PushJumpActivity to
 * the pushed screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class BaiDuYunMessageReceiverTest {

    /**
     * Set by each test and torn down in stop.
     */
    private ActivityController<IndexActivity> home;

    @After
    public void stop() {
        home.pause().stop().destroy();
        PointedApplication.server.stop();
    }

    @Test
    public void dailyPushBecomesANotificationThatOpensItsScreen() {
        // setup() takes the home screen through resume, so it is in the foreground.
        home = Robolectric.buildActivity(IndexActivity.class).setup();

        Notification notification = Screen.push("{\"type\":5,\"title\":\"今日育儿\",\"content\":\"宝宝第100天\","
                + "\"nmid\":\"20261214\",\"data\":{\"utype\":1,\"url\":\"77\"}}").getNotification(1214);
        assertEquals("今日育儿", notification.extras.getString(Notification.EXTRA_TITLE));

        Intent next = Screen.tap(notification);
        assertEquals(KnowLedgeDetailActivity.class.getName(), next.getComponent().getClassName());
        // The default 0 means a missing extra would fail this check.
        assertEquals(1214, next.getIntExtra(PushJumpActivity.BROADCAST_ACTION_NOTIFICATION_ID, 0));
    }

    @Test
    public void welfarePushInTheBackgroundBecomesANotificationCarryingItsMessageId() {
        // pause() then stop() puts the home screen in the background before the push arrives.
        home = Robolectric.buildActivity(IndexActivity.class).setup().pause().stop();

        Notification notification = Screen.push("{\"type\":21,\"msg_id\":4321,\"title\":\"福利\","
                + "\"content\":\"你的试用申请通过了\",\"from\":2}").getAllNotifications().get(0);
        assertEquals("福利", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent next = Screen.tap(notification);
        assertEquals(MyWelfareActivity.class.getName(), next.getComponent().getClassName());
        // DailyStatisticUtils reads the message id as a String when the screen opens.
        assertEquals("4321", next.getStringExtra(DailyStatisticUtils.BROADCAST_ACTION_NOTIFICATION_MID));
    }
}
