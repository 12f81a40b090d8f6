/*
 * Checks a gift order's detail page opened from its link and its logistics page opened through
 * createIntent. Each test builds its activity and waits on runUntil for the server's answer to
 * show. It then reads the views and the request the server recorded.
 */
package com.baidu.tuanzi.activity.business;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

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

/**
 * A gift order from its link shows the state the server gives and the recipient; its logistics
 * page lists the server's tracking entries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class OrderDetailActivityTest {

    @Test
    public void orderShowsTheServersStateAndRecipient() {
        // The id in the link, g1, is the order the page asks the server for, as the oid assertion
        // below checks.
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(RuntimeEnvironment.getApplication(),
                "tuanziapp://com.baidu.tuanzi/?page=busorderdetail&id=g1&type=1");
        final OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        final TextView state = activity.findViewById(R.id.order_detail_order_state_text);

        // The state text is set only once the detail answer arrives, so the recipient is read
        // after this wait.
        PointedApplication.runUntil(() -> "已发货".equals(state.getText().toString()));
        assertEquals("张三", ((TextView) activity.findViewById(R.id.recipient)).getText().toString());
        assertEquals("g1", PointedApplication.server.getRequests("tapi/gift/orderdetail").get(0).params().get("oid"));
    }

    @Test
    public void logisticsListsTheServersEntries() {
        // Built through createIntent with the same order id rather than through a link.
        final OrderLogisticsActivity activity = Robolectric.buildActivity(OrderLogisticsActivity.class,
                OrderLogisticsActivity.createIntent(RuntimeEnvironment.getApplication(), "g1")).setup().get();

        PointedApplication.runUntil(() -> Screen.shows(activity, "已签收"));
        // The tracking number in order_number is read only after the entries have shown, so it has
        // been filled by the same answer.
        assertEquals("SF100", ((TextView) activity.findViewById(R.id.order_number)).getText().toString());
    }
}
