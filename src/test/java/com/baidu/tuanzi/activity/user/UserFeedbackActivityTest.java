package com.baidu.tuanzi.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.message.SystemMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A reply on a system notice's talk page that papi/message/talkreply refuses as from a banned
 * account offers the feedback page, which holds the restore request and sends it through
 * papi/user/feedback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class UserFeedbackActivityTest {

    @Test
    public void bannedReplyLeadsToTheRestoreFeedback() {
        Screen.signIn();
        final SystemMessageActivity talk = Robolectric.buildActivity(SystemMessageActivity.class,
                SystemMessageActivity.createIntent(RuntimeEnvironment.getApplication(), "t1")).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(talk, "已恢复你的帖子"));
        ((EditText) talk.findViewById(R.id.ask_et_content)).setText("请恢复我的账号");
        talk.findViewById(R.id.circle_bt_article_reply).performClick();
        PointedApplication.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && Screen.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "封禁") != null);
        assertEquals("请恢复我的账号", PointedApplication.server.getRequests("papi/message/talkreply").get(0).params().get("content"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(talk).getNextStartedActivity();
        final UserFeedbackActivity feedback = Robolectric.buildActivity(UserFeedbackActivity.class, next).setup().get();
        String content = ((EditText) feedback.findViewById(R.id.user_feedback_content)).getText().toString();
        assertTrue(content, content.startsWith("【申请恢复账号】"));

        // the page's 提交 takes the tap (no disabled 提交 stands beside it)
        assertShownEnabled(feedback.getWindow().getDecorView(), "提交");
        Screen.tap(feedback.getWindow().getDecorView(), "提交");
        PointedApplication.runUntil(feedback::isFinishing);
        assertEquals(content, PointedApplication.server.getRequests("papi/user/feedback").get(0).params().get("content"));
    }

    /** Every shown view with the text takes a tap. */
    private static void assertShownEnabled(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            assertTrue(view.isEnabled());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertShownEnabled(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
