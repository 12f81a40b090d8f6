package com.baidu.tuanzi.activity.business.seckill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.TapiUserUserinfo;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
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
 * button; a signed-in buy that the server refuses (errno 30001) shows why and checks again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class SeckillDetailActivityTest {

    @After
    public void signOut() {
        LoginUtils.getInstance().logoutSync(RuntimeEnvironment.getApplication());
    }

    @Test
    public void refusedBuyShowsTheServersReasonAndChecksAgain() {
        SapiAccountManager.getInstance().login("mama");
        LoginUtils.getInstance().setUser(new TapiUserUserinfo.User());
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(RuntimeEnvironment.getApplication(),
                "tuanziapp://com.baidu.tuanzi/seckill?id=5");
        final SeckillDetailActivity activity = Robolectric.buildActivity(SeckillDetailActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.seckill_detail_webview);
        // the web engine reports the loaded page
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        final View button = activity.findViewById(R.id.seckill_detail_button);
        PointedApplication.runUntil(() -> button.isShown());
        assertEquals("立即抢购", ((TextView) activity.findViewById(R.id.seckill_detail_btn_hint)).getText().toString());
        assertEquals("5", PointedApplication.server.getRequests("papi/welfare/skCheck").get(0).params().get("sid"));

        button.performClick();

        PointedApplication.runUntil(() -> "已抢光".equals(ShadowToast.getTextOfLatestToast()));
        PointedApplication.runUntil(() -> PointedApplication.server.getRequests("papi/welfare/skCheck").size() == 2);
    }
}
