/*
 * Forwards the calculator's activate and deactivate calls to the row's own ListItem with its view
 * and adapter index; a null item is skipped rather than failing.
 */
package com.baidu.box.video.calculator;

import android.view.View;

import com.baidu.box.video.items.ListItem;

/**
 * Tells the rows themselves when they become or stop being the active row.
 */
public class DefaultSingleItemCalCallback implements SingleListViewItemActiveCal.Callback<ListItem> {

    @Override
    public void activateNewCurrentItem(ListItem listItem, View view, int index) {
        if (listItem != null) {
            listItem.setActive(view, index);
        }
    }

    @Override
    public void deactivateCurrentItem(ListItem listItem, View view, int index) {
        if (listItem != null) {
            listItem.deactivate(view, index);
        }
    }
}
