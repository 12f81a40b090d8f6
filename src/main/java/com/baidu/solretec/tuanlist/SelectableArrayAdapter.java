/*
 * Adds single selection to ArrayAdapter by storing one row index, with -1 meaning none.
 * isPositionSelected and isItemSelected are aliases of isSelected, and initSelection and
 * resetSelection are aliases of clearSelection. The index is not tied to the data, so it does not
 * shift when items are added or removed.
 */
package com.baidu.solretec.tuanlist;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 单选列表: 记住选中的一行 (-1 为没有)
 */
public abstract class SelectableArrayAdapter<T> extends ArrayAdapter<T> {

    private int selectedPosition = -1;

    public SelectableArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Notifying makes the list redraw its rows, so they can reflect the new selection.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean isSelected(int position) {
        return position == selectedPosition;
    }

    public boolean isPositionSelected(int position) {
        return isSelected(position);
    }

    public boolean isItemSelected(int position) {
        return isSelected(position);
    }

    public void clearSelection() {
        // Only the stored index changes; no notifyDataSetChanged is sent.
        selectedPosition = -1;
    }

    public void initSelection() {
        clearSelection();
    }

    public void resetSelection() {
        clearSelection();
    }
}
