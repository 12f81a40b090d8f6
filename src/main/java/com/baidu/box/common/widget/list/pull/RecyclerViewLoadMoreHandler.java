/*
 * Drives load-more for a RecyclerView whose adapter is a WrapperRecyclerViewAdapter. handle adds
 * the load-more view as a footer and registers a scroll listener, and reset undoes both. When
 * scrolling stops at the bottom, or inside the pre-load threshold if that is enabled, the listener
 * shows the footer's loading state and calls the callback. Pre-loads are marked in isPreLoading
 * and posted after a short delay; the mark clears once the adapter's item count changes, which
 * allows the next pre-load.
 */
package com.baidu.box.common.widget.list.pull;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.OnScrollListener;

import com.baidu.box.common.thread.MbabyHandlerThread;
import com.baidu.box.common.thread.MbabyRunnable;
import com.baidu.box.common.widget.list.pull.PullLayout.Callback;
import com.baidu.box.common.widget.list.recycler.WrapperRecyclerViewAdapter;

/**
 * recyclerview 的加载更多处理
 *
 */
public class RecyclerViewLoadMoreHandler implements LoadMoreHandler<RecyclerView> {

    /**
     * Kept so that reset can remove the same listener handle added.
     */
    private OnScrollListener scrollListener;
    /**
     * True after a pre-load is triggered, until isPreLoading sees the item count change.
     */
    private boolean isPreLoading = false;
    /**
     * Item count seen at the last isPreLoading check.
     */
    private int lastItemCount = 0;

    private boolean preLoadEnable = false;

    /**
     * Calls the stored callback with the first stored parameter, or with false if there is none.
     */
    private MbabyRunnable<Callback, Boolean> preLoadRunnable = new MbabyRunnable<Callback, Boolean>() {
        @Override
        public void runWidthParams(Callback callback, Boolean... params) {
            if (callback != null) {
                callback.update(params != null && params.length > 0 ? params[0] : false);
            }
        }
    };

    @Override
    public boolean isPreLoadEnable() {
        return preLoadEnable;
    }

    @Override
    public void setIsPreLoadEnable(boolean isPreLoadEnable) {
        preLoadEnable = isPreLoadEnable;
    }

    @Override
    public boolean isReachPreLoadThreshold(RecyclerView recyclerView) {
        boolean isReachThreshold = false;

        // Needs pre-load switched on and a non-empty adapter; the layout manager is cast to
        // LinearLayoutManager, so other managers fail here.
        if (isPreLoadEnable() && recyclerView != null &&
                recyclerView.getAdapter() != null &&
                recyclerView.getAdapter().getItemCount() != 0) {
            int itemCount = recyclerView.getAdapter().getItemCount();
            int lastVisibleItemPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            int threshold = 10;

            // Triggers when ten or fewer items remain past the last visible one: with 50 items and
            // position 42 visible, 50 - 42 = 8 passes.
            if (itemCount > 0 && itemCount - lastVisibleItemPosition <= threshold) {
                isReachThreshold = true;
            }
        }

        return isReachThreshold;
    }

    @Override
    public boolean isPreLoading(RecyclerView recyclerView) {
        boolean isPreLoading = false;
        // A missing or empty adapter gives false and leaves the stored count unchanged.
        if (recyclerView != null && recyclerView.getAdapter() != null
                && recyclerView.getAdapter().getItemCount() != 0) {
            int itemCount = recyclerView.getAdapter().getItemCount();
            // 数据条数变化说明预加载已结束
            if (lastItemCount != itemCount) {
                this.isPreLoading = false;
                lastItemCount = itemCount;
            }
            isPreLoading = this.isPreLoading;
        }

        return isPreLoading;
    }

    @Override
    public void handle(final RecyclerView recyclerView,
                       final LoadMoreView loadMoreView,
                       final Callback callback) {
        // A null RecyclerView is rejected before anything is attached.
        if (recyclerView == null) {
            throw new IllegalArgumentException("recyclerView must not be null");
        }

        if (!(recyclerView.getAdapter() instanceof WrapperRecyclerViewAdapter)) {
            throw new IllegalArgumentException("adapter must not be null " +
                    "and must be instance of WrapperRecyclerAdapter");
        }

        // The footer is added only when a load-more view is given; a null view still gets the
        // listener.
        if (loadMoreView != null) {
            // Links the view back to this handler so PullLayout can later reach it for reset and
            // for pre-load settings.
            loadMoreView.setLoadMoreHandler(this);
            ((WrapperRecyclerViewAdapter) recyclerView.getAdapter()).addFooterView(loadMoreView.createLoadMoreView(recyclerView, callback));
        }

        // Each handle call adds a new listener, and only the latest one is kept for reset.
        scrollListener = new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The real bottom is reached once the list can no longer scroll down.
                boolean isReachBottom = !PullLayout.canChildScrollDown(recyclerView);
                boolean isPreLoading = false;  // 是否是预先加载更多

                // 是否是预加载更多
                if (isPreLoadEnable() && !isPreLoading(recyclerView)
                        && !isReachBottom) {
                    // Before the bottom, with pre-load on and none pending, the threshold decides
                    // instead and the trigger counts as a pre-load.
                    isReachBottom = isReachPreLoadThreshold(recyclerView);
                    isPreLoading = true;
                }

                // Loading starts only when scrolling has stopped, the footer is visible and
                // allowed to show, and its state is neither 1 nor 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && loadMoreView != null
                        && loadMoreView.isMoreViewVisible()
                        && loadMoreView.isCanShown()
                        && loadMoreView.getCurrentState() != 1
                        && loadMoreView.getCurrentState() != 3
                        && isReachBottom) {
                    loadMoreView.showLoading();
                    if (callback != null) {
                        // The field records whether this load is a pre-load, so a further pre-load
                        // waits until the item count changes.
                        RecyclerViewLoadMoreHandler.this.isPreLoading = isPreLoading;
                        // Pre-loads reach the callback 200 ms later through MbabyHandlerThread
                        // with true; loads at the bottom call it at once with false.
                        if (RecyclerViewLoadMoreHandler.this.isPreLoading) {
                            preLoadRunnable.setWeakRefGlobalCaller(callback);
                            preLoadRunnable.setParams(new Boolean[]{isPreLoading});
                            MbabyHandlerThread.postDelayed(preLoadRunnable, 200L);
                        } else {
                            callback.update(RecyclerViewLoadMoreHandler.this.isPreLoading);
                        }
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void reset(RecyclerView recyclerView, LoadMoreView loadMoreView) {

        // Same null check as handle; the load-more view is unlinked from this handler before the
        // adapter type is checked.
        if (recyclerView == null) {
            throw new IllegalArgumentException("recyclerView must not be null");
        }

        loadMoreView.setLoadMoreHandler(null);

        if (!(recyclerView.getAdapter() instanceof WrapperRecyclerViewAdapter)) {
            throw new IllegalArgumentException("adapter must not be null " +
                    "and must be instance of WrapperRecyclerAdapter");
        }

        ((WrapperRecyclerViewAdapter)recyclerView.getAdapter()).removeFooterView(loadMoreView.getView());
        // The whole list is refreshed after the footer is removed.
        recyclerView.getAdapter().notifyDataSetChanged();

        // Removes the listener from the last handle call, then clears the field.
        recyclerView.removeOnScrollListener(scrollListener);
        scrollListener = null;
    }

}
