package com.baidu.tuanzi.activity.business;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * My posts list the signed-in user's articles from tapi/user/userarticle; a long press on one
 * and OK deletes it through tapi/article/userdelete and takes its row away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class MinePostActivityTest {

    @Test
    public void myPostsListThePostsAndALongPressDeletesOne() {
        Screen.signIn();
        final MinePostActivity activity = Robolectric.buildActivity(MinePostActivity.class,
                MinePostActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication())).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "辅食做法分享"));
        assertEquals("123", PointedApplication.server.getRequests("tapi/user/userarticle").get(0).params().get("uid"));

        View row = Screen.shownText(activity.getWindow().getDecorView(), "辅食做法分享");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        final android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) row.getParent();
        final int rows = list.getAdapter().getItemCount();
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PointedApplication.runUntil(() -> list.getAdapter().getItemCount() == rows - 1);
        assertEquals("q2", PointedApplication.server.getRequests("tapi/article/userdelete").get(0).params().get("qid"));
    }
}
