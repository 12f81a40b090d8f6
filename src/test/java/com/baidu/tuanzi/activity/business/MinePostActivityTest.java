/*
 * Signs in, opens the user's posts, and deletes one post by long press, checking the requests that
 * PointedApplication.server recorded.
 */
package com.baidu.tuanzi.activity.business;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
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
        // Signs in before the screen opens, so the uid checked below belongs to the signed-in
        // user.
        Screen.signIn();
        final MinePostActivity activity = Robolectric.buildActivity(MinePostActivity.class,
                MinePostActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication())).setup().get();
        // The 团子 page shows; the 宝宝知道 page beside it, off the screen, may list the same post
        // first and takes no delete.
        final android.support.v4.view.ViewPager pager = activity.findViewById(R.id.pager);
        // The search is kept to the view of the fragment for the pager's current page.
        final View shownPage = ((PostFragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        PointedApplication.runUntil(() -> Screen.shownText(shownPage, "辅食做法分享") != null);
        assertEquals("123", PointedApplication.server.getRequests("tapi/user/userarticle").get(0).params().get("uid"));

        View row = Screen.shownText(shownPage, "辅食做法分享");
        // Climbs from the title to its first long-clickable ancestor, which is taken as the row.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        // That row's parent must be the RecyclerView, or the cast fails.
        final android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) row.getParent();
        // The row count is taken before the delete, so the wait can look for exactly one row
        // fewer.
        final int rows = list.getAdapter().getItemCount();
        // The long press opens the confirm dialog whose OK button is clicked next.
        row.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PointedApplication.runUntil(() -> list.getAdapter().getItemCount() == rows - 1);
        // q2 is the id sent for the deleted post.
        assertEquals("q2", PointedApplication.server.getRequests("tapi/article/userdelete").get(0).params().get("qid"));
    }
}
