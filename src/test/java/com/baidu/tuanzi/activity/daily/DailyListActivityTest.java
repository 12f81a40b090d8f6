package com.baidu.tuanzi.activity.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.box.common.widget.list.PinnedHeaderListView;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.knowledge.KnowLedgeDetailActivity;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Daily: the column link lists papi/dailyjnl/list under the pinned header of the first row's week
 * and day, and a row opens its knowledge page; a column of list type 2 lists its rows too. A drag
 * down at the list's top, with earlier entries on the server, pulls down the bar with its arrow,
 * then its loading indicator while they load; an earlier page that failed offline is asked for
 * again on the pull after the no-network page's retry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class DailyListActivityTest {

    private static Intent route(String link) {
        return URLRouterUtils.getInstance().handleIntentFromBrowser(RuntimeEnvironment.getApplication(), link);
    }

    @Test
    public void columnLinkListsTheDiaryAndOpensAnEntry() throws Exception {
        Field pinnedHeader = PinnedHeaderListView.class.getDeclaredField("pinnedHeaderView");
        pinnedHeader.setAccessible(true);
        final DailyListActivity activity = Robolectric.buildActivity(DailyListActivity.class,
                route("tuanziapp://com.baidu.tuanzi/column?id=3")).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "第一次产检"));
        assertEquals("3", PointedApplication.server.getRequests("papi/dailyjnl/list").get(0).params().get("cid"));
        // the header pinned over the list's top has the room to show its day in one line
        View header = (View) pinnedHeader.get(((DoubleFacePinnedListPullView) activity.findViewById(R.id.daily_list)).getListView());
        TextView day = header.findViewById(R.id.text_header_day);
        assertTrue(day.getWidth() >= day.getPaint().measureText(day.getText().toString()));

        Screen.pause();
        Screen.shownText(activity.getWindow().getDecorView(), "第一次产检").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(KnowLedgeDetailActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void columnOfListTypeTwoListsItsDays() {
        final DailyListActivity activity = Robolectric.buildActivity(DailyListActivity.class,
                route("tuanziapp://com.baidu.tuanzi/column?id=5")).setup().get();
        final ListView list = ((DoubleFacePinnedListPullView) activity.findViewById(R.id.daily_list)).getListView();
        PointedApplication.runUntil(() -> Screen.shownText(list, "+61天") != null);
    }

    @Test
    public void pullingAtTheTopShowsTheArrowThenTheLoadingIndicator() throws Exception {
        // the server holds earlier entries, which a drag down at the list's top asks for
        final DailyListActivity activity = Robolectric.buildActivity(DailyListActivity.class,
                route("tuanziapp://com.baidu.tuanzi/column?id=4")).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "建档"));
        final View pullView = pull(activity);
        PointedApplication.frameByFrameUntil(
                () -> Screen.shownPicture(pullView, R.drawable.common_default_ptr_flip_down) != null);
        PointedApplication.frameByFrameUntil(() -> Screen.shown(pullView, view -> view instanceof ProgressBar) != null);
    }

    @Test
    public void aPageThatFailsOfflineIsAskedForAgainOnTheNextPull() throws Exception {
        final DailyListActivity activity = Robolectric.buildActivity(DailyListActivity.class,
                route("tuanziapp://com.baidu.tuanzi/column?id=4")).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "建档"));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pull(activity);
        PointedApplication.frameByFrameUntil(() -> Screen.shows(activity, "网络连接失败"));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        Screen.tap(activity.getWindow().getDecorView(), "网络连接失败");
        // the list is back, its pull bar shut again
        PointedApplication.frameByFrameUntil(() -> Screen.shows(activity, "建档")
                && Screen.shown(activity.getWindow().getDecorView(), view -> view instanceof ProgressBar) == null);
        pull(activity);
        // the earliest month shown (孕8周, month 2) is asked for again, not the four before it
        PointedApplication.frameByFrameUntil(() -> PointedApplication.server.getRequests("papi/dailyjnl/list").size() == 3);
        assertEquals("2", PointedApplication.server.getRequests("papi/dailyjnl/list").get(2).params().get("month"));
    }

    /** Drags down at the list's top, as a finger would. */
    private static View pull(DailyListActivity activity) {
        View pullView = activity.findViewById(R.id.daily_list);
        long time = SystemClock.uptimeMillis();
        pullView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int step = 1; step <= 10; step++) {
            pullView.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 50, MotionEvent.ACTION_MOVE,
                    100, 100 + step * 30, 0));
        }
        pullView.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, 100, 400, 0));
        return pullView;
    }
}
