package com.baidu.tuanzi.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.baidu.box.utils.date.DateUtils;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.act.BabyActPreference;
import com.baidu.tuanzi.activity.homenew.IndexActivity;
import com.baidu.tuanzi.activity.mall.MallShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The home tab with a newbie promo on the server that was closed today: no dialog again, the gift
 * button shows and opens the gift mall for the index's result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class HomeFragmentTest {

    @Test
    public void promoClosedTodayLeavesTheGiftButtonThatOpensTheMall() {
        // the promo dialog's close button records this
        PreferenceUtils.getPreferences().setInt(BabyActPreference.LATEST_ISSUE_ENTRY_DIALOG_CLOSE_BYUSER, 1);
        PreferenceUtils.getPreferences().setString(BabyActPreference.LATEST_TIME_ENTRY_DIALOG_CLOSE_BYUSER,
                DateUtils.getTodayString());
        final IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        final View gift = ((HomeFragment) activity.getFramentByIndex(IndexActivity.TAB_HOME)).getView()
                .getRootView().findViewById(R.id.title_right_view);

        PointedApplication.runUntil(() -> gift.isShown());
        gift.performClick();

        ShadowActivity.IntentForResult toMall = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MallShowActivity.class.getName(), toMall.intent.getComponent().getClassName());
        assertEquals(10001, toMall.requestCode);
    }
}
