/*
 * A reusable holder: fillWithData overwrites index, view and item and returns itself for chaining,
 * while the changed flag is set apart and fillWithData leaves it as it is.
 */
package com.baidu.box.video.items;

import android.view.View;

/**
 * One row as seen by the visibility calculator: adapter index, view and list item, plus whether
 * it was just chosen as a new most visible row.
 */
public class ListItemData {
    /**
     * Boxed so an unfilled holder can be told apart: null until fillWithData runs.
     */
    private Integer indexInAdapter;
    private View view;
    private ListItem listItem;
    private boolean visibleItemChanged;

    public ListItemData fillWithData(int indexInAdapter, View view, ListItem listItem) {
        this.indexInAdapter = indexInAdapter;
        this.view = view;
        this.listItem = listItem;
        return this;
    }

    public int getIndex() {
        // Unboxing a null index throws NullPointerException, so check isIndexValid first on a
        // holder that may be unfilled.
        return indexInAdapter;
    }

    public View getView() {
        return view;
    }

    public ListItem getListItem() {
        return listItem;
    }

    public boolean isIndexValid() {
        return indexInAdapter != null && indexInAdapter >= 0;
    }

    /** Filled with an index, a view and an item. */
    public boolean isAvailable() {
        return isIndexValid() && view != null && listItem != null;
    }

    public boolean isVisibleItemChanged() {
        return visibleItemChanged;
    }

    public void setVisibleItemChanged(boolean visibleItemChanged) {
        this.visibleItemChanged = visibleItemChanged;
    }

    /** Same index, view and item. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ListItemData)) {
            return false;
        }
        ListItemData other = (ListItemData) o;
        // View and item compare by identity, the index by value.
        return (indexInAdapter == null ? other.indexInAdapter == null : indexInAdapter.equals(other.indexInAdapter))
                && view == other.view && listItem == other.listItem;
    }

    @Override
    public int hashCode() {
        // Only the index is hashed, which stays consistent with equals since equal holders have
        // equal indexes; a null index gives 0.
        return indexInAdapter == null ? 0 : indexInAdapter;
    }
}
