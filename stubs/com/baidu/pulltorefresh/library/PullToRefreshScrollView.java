// Stand-in for the pull-to-refresh library (com.baidu.pulltorefresh.library): a ScrollView that
// refreshes when pulled down from its top.
package com.baidu.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        return getRefreshableView().getScrollY() == 0;
    }

    /** Children declared in the layout go into the scroll view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getRefreshableView() != null && child != getRefreshableView()) {
            getRefreshableView().addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }
}
