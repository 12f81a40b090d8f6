/*
 * Narrow view of a list widget, so the visibility code can walk its children and map them to
 * adapter positions without depending on the concrete list class.
 */
package com.baidu.box.video.scroll;

import android.view.View;

/**
 * What the visibility calculators need from a list view: its children and the adapter positions
 * they show.
 */
public interface ItemsPositionGetter {
    View getChildAt(int position);

    int indexOfChild(View view);

    int getChildCount();

    int getLastVisiblePosition();

    int getFirstVisiblePosition();
}
