/*
 * Builds the customer service screen for a commodity link, taps its submit text and checks the
 * feedback request that the server recorded.
 */
package com.baidu.tuanzi.activity.business;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Customer service from a commodity page: the message starts with the commodity's page and goes to
 * the server as feedback through 提交, which the screen shows once and ready to tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class CustomerServiceActivityTest {

    @Test
    public void commodityQuestionIsSentWithThePage() {
        final CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class,
                CustomerServiceActivity.createCommodityIntent(RuntimeEnvironment.getApplication(),
                        "http://tuanzi.baidu.com/mbaby/buscolumn/detail?id=5")).setup().get();

        // Exactly one shown 提交 is required, because Screen.tap would take whichever one comes
        // first.
        assertEquals(1, shownSubmits(activity.getWindow().getDecorView()));
        Screen.tap(activity.getWindow().getDecorView(), "提交");
        // The wait ends when the screen finishes; only then is the request read.
        PointedApplication.runUntil(activity::isFinishing);

        // The content is the prefix 咨询商品： followed by the page link, and trim drops any whitespace
        // around it.
        assertEquals("咨询商品：http://tuanzi.baidu.com/mbaby/buscolumn/detail?id=5",
                PointedApplication.server.getRequests("papi/user/feedback").get(0).params().get("content").trim());
    }

    /** The shown views that say 提交. */
    private static int shownSubmits(View view) {
        // An exact match, unlike Screen.shownText's substring test, so a longer label containing
        // 提交 is not counted.
        int count = view instanceof TextView && view.isShown() && "提交".equals(((TextView) view).getText().toString()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += shownSubmits(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }
}
