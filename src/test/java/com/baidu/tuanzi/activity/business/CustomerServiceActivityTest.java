package com.baidu.tuanzi.activity.business;

import static org.junit.Assert.assertEquals;

import com.baidu.tuanzi.PointedApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Customer service from a commodity page: the message starts with the commodity's page and goes to
 * the server as feedback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class CustomerServiceActivityTest {

    @Test
    public void commodityQuestionIsSentWithThePage() {
        final CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class,
                CustomerServiceActivity.createCommodityIntent(RuntimeEnvironment.getApplication(),
                        "http://tuanzi.baidu.com/mbaby/buscolumn/detail?id=5")).setup().get();

        activity.onRightButtonClicked(null);
        PointedApplication.runUntil(activity::isFinishing);

        assertEquals("咨询商品：http://tuanzi.baidu.com/mbaby/buscolumn/detail?id=5",
                PointedApplication.server.getRequests("papi/user/feedback").get(0).params().get("content").trim());
    }
}
