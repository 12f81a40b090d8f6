package com.baidu.tuanzi.activity.business;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.TapiUserUserinfo;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A shop item from its link shows the server's cart count and is collected; the cart lists the
 * server's goods and a new order opens the order the server made.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class ShoppingDetailActivityTest {

    @After
    public void signOut() {
        LoginUtils.getInstance().logoutSync(RuntimeEnvironment.getApplication());
    }

    @Test
    public void itemShowsTheCartCountIsCollectedAndTheCartOrders() {
        SapiAccountManager.getInstance().login("mama");
        LoginUtils.getInstance().setUser(new TapiUserUserinfo.User());
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(RuntimeEnvironment.getApplication(),
                "tuanziapp://com.baidu.tuanzi/shopitem?id=12");
        final ShoppingDetailActivity detail = Robolectric.buildActivity(ShoppingDetailActivity.class, intent).setup().get();
        final TextView count = detail.findViewById(R.id.shopping_commodity_number);
        PointedApplication.runUntil(() -> "3".equals(count.getText().toString()));

        detail.getRightButton().performClick();
        PointedApplication.runUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, PointedApplication.server.getRequests("papi/user/collectsave").size());

        detail.findViewById(R.id.shooping_trolley_view_layout).performClick();
        Intent toCart = shadowOf(detail).getNextStartedActivity();
        final ShoppingTrolleyActivity cart = Robolectric.buildActivity(ShoppingTrolleyActivity.class, toCart).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(cart, "纸尿裤"));
        cart.findViewById(R.id.trolley_balance_btn).performClick();

        PointedApplication.runUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent toOrder = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), toOrder.getComponent().getClassName());
        assertEquals("b9", toOrder.getStringExtra("OID"));
    }
}
