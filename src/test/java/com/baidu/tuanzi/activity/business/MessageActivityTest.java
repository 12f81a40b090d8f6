/*
 * Walks the notice screen in one test. It waits for the server's notices, taps the first row, then
 * clears the list through the confirm dialog, checking each request PointedApplication.server
 * recorded.
 */
package com.baidu.tuanzi.activity.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Business notices: a tapped unread notice is marked read on the server and opens its order;
 * "clear" deletes them all there and empties the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class MessageActivityTest {

    @Test
    public void tappedNoticeIsMarkedReadAndClearDeletesAll() {
        final MessageActivity activity = Robolectric.buildActivity(MessageActivity.class,
                MessageActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "您的宝宝口水巾已发货"));

        // The row is clicked on the ListView held inside the ListPullView.
        final ListView list = ((ListPullView) activity.findViewById(R.id.message_lpv_list)).getListView();
        // Passes position 0 and id 0, with no row view.
        list.performItemClick(null, 0, 0);
        Intent toOrder = shadowOf(activity).getNextStartedActivity();
        assertEquals("g1", toOrder.getStringExtra(OrderDetailActivity.OID));
        // The order screen's start is checked first; the mark-read request is then waited for.
        PointedApplication.runUntil(() -> !PointedApplication.server.getRequests("papi/message/markread").isEmpty());
        assertEquals("41", PointedApplication.server.getRequests("papi/message/markread").get(0).params().get("msg_id"));

        Screen.shownText(activity.getWindow().getDecorView(), "清空").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Empty means only header and footer views remain in the adapter: with one header and one
        // footer, a count of 2.
        PointedApplication.runUntil(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
        // Exactly one request, so the clear deletes all notices with a single call.
        assertEquals(1, PointedApplication.server.getRequests("papi/message/deleteall").size());
    }
}
