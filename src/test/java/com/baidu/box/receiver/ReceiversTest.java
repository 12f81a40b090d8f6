/*
 * Sends broadcasts to the app's receivers and checks what each one does: an event posted on
 * EventBus, started services and follow-up broadcasts, a progress notification, and listener
 * calls. The test object itself subscribes to EventBus through onEvent and collects into events.
 * stop unregisters it and stops the server after every test.
 */
package com.baidu.box.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.common.file.DirectoryManager;
import com.baidu.box.event.PushCancelEvent;
import com.baidu.box.service.MainService;
import com.baidu.box.utils.preference.CommonPreference;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;
import com.baidu.common.R;
import com.baidu.tuanzi.PointedApplication;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The manifest's receivers and the SD-card receiver that the app registers, each on its broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class ReceiversTest {
    /**
     * The Robolectric application, which receives and records every broadcast, service start and
     * notification.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent; only the first test registers to receive into it.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * EventBus calls this public method by its onEvent name for each posted PushCancelEvent while
     * the test is registered.
     */
    public void onEvent(PushCancelEvent event) {
        events.add(event);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        PointedApplication.server.stop();
    }

    @Test
    public void swipingANotificationAwayPostsPushCancelEvent() throws Exception {
        EventBus.getDefault().register(this);
        // Sending the dismiss PendingIntent delivers its broadcast; the event is posted on the
        // main looper, hence the idle.
        NotificationDismissReceiver.createPendingIntent(app, 1214).send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
    }

    @Test
    public void screenOnStartsMainServiceThenAsksForMessages() {
        // Sets LAST_START_SOCKET_TIME to 0 before the broadcast, so the test does not depend on a
        // time left by an earlier start.
        PreferenceUtils.getPreferences().setLong(CommonPreference.LAST_START_SOCKET_TIME, 0L);
        app.sendBroadcast(new Intent(ReceiverConstants.ACTION_SCREEN_ON));
        // Advances main-looper time by 15 seconds so delayed work after the screen-on broadcast
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Intent started;
        // Drains started services until MainService appears; if none is left, started is null and
        // the assertion fails.
        do {
            // The app's start has started its own services (MainService2) before.
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !MainService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        // Another 10 seconds let the later pull-message broadcast go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        boolean pulled = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // |= keeps the flag true once any sent broadcast matches.
            pulled |= ReceiverConstants.ACTION_SCREEN_ON_PULL_MESSAGE.equals(sent.getAction());
        }
        assertTrue(pulled);
    }

    @Test
    public void updateDownloadShowsItsProgressUntilItStops() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A status change to DOWNLOADING at 0 is followed by progress at 40.
        app.sendBroadcast(new Intent("com.baidu.clientupdate.download.STATUS_CHANGE")
                .putExtra("download", new Download(DownloadState.DOWNLOADING, 0)));
        app.sendBroadcast(new Intent("com.baidu.clientupdate.download.PROGRESS_CHANGE")
                .putExtra("download", new Download(DownloadState.DOWNLOADING, 40)));
        shadowOf(Looper.getMainLooper()).idle();
        // The progress notification is posted under the download message id.
        assertNotNull(shadowOf(manager).getNotification(R.id.common_message_download_message_id));
        // The receiver's static flag records that a download is running.
        assertTrue(UpdateReciever.isDonwloading);

        // FINISH at 100 removes the progress notification.
        app.sendBroadcast(new Intent("com.baidu.clientupdate.download.STATUS_CHANGE")
                .putExtra("download", new Download(DownloadState.FINISH, 100)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(manager).getNotification(R.id.common_message_download_message_id));
    }

    /** DirectoryManager.init is a step of the app's start (AppInitUtils), done once a process. */
    @Test
    public void sdCardMountedReachesTheListeners() {
        final List<Object> changes = new ArrayList<>();
        // init registers the SD-card receiver; the listener added next is told of later changes.
        DirectoryManager.init();
        DirectoryManager.addSdCardListener(status -> changes.add(status));
        app.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file:///sdcard")));
        shadowOf(Looper.getMainLooper()).idle();
        // The first change heard is MEDIA_MOUNTED.
        assertEquals(DirectoryManager.SdcardStatusListener.SDCARD_STATUS.MEDIA_MOUNTED, changes.get(0));
    }
}
