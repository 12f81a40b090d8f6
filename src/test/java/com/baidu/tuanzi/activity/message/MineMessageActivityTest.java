/*
 * Two tests on MineMessageActivity. One checks the markreadall request each tab sends, first
 * Interactive and then System. The other pages the system list with 加载更多 and then pulls it down to
 * reload. Requests are looked up by path on PointedApplication.server, and the index given to
 * get() follows the order in which they arrived.
 */
package com.baidu.tuanzi.activity.message;

import static org.junit.Assert.assertEquals;

import android.view.View;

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

/**
 * The Mine tab's messages show the interactive ones and mark them read on opening, and the second tab marks
 * the system ones read. The system messages page on with 加载更多, and a pull loads the first page again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class MineMessageActivityTest {

    @Test
    public void eachTabShownIsMarkedRead() {
        Screen.signIn();
        final MineMessageActivity activity = Robolectric.buildActivity(MineMessageActivity.class,
                MineMessageActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "赞了你的帖子")
                && !PointedApplication.server.getRequests("tapi/message/markreadall").isEmpty());
        // The first markreadall request belongs to the tab shown on opening and must have type
        // Interactive.
        assertEquals("Interactive", PointedApplication.server.getRequests("tapi/message/markreadall").get(0).params().get("type"));

        activity.findViewById(R.id.praise_message_type).performClick();
        // The wait counts markreadall requests, so get(1) below is the one sent for the tab just
        // opened.
        PointedApplication.runUntil(() -> PointedApplication.server.getRequests("tapi/message/markreadall").size() == 2);
        assertEquals("System", PointedApplication.server.getRequests("tapi/message/markreadall").get(1).params().get("type"));
    }

    @Test
    public void pullingAfterTheNextPageShowsTheFirstPageAgain() throws InterruptedException {
        Screen.signIn();
        final MineMessageActivity activity = Robolectric.buildActivity(MineMessageActivity.class,
                MineMessageActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        final View root = activity.getWindow().getDecorView();
        Screen.tap(root, "系统消息");
        PointedApplication.runUntil(() -> Screen.shows(activity, "你的试用申请已通过"));
        View pullView = Screen.shownText(root, "你的试用申请已通过");
        // Climbs from the message's text view to the enclosing ListPullView, whose dragDown starts
        // the pull below.
        while (!(pullView instanceof ListPullView)) {
            pullView = (View) pullView.getParent();
        }

        Screen.tap(pullView, "加载更多");
        // The second page's notice appearing marks the next-page request as answered.
        PointedApplication.runUntil(() -> Screen.shows(activity, "你兑换的礼品已发货"));

        ((ListPullView) pullView).dragDown();
        // At least three systemlist requests are expected: the first page, the next page and the
        // reload. The wait also needs the second page's notice to be gone, which shows the reload
        // has replaced the list.
        PointedApplication.frameByFrameUntil(() -> PointedApplication.server.getRequests("tapi/message/systemlist").size() >= 3
                && !Screen.shows(activity, "你兑换的礼品已发货"));
        // get(2) is the reload, and its pn of 0 asks for the first page again.
        assertEquals("0", PointedApplication.server.getRequests("tapi/message/systemlist").get(2).params().get("pn"));
    }
}
