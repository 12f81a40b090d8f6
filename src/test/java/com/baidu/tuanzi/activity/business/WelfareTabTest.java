package com.baidu.tuanzi.activity.business;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.activity.homenew.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The welfare tab lists the trials tapi/welfare/trylist gives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class WelfareTabTest {

    @Test
    public void welfareTabListsTheServersTrials() {
        final IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(IndexActivity.TAB_WELFARE);

        PointedApplication.runUntil(() -> shows(activity.getWindow().getDecorView(), "婴儿湿巾免费试用"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
