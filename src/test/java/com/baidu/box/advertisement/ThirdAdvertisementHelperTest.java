/*
 * Seeds the saved ad configuration with a single feed ad entry, starts IndexActivity, and runs the
 * application until ZhiShiAdvertisement holds feed ads. It then checks the request sent for them
 * and the first ad's title. feedAdChoice is static and outlives the test, so the teardown resets
 * it by reflection, along with shutting down the activity and stopping the server.
 */
package com.baidu.box.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.model.TapiAjaxGetadconf;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.activity.homenew.IndexActivity;
import com.google.gson.Gson;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Feed ads: with the ad configuration that the launcher saved giving all feed ads to the
 * knowledge-marketing type, the home screen's start asks the server for those ads and keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class ThirdAdvertisementHelperTest {

    /**
     * Kept in a field so the teardown can take the activity through pause, stop and destroy.
     */
    private ActivityController<IndexActivity> home;

    /** The feed ad choice lives as long as the process; the next test starts a fresh one. */
    @After
    public void stop() throws Exception {
        home.pause().stop().destroy();
        PointedApplication.server.stop();
        Field choice = ThirdAdvertisementHelper.class.getDeclaredField("feedAdChoice");
        choice.setAccessible(true);
        // The field is static, so null stands for the instance; -1 is written back before the next
        // test.
        choice.setInt(null, -1);
    }

    @Test
    public void homeScreenLoadsTheConfiguredFeedAds() {
        // One feed ad entry: type 3, not closed, proportion 100, pointX 2, pointY 5. The request's
        // expId is later expected to be "2", the same value as pointX here.
        ThirdAdvertisementHelper.saveAdConfiguration(new Gson().fromJson(
                "{\"feedAd\":[{\"type\":3,\"isClosed\":0,\"proportion\":100,\"pointX\":2,\"pointY\":5}]}",
                TapiAjaxGetadconf.class));
        home = Robolectric.buildActivity(IndexActivity.class).setup();

        // Waits until feed ads are both present and non-empty, since getFeedAds may return null
        // before anything is loaded.
        PointedApplication.runUntil(() -> ZhiShiAdvertisement.getFeedAds() != null
                && !ZhiShiAdvertisement.getFeedAds().isEmpty());
        assertTrue(ThirdAdvertisementHelper.isPivotNewStyle());
        assertEquals("2", PointedApplication.server.getRequests("tapi/ajax/getzhishiad").get(0).params().get("expId"));
        assertEquals("宝宝辅食机", ZhiShiAdvertisement.getFeedAds().values().iterator().next().getAdTitle());
    }
}
