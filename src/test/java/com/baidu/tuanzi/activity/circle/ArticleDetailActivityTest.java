/*
 * Covers the article page: opening it by link, its layout for particular articles, and likes and
 * replies by a signed-in user. The keyboard helper applies whatever the page last asked of the
 * input method by padding the window 300 px or 0 and then idling the looper; tests call it before
 * and after each tap that can raise or lower the keyboard. sendReply counts the recorded reply
 * requests before tapping, so it returns the one that the tap made. Drafts are checked across two
 * activity instances, the first of which is taken through destroy before the second is built.
 */
package com.baidu.tuanzi.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * An article: its link opens it with the content and replies of tapi/article/article, and back closes
 * it; a picture that came without its size leaves the header whole; a trial report shows its scores in stars; a signed-in user likes it, and through the comment button replies with text or a face, then to
 * a tapped floor, and a floor's draft left on the page goes to that floor when the page is opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class ArticleDetailActivityTest {

    @Test
    public void articleLinkShowsContentAndReplies() {
        final ArticleDetailActivity activity = openLink("55");
        // The content and the first reply come from the same answer; both must show before back is
        // tested.
        PointedApplication.runUntil(() -> Screen.shows(activity, "想带宝宝去公园") && Screen.shows(activity, "植物园不错"));

        // With nothing open over the page, the first back press closes it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Down and up are both dispatched, as a real key press sends them.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void articleWhosePictureCameWithoutItsSizeShowsItsTitle() {
        final ArticleDetailActivity activity = openLink("58");
        // Article 58's picture has no size in the answer, and its title beside the text still
        // showing means the header kept its layout.
        PointedApplication.runUntil(() -> Screen.shows(activity, "小木马") && Screen.shows(activity, "宝宝的新玩具"));
    }

    @Test
    public void trialReportShowsEachScoreInFiveStars() {
        final ArticleDetailActivity activity = openLink("57");
        PointedApplication.runUntil(() -> Screen.shows(activity, "口感"));
        // The score of 4 stands in its five stars; stretched over the row, the bar drew more stars.
        View row = (View) Screen.shownText(activity.getWindow().getDecorView(), "口感").getParent();
        RatingBar stars = (RatingBar) row.findViewById(R.id.layout_trial_report_rating);
        // The score read back is 4, cast from the bar's float rating.
        assertEquals(4, (int) stars.getRating());
        // A bar narrower than its row shows that it kept its five stars instead of stretching
        // across the row.
        assertTrue(stars.getWidth() < row.getWidth());
    }

    @Test
    public void signedInUserLikesAndReplies() {
        Screen.signIn();
        // Built through createIntent for article 55 instead of the link, after sign-in.
        final ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class,
                ArticleDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "55", 0)).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "植物园不错"));
        // Called before any tap, so the layout matches the keyboard's current state.
        keyboard(activity);
        Screen.pause();

        activity.findViewById(R.id.article_cool_btn).performClick();
        final TextView like = (TextView) activity.findViewById(R.id.iv_article_like);
        // The like is selected after the server answers, and then its count reads 1.
        PointedApplication.runUntil(() -> like.isSelected());
        assertEquals("1", like.getText().toString());
        // The like request to articledesplise is sent with act 0.
        assertEquals("0", PointedApplication.server.getRequests("tapi/article/articledesplise").get(0).params().get("act"));

        // The comment count and a floor's like stand beside their pictures, which say what they count.
        assertNotNull(Screen.shownText(activity.findViewById(R.id.article_comment_btn), "1").getCompoundDrawables()[0]);
        assertNotNull(((TextView) activity.findViewById(R.id.circle_article_comment_like)).getCompoundDrawables()[0]);

        // The comment button asks for the keyboard, which comes up with the reply bar above it.
        Screen.pause();
        // The button is tapped on its shown count of 1.
        Screen.tap(activity.findViewById(R.id.article_comment_btn), "1");
        // Calling keyboard after the tap applies the keyboard that the tap asked for, which brings
        // the reply box into view.
        keyboard(activity);
        EditText content = (EditText) activity.findViewById(R.id.ask_et_content);
        assertTrue(content.isShown());
        content.setText("植物园在哪");
        Map<String, String> sent = sendReply(activity);
        assertEquals("植物园在哪", sent.get("content"));
        // The reply goes to the open article, qid 55.
        assertEquals("55", sent.get("qid"));

        // The sent reply puts the keyboard down; a tap on a floor then starts a reply to that floor.
        keyboard(activity);
        Screen.pause();
        Screen.tap(activity.getWindow().getDecorView(), "植物园不错");
        keyboard(activity);
        assertTrue(content.isShown());
        content.setText("谢谢");
        // rootId is the tapped floor's id, 1, which shows that the reply went to that floor.
        assertEquals("1", sendReply(activity).get("rootId"));
    }

    @Test
    public void aFloorsDraftIsRepliedToThatFloorOnTheNextVisit() {
        Screen.signIn();
        ActivityController<ArticleDetailActivity> first = Robolectric.buildActivity(ArticleDetailActivity.class,
                ArticleDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "55", 0)).setup();
        PointedApplication.runUntil(() -> Screen.shows(first.get(), "植物园不错"));
        keyboard(first.get());
        Screen.pause();
        Screen.tap(first.get().getWindow().getDecorView(), "植物园不错");
        keyboard(first.get());
        ((EditText) first.get().findViewById(R.id.ask_et_content)).setText("周末见");
        // Taking the first page through pause, stop and destroy is what leaves the floor's draft
        // for the next visit.
        first.pause().stop().destroy();

        // With the keyboard down, a tap on the floor brings back its draft as a reply to it.
        final ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class,
                ArticleDetailActivity.createIntent(RuntimeEnvironment.getApplication(), "55", 0)).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "植物园不错"));
        keyboard(activity);
        Screen.pause();
        Screen.tap(activity.getWindow().getDecorView(), "植物园不错");
        keyboard(activity);
        // The draft comes back into the box when the same floor is tapped.
        assertEquals("周末见", ((EditText) activity.findViewById(R.id.ask_et_content)).getText().toString());
        Map<String, String> sent = sendReply(activity);
        assertEquals("周末见", sent.get("content"));
        assertEquals("1", sent.get("rootId"));
    }

    /** Taps the reply bar's 回复 and returns what the reply sent to tapi/article/reply. */
    private static Map<String, String> sendReply(ArticleDetailActivity activity) {
        // The count taken before the tap is the index of the new request; with one reply already
        // recorded, sent is 1 and get(1) is the new one.
        final int sent = PointedApplication.server.getRequests("tapi/article/reply").size();
        Screen.pause();
        Screen.tap(activity.getWindow().getDecorView(), "回复");
        // The answer clears the field and puts the reply bar down; the test goes on once it is handled,
        // as a late answer would put the bar down again after the next tap.
        final EditText content = (EditText) activity.findViewById(R.id.ask_et_content);
        PointedApplication.runUntil(() -> PointedApplication.server.getRequests("tapi/article/reply").size() > sent
                && content.length() == 0);
        return PointedApplication.server.getRequests("tapi/article/reply").get(sent).params();
    }

    /** Opens the article as its link (tuanziapp://com.baidu.tuanzi/article/<qid>) does. */
    private static ArticleDetailActivity openLink(String qid) {
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(RuntimeEnvironment.getApplication(),
                "tuanziapp://com.baidu.tuanzi/article/" + qid);
        return Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
    }

    /**
     * The keyboard does what the page last asked of it: up, the window above it, which holds the
     * page, is 300 px shorter. (Robolectric's activity reports no focus of its own; the reply box,
     * which the page focuses, is given as the focus the page shows the keyboard for.)
     */
    private static void keyboard(ArticleDetailActivity activity) {
        Shadows.shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.ask_et_content));
        // isSoftInputVisible reflects the page's last show or hide, and the parent's bottom
        // padding of 300 or 0 shrinks or restores the page's room to match.
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View page = activity.findViewById(R.id.activity_circle_article_detail_resize_layout_id);
        ((View) page.getParent()).setPadding(0, 0, 0, Shadows.shadowOf(keyboard).isSoftInputVisible() ? 300 : 0);
        // Idling the main looper for a second lets layout and posted work run after the padding
        // change.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void signedInUserRepliesWithAFace() {
        Screen.signIn();
        final ArticleDetailActivity activity = openLink("55");
        PointedApplication.runUntil(() -> Screen.shows(activity, "植物园不错"));

        // The comment button brings the keyboard up, and the reply bar binds its face panel.
        keyboard(activity);
        Screen.pause();
        Screen.tap(activity.findViewById(R.id.article_comment_btn), "1");
        // The second call applies the keyboard that the tap asked for, so the reply bar and its
        // face button are in view.
        keyboard(activity);
        // The face button opens the panel, whose faces show at a size; a tapped one goes into the reply.
        Screen.tap(Screen.shownPicture(activity.getWindow().getDecorView(), R.drawable.expression_icon));
        // Idling lets the panel open and lay out its faces before they are measured.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageView face = Screen.shownPicture(activity.getWindow().getDecorView(), R.drawable.common_write_face_01);
        // Each face must measure at least 24 px each way.
        assertTrue(face.getWidth() >= 24 && face.getHeight() >= 24);
        // The face's parent is its grid cell and its grandparent the grid, so the item click uses
        // the cell and the face's position.
        GridView faces = (GridView) face.getParent().getParent();
        faces.performItemClick((View) face.getParent(), faces.getPositionForView(face), 0);
        // The first face goes into the box as its bracketed text.
        assertEquals("[呵呵]", ((EditText) activity.findViewById(R.id.ask_et_content)).getText().toString());

        // Send stands on the screen beside the text while the panel is open. A tap on it right after
        // the panel's is taken for a double tap; the next one sends.
        View send = Screen.shownText(activity.findViewById(R.id.activity_circle_article_detail_reply_layout_id), "回复");
        int[] at = new int[2];
        send.getLocationInWindow(at);
        // The bottom of the send button must lie within the decor view, so the open panel has not
        // pushed it off screen.
        assertTrue(at[1] + send.getHeight() <= activity.getWindow().getDecorView().getHeight());
        Screen.tap(send);
        Screen.pause();
        // Screen.pause between the two taps keeps the second from joining the first; only that
        // second tap sends.
        Screen.tap(send);
        PointedApplication.runUntil(() -> !PointedApplication.server.getRequests("tapi/article/reply").isEmpty());
        // Exactly one reply is recorded, so the first tap did not send.
        assertEquals(1, PointedApplication.server.getRequests("tapi/article/reply").size());
        assertEquals("[呵呵]", PointedApplication.server.getRequests("tapi/article/reply").get(0).params().get("content"));
    }
}
