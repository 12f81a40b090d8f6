/*
 * Covers the video pages that play through Android's VideoView. BdVideoActivity and VideoActivity
 * hand their URL to a VideoView found under their container and show a loading view until the
 * player's prepared listener fires. VideoActivity's play button starts BigVideoActivity with its
 * second URL. Robolectric's ShadowVideoView never prepares on its own, so each test calls the
 * registered listener itself to move the page on.
 */
package com.baidu.box.utils.widget.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.VideoView;

import com.baidu.box.utils.login.core.LoginActivityTest;
import com.baidu.common.R;
import com.baidu.tuanzi.PointedApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The video pages without the video plug-in: Android's own player gets the video, and the page
 * stops showing its loading bar once the player is ready.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class BdVideoActivityTest {

    @After
    public void stopServer() {
        PointedApplication.server.stop();
    }

    @Test
    public void withoutThePlugInTheSystemPlayerPlaysTheVideo() {
        // The shadow player only records the URI, so this test never needs the file to be served.
        String url = PointedApplication.server.getHost() + "/video/b.mp4";
        BdVideoActivity page = Robolectric.buildActivity(BdVideoActivity.class,
                BdVideoActivity.createIntent(RuntimeEnvironment.getApplication(), "辅食做法", url, false)).setup().get();
        // Reuses LoginActivityTest.find to take the first VideoView in the container, whatever
        // views the page wraps around it.
        VideoView video = LoginActivityTest.find(page.findViewById(R.id.video_container), VideoView.class, null);
        ShadowVideoView player = shadowOf(video);
        assertEquals(url, player.getVideoURIString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.progress_bar).getVisibility());

        // Calls the page's own prepared listener with a null MediaPlayer, so the listener must
        // cope without the player object; this marks the moment playback is ready.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
        // START shows the page called start on the VideoView once it was prepared.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
    }

    @Test
    public void shortVideoPlaysInTheSystemPlayerWhileTheAppCachesIt() {
        String url = PointedApplication.server.getHost() + "/video/short.mp4";
        // This test passes the short URL twice with an empty last string; the third test passes
        // distinct short and big URLs to tell which one each page plays.
        VideoActivity page = Robolectric.buildActivity(VideoActivity.class, VideoActivity.createIntent(
                RuntimeEnvironment.getApplication(), url, url, "")).setup().get();
        ShadowVideoView player = shadowOf(LoginActivityTest.find(page.findViewById(R.id.vidoPlayView), VideoView.class, null));
        assertEquals(url, player.getVideoURIString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading_container).getVisibility());

        player.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, page.findViewById(R.id.loading_container).getVisibility());
        // The page also requests the file itself, and runUntil waits until that request reaches
        // the server.
        PointedApplication.runUntil(() -> !PointedApplication.server.getRequests("video/short.mp4").isEmpty());
    }

    @Test
    public void playOnTheShortVideoOpensTheBigOneInTheSystemPlayer() {
        String small = PointedApplication.server.getHost() + "/video/short.mp4";
        String big = PointedApplication.server.getHost() + "/video/big.mp4";
        VideoActivity page = Robolectric.buildActivity(VideoActivity.class, VideoActivity.createIntent(
                RuntimeEnvironment.getApplication(), small, big, "")).setup().get();
        // Tapping img_play starts BigVideoActivity instead of playing in place; the intent is read
        // back from the page's shadow.
        page.findViewById(R.id.img_play).performClick();
        android.content.Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BigVideoActivity.class.getName(), next.getComponent().getClassName());

        // Building the big page from that intent shows that the big URL, not the short one,
        // reaches its player.
        BigVideoActivity bigPage = Robolectric.buildActivity(BigVideoActivity.class, next).setup().get();
        ShadowVideoView player = shadowOf(LoginActivityTest.find(bigPage.findViewById(R.id.vidoPlayView), VideoView.class, null));
        assertEquals(big, player.getVideoURIString());
    }
}
