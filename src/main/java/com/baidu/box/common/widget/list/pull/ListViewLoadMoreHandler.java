/*
 * Gives a ListView load-more behaviour. handle adds the footer from a LoadMoreView and installs a
 * scroll listener. When scrolling stops at the end of the list, or with pre-loading on within the
 * threshold of it, the listener shows the footer's loading state and calls the pull callback.
 * preLoaded remembers that an early request fired and is cleared once the adapter's item count
 * changes, so no second early request fires until new items arrive. reset removes the footer and
 * the listener again.
 */
package com.baidu.box.common.widget.list.pull;

import android.widget.AbsListView;
import android.widget.ListView;

public class ListViewLoadMoreHandler implements LoadMoreHandler<ListView> {

    private AbsListView.OnScrollListener scrollListener;

    private boolean preLoaded = false;
    /**
     * Item count seen on the last isPreLoading call; a different count means new data arrived.
     */
    private int lastItemCount = 0;
    private boolean preLoadEnabled = false;

    @Override
    public boolean isPreLoadEnable() {
        return preLoadEnabled;
    }

    @Override
    public void setIsPreLoadEnable(boolean enable) {
        preLoadEnabled = enable;
    }

    @Override
    public boolean isReachPreLoadThreshold(ListView listView) {
        boolean isReach = false;
        if (isPreLoadEnable() && listView != null && listView.getAdapter() != null && listView.getAdapter().getCount() != 0) {
            int itemCount = listView.getAdapter().getCount();
            int lastChildPosition = listView.getLastVisiblePosition();
            // Example: with 50 items and last visible position 42, the gap 50 - 42 = 8 is under
            // PRELOAD_THRESHOLD (10), so the threshold is reached. At position 40 the gap is 10,
            // which does not count.
            if (itemCount > 0 && itemCount - lastChildPosition < LoadMoreHandler.PRELOAD_THRESHOLD) {
                isReach = true;
            }
        }
        return isReach;
    }

    @Override
    public boolean isPreLoading(ListView listView) {
        boolean isPreLoading = false;
        if (listView != null && listView.getAdapter() != null && listView.getAdapter().getCount() != 0) {
            int itemCount = listView.getAdapter().getCount();
            // A new count clears the flag so the next batch may be pre-loaded again.
            if (lastItemCount != itemCount) {
                preLoaded = false;
                lastItemCount = itemCount;
            }
            isPreLoading = preLoaded;
        }
        return isPreLoading;
    }

    @Override
    public void handle(ListView listView, final LoadMoreView loadMoreView, final PullLayout.Callback callback) {
        if (listView == null) {
            throw new IllegalArgumentException("listView must not be null.");
        }
        // Registers this handler on the footer before creating it; createLoadMoreView also puts
        // the footer in its normal state.
        loadMoreView.setLoadMoreHandler(this);
        listView.addFooterView(loadMoreView.createLoadMoreView(listView, callback));
        scrollListener = new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Without pre-loading, only a list that cannot scroll further down counts as being
                // at the bottom.
                boolean canScroll = PullLayout.canChildScrollDown(view);
                boolean isBottom = !canScroll;
                boolean preLoading = false;
                // Pre-loading replaces the bottom test only while the list can still scroll and no
                // pre-load is pending for the current item count.
                if (isPreLoadEnable() && !isPreLoading((ListView) view) && canScroll) {
                    preLoading = true;
                    isBottom = isReachPreLoadThreshold((ListView) view);
                }
                // Fires only when scrolling stops, the footer is visible, and the footer is
                // neither loading nor finished.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && loadMoreView.isMoreViewVisible() && loadMoreView.getCurrentState() != LoadMoreView.STATE_LOADING && loadMoreView.getCurrentState() != LoadMoreView.STATE_NO_MORE && isBottom) {
                    loadMoreView.showLoading();
                    if (callback != null) {
                        // Set only when a callback exists; it marks whether this request came
                        // early.
                        preLoaded = preLoading;
                        callback.update(false);
                    }
                }

            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        };
        listView.setOnScrollListener(scrollListener);
    }


    /**
     * Undoes handle: it detaches the handler, the footer and the scroll listener.
     */
    @Override
    public void reset(ListView listView, LoadMoreView loadMoreView) {
        if (listView == null) {
            throw new IllegalArgumentException("listView must not be null.");
        }
        loadMoreView.setLoadMoreHandler(null);
        listView.removeFooterView(loadMoreView.getView());
        listView.setOnScrollListener(null);
        scrollListener = null;
    }

    public AbsListView.OnScrollListener getOnScrollListener() {
        return scrollListener;
    }

}
