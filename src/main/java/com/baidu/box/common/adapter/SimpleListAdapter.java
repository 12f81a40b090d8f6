/*
 * Inflates the one layout for each new row, or reuses convertView when the list offers one, then
 * calls bindView with the item at that position. Subclasses supply getCount and getItem.
 */
package com.baidu.box.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows all come from one layout; subclasses give the items and bind each
 * row's view.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {

    protected final Context context;
    private final int layoutId;

    public SimpleListAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public abstract T getItem(int position);

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay fixed when items are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated against the parent without attaching, so the layout's own params apply
            // while the list adds the view itself.
            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        bindView(position, view, getItem(position));
        return view;
    }

    protected abstract void bindView(int position, View view, T item);
}
