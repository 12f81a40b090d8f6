package com.baidu.tuanzi.common.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.baidu.box.init.PushJumpActivity;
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
 * opens the manager messages with the notices papi/message/systemlist holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class OtherDispatcherTest {

    @Test
    public void managerNoticePushOpensManagerMessages() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(IndexActivity.class).setup();

        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, "{\"type\":1,\"msg_id\":31,\"title\":\"管理员通知\","
                        + "\"content\":\"你的帖子已被移出精华\",\"data\":{\"msgNo\":22}}"));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("管理员通知", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        PushJumpActivity jump = Robolectric.buildActivity(PushJumpActivity.class, tapped).create().get();
        Intent next = shadowOf(jump).getNextStartedActivity();
        assertEquals(ManagerMessageActivity.class.getName(), next.getComponent().getClassName());

        final ManagerMessageActivity messages = Robolectric.buildActivity(ManagerMessageActivity.class, next).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(messages, "你的帖子已被移出精华"));
    }
}
