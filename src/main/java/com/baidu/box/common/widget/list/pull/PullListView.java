/*
 * Pull-to-refresh container that inflates its own ListView and adds it as its first child. It
 * installs itself as the ListView's scroll listener and relays each scroll event, first to
 * listeners added through addOnScrollListener and then to the load-more handler's listener.
 */
package com.baidu.box.common.widget.list.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.baidu.common.R;

import java.util.ArrayList;

/**
 * listview外层
 * 实现 下拉刷新 & 上拉加载更多
 *
 */
public class PullListView extends PullLayout implements OnScrollListener {

    private ListView listView;
    private Context context;
    /**
     * Scroll listener of the ListViewLoadMoreHandler; it is picked up by the first
     * addOnScrollListener run that finds one and kept from then on.
     */
    private OnScrollListener mainScrollListener;

    private ArrayList<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();

    public PullListView(Context context) {
        this(context, null);
    }

    public PullListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Called from the constructor, so the ListView is added before any XML children and
     * onFinishInflate takes it as mainView. When the view is built in code, mainView stays unset
     * until setMainView is called.
     */
    public void init() {
        // 创建listview
        listView = createListView();
        addView(listView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private ListView createListView() {
        // The layout's root must be a ListView, since the result is cast.
        ListView listView = (ListView) View.inflate(context, R.layout.common_listview_layout, null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalFadingEdgeEnabled(false);
        listView.setVerticalFadingEdgeEnabled(false);
        return listView;
    }

    public ListView getListView() {
        return listView;
    }

    public void addOnScrollListener(final OnScrollListener l) {
        // Registration is posted, so the listener starts getting events on a later main-thread
        // pass. ListView keeps a single scroll listener, so making this view that listener lets
        // every added listener and the handler's listener be served together.
        post(new Runnable() {
            @Override
            public void run() {
                scrollListeners.add(l);
                if (mainScrollListener == null) {
                    LoadMoreView loadMoreView = getLoadMore();
                    if (loadMoreView != null
                            && loadMoreView.getLoadMoreHandler() instanceof ListViewLoadMoreHandler) {
                        ListViewLoadMoreHandler loadMoreHandler = (ListViewLoadMoreHandler) loadMoreView.getLoadMoreHandler();
                        mainScrollListener = loadMoreHandler.getOnScrollListener();
                    }
                }

                listView.setOnScrollListener(PullListView.this);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 通知滚动事件
        for (OnScrollListener l : scrollListeners) {
            l.onScrollStateChanged(view, scrollState);
        }

        // 通知loadmore的scroll
        if (mainScrollListener != null) {
            // Runs after all added listeners for each event.
            mainScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 通知滚动事件
        for (OnScrollListener l : scrollListeners) {
            l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // 通知loadmore的scroll
        if (mainScrollListener != null) {
            mainScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
