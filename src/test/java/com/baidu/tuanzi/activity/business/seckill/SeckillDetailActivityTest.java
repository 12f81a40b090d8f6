/*
 * Opens seckill pages from their links and buys on them as a signed-in user. The open helper
 * reports the web page as loaded and waits for the buy button, so every test starts with the check
 * already made. A refused buy for id 5 shows the server's reason and triggers a second check. A
 * sold buy for id 6 starts the order detail for a result, and that order page is built from the
 * started intent.
 */
package com.baidu.tuanzi.activity.business.seckill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.TapiUserUserinfo;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.business.OrderDetailActivity;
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
 * A seckill opened from its link: once the page has loaded, the server's check shows the buy
 * button; a signed-in buy that the server refuses (errno 30001) shows why and checks again; one
 * that it sells opens the order's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class SeckillDetailActivityTest {

    @After
    public void signOut() {
        // Clears the login that the test sets on shared singletons.
        LoginUtils.getInstance().logoutSync(RuntimeEnvironment.getApplication());
    }

    @Test
    public void refusedBuyShowsTheServersReasonAndASoldOneOpensTheOrder() {
        SapiAccountManager.getInstance().login("mama");
        LoginUtils.getInstance().setUser(new TapiUserUserinfo.User());
        // open returns once the buy button shows, by which time the check for sid 5 has already
        // been recorded.
        final SeckillDetailActivity activity = open("tuanziapp://com.baidu.tuanzi/seckill?id=5");
        assertEquals("5", PointedApplication.server.getRequests("papi/welfare/skCheck").get(0).params().get("sid"));

        // the button shows the server's word
        ((View) Screen.shownText(activity.getWindow().getDecorView(), "立即抢购").getParent()).performClick();

        // The refusal's reason arrives as a toast, and afterwards the page checks again, which
        // makes the second skCheck request.
        PointedApplication.runUntil(() -> "已抢光".equals(ShadowToast.getTextOfLatestToast()));
        PointedApplication.runUntil(() -> PointedApplication.server.getRequests("papi/welfare/skCheck").size() == 2);

        // The second seckill, id 6, is the one the server sells.
        final SeckillDetailActivity sold = open("tuanziapp://com.baidu.tuanzi/seckill?id=6");
        Screen.pause();
        ((View) Screen.shownText(sold.getWindow().getDecorView(), "立即抢购").getParent()).performClick();
        // The order page is started for a result, so the for-result queue is watched, not
        // getNextStartedActivity.
        PointedApplication.runUntil(() -> shadowOf(sold).peekNextStartedActivityForResult() != null);
        Intent toOrder = shadowOf(sold).getNextStartedActivityForResult().intent;
        final OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, toOrder).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(order, "秒杀奶瓶"));
    }

    /** Opens the seckill's link and lets the page finish loading, until the buy button shows. */
    private static SeckillDetailActivity open(String link) {
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(RuntimeEnvironment.getApplication(), link);
        final SeckillDetailActivity activity = Robolectric.buildActivity(SeckillDetailActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.seckill_detail_webview);
        // the web engine reports the loaded page
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        // The button shows only after the page-finished call and the check, so waiting on isShown
        // covers both steps.
        final View button = activity.findViewById(R.id.seckill_detail_button);
        PointedApplication.runUntil(() -> button.isShown());
        return activity;
    }
}
