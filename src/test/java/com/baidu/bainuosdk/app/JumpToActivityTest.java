package com.baidu.bainuosdk.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.baidu.bainuosdk.city.CitySelectFragment;
import com.baidu.bainuosdk.city.CitySelectPrefs;
import com.baidu.bainuosdk.home.HomePageFragment;
import com.baidu.solretec.database.DbManager;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The deals SDK's entry as a host app opens it: JumpToActivity with bundle_extra.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class JumpToActivityTest {

    @After
    public void stopServer() {
        PointedApplication.server.stop();
    }

    private static JumpToActivity open(Bundle extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JumpToActivity.class)
                .putExtra("bundle_extra", extra);
        // The extra has no bundle_activityname, and with nothing named the activity shows the home
        // page, as the first test checks.
        return Robolectric.buildActivity(JumpToActivity.class, intent).setup().get();
    }

    @Test
    public void homePageOpensAndItsRequestsStopAtTheLicence() {
        // A city chosen before (Beijing is in the city table the SDK seeds from raw/city).
        CitySelectPrefs.getInstance(RuntimeEnvironment.getApplication()).saveSelectName("北京");
        JumpToActivity activity = open(new Bundle());

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.linear1);
        assertTrue(shown instanceof HomePageFragment);
        // The host has no appId/appKey: the licence is refused before anything is sent.
        PointedApplication.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("AppId or appKey is error.", ShadowToast.getTextOfLatestToast());
        // Every recorded request is checked, so any call that reached a naserver path before the
        // refusal fails the test.
        for (StandInServer.Recorded request : PointedApplication.server.getRequests()) {
            assertTrue(request.path, !request.path.contains("naserver"));
        }
    }

    @Test
    public void withoutACityHomeOpensTheCityPickerOnItsSeededCities() {
        // Saving an empty name counts as no city chosen.
        CitySelectPrefs.getInstance(RuntimeEnvironment.getApplication()).saveSelectName("");
        JumpToActivity activity = open(new Bundle());

        // The picker opens as another JumpToActivity, found among the activities this one started,
        // with CitySelectFragment named in its bundle_extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JumpToActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CitySelectFragment.class.getName(),
                next.getBundleExtra("bundle_extra").getString("bundle_activityname"));
        // The city table is seeded even though no city was chosen; looking up 北京 gives the id that
        // the picker test also expects.
        assertEquals(100010000L, DbManager.getCityByName(activity, "北京").cityId);
    }
}
