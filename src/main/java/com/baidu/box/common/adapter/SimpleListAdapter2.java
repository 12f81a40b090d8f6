/*
 * Splits SimpleListAdapter's binding in two: a holder is made the first time a row view is bound
 * and kept as that view's tag, then reused for every later item shown in the view.
 */
package com.baidu.box.common.adapter;

import android.content.Context;
import android.view.View;

/**
 * A SimpleListAdapter whose rows keep their views in a holder made once per row view.
 */
public abstract class SimpleListAdapter2<T, H extends SimpleListAdapter2.ViewHolder> extends SimpleListAdapter<T> {

    /**
     * The views of one row, looked up once.
     */
    public interface ViewHolder {
    }

    public SimpleListAdapter2(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void bindView(int position, View view, T item) {
        // The tag belongs to the adapter: any other object set as the tag would be taken for a
        // holder.
        H holder = (H) view.getTag();
        if (holder == null) {
            // position is that of the first item bound to this view, not of the items it shows
            // later.
            holder = onCreateViewHolder(view, position);
            view.setTag(holder);
        }
        bindView(position, holder, item);
    }

    protected abstract H onCreateViewHolder(View view, int position);

    protected abstract void bindView(int position, H holder, T item);
}
