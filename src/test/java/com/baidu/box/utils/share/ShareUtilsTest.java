/*
 * Checks ShareUtils.showShareView for the SHARE_TYPE_WX channel on a device where the target app
 * is missing. The cover image URL points at the test server, and the callback from
 * setShareButtonClicked records which channel fired. runUntil waits for that callback before the
 * test checks for a single cover request and for the latest toast.
 */
package com.baidu.box.utils.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.baidu.tuanzi.PointedApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing to a WeChat friend on a device without WeChat: the cover is fetched, the one channel
 * asked for fires at once, and the user hears that WeChat is not installed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class ShareUtilsTest {

    @After
    public void stopServer() {
        PointedApplication.server.stop();
    }

    @Test
    public void weChatShareWithoutWeChatSaysSo() {
        // With checkActivities on, Robolectric throws when an intent resolves to no installed
        // activity, as happens on a device that lacks the target app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda store the channel, since a lambda may only capture
        // effectively final locals; -1 means nothing has fired yet.
        final int[] clicked = {-1};
        ShareUtils share = new ShareUtils(activity);
        share.setShareButtonClicked(type -> clicked[0] = type);
        share.showShareView("宝宝辅食", "六个月辅食表", "http://home.example/article/1",
                PointedApplication.server.getHost() + "/cover.png", ShareUtils.SHARE_TYPE_WX);

        // The cover is fetched off the main thread, so the test waits for the callback instead of
        // checking at once.
        PointedApplication.runUntil(() -> clicked[0] != -1);
        assertEquals(ShareUtils.SHARE_TYPE_WX, clicked[0]);
        assertEquals(1, PointedApplication.server.getRequests("cover.png").size());
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
    }
}
