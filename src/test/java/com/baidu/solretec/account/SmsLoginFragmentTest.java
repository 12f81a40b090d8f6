/*
 * Opens SmsLoginFragment in an SDK host and submits with only a phone number, which must give the
 * missing-code toast. The test then taps the send-code text, which disables it, enters a code, and
 * submits again; the account flow that follows must stop where assertStoppedAtLicence expects.
 */
package com.baidu.solretec.account;

import static com.baidu.bainuosdk.SdkScreens.assertStoppedAtLicence;
import static com.baidu.bainuosdk.SdkScreens.open;
import static com.baidu.bainuosdk.SdkScreens.shown;
import static com.baidu.bainuosdk.SdkScreens.signOut;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.solretec.app.R;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in with a phone number and an SMS code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class SmsLoginFragmentTest {

    @After
    public void stopServer() {
        PointedApplication.server.stop();
    }

    @Test
    public void theCodeIsAskedForAndTheAccountCheckStopsAtTheLicence() {
        signOut();
        View page = shown(open(SmsLoginFragment.class.getName(), null), SmsLoginFragment.class).getView();
        ((EditText) page.findViewById(R.id.submit_login_phone)).setText("13800000000");
        // This first submit has no code, so the form must stop at a toast instead of signing in.
        page.findViewById(R.id.submit_login_commit).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // The send button shows its word before the first tap, and counts down after it.
        TextView send = Screen.shownText(page, "获取验证码");
        send.performClick();
        // The send button is disabled right after the tap, before any countdown tick is run.
        assertEquals(false, send.isEnabled());
        ((EditText) page.findViewById(R.id.submit_login_verify_code)).setText("123456");
        page.findViewById(R.id.submit_login_commit).performClick();
        assertStoppedAtLicence();
    }
}
