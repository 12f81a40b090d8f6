/*
 * Wraps a ListView in a pull-down container and turns load results into screen states. Callers run
 * prepareLoad to show a first loading page, receive load requests through OnUpdateListener (false
 * for a refresh, true for loading more), and report each outcome through refresh, which maps its
 * flags to a DataStatus. setDataStatus then uses SwitchCommonLayoutUtil to switch between the main
 * list and full-page empty, error or no-network pages, and sets up the footer. The list's scroll
 * callbacks read the current status to start loading more near the end, and the footer's
 * in-progress text serves as the marker that blocks repeated loads. Extra scroll observers receive
 * every event through a synchronized list.
 */
package com.baidu.box.common.widget.list;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.core.PullDownView;
import com.baidu.box.common.widget.list.core.SwitchCommonLayoutUtil;
import com.baidu.common.R;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as its own UpdateHandle, so pull-down refreshes arrive in onUpdate, and as the inner list's
 * scroll listener. Both are wired in initView, which each constructor calls last.
 */
public class ListPullView extends PullDownView implements AbsListView.OnScrollListener,
        PullDownView.UpdateHandle {
    public static final boolean AUTO_LOADMORE = true;
    private ListView listView;

    private ViewGroup footerView; // "更多"footerview
    private LinearLayout moreLayout; // "更多layout
    private ProgressBar moreProgressBar; // "更多"的进度指示器
    private TextView moreTextView; // "更多"
    /**
     * Children here make refresh treat an empty result as NO_LIST_HAS_HEADER_EMPTY even when the
     * list has no headers. rotateArrowUp shows this container and rotateArrowDown hides it.
     */
    private LinearLayout emptyLayout; // 有header时的空视图容器

    /**
     * The NO_MESSAGE states cover a short final page with fewer rows than pageSize. Most NO_LIST
     * states replace the list with a full page; NO_LIST_HAS_HEADER_EMPTY instead keeps the list
     * and shows the empty container in the footer.
     */
    public enum DataStatus {
        // 可以加载更多
        LIST_HAS_MORE,

        // 没有更多可以加载
        LIST_NO_MORE,

        // 列表加载错误
        LIST_ERROR,

        LIST_NO_NETWORK,

        LIST_ERROR_NO_MESSAGE,

        LIST_NO_MORE_NO_MESSAGE,

        NO_LIST_HAS_HEADER_EMPTY,

        // 没数据
        NO_LIST_EMPTY,

        /**
         * 私聊没数据
         */
        NO_CHATLIST_EMPTY,

        NO_LIST_NO_NETWORK,

        NO_LIST_ERROR

    }

    /**
     * 数据更新监听
     * 
     */
    public interface OnUpdateListener {
        // true 表示加载更多，false 表示刷新
        public void onUpdate(boolean needAnimation);
    }

    /**
     * Receives every load request: true for loading more (footer click, scrolling near the end)
     * and false for a refresh (pull-down, retry click).
     */
    private OnUpdateListener updateListener;
    /**
     * Null until the first refresh. While it is null, the scroll callbacks stop right after
     * forwarding to observers.
     */
    private DataStatus dataStatus;

    private SwitchCommonLayoutUtil switchLayoutUtil;

    /**
     * These three flags choose which page prepareLoad and the retry click show while loading.
     */
    private boolean useCustomLoading = false;
    private boolean showFirstLoading = true;
    private boolean useAnimationLoading = true;
    /**
     * nearBottom, atListEnd and shouldAutoLoad are recomputed in onScroll and read in
     * onScrollStateChanged, so they reflect the last scroll position.
     */
    private boolean nearBottom = false;
    private boolean shouldAutoLoad = false;

    public LinearLayout mFooterViewLayout;

    /**
     * onScroll forces this to idle whenever the first row is visible, and onScrollStateChanged
     * forces it to idle when nearBottom is set.
     */
    protected int mScrollState = SCROLL_STATE_IDLE;

    private boolean atListEnd = false; // 表示是否滑动到最后

    /**
     * Rows expected per page; refresh compares the adapter count with it to detect a short last
     * page. It stays 0 until prepareLoad runs.
     */
    private int pageSize = 0;

    private DialogUtil dialogUtil = new DialogUtil();

    /**
     * When false, the no-more layout is hidden without removing the footer from the list.
     */
    public boolean needDeleteFooterMoreView = true;

    /**
     * Shared by the no-content, error and no-network pages, and does nothing offline or without a
     * listener. With useCustomLoading and useAnimationLoading both true it shows NONE and then the
     * animation page, so the animation wins. With only custom set, NONE stays shown.
     */
    private OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (updateListener != null && NetUtils.isNetworkConnected()) {
                if (useCustomLoading) {
                    switchLayoutUtil
                            .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NONE);
                }
                if (useAnimationLoading) {
                    switchLayoutUtil
                            .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ANIMATION);
                } else {
                    if (!useCustomLoading) {
                        switchLayoutUtil
                                .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_NORMAL);
                    }
                }
                // false asks for a refresh, not for more rows.
                updateListener.onUpdate(false);
            }
        }
    };

    /**
     * showNoMore decides whether rotateArrowDown may show moreLayout; showNoMoreLayout decides
     * whether the footer stays attached once there is no more data.
     */
    public boolean showNoMore = true;
    public boolean showNoMoreLayout = true;

    public ListPullView(Context context) {
        super(context);
        initView();
    }

    public ListPullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the inner list, attaches the footer once and registers this view as both update
     * handle and scroll listener.
     */
    private void initView() {

        listView = (ListView) View.inflate(getContext(),
                R.layout.common_listview_layout, null);

        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalFadingEdgeEnabled(false);
        listView.setVerticalFadingEdgeEnabled(false);
        // Over-scroll effects are turned off only on Honeycomb and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            listView.setOverScrollMode(OVER_SCROLL_NEVER);
        }

        addView(listView);

        footerView = (ViewGroup) View.inflate(getContext(),
                R.layout.common_listview_vw_footer, null);
        moreLayout = (LinearLayout) footerView
                .findViewById(R.id.common_listview_ll_more_layout);
        moreProgressBar = (ProgressBar) footerView
                .findViewById(R.id.common_listview_ll_more_progressBar);
        moreTextView = (TextView) footerView
                .findViewById(R.id.common_listview_ll_more);
        emptyLayout = (LinearLayout) footerView
                .findViewById(R.id.common_listview_ll_empty);
        mFooterViewLayout = (LinearLayout) footerView
                .findViewById(R.id.common_listview_ll_footer);

        // Stays hidden until a status or setFooterLoading shows it.
        moreLayout.setVisibility(View.GONE);
        // A footer click asks for more data, except in the two no-more states or while the footer
        // shows the in-progress string, which blocks a second request during a load.
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 对加载时和加载完成但无法上翻的footer禁止点击
                if (dataStatus != DataStatus.LIST_NO_MORE
                        && dataStatus != DataStatus.LIST_NO_MORE_NO_MESSAGE
                        && !(moreTextView != null && moreTextView.getText()
                                .equals(getResources().getString(
                                        R.string.common_listview_doing_update)))) {
                    if (ListPullView.this.updateListener != null) {
                        ListPullView.this.updateListener.onUpdate(true);
                    }
                }
            }
        });

        // The footer is added before any caller sets an adapter, which older platform versions
        // require.
        listView.addFooterView(footerView);

        setUpdateHandle(this);
        listView.setOnScrollListener(this);
    }

    /**
     * 返回footer的文本控件
     * 
     * @return
     */
    public TextView getmFooterMoreView() {
        return moreTextView;
    }

    /**
     * 返回底部更多布局对象
     * 
     * @return
     */
    public ViewGroup getFooterLayout() {
        return footerView;
    }

    /**
     * Replaces the list's listener, so this view's own onScroll and onScrollStateChanged stop
     * running, and auto-loading stops with them. addOnScrollObserver keeps both running.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        listView.setOnScrollListener(listener);
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        updateListener = listener;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Builds the page switcher on first use, with retryClickListener on its three failure pages.
     * If showFirstLoading is set, it then shows a loading page; here custom takes precedence over
     * animation. This method or getSwitchCommonLayoutUtil must run before refresh, because
     * setDataStatus uses the switcher.
     */
    public void prepareLoad(int pageSize) {
        if (switchLayoutUtil == null) {
            switchLayoutUtil = new SwitchCommonLayoutUtil(getContext(), this);
            switchLayoutUtil.setViewOnClickListener(
                    SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_CONTENT,
                    retryClickListener);
            switchLayoutUtil.setViewOnClickListener(
                    SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR,
                    retryClickListener);
            switchLayoutUtil.setViewOnClickListener(
                    SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK,
                    retryClickListener);
        }
        if (showFirstLoading) {
            if (useCustomLoading) {
                switchLayoutUtil
                        .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NONE);
            } else if (useAnimationLoading) {
                switchLayoutUtil
                        .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ANIMATION);
            } else {
                switchLayoutUtil
                        .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_NORMAL);
            }
        }
        // Stored last, so refresh uses the size from the most recent call.
        this.pageSize = pageSize;
    }

    /**
     * 设置当前的展示内容
     * 
     * @param hasError
     *            表示是否加载出错
     * @param hasMoreData
     *            表示是否有更多数据
     * @param isChatList
     *            表示是否为私聊列表
     */
    public void refresh(boolean empty, boolean hasError,
            boolean hasMoreData, boolean isChatList) {
        // The chat-list path is taken only when empty and isChatList are both true. Every
        // other combination falls through to the three-argument refresh.
        if (empty && isChatList) {
            // An error maps to the no-network page when offline; a successful empty chat list
            // shows the chat-specific empty page.
            if (hasError) {
                if (NetUtils.isNetworkConnected()) {
                    setDataStatus(DataStatus.NO_LIST_ERROR);
                } else {
                    // 网络未连接
                    setDataStatus(DataStatus.NO_LIST_NO_NETWORK);
                }
            } else {
                // 私聊空
                setDataStatus(DataStatus.NO_CHATLIST_EMPTY);
            }
        } else {
            refresh(empty, hasError, hasMoreData);
        }
    }

    /**
     * 设置当前的展示内容
     * 
     * @param hasError
     *            表示是否加载出错
     * @param haveMore
     *            表示是否有更多数据
     */
    public void refresh(boolean empty, boolean hasError, boolean haveMore) {
        // The empty flag routes to the NO_LIST_* states when it is true. The rest of the
        // flags only pick the variant.
        boolean hasHeader = listView.getHeaderViewsCount() > 0;

        // ListView.getAdapter returns the wrapping adapter once a footer exists, so this count
        // includes header and footer rows. Example: pageSize 20 with 14 data rows plus the footer
        // gives 15 < 20, which is a short last page. An adapter must be set before this branch
        // runs.
        if (!empty && !haveMore
                && listView.getAdapter().getCount() < pageSize) {
            if (hasError) {
                if (NetUtils.isNetworkConnected()) {
                    setDataStatus(DataStatus.LIST_ERROR_NO_MESSAGE);
                } else {
                    // 网络未连接
                    setDataStatus(DataStatus.LIST_NO_NETWORK);
                }
            } else {
                // 列表已经到了最后一页
                setDataStatus(DataStatus.LIST_NO_MORE_NO_MESSAGE);
            }
        } else if (empty
                && (hasHeader || emptyLayout.getChildCount() > 0)) {
            // Being offline picks the no-network page here even when there is no error.
            if (hasError) {
                if (NetUtils.isNetworkConnected()) {
                    setDataStatus(DataStatus.NO_LIST_ERROR);
                } else {
                    // 网络未连接
                    setDataStatus(DataStatus.NO_LIST_NO_NETWORK);
                }
            } else {
                // 需要判断是否有网络
                if (NetUtils.isNetworkConnected()) {
                    setDataStatus(DataStatus.NO_LIST_HAS_HEADER_EMPTY);
                } else {
                    // 网络未连接
                    setDataStatus(DataStatus.NO_LIST_NO_NETWORK);
                }
            }
        } else if (empty) {
            // Empty data with nothing to show inside the list falls back to full-page states.
            if (hasError) {
                if (NetUtils.isNetworkConnected()) {
                    setDataStatus(DataStatus.NO_LIST_ERROR);
                } else {
                    // 网络未连接
                    setDataStatus(DataStatus.NO_LIST_NO_NETWORK);
                }
            } else {
                // 需要判断是否有网络
                if (NetUtils.isNetworkConnected()) {
                    setDataStatus(DataStatus.NO_LIST_EMPTY);
                } else {
                    // 网络未连接
                    setDataStatus(DataStatus.NO_LIST_NO_NETWORK);
                }
            }
        } else {
            // Non-empty data that did not take the short-page branch. Example: pageSize 20, 25
            // rows and haveMore false gives LIST_NO_MORE.
            if (hasError) {
                if (NetUtils.isNetworkConnected()) {
                    setDataStatus(DataStatus.LIST_ERROR);
                } else {
                    // 网络未连接
                    setDataStatus(DataStatus.LIST_NO_NETWORK);
                }
            } else {
                if (haveMore) {
                    setDataStatus(DataStatus.LIST_HAS_MORE);
                } else {
                    setDataStatus(DataStatus.LIST_NO_MORE);
                }
            }
        }
    }

    /**
     * Hides the footer's empty container, text and progress bar along with turning off pull and
     * auto-load.
     */
    public void disable() {
        setCanPullDown(false);
        setIsScrolling(false);
        setAutoLoadMore(false);
        setEnable(false);
        emptyLayout.setVisibility(View.GONE);
        moreTextView.setVisibility(View.GONE);
        moreProgressBar.setVisibility(View.GONE);
    }

    public void enable() {
        setCanPullDown(true);
        setIsScrolling(true);
        setAutoLoadMore(AUTO_LOADMORE);
        setEnable(true);
        emptyLayout.setVisibility(View.VISIBLE);
        moreTextView.setVisibility(View.VISIBLE);
        // The progress bar comes back only when more data can load, so it stays hidden in the
        // no-more and error states.
        if (dataStatus == DataStatus.LIST_HAS_MORE) {
            moreProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lazily builds the same switcher as prepareLoad, without showing any loading page.
     */
    public SwitchCommonLayoutUtil getSwitchCommonLayoutUtil() {
        if (switchLayoutUtil == null) {
            switchLayoutUtil = new SwitchCommonLayoutUtil(getContext(), this);
            switchLayoutUtil.setViewOnClickListener(
                    SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_CONTENT,
                    retryClickListener);
            switchLayoutUtil.setViewOnClickListener(
                    SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR,
                    retryClickListener);
            switchLayoutUtil.setViewOnClickListener(
                    SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK,
                    retryClickListener);
        }
        return switchLayoutUtil;
    }

    /**
     * Applies a status: picks the page the switcher shows, sets footer text, progress and
     * visibility, ends the pull-down update through endUpdate, then calls rotateArrowDown or
     * rotateArrowUp. The switcher must already exist. Writing plain load-more text clears the
     * in-progress marker that isUpdating reads, which lets the next scroll start another load.
     */
    private void setDataStatus(DataStatus status) {
        dataStatus = status;
        if (status.equals(DataStatus.LIST_HAS_MORE)) {
            switchLayoutUtil
                    .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
            moreTextView.setText("加载更多");
            moreProgressBar.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            endUpdate(new Date());
            rotateArrowDown();
        } else if (status.equals(DataStatus.LIST_NO_MORE)) {
            switchLayoutUtil
                    .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
            // rotateArrowDown re-shows moreLayout only when showNoMore is true, so this hide
            // lasts.
            if (!showNoMore) {
                moreLayout.setVisibility(View.GONE);
            }
            moreTextView.setText(R.string.common_no_more);
            moreProgressBar.setVisibility(View.GONE);
            if (showNoMoreLayout) {
                // Re-attaches the footer if an earlier call removed it.
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footerView);
                }
                footerView.setVisibility(View.VISIBLE);
            } else {
                // Removal also depends on needDeleteFooterMoreView; the footer is hidden either
                // way.
                if (listView.getFooterViewsCount() > 0 && needDeleteFooterMoreView) {
                    listView.removeFooterView(footerView);
                }
                footerView.setVisibility(View.GONE);
            }
            endUpdate(new Date());
            rotateArrowDown();
        } else if (status.equals(DataStatus.LIST_ERROR)) {
            switchLayoutUtil
                    .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
            if (!showNoMore) {
                moreLayout.setVisibility(View.GONE);
            }
            moreTextView.setText("加载更多");
            moreProgressBar.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
            endUpdate(null);
            // Failures with rows on screen keep the list and report through a toast instead of a
            // full page.
            dialogUtil.showToast(R.string.common_loading_error_msg);
            rotateArrowDown();
        } else if (status.equals(DataStatus.LIST_NO_NETWORK)) {
            switchLayoutUtil
                    .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
            if (!showNoMore) {
                moreLayout.setVisibility(View.GONE);
            }
            moreTextView.setText("加载更多");
            moreProgressBar.setVisibility(View.GONE);
            footerView.setVisibility(View.VISIBLE);
            endUpdate(null);
            dialogUtil.showToast(R.string.common_no_network);
            rotateArrowDown();
        } else if (status.equals(DataStatus.NO_LIST_EMPTY)) {
            endUpdate(new Date());
            footerView.setVisibility(View.GONE);
            switchLayoutUtil
                    .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_CONTENT);
            rotateArrowDown();
        }else if (status.equals(DataStatus.NO_CHATLIST_EMPTY)){
            endUpdate(new Date());
            footerView.setVisibility(View.GONE);
            switchLayoutUtil
                    .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_CHAT);
            rotateArrowDown();
        } else if (status.equals(DataStatus.NO_LIST_NO_NETWORK)) {
            footerView.setVisibility(View.GONE);
            endUpdate(null);
            switchLayoutUtil
                    .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK);
            rotateArrowDown();
        } else if (status.equals(DataStatus.NO_LIST_ERROR)) {
            footerView.setVisibility(View.GONE);
            endUpdate(null);
            switchLayoutUtil
                    .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR);
            rotateArrowDown();
        } else if (status.equals(DataStatus.NO_LIST_HAS_HEADER_EMPTY)) {
            // The only state that calls rotateArrowUp: the custom empty views show inside the
            // footer below the headers, and moreLayout is hidden.
            switchLayoutUtil
                    .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
            endUpdate(new Date());
            footerView.setVisibility(View.VISIBLE);
            rotateArrowUp();
        } else if (status.equals(DataStatus.LIST_ERROR_NO_MESSAGE)) {
            // A failed load on a short last page hides the whole footer and shows no toast.
            switchLayoutUtil
                    .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
            endUpdate(new Date());
            footerView.setVisibility(View.GONE);
            rotateArrowDown();
        } else if (status.equals(DataStatus.LIST_NO_MORE_NO_MESSAGE)) {
            switchLayoutUtil
                    .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
            endUpdate(null);
            if (!showNoMore) {
                moreLayout.setVisibility(View.GONE);
            }
            // Same footer handling as LIST_NO_MORE, but the text and progress bar are set only
            // when the layout is kept.
            if (showNoMoreLayout) {
                moreTextView.setText(R.string.common_no_more);
                moreProgressBar.setVisibility(View.GONE);
                if (listView.getFooterViewsCount() == 0) {
                    listView.addFooterView(footerView);
                }
                footerView.setVisibility(View.VISIBLE);
            } else {
                if (listView.getFooterViewsCount() > 0 && needDeleteFooterMoreView) {
                    listView.removeFooterView(footerView);
                }
                footerView.setVisibility(View.GONE);
            }
            rotateArrowDown();
        }
    }

    /**
     * Adds an image with top padding. Unlike the View overload, it adds even when the container
     * already has children.
     */
    public void addEmptyViewHasHeader(int resId, int top) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(resId);
        imageView.setPadding(0, top, 0, 0);
        emptyLayout.addView(imageView);
    }

    /**
     * Adds the view only when the container is empty, so a second call keeps the first view.
     */
    public void addEmptyViewHasHeader(View view) {
        try {
            if (emptyLayout.getChildCount() == 0) {
                emptyLayout.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identity check over the container's direct children; a null argument returns false.
     */
    public boolean isEmptyViewAsHeader(View view) {
        if (view == null) {
            return false;
        }
        for (int i = 0; i < emptyLayout.getChildCount(); i++) {
            if (emptyLayout.getChildAt(i) == view) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears every child of the container, whichever view is passed.
     */
    public void removeEmptyViewHasHeader(View view) {
        try {
            emptyLayout.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示空视图，隐藏"更多"布局
     */
    private void rotateArrowUp() {
        emptyLayout.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏空视图，按需显示"更多"布局
     */
    private void rotateArrowDown() {
        emptyLayout.setVisibility(View.GONE);
        if (showNoMore) {
            moreLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Busy while the footer text equals the in-progress string written by setFooterLoading or
     * onScrollStateChanged, until setDataStatus writes other text.
     */
    private boolean isUpdating() {
        return moreTextView.getContext().getResources()
                .getString(R.string.common_listview_doing_update)
                .equals(moreTextView.getText());
    }

    /**
     * 设置footer正在加载
     */
    public void setFooterLoading() {
        System.out.println("list loading");
        // This string also makes isUpdating true and blocks footer clicks until a status replaces
        // it.
        moreTextView.setText(R.string.common_listview_doing_update);
        moreProgressBar.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Add, clear and both dispatch methods lock on this list itself.
     */
    private List<AbsListView.OnScrollListener> scrollListeners = new LinkedList<AbsListView.OnScrollListener>();

    /**
     * Forwards to each non-null observer in insertion order while holding the lock.
     */
    private void dispatchOnScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        synchronized (scrollListeners) {
            for (AbsListView.OnScrollListener l : scrollListeners) {
                if (l != null) {
                    l.onScroll(view, firstVisibleItem, visibleItemCount,
                            totalItemCount);
                }
            }
        }
    }

    private void dispatchOnScrollStateChanged(AbsListView view, int scrollState) {
        synchronized (scrollListeners) {
            for (AbsListView.OnScrollListener l : scrollListeners) {
                if (l != null) {
                    l.onScrollStateChanged(view, scrollState);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        // A disabled view ignores scroll events entirely, including forwarding to observers.
        if (isEnable()) {
            invalidate();

            dispatchOnScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);

            // The total includes header and footer rows, so nearBottom means the view reaches
            // within one row of the last adapter row.
            nearBottom = firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            if (firstVisibleItem == 0) {
                mScrollState = SCROLL_STATE_IDLE;
            }
            // Nothing else is tracked before the first status or while the list is empty.
            if (dataStatus == null || dataStatus.equals(DataStatus.NO_LIST_EMPTY)) {
                return;
            }

            // Example: first 5, visible 10, total 16 gives 15. atListEnd needs 15 >= 16 and is
            // false; shouldAutoLoad needs 15 >= 13 and is true when auto-load is on and the status
            // is not LIST_NO_MORE.
            atListEnd = !dataStatus.equals(DataStatus.LIST_NO_MORE)
                    && (firstVisibleItem + visibleItemCount >= totalItemCount);
            shouldAutoLoad = getAutoLoadMore()
                    && !dataStatus.equals(DataStatus.LIST_NO_MORE)
                    && (firstVisibleItem + visibleItemCount >= (totalItemCount - 3));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (isEnable()) {
            // The raw state is stored and dispatched first, then overwritten to idle near the
            // bottom.
            mScrollState = scrollState;
            dispatchOnScrollStateChanged(view, mScrollState);
            if (dataStatus == null
                    || dataStatus.equals(DataStatus.NO_LIST_EMPTY)) {
                return;
            }

            if (nearBottom) {
                mScrollState = SCROLL_STATE_IDLE;
            } else {
                mScrollState = scrollState;
            }

            // Reaching the end also satisfies the auto-load range and the same status check, so
            // this branch runs only when getAutoLoadMore is false: a load starts when scrolling
            // stops at the end.
            if (scrollState == SCROLL_STATE_IDLE && atListEnd
                    && !shouldAutoLoad && !isUpdating()) {
                // Only HAS_MORE, ERROR and NO_NETWORK allow a load. Writing the in-progress text
                // before calling the listener makes isUpdating true, so later scroll events do not
                // fire again.
                if (dataStatus != null
                        && (dataStatus.equals(DataStatus.LIST_HAS_MORE)
                                || dataStatus.equals(DataStatus.LIST_ERROR) || dataStatus
                                .equals(DataStatus.LIST_NO_NETWORK))) {
                    moreTextView
                            .setText(R.string.common_listview_doing_update);
                    if (updateListener != null) {
                        updateListener.onUpdate(true);
                    }
                }
            } else if (shouldAutoLoad && !isUpdating()) {
                // Auto-load fires on any scroll state change, not only idle, once the view is
                // within three rows of the end.
                if (dataStatus != null
                        && (dataStatus.equals(DataStatus.LIST_HAS_MORE)
                                || dataStatus.equals(DataStatus.LIST_ERROR) || dataStatus
                                .equals(DataStatus.LIST_NO_NETWORK))) {
                    moreTextView
                            .setText(R.string.common_listview_doing_update);
                    if (updateListener != null) {
                        updateListener.onUpdate(true);
                    }
                }
            }
        }
    }

    /**
     * Estimates the offset by assuming every row has the first visible row's height. Example:
     * position 3, top -20, height 100 gives 20 + 300 = 320; with no children it returns 0.
     */
    public int getListViweScrollY() {
        int scrollY = 0;
        View view = listView.getChildAt(0);
        if (view != null) {
            int position = listView.getFirstVisiblePosition();
            int top = view.getTop();
            scrollY = -top + position * view.getHeight();
        }
        return scrollY;
    }

    @Override
    public void onUpdate() {
        // Pull-down from the base view is passed on as a refresh.
        if (updateListener != null) {
            updateListener.onUpdate(false);
        }
    }

    /**
     * 模拟下拉快捷的行为
     */
    public void dragDown() {
        // Jumps to the top first, then posts the gesture so it runs after the list lays out at
        // position 0.
        listView.setSelection(0);
        listView.post(new Runnable() {
            @Override
            public void run() {
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis();
                float x = 0.0f;
                float y = 0.0f;

                float distanceY = 0;
                // The pull distance is the update bar height plus 300 pixels, split into ten
                // moves. Example: a 60 px bar gives 360, steps of 36, and the up event at y 360.
                int finalY = getResources()
                        .getDimensionPixelSize(
                                R.dimen.common_listview_updatebar_height_real)
                        + 300;
                int stepCount = 10;
                float stepLen = (finalY - y) / stepCount;
                // The down, the ten moves and the up share downTime, so this view's touch handling
                // sees them as one gesture.
                MotionEvent event = MotionEvent.obtain(downTime, eventTime,
                        MotionEvent.ACTION_DOWN, x, y, 0);
                dispatchTouchEvent(event);
                for (int i = 0; i < stepCount; i++) {
                    distanceY += stepLen;
                    MotionEvent stepEvent = MotionEvent.obtain(downTime,
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                            x, distanceY, 0);
                    dispatchTouchEvent(stepEvent);
                }
                event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, x, distanceY, 0);
                dispatchTouchEvent(event);
            }
        });
    }

    @Override
    public void setOnPullTouchListener(IListPullTouchListener listener) {
        super.setOnPullTouchListener(listener);
    }

    /**
     * 添加监听
     * 
     * @param l
     */
    public void addOnScrollObserver(AbsListView.OnScrollListener l) {
        // Null observers are dropped here, and dispatch skips nulls as well.
        if (l != null) {
            synchronized (scrollListeners) {
                scrollListeners.add(l);
            }
        }
    }

    public void clearOnScrollObservers() {
        synchronized (scrollListeners) {
            scrollListeners.clear();
        }
    }

    /**
     * Read only by prepareLoad, so set it before calling prepareLoad.
     */
    public void setShowFirstLoading(boolean showFirstLoading) {
        this.showFirstLoading = showFirstLoading;
    }

    /**
     * Read by prepareLoad and by the retry click.
     */
    public void setUseCustomLoading(boolean useCustomLoading) {
        this.useCustomLoading = useCustomLoading;
    }

    public void setUseAnimationLoading(boolean useAnimationLoading) {
        this.useAnimationLoading = useAnimationLoading;
    }
}
