/*
 * Adds a fixed gap before every RecyclerView item except the first: a top offset in vertical
 * lists, or a left offset otherwise. The gap therefore appears only between items.
 */
package com.baidu.tuanzi.activity.live.ui;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 用于设置RecyclerView中每个item的space
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private final int orientation;

    /**
     * 默认为竖直方向
     *
     * @param spacing Rect的间隔大小
     */
    public SpaceItemDecoration(int spacing) {
        this(spacing, LinearLayoutManager.VERTICAL);
    }

    /**
     * 自定义间隔大小，orientation=LinearLayoutManager.HORIZONTAL为水平间隔
     */
    public SpaceItemDecoration(int spacing, int orientation) {
        super();
        this.spacing = spacing;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view with no adapter
        // position, and drawDecoration treats that like position 0, so the view gets no gap.
        int childPosition = parent.getChildAdapterPosition(view);
        if (drawDecoration(childPosition)) {
            // Any orientation value other than VERTICAL is handled as horizontal.
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.top = spacing;
            } else {
                outRect.left = spacing;
            }
        }
    }

    /**
     * Subclasses can override this to choose which positions get the gap; by default, position 0
     * and negative positions get none.
     */
    public boolean drawDecoration(int childPosition) {
        return childPosition > 0;
    }
}
