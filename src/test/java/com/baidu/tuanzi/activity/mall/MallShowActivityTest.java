/*
 * Walks one gift claim through the mall list, the gift detail, the exchange form and the result
 * dialog, then feeds the exchange's result code back up the chain by hand. Each screen is built
 * from the intent the previous one started, read from its shadow. toDetail and toExchange are kept
 * so they can be handed back in receiveResult. A signed-in session is set up at the start, and
 * signOut removes it after each test.
 */
package com.baidu.tuanzi.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.TapiUserUserinfo;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The gift mall from its link: a gift of the server's list opens its detail, claiming it opens the
 * exchange page on the default address, and "check the order" after the server's yes goes back
 * through the detail and the mall with 20002 (the index then opens the gift list).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class MallShowActivityTest {

    /**
     * Runs after each test, whether it passes or fails, so the login made at the start does not
     * carry over to later tests in the same JVM.
     */
    @After
    public void signOut() {
        LoginUtils.getInstance().logoutSync(RuntimeEnvironment.getApplication());
    }

    @Test
    public void claimedGiftIsAppliedForOnTheDefaultAddress() {
        // The account login and the empty TapiUserUserinfo.User together make up the signed-in
        // session that signOut later removes.
        SapiAccountManager.getInstance().login("mama");
        LoginUtils.getInstance().setUser(new TapiUserUserinfo.User());
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(RuntimeEnvironment.getApplication(),
                "tuanziapp://com.baidu.tuanzi/mallhome");
        final MallShowActivity mall = Robolectric.buildActivity(MallShowActivity.class, intent).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(mall, "宝宝口水巾"));
        View cell = Screen.shownText(mall.getWindow().getDecorView(), "宝宝口水巾");
        // The gift's name is a text view inside its cell; the loop climbs parents until it reaches
        // a view with a click listener, which is the one performClick must reach to open the
        // detail.
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();

        Intent toDetail = shadowOf(mall).getNextStartedActivity();
        MallDetailShowActivity detail = Robolectric.buildActivity(MallDetailShowActivity.class, toDetail).setup().get();
        assertTrue(Screen.shows(detail, "限量10件"));
        detail.findViewById(R.id.mall_detail_action_btn_id).performClick();

        Intent toExchange = shadowOf(detail).getNextStartedActivity();
        final ExchangeGoodsActivity exchange = Robolectric.buildActivity(ExchangeGoodsActivity.class, toExchange).setup().get();
        // The exchange button being enabled ends the wait, and the default address 望京街1号 must then
        // be on the form.
        PointedApplication.runUntil(() -> exchange.findViewById(R.id.button_do_exchange).isEnabled());
        assertTrue(Screen.shows(exchange, "望京街1号"));
        exchange.findViewById(R.id.button_do_exchange).performClick();
        // The wait needs the latest dialog to also show 查看订单, so a different dialog appearing
        // first does not end it.
        PointedApplication.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && Screen.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看订单") != null);
        // The apply request must carry gift 21 and address 3, the ids expected for 宝宝口水巾 and the
        // default address.
        Map<String, String> sent = PointedApplication.server.getRequests("tapi/gift/apply").get(0).params();
        assertEquals("21", sent.get("giftid"));
        assertEquals("3", sent.get("addressid"));
        Screen.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看订单").performClick();
        PointedApplication.runUntil(exchange::isFinishing);
        assertEquals(ExchangeGoodsActivity.RESULT_OK_CHECK, shadowOf(exchange).getResultCode());

        // Separately built activities are not linked, so each result is handed back with
        // receiveResult and the original starting intent. The detail must finish on
        // RESULT_OK_CHECK and pass its result code up, and the mall must finish with the same
        // code.
        shadowOf(detail).receiveResult(toExchange, ExchangeGoodsActivity.RESULT_OK_CHECK, null);
        assertTrue(detail.isFinishing());
        shadowOf(mall).receiveResult(toDetail, shadowOf(detail).getResultCode(), null);
        assertTrue(mall.isFinishing());
        assertEquals(ExchangeGoodsActivity.RESULT_OK_CHECK, shadowOf(mall).getResultCode());
    }
}
