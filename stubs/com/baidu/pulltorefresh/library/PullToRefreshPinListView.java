// Stand-in for the pull-to-refresh library (com.baidu.pulltorefresh.library): the city list with
// pinned section headers, refreshing when pulled down from its top.
package com.baidu.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.bainuosdk.city.PinHeadListView;

public class PullToRefreshPinListView extends PullToRefreshBase<PinHeadListView> {

    public PullToRefreshPinListView(Context context) {
        super(context);
    }

    public PullToRefreshPinListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected PinHeadListView createRefreshableView(Context context, AttributeSet attrs) {
        return new PinHeadListView(context);
    }

    @Override
    protected boolean isReadyForPull() {
        return PullToRefreshListView.isAtTop(getRefreshableView());
    }
}
