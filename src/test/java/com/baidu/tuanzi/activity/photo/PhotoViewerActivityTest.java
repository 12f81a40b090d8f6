package com.baidu.tuanzi.activity.photo;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The photo viewer pages through the pictures it is given, one page each, and its rotate button
 * turns the picture shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class PhotoViewerActivityTest {

    @Test
    public void viewerShowsThePicturesAndRotatesTheShownOne() {
        ArrayList<PhotoInfo> photos = new ArrayList<>();
        photos.add(new PhotoInfo(PointedApplication.server.getHost() + "/a.jpg", null));
        photos.add(new PhotoInfo(PointedApplication.server.getHost() + "/b.jpg", null));
        PhotoViewerActivity activity = Robolectric.buildActivity(PhotoViewerActivity.class,
                PhotoViewerActivity.createShowIntent(RuntimeEnvironment.getApplication(), photos, false, false,
                        true, 1, "test")).setup().get();

        assertEquals("2/2", ((TextView) activity.findViewById(R.id.photos_text)).getText().toString());
        activity.findViewById(R.id.common_photo_bt_rotate_right).performClick();
        PhotoFragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PhotoFragment && fragment.getView().getRotation() != 0) {
                shown = (PhotoFragment) fragment;
            }
        }
        assertEquals(90f, shown.getView().getRotation(), 0f);
    }
}
