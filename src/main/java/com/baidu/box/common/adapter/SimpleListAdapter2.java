package com.baidu.box.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows all come from one layout and keep their views in a holder made once
 * per row view.
 */
public abstract class SimpleListAdapter2<T, H extends SimpleListAdapter2.ViewHolder> extends BaseAdapter {

    /**
     * The views of one row, looked up once.
     */
    public interface ViewHolder {
    }

    protected final Context context;
    private final int layoutId;

    public SimpleListAdapter2(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public abstract T getItem(int position);

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        H holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = onCreateViewHolder(view, position);
            view.setTag(holder);
        } else {
            holder = (H) view.getTag();
        }
        bindView(position, holder, getItem(position));
        return view;
    }

    protected abstract H onCreateViewHolder(View view, int position);

    protected abstract void bindView(int position, H holder, T item);
}
