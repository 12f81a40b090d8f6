/*
 * Drives a video post end to end under Robolectric. The test signs in and writes a 1024-byte clip
 * and a JPEG cover into the cache directory. It records their paths in the MV_INFO preferences,
 * which is where the activity finds the clip, then types a description and clicks the right title
 * button. It waits until two tapi/article/publish requests have been recorded and the signed-in
 * uid has no upload task left. Then it checks that there was one picture upload, the size of the
 * stored object and the published content.
 */
package com.baidu.tuanzi.activity.circle;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.baidu.box.utils.login.LoginUtils;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.circle.video.UpLoadTaskManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A video post: the recorded clip's thumbnail goes up through tapi/ajax/picture, the upload asks
 * tapi/stat/getsts for storage credentials, puts the clip to the cloud store (the stand-in, by
 * the "bos_h" setting) under the path they give, and publishes the text with the clip's key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class ArticleVideoPostActivityTest {

    @Test
    public void clipGoesToTheStoreAndThePostCarriesItsKey() throws Exception {
        Screen.signIn();
        Context app = RuntimeEnvironment.getApplication();
        File clip = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // 1024 zero bytes, and the same count is asserted against the stored object below, so
            // both numbers must change together.
            out.write(new byte[1024]);
        }
        File cover = new File(app.getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // A real 48x48 JPEG at quality 90, so the cover can be decoded and sent to
            // tapi/ajax/picture.
            Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Where the recorder leaves its clip.
        app.getSharedPreferences("MV_INFO", Context.MODE_PRIVATE).edit().putString("MV_PATH", clip.getPath())
                .putString("MV_COVER_PATH", cover.getPath()).putLong("MV_TOTALTIME", 3).commit();

        ArticleVideoPostActivity activity = Robolectric.buildActivity(ArticleVideoPostActivity.class,
                ArticleVideoPostActivity.createIntent(app)).setup().get();
        ((EditText) activity.findViewById(R.id.video_desc)).setText("宝宝学走路");
        Screen.pause();
        activity.getRightButton().performClick();

        final long uid = LoginUtils.getInstance().getUid();
        // Both conditions are needed, because the second publish can be recorded before the task
        // manager drops the finished upload. A null task list counts the same as an empty one.
        PointedApplication.runUntil(() -> PointedApplication.server.getRequests("tapi/article/publish").size() == 2
                && (UpLoadTaskManager.getInstance().getAllUploadTask(uid) == null
                        || UpLoadTaskManager.getInstance().getAllUploadTask(uid).isEmpty()));
        assertEquals(1, PointedApplication.server.getRequests("tapi/ajax/picture").size());
        // The clip is looked up under the key the getsts credentials place it at, and its byte
        // count must match what was written.
        assertEquals(1024, PointedApplication.server.getStored("v1/tuanzi-video/clip-1.mp4").length);
        // The first publish is the spam check, the second the post.
        assertEquals("宝宝学走路[:clip-1.mp4:]",
                PointedApplication.server.getRequests("tapi/article/publish").get(1).params().get("content"));
    }
}
