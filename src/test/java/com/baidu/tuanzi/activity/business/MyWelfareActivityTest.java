/*
 * Opens the welfare screen from its deep link and checks the trial tab and the seckill tab of its
 * pager. The trial list is reached through the pager adapter's first fragment, and its wrapped
 * adapter is kept, because the ListView's own adapter also holds the pull view's header rows. The
 * steps run in order: wait for the one order, long-press it and confirm the delete, then switch
 * tabs. Each step waits on runUntil until the server's answer has reached the screen.
 */
package com.baidu.tuanzi.activity.business;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * My welfare from its link: the trial tab lists the server's orders and deletes one on a long
 * press; the seckill tab, empty on the server, says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class MyWelfareActivityTest {

    @Test
    public void deletesATrialOrderAndShowsTheEmptySeckillTab() {
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(RuntimeEnvironment.getApplication(),
                "tuanziapp://com.baidu.tuanzi/my_shop");
        final MyWelfareActivity activity = Robolectric.buildActivity(MyWelfareActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        final ListView list = ((ListPullView) ((WelfareFragmentPagerAdapter) pager.getAdapter()).getItem(0).getView()
                .findViewById(R.id.list_pull_view)).getListView();
        // Counts come from the wrapped adapter so that header rows are not counted; the server's
        // single order gives 1.
        final android.widget.ListAdapter orders = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        PointedApplication.runUntil(() -> orders.getCount() == 1);

        // The listener is called directly with a null view, so no laid-out row is needed; the
        // confirm dialog it raises is the latest dialog, and its positive button confirms.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PointedApplication.runUntil(() -> orders.getCount() == 0);
        // t7 is the order the server listed, and the first recorded delete request must carry it
        // as oid.
        assertEquals("t7", PointedApplication.server.getRequests("papi/welfare/delmyorder").get(0).params().get("oid"));

        // Page 1 is the seckill tab; its empty text appears once its load comes back with nothing.
        pager.setCurrentItem(1);
        PointedApplication.runUntil(() -> Screen.shows(activity, "还没有参加过秒杀"));
    }
}
