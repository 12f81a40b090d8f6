/*
 * Checks that the order categories page, opened while signed in and with 北京 as the chosen city,
 * gets as far as the licence refusal and sends nothing to the naserver paths. openUntilLicence
 * builds the JumpToActivity intent from name and value pairs, starts it, checks the type of the
 * hosted fragment, and then waits for the first toast.
 */
package com.baidu.bainuosdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baidu.bainuosdk.city.CitySelectPrefs;
import com.baidu.bainuosdk.mine.order.MineOrderFragment;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The order categories page, opened signed in the way the SDK opens it, runs until the licence
 * check stops its request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class DealsOrdersTest {

    @Before
    public void signIn() {
        // A chosen city and a signed-in user are set before each test, before any activity is
        // built.
        CitySelectPrefs.getInstance(RuntimeEnvironment.getApplication()).saveSelectName("北京");
        SapiAccountManager.getInstance().login("13800000000");
    }

    @After
    public void stopServer() {
        PointedApplication.server.stop();
    }

    private static void openUntilLicence(Class<? extends Fragment> page, String... pairs) {
        Bundle extra = new Bundle();
        // Pairs are read two at a time as key and value; an odd count indexes past the end of the
        // array and throws.
        for (int i = 0; i < pairs.length; i += 2) {
            extra.putString(pairs[i], pairs[i + 1]);
        }
        extra.putString("bundle_activityname", page.getName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JumpToActivity.class)
                .putExtra("bundle_extra", extra);
        JumpToActivity activity = Robolectric.buildActivity(JumpToActivity.class, intent).setup().get();
        assertTrue(page.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.linear1)));
        // Waits for a toast with any text and then requires it to be the licence message, whereas
        // SdkScreens waits for that exact text.
        PointedApplication.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("AppId or appKey is error.", ShadowToast.getTextOfLatestToast());
        for (StandInServer.Recorded request : PointedApplication.server.getRequests()) {
            assertFalse(request.path, request.path.contains("naserver"));
        }
    }

    @Test
    public void orderCategories() {
        openUntilLicence(MineOrderFragment.class);
    }
}
