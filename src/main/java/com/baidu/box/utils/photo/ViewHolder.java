/*
 * Caches a parent's child views by id in a SparseArray stored as the parent's tag.
 */
package com.baidu.box.utils.photo;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child view once and keeps it in the parent's tag, so later lookups don't search again.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The parent's tag must be unset or this cache. Any other tag object makes the cast throw
        // ClassCastException.
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        // A child that is not found is stored as null and searched for again on the next call.
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        // The cast is unchecked, so asking for the wrong view type fails where the caller assigns
        // the result.
        return (T) child;
    }
}
