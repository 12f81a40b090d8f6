/*
 * Builds a bare Activity whose FrameLayout holds one plain View as the list, and hands that list
 * to SwitchCommonLayoutUtil. The test then steps the switcher through loading, empty, error and
 * main, checking the view shown and the parent's children each time. Page views are expected to
 * appear in the list's own parent while the list is hidden, so the parent's child count shows
 * whether the list is swapped in or out. A click counter checks the listener registered for the
 * error page.
 */
package com.baidu.box.common.widget.list.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.box.common.widget.list.pull.MaterialProgressDrawable;
import com.baidu.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A list's place switches between its loading, empty, error and main views, as EmojiIntroActivity
 * and the list views use it.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchCommonLayoutUtilTest {

    @Test
    public void showsLoadingEmptyErrorAndMainInTheListsPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        View list = new View(activity);
        parent.addView(list);
        activity.setContentView(parent);
        // A one-element array so the anonymous listener can increment a count the test reads
        // afterwards.
        final int[] clicks = {0};
        SwitchCommonLayoutUtil switcher = new SwitchCommonLayoutUtil(activity, list);
        // The listener is registered before the error page is shown, and is expected to fire when
        // that page is clicked.
        switcher.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicks[0]++;
                    }
                });

        switcher.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ANIMATION);
        View loading = switcher.getCurrentView();
        assertTrue(((ImageView) loading).getDrawable() instanceof MaterialProgressDrawable);
        assertTrue(((MaterialProgressDrawable) ((ImageView) loading).getDrawable()).isRunning());
        // The loading view takes the list's place inside the same parent, and the list is set to
        // GONE.
        assertSame(parent, loading.getParent());
        assertEquals(View.GONE, list.getVisibility());

        switcher.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_CONTENT);
        View empty = switcher.getCurrentView();
        assertEquals(activity.getString(R.string.common_loading_empty_msg),
                ((TextView) empty.findViewById(R.id.tv_msg_content)).getText().toString());
        assertTrue(switcher.isEmptyLayoutShown());
        // Two children, the hidden list and one page view, so the loading view did not stay in the
        // parent alongside the empty view.
        assertEquals(2, parent.getChildCount());

        switcher.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR);
        View error = switcher.getCurrentView();
        assertEquals(activity.getString(R.string.common_loading_error_msg),
                ((TextView) error.findViewById(R.id.tv_msg_content)).getText().toString());
        error.performClick();
        assertEquals(1, clicks[0]);

        // Back on main, the list itself is the current view again, visible, and the parent is down
        // to its one child.
        switcher.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
        assertSame(list, switcher.getCurrentView());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, parent.getChildCount());
        // The loading and empty pages are separate view objects, not one view restyled.
        assertNotSame(loading, empty);
    }
}
