package com.baidu.tuanzi.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.circle.ArticleDetailActivity;
import com.baidu.tuanzi.activity.photo.PhotoPickerActivity;
import com.baidu.tuanzi.activity.photo.PhotoUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A page's pickPhoto call through the JS bridge opens the album for a signed-in user; the picked
 * picture goes up through tapi/ajax/picture and the page's callback gets its pid. A page's
 * url-router call opens the app's page it names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class WebViewActivityTest {

    @Test
    public void pickPhotoBridgeUploadsThePictureAndCallsThePageBack() throws Exception {
        Screen.signIn();
        String page = PointedApplication.server.getHost() + "/act/album.html";
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), page, 1)).setup().get();
        final WebView web = activity.findViewById(R.id.hybridwebview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "tuanzi://pickPhoto?data=" + Uri.encode("{\"maxcount\":1,\"mincount\":1}") + "&__callback__=onPicked");
        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), album.getComponent().getClassName());

        // A real 64x48 JPEG is written so that the path delivered below names a readable picture.
        // The try block closes the stream before the result is handed over, so the file is
        // complete.
        File picture = new File(activity.getCacheDir(), "baby.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // receiveResult answers the recorded album intent as the picker would, giving the file's
        // path under PhotoUtils.RESULT_DATA_FILE_PATH.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra(PhotoUtils.RESULT_DATA_FILE_PATH, picture.getPath()));
        // The callback is awaited with PointedApplication.runUntil rather than checked at once. It
        // shows up as a javascript: URL loaded into the WebView, whose call starts with the
        // __callback__ name.
        PointedApplication.runUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onPicked("));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"pid\":\"p1\""));
    }

    @Test
    public void urlRouterBridgeOpensTheArticle() {
        String page = PointedApplication.server.getHost() + "/act/spring.html";
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), page, 1)).setup().get();
        WebView web = activity.findViewById(R.id.hybridwebview);

        // The url-router data names the page kind and its id: page article with id 77 must start
        // ArticleDetailActivity with 77 as INPUT_QID.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "tuanzi://url-router?data=" + Uri.encode("{\"page\":\"article\",\"id\":\"77\"}"));
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("77", article.getStringExtra(ArticleDetailActivity.INPUT_QID));
    }
}
