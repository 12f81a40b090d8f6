/*
 * Tests posting an article as a signed-in user, from the entry grid to the publish request. Each
 * next screen is built by hand from the intent the shadow recorded, and results from the photo
 * picker and the circle chooser are handed back through receiveResult. The right button stays
 * disabled until a title is set. Publishing is awaited through the recorded publish requests,
 * whose fields give the title, content, circle and picture ids. A picture is written as a real
 * JPEG and must be uploaded before the post is published.
 */
package com.baidu.tuanzi.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;

import com.baidu.tuanzi.activity.photo.PhotoPickerActivity;
import com.baidu.tuanzi.common.utils.SpanUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Posting: the entry's text-and-picture item opens the post screen for the circle, which refuses
 * to send without a title and publishes title and text through tapi/article/publish, with its
 * pictures uploaded first, to the circle chosen in ChooseCircleActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class ArticlePostActivityTest {

    @Test
    public void entryOpensThePostWhichNeedsATitleAndPublishes() {
        Screen.signIn();
        // The entry is built for circle 7, and 7 is what later goes out as cid.
        ArticlePostEntryActivity entry = Robolectric.buildActivity(ArticlePostEntryActivity.class,
                ArticlePostEntryActivity.createIntent(RuntimeEnvironment.getApplication(), 12, 7, "同城妈妈")).setup().get();
        Screen.pause();
        GridView menu = (GridView) entry.findViewById(R.id.post_grid_view);
        // The first grid item, child 0 at position 0, is the text-and-picture entry.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        // Idling 300 ms before reading the started intent lets the work posted by the click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent post = shadowOf(entry).getNextStartedActivity();
        assertEquals(ArticlePostActivity.class.getName(), post.getComponent().getClassName());

        final ArticlePostActivity activity = Robolectric.buildActivity(ArticlePostActivity.class, post).setup().get();
        ((EditText) activity.findViewById(R.id.ask_et_content)).setText("带宝宝看郁金香");
        // With text but no title the send button stays disabled; setting the title enables it.
        assertFalse(activity.getRightButton().isEnabled());

        ((EditText) activity.findViewById(R.id.ask_et_title)).setText("周末去植物园");
        assertTrue(activity.getRightButton().isEnabled());
        activity.getRightButton().performClick();
        PointedApplication.runUntil(() -> !PointedApplication.server.getRequests("tapi/article/publish").isEmpty());
        Map<String, String> sent = PointedApplication.server.getRequests("tapi/article/publish").get(0).params();
        assertEquals("周末去植物园", sent.get("title"));
        assertEquals("带宝宝看郁金香", sent.get("content"));
        // cid is the circle the entry was opened with.
        assertEquals("7", sent.get("cid"));
    }

    @Test
    public void aPictureIsUploadedThenPublishedWithItsId() throws Exception {
        Screen.signIn();
        final ArticlePostActivity activity = Robolectric.buildActivity(ArticlePostActivity.class,
                ArticlePostActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        Screen.pause();
        final EditText content = (EditText) activity.findViewById(R.id.ask_et_content);
        // The content box holds focus, so the picked picture is placed into it.
        content.requestFocus();
        Screen.tap(activity.getWindow().getDecorView(), "添加图片");
        // The add-picture tap starts the photo picker, whose class name is checked.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());

        File picture = new File(activity.getCacheDir(), "flower.jpg");
        // A real 64x48 JPEG is written to the cache so that there is an actual file to read and
        // upload.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker's answer is handed back under RESULT_DATA_FILE_PATH_LIST, holding the one
        // path.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("RESULT_DATA_FILE_PATH_LIST", new String[]{picture.getPath()}));
        // One image span in the content means the picture has been placed into the text.
        PointedApplication.runUntil(() -> SpanUtils.getExpressionImageSpans(content.getText()).length == 1);

        ((EditText) activity.findViewById(R.id.ask_et_title)).setText("郁金香开了");
        content.append("好看");
        activity.getRightButton().performClick();
        PointedApplication.runUntil(() -> !PointedApplication.server.getRequests("tapi/article/publish").isEmpty());
        // The picture is uploaded once, and the id it got, p1, is sent in pids.
        assertEquals(1, PointedApplication.server.getRequests("tapi/ajax/picture").size());
        assertEquals("p1", PointedApplication.server.getRequests("tapi/article/publish").get(0).params().get("pids"));
    }

    @Test
    public void theChosenCircleIsWhereThePostGoes() {
        Screen.signIn();
        final ArticlePostActivity activity = Robolectric.buildActivity(ArticlePostActivity.class,
                ArticlePostActivity.createIntent(RuntimeEnvironment.getApplication(), 0)).setup().get();
        Screen.pause();
        activity.findViewById(R.id.layout_circle_choose).performClick();
        // The circle row starts ChooseCircleActivity, whose intent is built here.
        Intent choose = shadowOf(activity).getNextStartedActivity();

        final ChooseCircleActivity chooser = Robolectric.buildActivity(ChooseCircleActivity.class, choose).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(chooser, "辅食天地"));
        TextView circle = Screen.shownText(chooser.getWindow().getDecorView(), "辅食天地");
        android.view.View row = circle;
        // Climbs from the text view until it reaches the view whose parent is the ListView, which
        // is the row to click.
        while (!(row.getParent() instanceof ListView)) {
            row = (android.view.View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        // Clicking the row chooses that circle and finishes the chooser.
        assertTrue(chooser.isFinishing());
        // The chooser's result code and intent are passed back to the post by hand, because
        // Robolectric does not deliver them between hand-built activities.
        shadowOf(activity).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertTrue(Screen.shows(activity, "辅食天地"));

        ((EditText) activity.findViewById(R.id.ask_et_title)).setText("辅食怎么做");
        ((EditText) activity.findViewById(R.id.ask_et_content)).setText("南瓜泥");
        activity.getRightButton().performClick();
        PointedApplication.runUntil(() -> !PointedApplication.server.getRequests("tapi/article/publish").isEmpty());
        // 9 is the chosen circle's id, and it replaces the circle the post would otherwise go to.
        assertEquals("9", PointedApplication.server.getRequests("tapi/article/publish").get(0).params().get("cid"));
    }
}
