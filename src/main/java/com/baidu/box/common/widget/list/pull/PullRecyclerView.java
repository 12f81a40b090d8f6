/*
 * Pull-to-refresh container around a RecyclerView that it creates in code and adds as its first
 * child.
 */
package com.baidu.box.common.widget.list.pull;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * RecyclerView外层
 * 实现 下拉刷新 & 上拉加载更多
 *
 */
public class PullRecyclerView extends PullLayout {

    private RecyclerView recyclerView;
    private Context context;

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void init() {
        recyclerView = createRecyclerView();
        addView(recyclerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private RecyclerView createRecyclerView() {
        return new RecyclerView(context);
    }

    @Override
    public RecyclerView getMainView() {
        return recyclerView;
    }

}
