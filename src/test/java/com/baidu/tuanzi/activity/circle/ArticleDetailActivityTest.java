package com.baidu.tuanzi.activity.circle;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** An article: its link opens it with the content and replies of tapi/article/article; a signed-in user likes it and replies with text or a face. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class ArticleDetailActivityTest {

    @Test
    public void articleLinkShowsContentAndReplies() {
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(RuntimeEnvironment.getApplication(),
                "tuanziapp://com.baidu.tuanzi/article/55");
        final ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "想带宝宝去公园") && Screen.shows(activity, "植物园不错"));
    }

    @Test
    public void signedInUserLikesAndReplies() {
        Screen.signIn();
        final ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class,
                ArticleDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "55", 0)).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "植物园不错"));
        Screen.pause();

        activity.findViewById(R.id.article_cool_btn).performClick();
        final TextView like = (TextView) activity.findViewById(R.id.iv_article_like);
        PointedApplication.runUntil(() -> like.isSelected());
        assertEquals("1", like.getText().toString());
        assertEquals("0", PointedApplication.server.getRequests("tapi/article/articledesplise").get(0).params().get("act"));

        Screen.pause();
        ((EditText) activity.findViewById(R.id.ask_et_content)).setText("植物园在哪");
        activity.findViewById(R.id.circle_bt_article_reply).performClick();
        PointedApplication.runUntil(() -> !PointedApplication.server.getRequests("tapi/article/reply").isEmpty());
        Map<String, String> sent = PointedApplication.server.getRequests("tapi/article/reply").get(0).params();
        assertEquals("植物园在哪", sent.get("content"));
        assertEquals("55", sent.get("qid"));
    }

    @Test
    public void signedInUserRepliesWithAFace() {
        Screen.signIn();
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(RuntimeEnvironment.getApplication(),
                "tuanziapp://com.baidu.tuanzi/article/55");
        final ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "植物园不错"));

        // The keyboard comes up: the page above it shrinks, and the reply bar binds its face panel.
        View page = activity.findViewById(R.id.activity_circle_article_detail_resize_layout_id);
        page.layout(page.getLeft(), page.getTop(), page.getRight(), page.getTop() + 200);
        page.layout(page.getLeft(), page.getTop(), page.getRight(), page.getTop() + 100);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.ask_ib_expression).performClick();
        ViewGroup panel = (ViewGroup) activity.findViewById(R.id.expression_panel_layout);
        GridView faces = (GridView) ((ViewGroup) panel.getChildAt(0)).getChildAt(0);
        faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
        assertEquals("[呵呵]", ((EditText) activity.findViewById(R.id.ask_et_content)).getText().toString());

        // A tap on send right after the panel's is taken for a double tap; the next one sends.
        View send = activity.findViewById(R.id.circle_bt_article_reply);
        send.performClick();
        Screen.pause();
        send.performClick();
        PointedApplication.runUntil(() -> !PointedApplication.server.getRequests("tapi/article/reply").isEmpty());
        assertEquals(1, PointedApplication.server.getRequests("tapi/article/reply").size());
        assertEquals("[呵呵]", PointedApplication.server.getRequests("tapi/article/reply").get(0).params().get("content"));
    }
}
