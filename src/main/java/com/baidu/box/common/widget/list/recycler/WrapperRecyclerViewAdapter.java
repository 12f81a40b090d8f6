/*
 * Puts a list of header views and a list of footer views around the items a subclass supplies, so
 * one RecyclerView shows headers, then content, then footers. getItemViewType and getItemCount map
 * adapter positions onto these three ranges. Headers and footers share one empty container holder,
 * and the stored view is moved into it at bind time; content positions are shifted by the header
 * count and handed to the subclass. Click and long-click listeners set on the adapter are attached
 * to each content item as it is bound.
 */
package com.baidu.box.common.widget.list.recycler;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.box.common.listener.MbabyViewClickListener;
import com.baidu.box.common.listener.MbabyViewClickNoFilterListener;
import com.baidu.box.common.listener.MbabyViewLongClickListener;
import com.baidu.common.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 增加Header和Footer的Adapter
 *
 */

public abstract class WrapperRecyclerViewAdapter extends RecyclerView.Adapter {

    /**
     * Header 类型
     */
    public static final int VIEW_TYPE_HEADER = -1;

    /**
     * Footer 类型
     */
    public static final int VIEW_TYPE_FOOTER = -2;

    /**
     * ERROR
     */
    public static final int VIEW_TYPE_ERROR = -16;

    /**
     * Header views in display order; add and remove calls change the list without notifying the
     * adapter, so callers must trigger a refresh themselves.
     */
    protected ArrayList<View> mHeaderViews = new ArrayList<>();

    protected ArrayList<View> mFooterViews = new ArrayList<>();

    private OnItemClickListener itemClickListener;

    private OnItemLongClickListener itemLongClickListener;

    /**
     * Chooses which of the two click listener classes wraps content items; it is read at each
     * bind, so a change applies to items bound afterwards.
     */
    private boolean clickFilterEnabled = true;

    /**
     * Parent passed to createViewHolder when a content holder is rebuilt during bind.
     */
    protected RecyclerView mRecyclerView;

    /**
     * 标准的OnItemClickListener
     *
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder viewHolder, int position);
    }

    /**
     * 标准的OnItemLongClickListener
     */
    public interface OnItemLongClickListener {
        boolean onItemLongCLick(RecyclerView.ViewHolder viewHolder, int position);
    }

    public void addHeaderView(View v) {
        mHeaderViews.add(v);
    }

    /**
     * index must be below getHeaderSize(); ArrayList.remove throws otherwise.
     */
    public void removeHeaderView(int index) {
        if (mHeaderViews.size() > 0) {
            mHeaderViews.remove(index);
        }
    }

    public void addFooterView(View v) {
        mFooterViews.add(v);
    }

    public void removeFooterView(View v) {
        mFooterViews.remove(v);
    }

    public void removeFooterView(int index) {
        // Indexes outside the list are ignored.
        if (mFooterViews.size() > 0 && index < mFooterViews.size()) {
            mFooterViews.remove(index);
        }
    }

    public View getHeaderView(int index) {
        return mHeaderViews != null ? mHeaderViews.get(index) : null;
    }

    public View getFooterView(int index) {
        return mFooterViews != null ? mFooterViews.get(index) : null;
    }

    public int getHeaderSize() {
        return mHeaderViews.size();
    }

    public int getFooterSize() {
        return mFooterViews.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
            case VIEW_TYPE_FOOTER:

                // Headers and footers all use this empty container, whose root is cast to
                // LinearLayout when bound; the real view is inserted then.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .common_recycler_empty, parent, false);
                viewHolder = new EmptyHolder(view);
                break;
            default:
                viewHolder = onCreateContentViewHolder(parent, viewType);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);

        // Nothing is bound once the hosting Activity is finishing.
        if (viewHolder.itemView != null && viewHolder.itemView.getContext() instanceof Activity
                && ((Activity) viewHolder.itemView.getContext()).isFinishing()) {
            return;
        }

        switch (viewType) {
            case VIEW_TYPE_HEADER:
                //空view
                if (mHeaderViews != null && mHeaderViews.size() > 0) {
                    if (position >= 0 && position < mHeaderViews.size()) {

                        // The header index equals the adapter position. A View may have only one
                        // parent, so the view is first detached from whichever container last
                        // showed it, and the recycled container is emptied before the view is
                        // added.
                        View view = mHeaderViews.get(position);
                        //从父容器中移除
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        ((LinearLayout) viewHolder.itemView).removeAllViews();
                        ((LinearLayout) viewHolder.itemView).addView(view, 0);
                    }
                }
                break;
            case VIEW_TYPE_FOOTER:
                //空view
                if (mFooterViews != null && mFooterViews.size() > 0) {
                    // With 2 headers, 5 content items and 1 footer, only position 7 passes, and
                    // the footer index is 7 - 2 - 5 = 0.
                    if (position >= mHeaderViews.size() + getContentItemSize()
                            && position < mHeaderViews.size() + getContentItemSize() + mFooterViews
                            .size()) {
                        View view = mFooterViews.get(position - mHeaderViews.size() -
                                getContentItemSize());
                        //从父容器中移除
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }

                        // A footer holder is cleared first, like a header holder.
                        ((LinearLayout) viewHolder.itemView).removeAllViews();
                        ((LinearLayout) viewHolder.itemView).addView(view, 0);
                    }
                }
                break;
            default:
                // Content index for the subclass: with 2 headers, adapter position 2 binds content
                // item 0.
                int newPosition = position - mHeaderViews.size();
                if (viewHolder == null || viewHolder.getItemViewType() != viewType) {
                    //创建viewHolder
                    viewHolder = createViewHolder(mRecyclerView, viewType);
                }
                onBindContentViewHolder(viewHolder, newPosition);
                if (itemClickListener != null) {
                    // Listeners are installed on every bind, replacing earlier ones. The holder is
                    // held through a SoftReference and read back at click time, and
                    // getAdapterPosition then gives the position including headers, so with 2
                    // headers the first content item reports 2.
                    View.OnClickListener listener = clickFilterEnabled ? new
                            MbabyViewClickListener(new SoftReference<>(viewHolder)) {
                        @Override
                        public void onViewClick(View v, View view, Object... param) {
                            RecyclerView.ViewHolder viewHolder = getParameter(0, RecyclerView
                                    .ViewHolder.class);
                            int pos = viewHolder.getAdapterPosition();
                            itemClickListener.onItemClick(viewHolder, pos);
                        }
                    } : new MbabyViewClickNoFilterListener(new
                            SoftReference<>(viewHolder)) {
                        @Override
                        public void onViewClick(View v, View view, Object... param) {
                            RecyclerView.ViewHolder viewHolder = getParameter(0, RecyclerView
                                    .ViewHolder.class);
                            int pos = viewHolder.getAdapterPosition();
                            itemClickListener.onItemClick(viewHolder, pos);
                        }
                    };
                    viewHolder.itemView.setOnClickListener(listener);
                }

                if (itemLongClickListener != null) {
                    // Works like the click path: the adapter position at long-click time is
                    // passed, and the listener's boolean is returned from onViewLongClick.
                    viewHolder.itemView.setOnLongClickListener(new MbabyViewLongClickListener(new
                            SoftReference<>(viewHolder)) {
                        @Override
                        public boolean onViewLongClick(View v, View view, Object... param) {
                            RecyclerView.ViewHolder viewHolder = getParameter(0, RecyclerView
                                    .ViewHolder.class);
                            int pos = viewHolder.getAdapterPosition();
                            return itemLongClickListener.onItemLongCLick(viewHolder, pos);
                        }
                    });
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Total positions are headers plus content plus footers; the content size is asked of the
        // subclass each time.
        return getContentItemSize() + mHeaderViews.size() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Positions below the header count are headers; the rest are shifted into content, then
        // into footers, and anything past the footers is VIEW_TYPE_ERROR. With 2 headers, 5
        // content and 1 footer: 0-1 header, 2-6 content types for items 0-4, 7 footer, 8 error.
        if (position < mHeaderViews.size()) {
            type = VIEW_TYPE_HEADER;
        } else {
            int newPosition = position - mHeaderViews.size();
            if (newPosition >= 0 && newPosition < getContentItemSize()) {
                type = getContentItemViewType(newPosition);
            } else {
                newPosition = newPosition - getContentItemSize();
                if (newPosition >= 0 && newPosition < mFooterViews.size()) {
                    type = VIEW_TYPE_FOOTER;
                } else {
                    type = VIEW_TYPE_ERROR;
                }
            }
        }
        return type;
    }

    /**
     * The default gives all content one type, 0. Overrides must avoid -1 and -2, which
     * onCreateViewHolder would turn into empty header or footer holders.
     */
    protected int getContentItemViewType(int position) {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Passing false switches content items to the no-filter click listener class at their next
     * bind.
     */
    public void setOnItemClickListener(OnItemClickListener listener, boolean clickFilterEnabled) {
        setOnItemClickListener(listener);
        this.clickFilterEnabled = clickFilterEnabled;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public abstract int getContentItemSize();

    /**
     * Called for every view type other than the header and footer types, including
     * VIEW_TYPE_ERROR.
     */
    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int
            viewType);

    /**
     * position is the content index, already reduced by the header count.
     */
    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position);


    /**
     * Plain holder for the shared header and footer container.
     */
    private class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }
}
