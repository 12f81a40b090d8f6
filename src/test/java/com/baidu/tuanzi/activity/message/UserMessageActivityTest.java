/*
 * Two tests on UserMessageActivity, both using find, a depth-first lookup of the first shown
 * TextView whose text starts with a given prefix. The first test enters through the message scheme
 * URL, switches tabs by clicking their labels, and clears the question tab through the
 * confirmation dialog. The second opens the activity through createIntent and works on one circle
 * message's row. Each step waits on what the screen shows or on what the server has recorded, then
 * checks the parameters that were sent.
 */
package com.baidu.tuanzi.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.circle.ArticleDetailActivity;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The message link opens the user's messages on the circle tab with the replies the server holds;
 * the praise tab loads the likes and the question tab shows the answers to the user's questions,
 * which the title bar's 清空 clears. Tapping a circle message opens its article and marks it read; a
 * long press deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class UserMessageActivityTest {

    @Test
    public void messageLinkShowsCircleRepliesAndTheOtherTabsTheirMessages() {
        // The question tab loads only for a signed-in user.
        Screen.signIn();
        // handleIntentFromBrowser gets a plainly built activity as its context, and only the
        // intent it returns is used.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(from, "tuanziapp://com.baidu.tuanzi/message");
        assertEquals(UserMessageActivity.class.getName(), intent.getComponent().getClassName());

        final UserMessageActivity activity = Robolectric.buildActivity(UserMessageActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        // The circle tab's reply appearing marks the first load as done.
        PointedApplication.runUntil(() -> find(root, "回复了你：加油") != null);

        find(root, "赞").performClick();
        PointedApplication.runUntil(() -> !PointedApplication.server.getRequests("papi/message/zanlist").isEmpty());
        // Tab selection is checked through text colour: the tapped 赞 label must differ in colour
        // from 圈子, which is no longer selected.
        assertTrue(find(root, "赞").getCurrentTextColor() != find(root, "圈子").getCurrentTextColor());

        find(root, "问答").performClick();
        PointedApplication.runUntil(() -> find(root, "宝宝几个月能吃辅食") != null);

        // The title bar's 清空 clears the tab shown, after the confirmation.
        find(root, "清空").performClick();
        // The cast expects the confirmation to be an AlertDialog, and its positive button confirms
        // the clear.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screen.shownText(confirm.getWindow().getDecorView(), "确定清空全部消息吗") != null);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PointedApplication.runUntil(() -> find(root, "宝宝几个月能吃辅食") == null);
        // The question vanishing from the tab ends the wait, and the deleteall request sent from
        // the question tab must carry list_type qa.
        assertEquals("qa", PointedApplication.server.getRequests("papi/message/deleteall").get(0).params().get("list_type"));
    }

    @Test
    public void tappingACircleMessageMarksItReadAndALongPressDeletesIt() {
        final UserMessageActivity activity = Robolectric.buildActivity(UserMessageActivity.class,
                UserMessageActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        final View root = activity.getWindow().getDecorView();
        PointedApplication.runUntil(() -> find(root, "回复了你：加油") != null);

        View row = find(root, "回复了你：加油");
        // Climbs to the view that is a direct child of the AdapterView, because performItemClick
        // and getPositionForView work on that row and not on the inner text view.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // The item click must start ArticleDetailActivity and send markread for message 5.
        list.performItemClick(row, list.getPositionForView(row), 0);
        assertEquals(ArticleDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        PointedApplication.runUntil(() -> !PointedApplication.server.getRequests("papi/message/markread").isEmpty());
        assertEquals("5", PointedApplication.server.getRequests("papi/message/markread").get(0).params().get("msg_id"));

        // The long press brings up a confirmation whose positive button deletes the message. The
        // row's text must then disappear, and delete must carry the same msg_id 5.
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PointedApplication.runUntil(() -> find(root, "回复了你：加油") == null);
        assertEquals("5", PointedApplication.server.getRequests("papi/message/delete").get(0).params().get("msg_id"));
    }

    /** The first shown text view whose text starts with the given text. */
    private static TextView find(View view, String text) {
        // Because this uses startsWith, the first match in tree order wins, so a label such as 赞
        // also matches any longer shown text that begins with it.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
