/*
 * Both tests open PhotoViewerActivity on two pictures with index 1, so the counter shows the
 * position plus one over the count. The first test turns the pager back to page 0 and expects 1/2.
 * The second recreates the activity through its controller and expects it to return on 2/2 without
 * finishing.
 */
package com.baidu.tuanzi.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The pictures of an article, as its picture view opens them: the viewer starts on the tapped
 * picture, fetches it from the server and counts the pages as they turn, and stays on that page
 * when the system recreates it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class PhotoViewerActivityTest {

    @Test
    public void viewerStartsOnTheTappedPictureAndCountsThePages() {
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        photos.add(new PhotoInfo(PointedApplication.server.getHost() + "/pic/flower.png", ""));
        // The ?second query makes the two URLs differ as strings while they share the path that is
        // looked up below.
        photos.add(new PhotoInfo(PointedApplication.server.getHost() + "/pic/flower.png?second", ""));
        // With index 1 the viewer opens on the second picture, so the counter reads 1 + 1 over 2,
        // that is 2/2.
        PhotoViewerActivity activity = Robolectric.buildActivity(PhotoViewerActivity.class,
                PhotoViewerActivity.createShowIntent(RuntimeEnvironment.getApplication(), photos, false, false, true, 1,
                        "imagetextview")).setup().get();
        TextView pages = activity.findViewById(R.id.photos_text);
        assertEquals("2/2", pages.getText().toString());
        // The wait needs only one recorded picture request.
        PointedApplication.runUntil(() -> !PointedApplication.server.getRequests("pic/flower.png").isEmpty());

        ((ViewPager) activity.findViewById(R.id.photos_viewpager)).setCurrentItem(0);
        // Turning the pager to page 0 must change the counter to 1/2.
        assertEquals("1/2", pages.getText().toString());
    }

    @Test
    public void recreatedViewerStaysOnThePicture() {
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        photos.add(new PhotoInfo(PointedApplication.server.getHost() + "/pic/flower.png", ""));
        photos.add(new PhotoInfo(PointedApplication.server.getHost() + "/pic/flower.png?second", ""));
        ActivityController<PhotoViewerActivity> controller = Robolectric.buildActivity(PhotoViewerActivity.class,
                PhotoViewerActivity.createShowIntent(RuntimeEnvironment.getApplication(), photos, false, false, true, 1,
                        "imagetextview")).setup();

        // recreate saves the instance state, destroys the activity and builds a new one from that
        // state, and controller.get() then returns the new instance.
        controller.recreate();
        assertFalse(controller.get().isFinishing());
        assertEquals("2/2", ((TextView) controller.get().findViewById(R.id.photos_text)).getText().toString());
    }
}
