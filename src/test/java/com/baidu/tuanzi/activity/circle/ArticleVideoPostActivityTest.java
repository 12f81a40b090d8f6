package com.baidu.tuanzi.activity.circle;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.baidu.box.utils.login.LoginUtils;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.circle.video.UpLoadState;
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
 * A video post: the recorded clip's thumbnail goes up through tapi/ajax/picture, then the upload
 * asks tapi/stat/getsts for storage credentials; here the server refuses them, so the task fails
 * before the cloud upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class ArticleVideoPostActivityTest {

    @Test
    public void thumbnailGoesUpThenCredentialsAreAskedFor() throws Exception {
        Screen.signIn();
        Context app = RuntimeEnvironment.getApplication();
        File clip = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[1024]);
        }
        File cover = new File(app.getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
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
        PointedApplication.runUntil(() -> UpLoadTaskManager.getInstance().getAllUploadTask(uid) != null
                && UpLoadTaskManager.getInstance().getAllUploadTask(uid).get(0).getUpLoadState() == UpLoadState.FAILED);
        assertEquals(1, PointedApplication.server.getRequests("tapi/ajax/picture").size());
        assertEquals(1, PointedApplication.server.getRequests("tapi/stat/getsts").size());
        assertEquals("宝宝学走路", PointedApplication.server.getRequests("tapi/article/publish").get(0).params().get("content"));
    }
}
