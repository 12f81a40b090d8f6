/*
 * Clicks two rows of a signed-in user's settings screen and checks what each click starts. Rows
 * are found by their title text, so the test does not depend on row order. Robolectric only
 * records started activities, so the agreement intent is fed to UserAgreementActivity by hand.
 * That page's WebView content is read from its loadDataWithBaseURL data rather than from a URL.
 */
package com.baidu.tuanzi.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.business.AddressMgmtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The settings rows: the user agreement shows the bundled protocol with the app's version, and
 * the address row of a signed-in user opens address management.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class UserSettingActivityTest {

    @Test
    public void agreementRowShowsTheProtocolAndAddressRowOpensAddresses() {
        Screen.signIn();
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        ViewGroup rows = settings.findViewById(R.id.user_general_info_layout);

        row(rows, settings.getString(R.string.user_protocol)).performClick();
        Intent agreement = shadowOf(settings).getNextStartedActivity();
        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class, agreement).setup().get();
        String shown = shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown.contains("团子用户协议"));
        assertTrue(shown.contains("V1.0.0"));

        row(rows, settings.getString(R.string.user_messaging_settings)).performClick();
        assertEquals(AddressMgmtActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Searches only the direct children of rows and returns the first whose title view holds
     * exactly title. contentEquals compares against the CharSequence from getText, which may be
     * styled text rather than a String.
     */
    private static View row(ViewGroup rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.user_fragment_list_item_title);
            if (text != null && title.contentEquals(text.getText())) {
                return rows.getChildAt(i);
            }
        }
        // Failing with the title names the missing row, instead of letting a null reach
        // performClick.
        throw new AssertionError("no row " + title);
    }
}
