/*
 * Drives a paged ListView. A PageLoader fetches pages and reports back through the DataCallback
 * methods implemented here, which update the caller-owned data list, notify the adapter, set
 * footer and empty-view states and forward each event to the registered listeners. Reaching the
 * bottom and going idle, or a footer click, calls loadNextPage; a pull-to-refresh or an empty-view
 * click calls refresh, which reloads page 0. pageIndex, pageCount and loadingNextPage are shared
 * by the request and callback paths. setLoader must be called before any load or refresh, because
 * loader is dereferenced without a null check.
 */
package com.baidu.bainuosdk.app;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.pulltorefresh.library.PullToRefreshBase;
import com.baidu.pulltorefresh.library.PullToRefreshBase.Mode;
import com.baidu.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.baidu.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.baidu.pulltorefresh.library.PullToRefreshBase.State;
import com.baidu.pulltorefresh.library.PullToRefreshListView;
import com.solretec.volley.VolleyError;

import java.util.ArrayList;

/**
 * 分页列表控制器(主要处理footer view, emptyview, retryButton, listview的逻辑处理)
 */
public class PagedListController<T> implements DataCallback<T> {
    protected PageLoader<T> loader;

    /**
     * Set to loading by showLoading and onProgress, and back to normal at the end of onSuccess.
     * onError leaves it unchanged.
     */
    protected ViewState viewState = ViewState.VIEW_NORMAL;

    /**
     * Incremented before a next-page request is sent, and rolled back in onError if that request
     * fails.
     */
    protected int pageIndex = 0;

    /**
     * Marks the in-flight request as a next-page one, so onError knows whether to undo the
     * pageIndex increment.
     */
    private boolean loadingNextPage = false;

    // 总页数，为0时不再加载下一页
    private int pageCount = 0;

    /**
     * Forwarded every callback event in the order they were added. Dispatch iterates while holding
     * this list's lock.
     */
    protected final ArrayList<DataCallback<T>> listeners = new ArrayList<DataCallback<T>>();

    /**
     * The same list object passed in by the caller, cleared and appended in place so that the
     * adapter sees the changes.
     */
    protected ArrayList<T> dataList;

    /**
     * listview运行状态
     */
    public enum ViewState {
        /**
         * 正在加载
         */
        VIEW_LOADING,
        /**
         * 正常状态
         */
        VIEW_NORMAL,
        /**
         * 加载失败
         */
        VIEW_FAILURE;
    }

    /**
     * 加载更多footview
     */
    public interface LoadMoreView {
        /**
         * The view returned here is removed and re-added as the list footer, or used as the list's
         * empty view.
         */
        View getFooterView();

        /**
         * 设置foot view状态
         * 
         * @param state
         */
        void setState(int state);

        /**
         * Checked before each load that a click or a scroll triggers. False stops paging from this
         * view.
         */
        boolean hasMore();

        /**
         * if has this view in footview return it,or else return null
         */
        View getRetryButton();
    }

    /**
     * on preload during refresh
     */
    public interface PreLoadCallback {
        void onPreLoad();
    }

    private ListView listView;

    private PullToRefreshListView pullToRefreshListView;

    private BaseAdapter adapter;

    private LoadMoreView footerHolder;

    private LoadMoreView emptyHolder;

    private PreLoadCallback preLoadCallback;

    private OnClickListener footerClickListener;

    private OnClickListener emptyClickListener;

    /**
     * 给下拉刷新的listview设置adapter、scrolllistener及下拉刷新监听
     * @param listView
     * @param adapter
     * @param dataList
     */
    public PagedListController(PullToRefreshListView listView, BaseAdapter adapter, ArrayList<T> dataList) {
        // The base constructor wires up the adapter and the scroll listener first. The
        // pull-to-refresh listeners are attached once the field is set.
        this(listView.i(), adapter, dataList);
        this.pullToRefreshListView = listView;
        initPullToRefresh();
    }


    private void initPullToRefresh() {
        if (null != pullToRefreshListView) {
            pullToRefreshListView.setOnPullEventListener(new OnPullEventListener<ListView>() {
                private boolean released = false;

                @Override
                public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                                        State state, Mode direction) {

                    if (state.ordinal() == State.PULL_TO_REFRESH.ordinal()
                            && !released) {
                    }

                    // released becomes true once a pull passes the release threshold, and goes
                    // back to false on RESET.
                    if (state.ordinal() == State.RELEASE_TO_REFRESH.ordinal()) {
                        released = true;
                    }

                    if (state.ordinal() == State.RESET.ordinal()) {
                        released = false;
                    }
                }
            });
            pullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    refresh();
                }
            });
        }
    }

    /**
     * 给listview设置adapter和scrolllistener
     *
     * @param lv
     * @param adapter
     *            listview用於负责数据展示的适配器
     * @param objs
     *            负责追加数据的对象，Controller 将向这个对象追加新数据
     */
    public PagedListController(ListView lv, BaseAdapter adapter, ArrayList<T> objs) {

        listView = lv;
        this.adapter = adapter;
        this.dataList = objs;
        // The fields are assigned before the check so that the exception message shows which of
        // the three arguments was null.
        if (listView == null || this.adapter == null || objs == null) {
            throw new RuntimeException("构造参数为空listview:" + listView + "adapter:" + this.adapter
                    + "objs:" + objs);
        }


        // An adapter already attached to the list is kept; the new one is installed only when the
        // list has none.
        if (null == listView.getAdapter())
            listView.setAdapter(adapter);

        listView.setOnScrollListener(new OnScrollListener() {
            boolean ok = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A next page is loaded only on the idle transition after the bottom was reached.
                // Even then pageCount must be non-zero, the footer must report more data, and a
                // footer must be attached. The flag is consumed, so one scroll triggers one load.
                if (ok && scrollState == SCROLL_STATE_IDLE) {
                    ok = false;
                    if (pageCount > 0 && footerHolder != null && footerHolder.hasMore() && listView.getFooterViewsCount() != 0) {
                        footerHolder.setState(0);
                        loadNextPage();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The bottom counts as reached when the last item is visible. For example, first
                // 12 plus 8 visible equals a total of 20, which sets the flag; an empty list never
                // does.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    if (totalItemCount > 0) {
                        ok = true;
                    }
                }
            }
        });

    }

    public interface PageLoader<E> {
        /**
         * 加载第一页数据
         */
        public void loadFirstPage(DataCallback<E> callback);

        public void loadPage(int pageIndex, DataCallback<E> callback);
    }

    public void setLoader(PageLoader<T> loader) {
        // A null loader is ignored and the previous loader is kept.
        if (loader != null)
            this.loader = loader;
    }

    protected void loadNextPage() {

        // Nothing is requested until the first page has produced items. With pageIndex 0, the next
        // request asks for page 1.
        if (!dataList.isEmpty()) {
            pageIndex++;
            loadingNextPage = true;
            loader.loadPage(pageIndex, this);
        }
    }

    // 用于ListView的下拉刷新，刷新第一页数据
    public void refresh() {

        if (dataList == null) {
            dataList = new ArrayList<T>();
            pageIndex = 0;
        }
        if (preLoadCallback != null)
            preLoadCallback.onPreLoad();
        // Clearing the flag before the page-0 request means an error on it will not decrement
        // pageIndex.
        loadingNextPage = false;
        loader.loadPage(0, this);
    }

    public void showLoading() {
        viewState = ViewState.VIEW_LOADING;
        // Unlike refresh, this goes through loadFirstPage rather than loadPage(0).
        loader.loadFirstPage(this);
    }

    public void setLoadMoreView(final LoadMoreView loadMoreView) {
        footerHolder = loadMoreView;
        if (footerClickListener == null) {
            // The listener is created once and captures the first loadMoreView passed in. Later
            // calls reuse it, so its hasMore check still targets that first view.
            footerClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreView.hasMore()) {
                        footerHolder.setState(0);
                        loadNextPage();
                    }
                }
            };
        }

        if(footerHolder != null && footerHolder.getRetryButton()!= null)
        footerHolder.getRetryButton().setOnClickListener(footerClickListener);
    }

    public void setEmptyView(LoadMoreView emptyView) {
        emptyHolder = emptyView;

        if (emptyClickListener == null) {
            emptyClickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so this follows the most recent empty view
                    // set.
                    if (emptyHolder.hasMore()) {
                        emptyHolder.setState(0);

                        refresh();
                    }

                }
            };
        }

        if (null != emptyHolder) {
            // The holder's footer view becomes the ListView's empty view and shows whenever the
            // adapter has no items.
            listView.setEmptyView(emptyHolder.getFooterView());

            if (emptyHolder.getRetryButton() != null)
                emptyHolder.getRetryButton().setOnClickListener(emptyClickListener);

        }
    }

    @Override
    public void onProgress(int progress) {

        if (emptyHolder != null)
            emptyHolder.setState(0);

        this.viewState = ViewState.VIEW_LOADING;
        // A progress value of 0 clears the list and resets pageIndex before new data arrives, and
        // the adapter is told at once so the old rows disappear.
        if (progress == 0) {
            dataList.clear();
            pageIndex = 0;
            adapter.notifyDataSetChanged();
        }
        synchronized (listeners) {
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                listeners.get(i).onProgress(progress);
            }
        }
    }

    @Override
    public void onStart() {
        // onSuccess and onError both call this first, so the footer state and the listeners'
        // onStart run once per completed request.
        if (null != footerHolder)
            footerHolder.setState(1);

        if (null != pullToRefreshListView)
            pullToRefreshListView.o();

        synchronized (listeners) {
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                listeners.get(i).onStart();
            }
        }

    }

    @Override
    public void onSuccess(PageResult<T> value, boolean isCache) {
        // Running onStart first means listeners get onStart before onSuccess for the same result.
        onStart();
        loadingNextPage = false;

        if (null != value) {
            // A cached result replaces the list instead of being appended to it.
            if (isCache) {
                dataList.clear();
                pageIndex = 0;
            }

            ArrayList<T> list = value.getItems();

            // A total of 0 removes the footer below, and the scroll listener then stops requesting
            // pages.
            pageCount = value.getTotal();

            // page size is full,add foot view,or else remove it.
            if (list != null)
                dataList.addAll(list);

            adapter.notifyDataSetChanged();

            if (listView != null) {

                if (pageCount == 0 && footerHolder != null) {
                    listView.removeFooterView(footerHolder.getFooterView());
                } else {
                    // The footer is added only when exactly one footer view is attached. The
                    // adapter is detached and reattached around it because older ListView versions
                    // accept addFooterView only before setAdapter.
                    if (listView.getFooterViewsCount() == 1) {

                        listView.setAdapter(null);
                        try {
                            if (footerHolder != null)
                                listView.addFooterView(footerHolder.getFooterView());
                        } catch (Exception e) {
                            ErrorLogger.logException(e);
                        }
                        listView.setAdapter(adapter);
                    }

                }

            }
        }

        if (emptyHolder != null) {
            // State 2 is set when the list is still empty after merging this result, and 1
            // otherwise.
            if (dataList.size() == 0) {
                emptyHolder.setState(2);
            } else {
                emptyHolder.setState(1);

            }
        }

        viewState = ViewState.VIEW_NORMAL;
        synchronized (listeners) {
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                listeners.get(i).onSuccess(value, isCache);
            }
        }

    }

    /**
     * onError compares NetworkHelper.getErrorCode results against these two codes.
     */
    public static int NETWORK_ERROR_CODE = 9510208;
    public static int TIMEOUT_ERROR_CODE = 36575;

    @Override
    public void onError(VolleyError e) {
        onStart();
        // Undoes the increment from loadNextPage, so a retry asks for the same page again. For
        // example, pageIndex goes from 2 to 3, the request fails, it returns to 2, and the next
        // load requests 3 again.
        if (loadingNextPage) {
            loadingNextPage = false;
            pageIndex--;
        }
        if (emptyHolder != null) {
            // A network or timeout code sets the empty view to state 2. Any other error, or a null
            // error, sets state 1.
            if (e != null && (NetworkHelper.getErrorCode(e) == NETWORK_ERROR_CODE
                    || NetworkHelper.getErrorCode(e) == TIMEOUT_ERROR_CODE)) {
                emptyHolder.setState(2);
            } else {
                emptyHolder.setState(1);
            }
        }

        synchronized (listeners) {
            int size = listeners.size();
            for (int i = 0; i < size; i++) {
                listeners.get(i).onError(e);

            }
        }

    }

    public void addListener(DataCallback<T> listener) {
        // Null is ignored, but the same listener added twice is called twice.
        if (listener != null)
            listeners.add(listener);
    }

    public void setPreLoadCallback(PreLoadCallback preLoadCallback) {
        this.preLoadCallback = preLoadCallback;
    }

}
