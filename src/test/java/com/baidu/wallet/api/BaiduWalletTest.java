/*
 * Drives BaiduWallet's entry points under Robolectric: the pay, the LBS pay and the balance
 * screen, each starting with nobody signed in. Most tests install Host through initWallet. Host's
 * login answers inside the call, so a pay's answer reaches its PayCallBack before doPay or
 * doPreparePayForLBS returns, and the tests check it with no looper step. The balance tests open
 * BalanceTransActivity from the intent that accessWalletBalance starts, then idle the main looper
 * after each action so that posted work settles before the screen is read.
 */
package com.baidu.wallet.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.pay.PayCallBack;
import com.baidu.box.utils.login.WalletLogin;
import com.baidu.box.utils.login.core.LoginActivity;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.wallet.balance.BalanceTransActivity;
import com.baidu.wallet.paysdk.datamodel.LBSDirectPayResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class BaiduWalletTest {

    /** A host whose login succeeds at once with the token "bduss". */
    static class Host implements IWalletListener {
        /**
         * Starts false on each new Host and only login sets it; isLogin and getLoginToken both
         * read it, so a fresh Host is logged out.
         */
        boolean loggedIn;

        public boolean isLogin() {
            return loggedIn;
        }

        /**
         * Sets loggedIn before answering, so a listener that reads isLogin or getLoginToken from
         * onSuccess already sees the token; onSuccess runs on the caller's thread within this
         * call.
         */
        public void login(ILoginBackListener listener) {
            loggedIn = true;
            listener.onSuccess(0, "bduss");
        }

        /**
         * The same type 0 that login passes to onSuccess.
         */
        public int getLoginType() {
            return 0;
        }

        public String getLoginToken() {
            return loggedIn ? "bduss" : "";
        }

        /**
         * No login data and an empty stoken, whatever tpl is asked for.
         */
        public Map getLoginData(String tpl) {
            return null;
        }

        public String getLoginStoken(String tpl) {
            return "";
        }

        public void startPage(String url) {
        }

        public boolean realizeStartPage() {
            return true;
        }

        public void handlerWalletError(int errno) {
        }

        public void onLoginChanaged(Context context, Map loginData) {
        }
    }

    @Test
    public void appStartHandsThePayLoginToTheAppsSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> results = new ArrayList<Integer>();

        // initWallet ran at the app's start with the box's WalletLogin; nobody is signed in
        assertTrue(BaiduWallet.getInstance().walletListener instanceof WalletLogin);
        assertFalse(BaiduWallet.getInstance().isLogin());
        // No PayCallBack answer is expected: the pay waits on the LoginActivity it starts, which
        // this test never finishes.
        BaiduWallet.getInstance().doPay(app, "sp_no=1001&order_no=A6", new PayCallBack() {
            public void onPayResult(int stateCode, String payDesc) {
                results.add(stateCode);
            }
        });

        // The start shows on the Application's shadow because doPay was given the Application as
        // its context.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(results.isEmpty());
    }

    @Test
    public void payAnswersCancelledThroughTheCallback() {
        Application app = RuntimeEnvironment.getApplication();
        Host host = new Host();
        // Replaces the wallet's listener with a logged-out Host, so the outcome does not hang on
        // the listener set at the app's start.
        BaiduWallet.getInstance().initWallet(host, app);
        final List<Integer> results = new ArrayList<Integer>();
        PayCallBack callback = new PayCallBack() {
            public void onPayResult(int stateCode, String payDesc) {
                results.add(stateCode);
            }
        };

        // logged out: the host's login comes first, then the pay goes on
        BaiduWallet.getInstance().doPay(app, "sp_no=1001&order_no=A7", callback);
        // The login ran inside doPay itself, so the second doPay below finds isLogin true and
        // skips it.
        assertTrue(host.loggedIn);
        // logged in: straight to the pay
        BaiduWallet.getInstance().doPay(app, "sp_no=1001&order_no=A8", callback);

        // One answer per doPay: A7 after the login, A8 at once, each with stateCode 2.
        assertEquals(2, results.size());
        assertEquals(2, (int) results.get(0)); // cancelled: nothing is paid
        assertEquals(2, (int) results.get(1));
    }

    @Test
    public void lbsPayGoesOnAfterTheLoginAndAnswersTheCaller() {
        Application app = RuntimeEnvironment.getApplication();
        Host host = new Host();
        BaiduWallet.getInstance().initWallet(host, app);
        final List<Integer> results = new ArrayList<Integer>();

        // logged out: the host's login comes first, then the pay goes on and answers
        BaiduWallet.getInstance().doPreparePayForLBS(app, "sp_no=1001&order_no=A9", new PayCallBack() {
            public void onPayResult(int stateCode, String payDesc) {
                results.add(stateCode);
            }
        }, new HashMap(), new LBSDirectPayResponse());

        // An empty ext map and a blank LBSDirectPayResponse still lead to one answer for the one
        // call.
        assertTrue(host.loggedIn);
        assertEquals(1, results.size());
        assertEquals(2, (int) results.get(0)); // cancelled: nothing is paid
    }

    @Test
    public void balanceScreenAsksForLoginThenShowsNoRecords() {
        Application app = RuntimeEnvironment.getApplication();
        BalanceTransActivity activity = openBalanceScreen(app);

        TextView tip = (TextView) activity.findViewById(R.id.bd_wallet_error_tip);
        View button = activity.findViewById(R.id.bd_wallet_do);
        assertEquals(app.getString(R.string.bd_wallet_not_login), tip.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());

        // Idling the main looper runs the work posted after the click before the tip and the
        // button are read again.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(BaiduWallet.getInstance().isLogin());
        // With the login done and no records, the tip's text changes and the login button hides.
        assertEquals(app.getString(R.string.bd_wallet_no_record), tip.getText().toString());
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void failedPullDownEndsTheRefresh() {
        BalanceTransActivity activity = openBalanceScreen(RuntimeEnvironment.getApplication());

        // logged out, the user pulls the list down from its top and the reload fails
        View screen = activity.findViewById(android.R.id.content);
        // The gesture starts one pixel below the top and ends halfway down: one move of half the
        // screen's height within 200 ms.
        float x = screen.getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 1, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x, screen.getHeight() / 2f, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x, screen.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // the list's refresh header is gone again
        View header = ((ViewGroup) activity.findViewById(R.id.bd_wallet_pull_up_view)).getChildAt(0);
        // Child 0 of bd_wallet_pull_up_view is taken as the refresh header; GONE means the pull
        // closed again instead of staying open.
        assertEquals(View.GONE, header.getVisibility());
    }

    private static BalanceTransActivity openBalanceScreen(Application app) {
        // A fresh Host leaves the wallet logged out, which both balance tests need.
        BaiduWallet.getInstance().initWallet(new Host(), app);
        BaiduWallet.getInstance().accessWalletBalance(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BalanceTransActivity.class.getName(), started.getComponent().getClassName());
        // The activity is built from the very intent the wallet started, so it gets whatever
        // extras the wallet put in it.
        BalanceTransActivity activity = Robolectric.buildActivity(BalanceTransActivity.class, started).setup().get();
        // Lets the screen's first posted work settle, so the not-logged-in tip is already shown
        // when the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
