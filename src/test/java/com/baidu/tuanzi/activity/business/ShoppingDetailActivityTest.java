/*
 * Walks a signed-in user from a shop item's link to its cart and on to a new order. Each next
 * screen is built by hand from the intent the shadow recorded, because Robolectric records started
 * activities but does not launch them. openItemSignedIn signs in through shared singletons and
 * waits for the item's cart count, and the @After sign-out clears that state again. The cart's
 * discount is checked on both sides of its threshold by a plus and then a minus. A second test
 * stops the server to make the collect request fail.
 */
package com.baidu.tuanzi.activity.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.TapiUserUserinfo;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.common.utils.URLRouterUtils;
import com.baidu.tuanzi.server.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A shop item from its link shows the server's cart count and is collected; its cart lists the
 * server's goods, one of an item, whose plus adds one, and the discount two reach, which goes once
 * one fewer no longer reaches it; a new order opens the detail of the order the server made.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class ShoppingDetailActivityTest {

    /**
     * Login state lives in shared singletons that openItemSignedIn sets, so each test signs out to
     * keep it from carrying into the next one.
     */
    @After
    public void signOut() {
        LoginUtils.getInstance().logoutSync(RuntimeEnvironment.getApplication());
    }

    @Test
    public void itemShowsTheCartCountIsCollectedAndTheCartOrders() {
        final ShoppingDetailActivity detail = openItemSignedIn();

        // The title's right button collects the item, and exactly one collectsave request is
        // expected.
        detail.getRightButton().performClick();
        PointedApplication.runUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, PointedApplication.server.getRequests("papi/user/collectsave").size());

        // Tapping the shown cart count 3 starts the cart; its intent is read from the shadow and
        // built here.
        Screen.tap(detail.getWindow().getDecorView(), "3");
        Intent toCart = shadowOf(detail).getNextStartedActivity();
        final ShoppingTrolleyActivity cart = Robolectric.buildActivity(ShoppingTrolleyActivity.class, toCart).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(cart, "纸尿裤"));
        // Before the plus, the cart's goods do not reach the discount, so its line is absent.
        assertFalse(Screen.shows(cart, "满100减5"));
        Screen.pause();
        // The plus must have been laid out with a nonzero size, so the tap lands on a view that is
        // actually on screen.
        ImageView plus = Screen.shownPicture(cart.getWindow().getDecorView(), R.drawable.plus);
        assertTrue(plus.getWidth() > 0 && plus.getHeight() > 0);
        Screen.tap(plus);
        PointedApplication.runUntil(() -> Screen.shows(cart, "满100减5"));
        assertTrue(Screen.shows(cart, "-¥5.0"));
        // The last cartlist request is the change made by the plus: type 1, for item 12 as bid.
        List<StandInServer.Recorded> changes = PointedApplication.server.getRequests("papi/buscolumn/cartlist");
        assertEquals("1", changes.get(changes.size() - 1).params().get("type"));
        assertEquals("12", changes.get(changes.size() - 1).params().get("bid"));
        Screen.pause();
        Screen.tap(Screen.shownPicture(cart.getWindow().getDecorView(), R.drawable.minus));
        // The minus brings the count back down, one short of the discount, so both the discount
        // line and the -¥5.0 saving go away.
        PointedApplication.runUntil(() -> !Screen.shows(cart, "满100减5"));
        assertFalse(Screen.shows(cart, "-¥5.0"));
        Screen.tap(cart.getWindow().getDecorView(), "结算");

        // Settling goes through the server before the order page starts, so the test waits for the
        // started intent instead of reading it at once.
        PointedApplication.runUntil(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent toOrder = shadowOf(cart).getNextStartedActivity();
        final OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, toOrder).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(order, "纸尿裤"));
        // b9 is the order the server made at settlement, and the order page asks for that id.
        assertEquals("b9", PointedApplication.server.getRequests("tapi/gift/orderdetail").get(0).params().get("oid"));
    }

    @Test
    public void anItemWhoseCollectFailsStaysUncollected() {
        final ShoppingDetailActivity detail = openItemSignedIn();

        // the server is gone when the item is collected
        PointedApplication.server.stop();
        detail.getRightButton().performClick();
        PointedApplication.runUntil(() -> "收藏失败".equals(ShadowToast.getTextOfLatestToast()));

        // opened again, the item shows as not collected
        ShoppingDetailActivity again = Robolectric.buildActivity(ShoppingDetailActivity.class, detail.getIntent()).setup().get();
        assertNotNull(Screen.shownPicture(again.getWindow().getDecorView(), R.drawable.common_title_uncollect_icon));
    }

    /** A signed-in user opens shop item 12 from its link, which shows the server's cart count (3). */
    private static ShoppingDetailActivity openItemSignedIn() {
        // Both the account login and the user are set before the activity is built, so it starts
        // signed in.
        SapiAccountManager.getInstance().login("mama");
        LoginUtils.getInstance().setUser(new TapiUserUserinfo.User());
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(RuntimeEnvironment.getApplication(),
                "tuanziapp://com.baidu.tuanzi/shopitem?id=12");
        ShoppingDetailActivity detail = Robolectric.buildActivity(ShoppingDetailActivity.class, intent).setup().get();
        final TextView count = detail.findViewById(R.id.shopping_commodity_number);
        // Waiting for the server's count of 3 makes sure the item's data has loaded before the
        // caller acts on the page.
        PointedApplication.runUntil(() -> "3".equals(count.getText().toString()));
        return detail;
    }
}
