/*
 * Each test builds a list screen, waits for the first order's name, taps row 0, and builds
 * OrderDetailActivity from the intent the list started to read what it shows.
 */
package com.baidu.tuanzi.activity.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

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
 * The Mine tab's gift and trial lists show the server's orders with their state, and a tapped
 * order opens its detail from the list's own data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class MineGiftsActivityTest {

    @Test
    public void giftListOpensTheTappedGiftsOrder() {
        final MineGiftsActivity gifts = Robolectric.buildActivity(MineGiftsActivity.class,
                MineGiftsActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The order's name on screen means the server's list has arrived and been bound.
        PointedApplication.runUntil(() -> Screen.shows(gifts, "宝宝口水巾"));

        ListView list = ((ListPullView) gifts.findViewById(R.id.list_pull_view)).getListView();
        // No row view is passed; position 0 and id 0 pick the first order.
        list.performItemClick(null, 0, 0);
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(gifts).getNextStartedActivity()).setup().get();
        // The state and recipient are read from the detail screen's own views after setup.
        assertEquals("已发货", ((TextView) order.findViewById(R.id.order_detail_order_state_text)).getText().toString());
        assertEquals("张三", ((TextView) order.findViewById(R.id.recipient)).getText().toString());
    }

    @Test
    public void trialListOpensTheTappedTrialsOrder() {
        final MineWelfareActivity trials = Robolectric.buildActivity(MineWelfareActivity.class,
                MineWelfareActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(trials, "婴儿湿巾"));
        // The trial's state is the my_welfare_preparing string as the app's resources hold it.
        assertEquals(true, Screen.shows(trials, RuntimeEnvironment.getApplication().getString(R.string.my_welfare_preparing)));

        ListView list = ((ListPullView) trials.findViewById(R.id.list_pull_view)).getListView();
        list.performItemClick(null, 0, 0);
        // The started intent is kept so the detail screen is built from exactly what the list
        // sent.
        Intent toOrder = shadowOf(trials).getNextStartedActivity();
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, toOrder).setup().get();
        // The detail screen shows 李四 here, where the gift order showed 张三.
        assertEquals("李四", ((TextView) order.findViewById(R.id.recipient)).getText().toString());
    }
}
