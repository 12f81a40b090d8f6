/*
 * Drives the account screens under Robolectric. In the first test, LoginUtils.login starts
 * LoginActivity, the test builds that activity from the recorded intent, fills in and taps its
 * form, and runs the main looper until the activity finishes; the test's onEvent methods collect
 * the login and logout events. A second test follows the social sign-in button into
 * SocialLoginActivity, hands its failure result back, and expects LoginActivity to close with a
 * toast. A third checks that ProtocolActivity loads the given URL with JavaScript enabled. The
 * static find helper is shared with other tests and locates views by type and leading text.
 */
package com.baidu.box.utils.login.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.box.event.LoginEvent;
import com.baidu.box.event.LogoutEvent;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.common.R;
import com.baidu.tuanzi.PointedApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign-in as the app starts it: LoginUtils.login opens LoginActivity, its sign-in form (the
 * stand-in's) signs in, the app fetches the user from its server and then sees the account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class LoginActivityTest {
    /**
     * Holds login and logout events in the order EventBus delivered them; the first test clears
     * the list after its opening sign-out and then reads the first and last entries.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * The de.greenrobot EventBus finds subscriber methods by the public name onEvent and the
     * parameter type, so these must stay public and keep that name.
     */
    public void onEvent(LoginEvent event) {
        events.add(event);
    }

    public void onEvent(LogoutEvent event) {
        events.add(event);
    }

    @After
    public void stop() {
        // Runs after every test, including those that never register this object.
        EventBus.getDefault().unregister(this);
        PointedApplication.server.stop();
    }

    /** The first view of the type under root whose text starts with text (null: any). */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        // Searches depth-first with children in index order, so the first match in tree order
        // wins. A non-null text needs type to be a TextView subtype, because root is cast to
        // TextView for the prefix test.
        if (type.isInstance(root) && (text == null
                || ((android.widget.TextView) root).getText().toString().startsWith(text))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Nothing under root matched; callers that chain a call on the result would then get a
        // NullPointerException.
        return null;
    }

    @Test
    public void signInFetchesTheUserPostsLoginEventAndLogoutForgetsIt() {
        // Registered inside this test, so only this test collects events.
        EventBus.getDefault().register(this);
        Application app = RuntimeEnvironment.getApplication();
        // Signs out first so that the sign-in that follows is the one observed; the clear drops
        // anything this sign-out posted, so events.get(0) can be the LoginEvent.
        LoginUtils.getInstance().logoutSync(app);
        events.clear();

        // A plain Activity serves as the caller, so the intent that login starts can be read off
        // its shadow.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LoginUtils.getInstance().login(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric records the intent but does not launch it, so the test builds LoginActivity
        // from that intent to keep its extras.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        final Activity activity = controller.get();
        // Under the sapi_webview view, the first EditText gets the user name, and the button whose
        // text starts with 登录 is tapped.
        View form = activity.findViewById(R.id.sapi_webview);
        find(form, EditText.class, null).setText("mama");
        find(form, Button.class, "登录").performClick();

        // Sign-in finishes asynchronously. runUntil steps the main looper while other threads and
        // the server answer, and the activity finishing marks the end of the flow.
        PointedApplication.runUntil(() -> activity.isFinishing());
        // Exactly one user-info request reached the server, so one sign-in fetches the user once.
        assertEquals(1, PointedApplication.server.getRequests("tapi/user/userinfo").size());
        assertTrue(LoginUtils.getInstance().isLogin());
        assertEquals("mama", LoginUtils.getInstance().getUserName());
        assertEquals(123L, (long) LoginUtils.getInstance().getUid());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(events.get(0) instanceof LoginEvent);

        LoginUtils.getInstance().logoutSync(app);
        assertFalse(LoginUtils.getInstance().isLogin());
        // Logout is checked as the last entry, not the second, because other events may arrive
        // between the login and the logout.
        assertTrue(events.get(events.size() - 1) instanceof LogoutEvent);
    }

    @Test
    public void weiboSignInFailureComesBackToTheLoginScreenWhichCloses() {
        // Built directly from createIntent, so this test skips LoginUtils and starts at the
        // sign-in screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        find(login.findViewById(R.id.sapi_webview), Button.class, "微博登录").performClick();
        // Idling the main looper runs the work the click queued, and that work starts
        // SocialLoginActivity for a result.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult social = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(SocialLoginActivity.class.getName(), social.intent.getComponent().getClassName());

        // Building SocialLoginActivity from the recorded intent and idling again lets its attempt
        // run to the failure it finishes with.
        ActivityController<SocialLoginActivity> controller = Robolectric.buildActivity(SocialLoginActivity.class, social.intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SocialLoginActivity socialLogin = controller.get();
        assertTrue(socialLogin.isFinishing());
        assertEquals(SocialLoginActivity.RESULT_AUTH_FAILURE, shadowOf(socialLogin).getResultCode());

        // Robolectric does not pass results between activities, so the failure code and data are
        // handed to LoginActivity by hand; that makes it finish and show the login-failed string.
        shadowOf(login).receiveResult(social.intent, shadowOf(socialLogin).getResultCode(), shadowOf(socialLogin).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals(login.getString(R.string.common_user_account_login_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void protocolPageLoadsTheAgreement() {
        String agreement = "http://passport.example/passport/agreement?adapter=3";
        ProtocolActivity protocol = Robolectric.buildActivity(ProtocolActivity.class,
                ProtocolActivity.createIntent(RuntimeEnvironment.getApplication(), agreement)).setup().get();
        // Searches the whole window for the first WebView; the shadow keeps the last URL given to
        // loadUrl, so the page must load the agreement URL unchanged.
        WebView page = find(protocol.getWindow().getDecorView(), WebView.class, null);
        assertEquals(agreement, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }
}
