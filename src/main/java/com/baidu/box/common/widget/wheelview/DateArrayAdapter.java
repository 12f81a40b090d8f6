/*
 * A wheel adapter over a fixed string array that builds or reuses a centred TextView for each
 * index and sets the item at the constructor's index in bold.
 */
package com.baidu.box.common.widget.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.box.common.widget.wheelview.adapter.WheelViewAdapter;

/**
 * Shows texts on a wheel; the item that was current when the wheel opened is in bold.
 */
public class DateArrayAdapter implements WheelViewAdapter {

    private final Context context;
    private final String[] items;
    private final int currentItem;

    public DateArrayAdapter(Context context, String[] items, int currentItem) {
        this.context = context;
        this.items = items;
        this.currentItem = currentItem;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // A reused view may still carry an earlier item's look, so every property is set again
        // below, including the plain typeface.
        TextView text = convertView instanceof TextView ? (TextView) convertView
                : new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setTextColor(Color.DKGRAY);
        // 8dp is converted to pixels on each call; at density 2 that is 16 px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTypeface(index == currentItem ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        text.setText(items[index]);
        return text;
    }
}
