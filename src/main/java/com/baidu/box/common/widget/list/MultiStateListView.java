/*
 * Wraps a ListView whose single footer row holds five status panels (loading, empty, error,
 * network error, not logged in), so page-level status appears below any rows the adapter supplies.
 * initViews inflates the footer, wires the retry clicks and starts in the loading state. The owner
 * reports each load through refresh, which either shows the rows and stores hasMore, or picks one
 * status panel. The scroll listener and refresh share hasMore and feed setFooterState. Tapping a
 * status panel returns to loading and asks the LoadActionListener for a full page load.
 */
package com.baidu.box.common.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.common.R;

public class MultiStateListView extends ListView {

    /**
     * Callbacks to the owner of the list; the retry click on a status panel calls doFullPageLoad.
     */
    public static interface LoadActionListener {
        void doLoadMore();

        void doFullPageLoad();
    }

    private static final String TAG = MultiStateListView.class.getSimpleName();
    private LoadActionListener loadListener;
    /**
     * Starts true. refresh overwrites it from haveMore when data arrives, and the scroll listener
     * reads it to pass footer state 4 when false or 2 when true.
     */
    private boolean hasMore = true;
    private OnScrollListener scrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            // True once the last adapter row is on screen, and that count includes the footer row:
            // first 5 + visible 10 == total 15 matches. An empty adapter also matches, because 0 +
            // 0 == 0.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                if (!hasMore) {
                    setFooterState(4);
                } else {
                    setFooterState(2);
                }
            }
        }
    };

    // 加载状态
    private int currentState = -1;

    private DialogUtil dialogUtil = new DialogUtil();
    private View footerLayout = null;
    private FrameLayout loadingLayout = null;
    private FrameLayout emptyLayout = null;
    private FrameLayout errorLayout = null;
    private FrameLayout netErrorLayout = null;
    private FrameLayout noLoginLayout = null;

    /**
     * Shared by the empty, error, no-login and network-error panels. It switches to the loading
     * panel before the null check, so the panel changes even when no listener has been set.
     */
    private OnClickListener retryClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            showLoading();
            if (loadListener != null)
                loadListener.doFullPageLoad();
        }
    };

    public MultiStateListView(Context context) {
        super(context);
        initViews();
    }

    public MultiStateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MultiStateListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // header & footer
        View footerLayout = LayoutInflater.from(getContext()).inflate(
                R.layout.common_layout_up_ctrol_list_foot, null);
        // The whole inflated view is added as the footer below, but the field keeps only the inner
        // view found by id. The show methods toggle that inner view, so the footer row stays in
        // the list while its content is hidden.
        this.footerLayout = footerLayout.findViewById(R.id.list_view_error_layout_id);

        // 通用loading界面
        loadingLayout = (FrameLayout) this.footerLayout
                .findViewById(R.id.foot_info_list_view_loading_id);
        emptyLayout = (FrameLayout) this.footerLayout
                .findViewById(R.id.foot_info_list_view_empty_id);
        errorLayout = (FrameLayout) this.footerLayout
                .findViewById(R.id.foot_info_list_view_error_id);
        noLoginLayout = (FrameLayout) this.footerLayout
                .findViewById(R.id.foot_info_list_view_no_login_id);
        netErrorLayout = (FrameLayout) this.footerLayout
                .findViewById(R.id.foot_info_list_view_net_error_id);

        emptyLayout.setOnClickListener(retryClickListener);
        errorLayout.setOnClickListener(retryClickListener);
        noLoginLayout.setOnClickListener(retryClickListener);
        netErrorLayout.setOnClickListener(retryClickListener);

        // The error and network-error panels inflate the same no-network layout, so they look
        // alike and differ only in which branch of refresh chooses them.
        LayoutInflater.from(getContext()).inflate(R.layout.common_layout_loading, loadingLayout);
        LayoutInflater.from(getContext()).inflate(R.layout.common_layout_loading_no_network,
                errorLayout);
        LayoutInflater.from(getContext()).inflate(R.layout.common_layout_loading_empty, emptyLayout);
        LayoutInflater.from(getContext()).inflate(R.layout.common_layout_loading_no_network,
                netErrorLayout);
        LayoutInflater.from(getContext()).inflate(R.layout.common_layout_loading_no_login,
                noLoginLayout);

        // add footer
        addFooterView(footerLayout);

        // set scroll listener.
        this.setOnScrollListener(scrollListener);

        // The list starts out in the loading state. hasMore is still at its initial true here, so
        // footer state 3 is applied.
        showLoading();
        if (!hasMore) {
            setFooterState(4);
        } else {
            setFooterState(3);
        }
    }

    // Footer state hook; currently does nothing.
    private synchronized void setFooterState(int footerState) {
    }

    /**
     * Hides the footer content and all five panels so only adapter rows remain; refresh calls this
     * whenever data arrived.
     */
    public void showList() {
        footerLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(GONE);
        noLoginLayout.setVisibility(GONE);
    }

    /**
     * Like each show method, it sets the footer and all five panels together, so at most one panel
     * is visible afterwards whatever the previous state was.
     */
    public void showLoading() {
        footerLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        emptyLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(GONE);
        noLoginLayout.setVisibility(GONE);
    }

    public void showNothing() {
        footerLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(GONE);
        noLoginLayout.setVisibility(GONE);
    }

    public void showError() {
        footerLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
        netErrorLayout.setVisibility(GONE);
        noLoginLayout.setVisibility(GONE);
    }

    public void showEmpty() {
        footerLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);
        errorLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(GONE);
        noLoginLayout.setVisibility(GONE);
    }

    public void showNetError() {
        footerLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(VISIBLE);
        noLoginLayout.setVisibility(GONE);
    }

    public void showNoLogin() {
        footerLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(GONE);
        noLoginLayout.setVisibility(VISIBLE);
    }

    /**
     * empty == false means data arrived. The list is shown, and haveMore becomes hasMore. An error
     * here only raises a toast and keeps the list. empty == true means the page has nothing. An
     * error picks the error or network panel, and otherwise the empty panel is shown.
     */
    public void refresh(boolean empty, boolean error, boolean haveMore) {
        if (!empty) {
            showList();
            // hasMore is taken from haveMore, not from empty.
            hasMore = haveMore;
            if (!haveMore) {
                setFooterState(4);
            } else {
                setFooterState(3);
            }

            if (error) {
                dialogUtil.showToast(R.string.common_no_network);
            }
        } else {
            if (error) {
                // With no data and an error, the current connection decides: connected shows the
                // error panel, disconnected shows the network-error panel.
                if (NetUtils.isNetworkConnected()) {
                    this.showError();
                } else {
                    this.showNetError();
                }
            } else if (empty) {
                this.showEmpty();
            }
        }
    }

    /**
     * The listener is read only when a panel is clicked, so setting it after construction is
     * enough.
     */
    public void setOnUpdateListener(LoadActionListener listener) {
        this.loadListener = listener;
    }
}
