/*
 * Opens the home screen on its welfare tab and checks the trial list the server gives. It waits
 * for the first trial, climbs from its text up to the ListView, and scrolls to the second trial,
 * whose ended state shows as a disabled label.
 */
package com.baidu.tuanzi.activity.business;

import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.homenew.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The welfare tab lists the trials tapi/welfare/trylist gives, an ended one (status 4) greyed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class WelfareTabTest {

    @Test
    public void welfareTabListsTheServersTrials() {
        final IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(IndexActivity.TAB_WELFARE);

        // The first trial's title shows first, and its row is then used to find the list.
        PointedApplication.runUntil(() -> Screen.shows(activity, "婴儿湿巾免费试用"));
        // scrolled down to the second trial
        View row = Screen.shownText(activity.getWindow().getDecorView(), "婴儿湿巾免费试用");
        // Climbs from the text view until it reaches the view whose parent is the ListView, which
        // is the list to scroll.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // Selection positions count header rows, so the second trial sits at header count + 1;
        // with one header that is position 2.
        list.setSelection(list.getHeaderViewsCount() + 1);
        PointedApplication.runUntil(() -> Screen.shows(activity, "试用已结束"));
        // The ended trial's label is disabled, and that is how its greyed look is checked.
        assertFalse(Screen.shownText(activity.getWindow().getDecorView(), "试用已结束").isEnabled());
    }
}
