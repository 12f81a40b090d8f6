/*
 * Opens FullScreenVideoActivity through its startActivity helper from a plain activity, builds the
 * page from the recorded intent, and steps the main looper until its BaseVideoPlayer reaches
 * STATE_OVER. Robolectric's ShadowMediaPlayer is told that every source lasts 5000 ms, so playback
 * can end within runUntil's limit. The replay picture shown at the end must put the player back
 * into STATE_PLAYING straight away.
 */
package com.baidu.box.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.box.video.core.BaseVideoPlayer;
import com.baidu.box.video.items.VideoBean;
import com.baidu.common.R;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A video opened full screen: the page's player plays it to its end through the app's media
 * manager on Android's MediaPlayer (the device's decoder is Robolectric's, which takes any source
 * as 5 s long), and its shown replay plays it again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class FullScreenVideoActivityTest {
    /**
     * Kept in a field so the after-method can pause, stop and destroy the page.
     */
    private ActivityController<FullScreenVideoActivity> page;

    @After
    public void stop() {
        page.pause().stop().destroy();
        PointedApplication.server.stop();
    }

    @Test
    public void fullScreenPageFromAnArticlePlaysTheVideoToItsEnd() {
        // MediaInfo(5000, 0) gives every source a 5000 ms duration and no preparation delay.
        // Playback ends once the looper clock has moved 5 s, which takes about 50 of runUntil's
        // 100 ms steps.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        FullScreenVideoActivity.startActivity(article, new VideoBean(PointedApplication.server.getHost() + "/video/a.mp4", 5, ""));
        Intent intent = shadowOf(article).getNextStartedActivity();

        page = Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup();
        final BaseVideoPlayer player = page.get().findViewById(R.id.fullscreen_video_view);
        // mState is read directly from the player between looper steps.
        PointedApplication.runUntil(() -> player.mState == BaseVideoPlayer.STATE_OVER);

        // at its end the page shows the replay picture, which plays it again
        Screen.pause();
        // Finds the view showing the common_video_replay drawable under the decor view. The
        // assertion follows the click with no looper step in between, so the click must restart
        // playback synchronously.
        Screen.shownPicture(page.get().getWindow().getDecorView(), R.drawable.common_video_replay).performClick();
        assertEquals(BaseVideoPlayer.STATE_PLAYING, player.mState);
    }
}
