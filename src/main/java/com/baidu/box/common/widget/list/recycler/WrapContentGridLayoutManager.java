/*
 * Measures a grid to the total height of its rows so it can size itself to its content. Every item
 * is fetched from the recycler and measured. Each row's height is taken from the first item in
 * that row and added to the vertical padding, while the width is whatever the width spec allows.
 */
package com.baidu.box.common.widget.list.recycler;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * WrapContentGridLayoutManager
 * 按内容高度测量网格
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {
    public WrapContentGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                        int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WrapContentGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int
            widthSpec, int
            heightSpec) {
        try {
            int itemCount = getItemCount();
            int contentHeight = 0;
            contentHeight += getPaddingTop() + getPaddingBottom();
            for (int i = 0; i < itemCount; i++) {
                View view = recycler.getViewForPosition(i);
                measureChild(view, 0, 0);
                // Only indices that are multiples of the span count add height, so with span 3 and
                // 7 items, items 0, 3 and 6 stand for three rows; the zero check avoids a modulo
                // by zero.
                if (getSpanCount() != 0 && i % getSpanCount() == 0) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view
                            .getLayoutParams();
                    contentHeight += view.getMeasuredHeight() + params.topMargin + params
                            .bottomMargin;
                }
            }
            setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), contentHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
