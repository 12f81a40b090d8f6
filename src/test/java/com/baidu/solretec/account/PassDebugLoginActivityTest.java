/*
 * Signs the user out, routes the order-list deep link, and follows the order list's request for
 * sign-in into PassDebugLoginActivity, whose form is filled with a phone number and submitted.
 * After the success toast and the account check, the login screen's result is handed back to the
 * order list, which must then stop where SdkScreens.assertStoppedAtLicence expects. The SdkScreens
 * helpers start the SDK's JumpToActivity hosts from recorded intents and return the fragment each
 * one shows.
 */
package com.baidu.solretec.account;

import static com.baidu.bainuosdk.SdkScreens.assertStoppedAtLicence;
import static com.baidu.bainuosdk.SdkScreens.find;
import static com.baidu.bainuosdk.SdkScreens.follow;
import static com.baidu.bainuosdk.SdkScreens.shown;
import static com.baidu.bainuosdk.SdkScreens.signOut;
import static com.baidu.bainuosdk.SdkScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.bainuosdk.app.DeepLinkRouter;
import com.baidu.bainuosdk.app.JumpToActivity;
import com.baidu.solretec.app.R;
import com.baidu.solretec.orderlist.OrderListFragment;
import com.baidu.tuanzi.PointedApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Orders need a signed-in user: the order list asks for the sign-in page first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class PassDebugLoginActivityTest {

    @After
    public void stopServer() {
        PointedApplication.server.stop();
    }

    @Test
    public void orderListSignsTheUserInThenLoadsAndStopsAtTheLicence() {
        signOut();
        Application app = RuntimeEnvironment.getApplication();
        DeepLinkRouter.navigate(app, "bainuo://orderlist");
        // The router's start is only recorded, so the order list's host is started from that
        // recorded intent, and shown checks that it hosts OrderListFragment.
        JumpToActivity orders = start(shadowOf(app).getNextStartedActivity());
        shown(orders, OrderListFragment.class);

        // With no signed-in user, the order list starts the login host, and follow turns that
        // start into a running host.
        JumpToActivity login = follow(orders);
        View page = shown(login, PassDebugLoginActivity.class).getView();
        ((EditText) find(page.findViewById(R.id.sapi_webview), EditText.class)).setText("13800000000");
        find(page.findViewById(R.id.sapi_webview), Button.class).performClick();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountHelper.isLoggedIn());
        assertTrue(login.isFinishing());

        // The request the order list made is read back so its result can be delivered, because
        // Robolectric does not pass results between activities on its own.
        ShadowActivity.IntentForResult request = shadowOf(orders).getNextStartedActivityForResult();
        // Clears the toasts recorded so far, so what follows is judged only on toasts shown after
        // the result arrives.
        ShadowToast.reset();
        shadowOf(orders).receiveResult(request.intent, shadowOf(login).getResultCode(),
                shadowOf(login).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertStoppedAtLicence();
    }
}
