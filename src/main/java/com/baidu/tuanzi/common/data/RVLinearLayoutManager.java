/*
 * LinearLayoutManager whose default item layout params make items span the width of a vertical
 * list.
 */
package com.baidu.tuanzi.common.data;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 列表页共用的 LinearLayoutManager，页面可按需覆写其方法
 */
public class RVLinearLayoutManager extends LinearLayoutManager {

    public RVLinearLayoutManager(Context context) {
        super(context);
    }

    public RVLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * 列表条目多以 inflate(layout, null) 生成，没有布局参数：竖直列表中条目与列表同宽
     */
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // RecyclerView uses these when an item view has no params. Vertical lists get MATCH_PARENT
        // width, horizontal ones get WRAP_CONTENT, and the height always wraps.
        return new RecyclerView.LayoutParams(getOrientation() == VERTICAL ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
