/*
 * Opens the talk page for qid t1, waits until a reply text is shown, and then checks that the talk
 * request carried that qid. shows is a local depth-first search for any shown TextView whose text
 * contains the given string.
 */
package com.baidu.tuanzi.activity.message;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuanzi.PointedApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A system notice's talk page lists the replies papi/message/talk gives for its qid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class SystemMessageActivityTest {

    @Test
    public void talkPageListsTheReplies() {
        final SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class,
                SystemMessageActivity.createIntent(RuntimeEnvironment.getApplication(), "t1")).setup().get();
        PointedApplication.runUntil(() -> shows(activity.getWindow().getDecorView(), "已恢复你的帖子"));

        // Because the wait above ends only once a reply is on screen, get(0) finds the talk
        // request that was answered.
        assertEquals("t1", PointedApplication.server.getRequests("papi/message/talk").get(0).params().get("qid"));
    }

    /**
     * Matches with contains, not equality, and skips any view that isShown reports as hidden,
     * including one whose ancestor is hidden.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
