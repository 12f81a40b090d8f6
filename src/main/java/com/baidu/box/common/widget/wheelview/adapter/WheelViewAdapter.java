/*
 * Supplies a wheel with its item count and a view for each index, reusing views it made before.
 */
package com.baidu.box.common.widget.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * The items of a wheel.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    /**
     * @param convertView a view of this adapter to reuse, or null
     */
    View getItem(int index, View convertView, ViewGroup parent);
}
