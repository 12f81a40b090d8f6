// Stand-in for the Baidu wallet SDK's refreshable list (com.baidu.wallet.base.widget.PullToRefreshListView): a ListView
// under a label; dragging down at the top refreshes, scrolling to the end loads more while there is more.
package com.baidu.wallet.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends LinearLayout implements AbsListView.OnScrollListener {
    public interface OnRefreshListener {
        void onPullDownToRefresh();

        void onPullUpToRefresh();
    }

    private final TextView label;
    private final ListView listView;
    private OnRefreshListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;
    private boolean refreshing;
    private float downY = -1;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        label.setVisibility(View.GONE);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        listView.setOnScrollListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getRefreshableView() {
        return listView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void setLastUpdatedLabel(CharSequence text) {
        label.setText(text);
    }

    public void onPullDownRefreshComplete() {
        refreshing = false;
        label.setVisibility(View.GONE);
    }

    public void onPullUpRefreshComplete() {
        refreshing = false;
    }

    private boolean atTop() {
        return listView.getChildCount() == 0
                || listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = atTop() ? ev.getY() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && downY >= 0 && pullRefreshEnabled && !refreshing
                && ev.getY() - downY > getHeight() / 6f && listener != null) {
            downY = -1;
            refreshing = true;
            label.setVisibility(View.VISIBLE);
            listener.onPullDownToRefresh();
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        if ((scrollLoadEnabled || pullLoadEnabled) && hasMoreData && !refreshing && total > 0
                && first + visible >= total && listener != null) {
            refreshing = true;
            listener.onPullUpToRefresh();
        }
    }
}
