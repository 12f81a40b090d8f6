package com.baidu.tuanzi.activity.daily;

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
import android.widget.TextView;

import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.PinnedHeaderListView;
import com.baidu.box.common.widget.list.core.SwitchCommonLayoutUtil;
import com.baidu.tuanzi.R;

import java.util.Date;

/**
 * Pull-down dynamic list view that selectively loads more content.
 */
public class DoubleFacePinnedListPullView extends CustomPullDownView implements
        AbsListView.OnScrollListener, CustomPullDownView.UpdateHandle {

    /**
     * Data status.
     */
    public enum DataStatus {
        LIST_HAS_MORE, // List has more data to be loaded.
        LIST_NO_MORE, // List has no more data to be loaded.
        LIST_ERROR, // List including list header received error during data load.
        LIST_NO_NETWORK, // List including list header no network
        LIST_ERROR_NO_MESSAGE, // Having error when receiving data load and list includes no list item
        LIST_NO_MORE_NO_MESSAGE, // List is null and has no more data to be loaded.
        NO_LIST_HAS_HEADER_EMPTY, // List has only header and lists no list item.
        NO_LIST_EMPTY, // List lists no list item, while list header is empty.
        NO_CHATLIST_EMPTY, // List is for communication list and lists no list item, while list header is empty.
        NO_LIST_NO_NETWORK, // No network and list lists no list item.
        NO_LIST_ERROR // List lists no list item and received error during data load.
    }

    /**
     * Pull down event callback.
     */
    public interface OnUpdateListener {
        /**
         *
         * @param loadMore
         *            true when the next page is requested (by clicking the
         *            loadmore button or by scrolling to the end of the list),
         *            false when the list is refreshed.
         * @param pullingDown
         *            true when the list is scrolled to its top.
         */
        void onUpdate(boolean loadMore, boolean pullingDown);
    }

    public static final boolean AUTO_LOADMORE = true;
    private PinnedHeaderListView listView;
    private ViewGroup footerView; // Loadmore view.
    private TextView footerMoreTextView;
    private LinearLayout emptyLayout;
    private OnUpdateListener updateListener;
    private DataStatus dataStatus;
    private SwitchCommonLayoutUtil switchLayoutUtil; // Utility for loading view

    private boolean footerRemoved;
    public LinearLayout mFooterViewLayout;
    private boolean pullingDown;

    /**
     * Additional scroll listener.
     */
    private AbsListView.OnScrollListener scrollListener;


    // Whether the footer and the header are added to the list.
    private boolean addFooter = true;
    private boolean addHeader = true;

    private boolean atListEnd = false; // If additional list data are shown.
    private boolean preloadOnFling = false; // Preload by moving.
    protected int mScrollState = 0; // Record the moving status of list.
    private boolean canLoadMore = false;

    // List data that is requested every time.
    private int pageSize = 0;

    private DialogUtil dialogUtil = new DialogUtil();

    // Switch to determine if need to delete more view in the list.
    public boolean needDeleteFooterMoreView = true;

    /**
     * Register click event for each error view, including click retry to return to main page.
     */
    private OnClickListener retryClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Hides the status page before asking the listener to reload from the first page.
            switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NONE);
            if (null != updateListener) {
                updateListener.onUpdate(false, pullingDown);
            }
        }
    };

    /**
     * showNoMore controls the footer text's visibility. showNoMoreLayout controls whether the
     * footer stays in the no-more states.
     */
    public boolean showNoMore = true;
    public boolean showNoMoreLayout = true;

    public DoubleFacePinnedListPullView(Context context) {
        super(context);
        initResources();
    }

    public DoubleFacePinnedListPullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    private void initResources() {
        listView = (PinnedHeaderListView) inflate(getContext(),
                R.layout.common_pinnedlistview_layout, null);
        if (Build.VERSION.SDK_INT >= 11) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        addView(listView);
        footerView = (ViewGroup) inflate(getContext(),
                R.layout.common_listview_vw_footer, null);
        footerMoreTextView = (TextView) footerView
                .findViewById(R.id.common_listview_ll_more);
        emptyLayout = (LinearLayout) footerView
                .findViewById(R.id.common_listview_ll_empty);
        mFooterViewLayout = (LinearLayout) footerView
                .findViewById(R.id.common_listview_ll_footer);
        footerMoreTextView.setVisibility(View.GONE);
        footerMoreTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks are ignored once there is no more data, or while the footer already shows
                // the updating text.
                if (dataStatus != DataStatus.LIST_NO_MORE
                        && dataStatus != DataStatus.LIST_NO_MORE_NO_MESSAGE) {
                    if (null == footerMoreTextView
                            || !footerMoreTextView
                            .getText()
                            .equals(getResources()
                                    .getString(
                                            R.string.common_listview_doing_update))) {
                        if (null != updateListener) {
                            updateListener.onUpdate(true, pullingDown);
                        }
                    }
                }
            }
        });
        // addFooter is read here, during construction, so a later isAddFooter(false) does not
        // remove this footer. It only affects the re-adds and the removal in setDataStatus.
        if (addFooter) {
            listView.addFooterView(footerView);
        }
        // Routes the pull-down gesture to onUpdate(), which reports it as a refresh, not a
        // load-more.
        setUpdateHandle(this); // 设置更新
        listView.setOnScrollListener(this);
    }
    public void isAddFooter(boolean value) {
        addFooter = value;
    }
    public void isAddHeader(boolean value) {
        addHeader = value;
    }

    public TextView getmFooterMoreView() {
        return footerMoreTextView;
    }

    /**
     * This replaces this view as the list's scroll listener, so pinned headers and automatic
     * load-more stop. addOnScrollListener adds a listener without losing them.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        listView.setOnScrollListener(listener);
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        updateListener = listener;
    }

    public PinnedHeaderListView getListView() {
        return listView;
    }

    /**
     * Dynamic list pull view preparing to display list view
     *
     * @param pageSize
     *            Number of list items requested per page. A list holding fewer
     *            items than this without more data is treated as complete.
     */
    public void prepareLoad(int pageSize) {
        // Created once, on first call. prepareLoad must run before refresh, because setDataStatus
        // and the retry listener use this utility without a null check.
        if (null == switchLayoutUtil) {
            switchLayoutUtil = new SwitchCommonLayoutUtil(getContext(), this);
            switchLayoutUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_CONTENT, retryClickListener);
            switchLayoutUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR, retryClickListener);
            switchLayoutUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK, retryClickListener);
        }
        switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NONE);
        // pageSize 0 disables the short-page check in refresh, since a count is never below 0.
        this.pageSize = pageSize;
    }

    /**
     * Update list item view status.
     *
     * @param isAdapterNull
     *            Check if adapter is empty.
     * @param isError
     *            Check if it receives error when requesting data.
     * @param hasMore
     *            Check if list still has more data to load.
     * @param isForMessage
     *            Check if list is for communication list.
     */
    public void refresh(boolean isAdapterNull, boolean isError, boolean hasMore,
                        boolean isForMessage) {

        // The message variant differs only when the adapter is null. Otherwise it behaves like the
        // three-argument refresh.
        if ((isAdapterNull)
                && isForMessage) { // Communication list with null adapter listening.
            if (isError) {
                if (!NetUtils.isNetworkConnected()) {
                    setDataStatus(DataStatus.NO_LIST_NO_NETWORK);
                } else {
                    setDataStatus(DataStatus.NO_LIST_ERROR);
                }
            } else {
                setDataStatus(DataStatus.NO_CHATLIST_EMPTY);
            }
        } else {
            refresh(isAdapterNull, isError, hasMore);
        }
    }

    /**
     * Update list status
     *
     * @param isAdapterNull
     *            Check if adapter is null.
     * @param isError
     *            Check if it receives error when requesting data.
     * @param hasMore
     *            Check if list still has more data to load.
     */
    public void refresh(boolean isAdapterNull, boolean isError, boolean hasMore) {
        boolean headerExist = listView.getHeaderViewsCount() > 0;
        // The adapter count includes header and footer rows. Example: pageSize 20, 15 items plus 1
        // footer gives 16 < 20, so a short final page becomes LIST_NO_MORE_NO_MESSAGE. With
        // pageSize still 0 this branch never fires. When isAdapterNull is false, the list must
        // already have an adapter.
        if (!isAdapterNull
                && !hasMore
                && listView.getAdapter().getCount() < pageSize) {// Data returned is less than queried data.
            if (isError) { // Request received error.
                if (!NetUtils.isNetworkConnected()) {
                    setDataStatus(DataStatus.LIST_NO_NETWORK);
                } else {
                    setDataStatus(DataStatus.LIST_ERROR_NO_MESSAGE);
                }
            } else { // Request is fine and no more data.
                setDataStatus(DataStatus.LIST_NO_MORE_NO_MESSAGE);
            }
        } else {
            // The header-only empty state is chosen only if a view was added through
            // addEmptyViewHasHeader. Without one, an empty adapter falls through to the full-page
            // empty or error states.
            if ((isAdapterNull)
                    && headerExist
                    && emptyLayout.getChildCount() > 0) { // List has added list header and is empty.
                if (!NetUtils.isNetworkConnected()) {
                    setDataStatus(DataStatus.NO_LIST_NO_NETWORK);
                } else {
                    setDataStatus(DataStatus.NO_LIST_HAS_HEADER_EMPTY);
                }
            } else if ((isAdapterNull)) { // Adapter is empty.
                if (isError) { // Request received error.
                    if (NetUtils.isNetworkConnected()) {
                        setDataStatus(DataStatus.NO_LIST_ERROR);
                    } else {
                        setDataStatus(DataStatus.NO_LIST_NO_NETWORK);
                    }
                } else {
                    setDataStatus(DataStatus.NO_LIST_EMPTY);
                }
            } else { // Adapter is not empty.
                if (isError) { // When request receives error and no new data.
                    if (NetUtils.isNetworkConnected()) {
                        setDataStatus(DataStatus.LIST_ERROR);
                    } else {
                        setDataStatus(DataStatus.LIST_NO_NETWORK);
                    }
                } else {
                    if (hasMore) { // Has more data to load.
                        setDataStatus(DataStatus.LIST_HAS_MORE);
                    } else { // No more data to load.
                        setDataStatus(DataStatus.LIST_NO_MORE);
                    }
                }
            }
        }
    }

    /**
     * @return the utility that switches between the list and the status pages
     */
    public SwitchCommonLayoutUtil getSwitchCommonLayoutUtil() {
        return switchLayoutUtil;
    }

    /**
     * Every status ends the pull-down update. Each call passes the current date, except the error
     * and no-network statuses and LIST_NO_MORE_NO_MESSAGE, which pass null.
     */
    private void setDataStatus(DataStatus status) {
        dataStatus = status;

        if (status.equals(DataStatus.LIST_HAS_MORE)) {
            // load more
            switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
            // A footer removed through removeFooter is never given the load-more text again.
            if (!pullingDown && !footerRemoved) {
                footerMoreTextView.setText("加载更多");
                footerView.setVisibility(View.VISIBLE);
            }
            endUpdate(new Date());
            startDownArrowAnimation();
        } else if (status.equals(DataStatus.LIST_NO_MORE)) {
            // no more data loaded
            switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
            if (!pullingDown) {
                footerMoreTextView.setText(R.string.common_no_more);

            }
            // The footer is re-added only when it is missing and addFooter allows it. It is
            // removed only when needDeleteFooterMoreView permits.
            if (showNoMoreLayout) {
                if (listView.getFooterViewsCount() == 0 && addFooter) {
                    listView.addFooterView(footerView);
                }
                footerView.setVisibility(View.VISIBLE);
            } else {
                if (listView.getFooterViewsCount() > 0
                        && needDeleteFooterMoreView) {
                    listView.removeFooterView(footerView);
                }
                footerView.setVisibility(View.GONE);

            }
            endUpdate(new Date());
            startDownArrowAnimation();
        } else if (status.equals(DataStatus.LIST_ERROR)) {
            // error occurs during load more
            switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
            // With showNoMore false, the text stays hidden, because startDownArrowAnimation will
            // not show it again.
            if (!showNoMore) {
                footerMoreTextView.setVisibility(View.GONE);
            }
            if (!pullingDown) {
                footerMoreTextView.setText("加载更多");
                footerView.setVisibility(View.VISIBLE);
            }
            endUpdate(null);
            dialogUtil.showToast(R.string.common_no_network);
            startDownArrowAnimation();
        } else if (status.equals(DataStatus.LIST_NO_NETWORK)) {
            // error occurs during load more
            // no network
            switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
            if (!showNoMore) {
                footerMoreTextView.setVisibility(View.GONE);
            }
            if (!pullingDown) {
                footerMoreTextView.setText("加载更多");
                footerView.setVisibility(View.VISIBLE);
            }
            endUpdate(null);
            dialogUtil.showToast(R.string.common_no_network);
            startDownArrowAnimation();
        } else if (status.equals(DataStatus.NO_LIST_EMPTY)) {
            // initial data load
            // no data
            endUpdate(new Date());
            footerView.setVisibility(View.GONE);
            switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_CONTENT);
            startDownArrowAnimation();
        } else if (status.equals(DataStatus.NO_CHATLIST_EMPTY)) {
            // initial data load
            // no data
            endUpdate(new Date());
            footerView.setVisibility(View.GONE);
            switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_CHAT);
            startDownArrowAnimation();
        } else if (status.equals(DataStatus.NO_LIST_NO_NETWORK)) {
            // initial data table load
            // no network
            footerView.setVisibility(View.GONE);
            endUpdate(null);
            switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK);
            startDownArrowAnimation();
        } else if (status.equals(DataStatus.NO_LIST_ERROR)) {
            // initial data load
            // error occurs
            footerView.setVisibility(View.GONE);
            endUpdate(null);
            switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR);
            startDownArrowAnimation();
        } else if (status.equals(DataStatus.NO_LIST_HAS_HEADER_EMPTY)) {
            // No data of list item is loaded, while list header is added.
            switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
            endUpdate(new Date());
            // The empty layout lives inside the footer, so the footer must be visible for
            // startUpArrowAnimation to show anything.
            footerView.setVisibility(View.VISIBLE);
            startUpArrowAnimation();
        } else if (status.equals(DataStatus.LIST_ERROR_NO_MESSAGE)) {

            // initial data load
            // error occurs and no list item is loaded
            switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
            endUpdate(new Date());
            footerView.setVisibility(View.GONE);
            startDownArrowAnimation();
        } else if (status.equals(DataStatus.LIST_NO_MORE_NO_MESSAGE)) {
            // initial data load
            switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
            endUpdate(null);
            if (showNoMoreLayout) {
                footerMoreTextView.setText(R.string.common_no_more);
                if ((listView.getFooterViewsCount() == 0) && addFooter) {
                    listView.addFooterView(footerView);
                }
                footerView.setVisibility(View.VISIBLE);
            } else {


                if (listView.getFooterViewsCount() > 0
                        && needDeleteFooterMoreView) {
                    listView.removeFooterView(footerView);
                }
                footerView.setVisibility(View.GONE);
            }
            // Makes sure no footer remains when footers are disabled, even if showNoMoreLayout
            // kept it.
            if (!addFooter){
                listView.removeFooterView(footerView);
            }
            startDownArrowAnimation();
        }
    }

    /**
     * Add empty view to be displayed
     *
     * @param resourceId resource ID
     * @param paddingTop padding top
     */
    public void addEmptyViewHasHeader(int resourceId, int paddingTop) {
        ImageView img = new ImageView(getContext());
        img.setImageResource(resourceId);
        img.setPadding(0, paddingTop, 0, 0);
        emptyLayout.addView(img);
    }

    public void addEmptyViewHasHeader(View view) {
        try {
            // Adds only into an empty container, so at most one view is added this way. The image
            // overload above appends without this check.
            if (emptyLayout.getChildCount() == 0) {
                emptyLayout.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void removeEmptyViewHasHeader(View view) {
        try {
            // All children are removed, whichever view is passed.
            emptyLayout.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the empty layout and hides the loadmore text.
    private void startUpArrowAnimation() {
        emptyLayout.setVisibility(View.VISIBLE);
        footerMoreTextView.setVisibility(View.GONE);
    }

    // Hides the empty layout and shows the loadmore text if enabled.
    private void startDownArrowAnimation() {
        emptyLayout.setVisibility(View.GONE);

        if (showNoMore) {
            footerMoreTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loading state is derived only from the footer text matching the updating string.
     */
    private boolean isLoadingMore() {
        return footerMoreTextView
                .getContext()
                .getResources()
                .getString(R.string.common_listview_doing_update)
                .equals(footerMoreTextView.getText());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The pinned headers are repositioned for the new first visible item on every scroll
        // callback.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
            ((PinnedHeaderListView) view).configureSecondHeaderView(firstVisibleItem);
        }

        invalidate();

        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }

        // Example: first 10, visible 8, total 19 gives 18 >= 18, so the list counts as at its end
        // one item before the last row is fully reached.
        atListEnd = ((firstVisibleItem + visibleItemCount) >= (totalItemCount - 1));

        if (firstVisibleItem == 0) {
            mScrollState = 0;
        }
        // Before the first refresh (null status) and while NO_LIST_EMPTY, both flags keep their
        // previous values.
        if (null != dataStatus && !dataStatus.equals(DataStatus.NO_LIST_EMPTY)) {
            // canLoadMore is true at either end of the list. At the top, pullingDown is also true,
            // so an idle stop there still requests the next page, but leaves the footer text
            // unchanged.
            canLoadMore = !dataStatus.equals(DataStatus.LIST_NO_MORE)
                    && ((firstVisibleItem + visibleItemCount >= totalItemCount) || (firstVisibleItem == 0 && visibleItemCount >= 1));
            pullingDown = (firstVisibleItem == 0 && visibleItemCount >= 1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        mScrollState = scrollState;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        // No automatic loading happens before the first refresh or while the list is empty.
        if (null == dataStatus || dataStatus.equals(DataStatus.NO_LIST_EMPTY)) {
            return;
        }
        // At the list end the recorded state is forced back to 0, overriding the value stored at
        // the top of this method.
        if (atListEnd) {
            mScrollState = 0;
        } else {
            mScrollState = scrollState;
        }

        // The footer text doubles as the in-flight marker, so a second idle stop during a load
        // does not request again. The marker is only set when not pulling down and the footer has
        // not been removed.
        if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                && canLoadMore
                && !isLoadingMore()) {
            if (null != dataStatus
                    && (dataStatus.equals(DataStatus.LIST_HAS_MORE)
                    || dataStatus.equals(DataStatus.LIST_ERROR) || dataStatus
                    .equals(DataStatus.LIST_NO_NETWORK))) {
                if (!pullingDown && !footerRemoved) {
                    footerMoreTextView.setText(R.string.common_listview_doing_update);
                }
                if (null != updateListener) {
                    updateListener.onUpdate(true, pullingDown);
                }
            }
        } else {
            // Unlike the branch above, this one can fire on any scroll state change, not only on
            // idle.
            if (preloadOnFling
                    && !isLoadingMore()
                    && null != dataStatus
                    && (dataStatus.equals(DataStatus.LIST_HAS_MORE)
                    || dataStatus.equals(DataStatus.LIST_ERROR) || dataStatus
                    .equals(DataStatus.LIST_NO_NETWORK))) {
                if (!pullingDown && !footerRemoved) {
                    footerMoreTextView.setText(R.string.common_listview_doing_update);
                }
                if (null != updateListener) {
                    updateListener.onUpdate(true, pullingDown);
                }
            }
        }
    }

    /**
     * Pull-to-refresh always reports loadMore false.
     */
    @Override
    public void onUpdate() {
        if (null != updateListener) {
            updateListener.onUpdate(false, pullingDown);
        }
    }

    /**
     * drag down list view and update
     */
    public void dragDown() {
        // The selection jumps to the top first. The synthetic touches are posted so that they run
        // after that jump, which starts the drag from the top.
        listView.setSelection(0);
        listView.post(new Runnable() {
            @Override
            public void run() {
                long now = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis();
                float y = 0;
                // The drag distance is the update bar height plus 300 px, covered in 10 equal
                // moves. Example: a 60 px bar gives 360 px, in steps of 36 px.
                int scrollTo =
                        getResources().getDimensionPixelSize(R.dimen.common_listview_updatebar_height_real) + 300;
                float squence = (scrollTo - y) / 10;
                // trigger down event,set the y to zero
                MotionEvent motionEvent = MotionEvent.obtain(now, eventTime, MotionEvent.ACTION_DOWN, 0, y, 0);
                DoubleFacePinnedListPullView.this
                        .dispatchTouchEvent(motionEvent);
                for (int i = 0; i < 10; i++) {
                    y += squence;
                    motionEvent = MotionEvent.obtain(now,
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                            0, y, 0);
                    DoubleFacePinnedListPullView.this
                            .dispatchTouchEvent(motionEvent);
                }

                motionEvent = MotionEvent.obtain(now,
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, y, 0);
                DoubleFacePinnedListPullView.this
                        .dispatchTouchEvent(motionEvent);
            }
        });
    }

    /**
     * set touch listener to the list
     */
    @Override
    public void setOnPullTouchListener(CustomPullDownView.IListPullTouchListener listener) {
        super.setOnPullTouchListener(listener);
    }

    /**
     * Sets an extra listener that is notified of the list's scroll events.
     */
    public void addOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * The flag is set first, so that later status changes do not restore the load-more text or
     * visibility.
     */
    public void removeFooter() {
        footerRemoved = true;
        try {
            if (footerMoreTextView != null) {
                footerMoreTextView.setText(R.string.common_no_more);
            }
            if (listView != null && footerView != null) {
                listView.removeFooterView(footerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
