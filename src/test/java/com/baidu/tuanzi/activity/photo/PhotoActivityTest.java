/*
 * Opens PhotoActivity on a picture URL on the test server, waits until the preview ImageView has a
 * drawable, and checks that the server was asked for that path. closeBitmap is called directly in
 * place of the tap that closes the viewer, and the activity must then be finishing.
 */
package com.baidu.tuanzi.activity.photo;

import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The picture viewer, as an article's picture opens it, downloads the picture from the server and
 * shows it; a tap on it closes the viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class PhotoActivityTest {

    @Test
    public void viewerShowsTheDownloadedPictureAndATapClosesIt() {
        // The host is joined with a leading-slash path, and the request is later looked up by the
        // same path without the slash.
        String picture = PointedApplication.server.getHost() + "/pic/flower.png";
        final PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class,
                PhotoActivity.createShowIntent(RuntimeEnvironment.getApplication(), picture, "", false, false)).setup().get();
        final ImageView preview = activity.findViewById(R.id.ivPortraitPreview);
        PointedApplication.runUntil(() -> preview.getDrawable() != null);
        assertTrue(!PointedApplication.server.getRequests("pic/flower.png").isEmpty());

        activity.closeBitmap();
        assertTrue(activity.isFinishing());
    }
}
