/*
 * Factories that turn PullLayout's type constants and list class into concrete header, footer and
 * load-more handler objects, plus helpers that add load-more to a plain list without a PullLayout.
 */
package com.baidu.box.common.widget.list.pull;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

public class PullLayoutHelper {

    public static final int PULLDOWN_DEFAULT_TYPE = -1;
    public static final int PULLUP_DEFAULT_TYPE = 1;

    public static WaterLayout produceHeader(Context context, int type) {
        // Returns a WaterLayout only for PULLDOWN_DEFAULT_TYPE; any other type gives null.
        WaterLayout waterLayout = null;
        switch (type) {
            case PULLDOWN_DEFAULT_TYPE:
                waterLayout = new WaterLayout(context);
                break;
            default:
                break;
        }
        return waterLayout;
    }

    public static LoadMoreView produceMoreView(Context context, int type) {

        // Returns a DefaultLoadMoreView only for PULLUP_DEFAULT_TYPE; any other type gives null.
        LoadMoreView loadMoreView = null;
        switch (type) {
            case PULLUP_DEFAULT_TYPE:
                loadMoreView = new DefaultLoadMoreView(context);
                break;
            default:
                break;
        }

        return loadMoreView;
    }

    public static LoadMoreHandler produceHandler(View view) {
        // Chooses by the view's runtime class, so subclasses of ListView or RecyclerView get the
        // matching handler; each call builds a new handler.
        LoadMoreHandler loadMoreHandler = null;
        if (view instanceof ListView) {
            loadMoreHandler = new ListViewLoadMoreHandler();
        } else if (view instanceof RecyclerView) {
            loadMoreHandler = new RecyclerViewLoadMoreHandler();
        } else {
            // Any other view, null included, gets a handler whose methods do nothing and report no
            // pre-loading.
            loadMoreHandler = new LoadMoreHandler() {

                @Override
                public boolean isPreLoadEnable() {
                    return false;
                }

                @Override
                public void setIsPreLoadEnable(boolean isPreLoadEnable) {
                }

                @Override
                public boolean isPreLoading(View view) {
                    return false;
                }

                @Override
                public boolean isReachPreLoadThreshold(View view) {
                    return false;
                }

                @Override
                public void handle(View view, LoadMoreView loadMoreView,
                                   PullLayout.Callback callback) {
                }

                @Override
                public void reset(View view, LoadMoreView loadMoreView) {
                }
            };
        }

        return loadMoreHandler;
    }

    /**
     * 给ListView与RecyclerView 实现滑动到底部自动加载更多的功能
     *
     * @param view
     * @param callback
     */
    public static void addLoadMore(View view, PullLayout.Callback callback) {
        // The view must not be null, since its context is read; for a RecyclerView, a
        // WrapperRecyclerViewAdapter must already be set.
        LoadMoreView loadMoreView = new DefaultLoadMoreView(view.getContext());
        addLoadMore(view, loadMoreView, callback);
    }

    public static void addLoadMore(View view,
                                   LoadMoreView loadMoreView,
                                   PullLayout.Callback callback) {
        produceHandler(view).handle(view, loadMoreView, callback);
    }

}
