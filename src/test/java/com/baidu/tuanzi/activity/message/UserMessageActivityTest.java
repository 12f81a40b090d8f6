package com.baidu.tuanzi.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The message link opens the user's messages on the circle tab with the replies the server holds;
 * the praise tab loads the likes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class UserMessageActivityTest {

    @Test
    public void messageLinkShowsCircleRepliesAndThePraiseTabLoadsLikes() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(from, "tuanziapp://com.baidu.tuanzi/message");
        assertEquals(UserMessageActivity.class.getName(), intent.getComponent().getClassName());

        final UserMessageActivity activity = Robolectric.buildActivity(UserMessageActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        PointedApplication.runUntil(() -> find(root, "回复了你：加油") != null);

        find(root, "赞").performClick();
        PointedApplication.runUntil(() -> !PointedApplication.server.getRequests("papi/message/zanlist").isEmpty());
        assertTrue(find(root, "赞").getCurrentTextColor() != find(root, "圈子").getCurrentTextColor());
    }

    /** The first shown text view whose text starts with the given text. */
    private static TextView find(View view, String text) {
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
