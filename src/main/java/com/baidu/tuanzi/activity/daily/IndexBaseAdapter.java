/*
 * A list adapter base that maps each view type to a layout, inflates that layout on demand and
 * caches a subclass-built holder in the row view's tag. getView looks up the layout through
 * getItemViewType, calls onCreateViewHolder only for fresh or untagged views, reuses the tag
 * otherwise, and then hands the holder and item to bindView.
 */
package com.baidu.tuanzi.activity.daily;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class IndexBaseAdapter<ItemType, Holder extends IndexBaseAdapter.ViewHolder>
        extends BaseAdapter {

    public interface ViewHolder {
    }

    private Context context;

    // maps each view type to its layout id
    private SparseIntArray layoutIdMap;

    private int viewTypeCount;

    /**
     * Each array is read as a pair, with index 0 as the view type and index 1 as the layout id.
     * The type count equals the number of arrays, so passing two pairs gives a count of 2.
     */
    public IndexBaseAdapter(Context context, int[]... typeLayoutIds) {
        this.context = context;
        viewTypeCount = typeLayoutIds.length;
        layoutIdMap = new SparseIntArray(viewTypeCount);
        for (int[] viewTypeLayoutMap : typeLayoutIds) {
            layoutIdMap.put(viewTypeLayoutMap[0], viewTypeLayoutMap[1]);
        }
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public abstract ItemType getItem(int i);

    //set itemId is position
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        ItemType item;
        try {
            item = getItem(position);
            // A null item yields a new hidden View that is never bound.
            if (null == item) {
                View emptyView = new View(context);
                emptyView.setVisibility(View.GONE);
                return emptyView;
            }
            if (view == null || view.getTag() == null) {
                // An unmapped view type gets 0, the SparseIntArray default.
                int resId = layoutIdMap.get(getItemViewType(position));
                view = LayoutInflater.from(context).inflate(resId, parent, false);
                holder = onCreateViewHolder(view, getItemViewType(position));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            bindView(position, (Holder) holder, (ItemType) item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    protected abstract Holder onCreateViewHolder(View itemView, int viewType);

    // binds the item to its holder; implemented by subclasses
    protected abstract void bindView(int position, Holder holder, ItemType item);
}
