/*
 * Hosts a scrolling list (mainView) with a pull-down header, a load-more footer and a page-state
 * switcher. Touches first pass through onInterceptTouchEvent, which only watches until a mostly
 * vertical drag past touch slop begins at the list's top or while the header is still open. After
 * that, onTouchEvent feeds the drag into dispatchPull, which positions the header. Letting go past
 * the header's release height calls startRefresh and the pull-down callback. Callers end the
 * refresh by reporting results through refresh or prepareLoad, and the resulting page state also
 * switches pull-down interception on or off, while load-more is delegated to a LoadMoreHandler
 * chosen for the list type.
 */
package com.baidu.box.common.widget.list.pull;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.baidu.box.common.net.NetUtils;
import com.baidu.common.R;

/**
 * 下拉刷新容器，目前支持listview、gridview、recyclerview
 *
 */
public class PullLayout extends FrameLayout {

    /**
     * The scrolling child that gestures and load-more act on; it is set by setMainView or, after
     * XML inflation, taken from the first child in onFinishInflate.
     */
    private View mainView;
    private HeaderView headerView;
    private LoadMoreView loadMore;

    private boolean isRefreshing;   // 是否处于正在刷新状态
    /**
     * Wall-clock time a refresh began; scheduleComplete uses it to keep the refreshing header up
     * for at least one second.
     */
    private long lastPullTime;

    private boolean shouldInterceptPullDown = true;    // 是否拦截下拉
    private boolean isDragging; // 是否处于刚开始下拉状态

    /**
     * Touch-down position; intercept measures later moves from it to tell a vertical drag from a
     * horizontal one.
     */
    private int downX;
    private int downY;
    /**
     * Y of the previous move handled by onTouchEvent; each drag step is measured from it.
     */
    private int lastY;

    private int touchSlop;
    /**
     * Id of the tracked finger, or -1 after resetTouch when none is tracked.
     */
    private int activePointerId;

    /**
     * Running sum of move steps in this gesture; its sign picks pull versus push in dispatchPull.
     */
    private int totalOffset;
    /**
     * Travel from downY of the last upward move that qualified past the RecyclerView's bottom; it
     * is checked against 600 on release.
     */
    private float totalDeltaY;

    private StateSwitcher stateSwitcher;
    /**
     * Built lazily in prepareLoad; the default stateSwitcher forwards every page change and its
     * click listeners to it.
     */
    private StateSwitcher defaultStateSwitcher;
    private ChildScrollBehavior childScrollBehavior;

    private Callback pullDownCallback;                  // 下拉刷新的回调
    private Callback pullUpCallback;                    // 上拉加载更多回调
    private Callback pullUpOverBottomCallback;          // 拉过底部的回调

    /**
     * update receives true only for a load-more started early by a pre-load threshold; the
     * pull-down and over-bottom calls in this class pass false.
     */
    public interface Callback {
        void update(boolean isPreLoad);
    }

    /**
     * When set, its answer replaces ViewCompat.canScrollVertically in canScrollUp on API 14 and
     * above.
     */
    public interface ChildScrollBehavior {
        boolean canChildScrollUp();
    }

    public PullLayout(Context context) {
        this(context, null);
    }

    public PullLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // In the layout editor nothing is set up, so touchSlop stays 0 and stateSwitcher stays
        // null there.
        if (isInEditMode()) {
            return;
        }
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The default switcher shows nothing until prepareLoad creates defaultStateSwitcher; on
        // each page change it copies its click listeners across before showing the page.
        stateSwitcher = new StateSwitcher() {
            @Override
            void showPageInternal(@StateSwitcher.PAGE_STATE int page) {
                if (defaultStateSwitcher != null) {
                    defaultStateSwitcher.setAllOnClickListener(stateSwitcher.getAllOnClick());
                    defaultStateSwitcher.setViewOnClickListener(page, stateSwitcher
                            .getOnClickListener(page));
                    defaultStateSwitcher.showPage(page);
                }
            }
        };
    }

    public HeaderView getHeaderView() {
        return headerView;
    }

    /**
     * 自定义获取childView的滚动状态
     * @param behavior
     */
    public void setChildScrollBehavior(ChildScrollBehavior behavior) {
        childScrollBehavior = behavior;
    }

    public void setMainView(View mainView) {
        this.mainView = mainView;
    }

    /**
     * 是否拦截下拉
     * @param isIntercept
     */
    public void setMShouldInterceptPullDown(boolean isIntercept) {
        this.shouldInterceptPullDown = isIntercept;
    }

    /**
     * 设置下拉刷新的回调
     * @param callback
     */
    public void setPullDownCallback(Callback callback) {
        // Uses the built-in header type, which PullLayoutHelper turns into a WaterLayout.
        setPullDownCallback(callback, PullLayoutHelper.produceHeader(getContext(), PullLayoutHelper.PULLDOWN_DEFAULT_TYPE));
    }

    /**
     * 设置下拉刷新的回调，可以指定具体的headerview
     * @param callback
     * @param headerView
     */
    public void setPullDownCallback(Callback callback, HeaderView headerView) {
        pullDownCallback = callback;
        // Passing the same header again only replaces the callback; a different header takes the
        // old one's place as a child.
        if (this.headerView != headerView) {
            if (this.headerView != null) {
                removeView(this.headerView);
            }

            this.headerView = headerView;
            this.headerView.setVisibility(GONE);
            if (mainView != null) {
                // Turns off the list's own edge over-scroll; this only reaches a mainView that is
                // already set, so setMainView or inflation must come first.
                mainView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
            // The header is laid over the top of the container at its full maximum pull height.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    this.headerView.getMaxPullHeight(),
                    Gravity.TOP);
            addView(this.headerView, params);
        }
    }

    /**
     * 设置上拉加载更多的回调
     * @param callback
     */
    public void setPullUpCallback(Callback callback) {
        setPullUpCallback(callback, PullLayoutHelper.produceMoreView(getContext(), PullLayoutHelper.PULLUP_DEFAULT_TYPE));
    }

    /**
     * 设置上拉加载更多的回调，可以指定加载更多的view
     * @param callback
     * @param loadMoreView
     */
    public void setPullUpCallback(Callback callback, LoadMoreView loadMoreView) {
        pullUpCallback = callback;
        if (loadMore != loadMoreView) {
            // The previous footer is detached from mainView before the new one is wired in.
            if (loadMore != null && loadMore.getLoadMoreHandler() != null) {
                loadMore.getLoadMoreHandler().reset(mainView, loadMore);
            }

            loadMore = loadMoreView;
            // For a RecyclerView, the produced handler throws IllegalArgumentException unless the
            // adapter is already a WrapperRecyclerViewAdapter, so set the adapter before this
            // call.
            if (loadMore.getLoadMoreHandler() != null) {
                // loadMoreView指定了具体的handler来逻辑处理
                loadMore.getLoadMoreHandler().handle(mainView, loadMore, pullUpCallback);
            } else {
                // loadMoreView没有指定具体的handler来逻辑处理，统一交给PullLayoutHelper来处理
                PullLayoutHelper.produceHandler(mainView)
                        .handle(mainView, loadMore, pullUpCallback);
            }
        }
    }

    /**
     * 设置拉过底部的回调
     * @param callback
     */
    public void setPullUpOverBottomCallBack(Callback callback) {
        pullUpOverBottomCallback = callback;
        // Over-scroll is switched back on for this mode.
        if (mainView != null) {
            mainView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        }
        // No load-more view is passed, so for a RecyclerView no footer is added and the listener
        // never starts loading; the callback itself is fired from onInterceptTouchEvent.
        PullLayoutHelper.produceHandler(mainView).handle(mainView, null, callback);
    }

    /**
     * 设置是否需要预加载更多
     * @param enable
     */
    public void setPreLoadEnable(boolean enable) {
        // Has an effect only after setPullUpCallback has attached a load-more view with a handler.
        if (loadMore != null && loadMore.getLoadMoreHandler() != null) {
            loadMore.getLoadMoreHandler().setIsPreLoadEnable(enable);
        }
    }

    public void setStateSwitcher(StateSwitcher stateSwitcher) {
        this.stateSwitcher = stateSwitcher;
    }

    public View getMainView() {
        return mainView;
    }

    public LoadMoreView getLoadMore() {
        return loadMore;
    }

    public StateSwitcher getStateSwitcher() {
        return stateSwitcher;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // An explicit setMainView wins; otherwise the first child is used, which for the
        // subclasses is the list they add in their constructors.
        if (mainView == null && getChildCount() > 0) {
            mainView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 没有headerView或不拦截下拉时不处理
        if (headerView == null || !shouldInterceptPullDown) {
            return false;
        }

        // Uses the unmasked action, so secondary-pointer events match no case and only reach the
        // isDragging check below.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 初始化各种时刻事件
                resetTouch();

                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                final int initialDownY = (int) getPointerY(ev, activePointerId);
                final int initialDownX = (int) getPointerX(ev, activePointerId);
                // getPointerY returns -1 when the pointer id is not in the event.
                if (initialDownY == -1) {
                    return false;
                }

                downY = initialDownY;
                lastY = initialDownY;
                downX = initialDownX;
                // Both accumulators restart with every new gesture.
                totalOffset = 0;
                totalDeltaY = 0;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // 正在headerview归位则继续等待其结束
                if (headerView.isAnimatingToOrigin || activePointerId == -1) {
                    return false;
                }

                float y = getPointerY(ev, activePointerId);
                float x = getPointerX(ev, activePointerId);

                if (y == -1) {
                    return false;
                }

                // Offsets are measured from the down point, so a slow drag still qualifies once
                // its total passes touchSlop.
                float dy = y - downY;
                float dx = x - downX;

                // 上拉过底部
                if (mainView != null
                        && mainView instanceof RecyclerView
                        && dy < -touchSlop && !canChildScrollDown(mainView)
                        && Math.abs(dy) > Math.abs(dx)) {
                    // Only a mostly vertical upward drag on a RecyclerView that cannot scroll
                    // further down counts; e.g. down at 900 and now at 200 gives -700, which
                    // passes the 600 check on release.
                    totalDeltaY = dy;
                }

                // 下拉headerView
                if (dy > touchSlop && !isDragging && !canScrollUp() && Math.abs(dy) > Math.abs(dx)) {
                    // A downward drag starts only when the list is at its top. lastY is placed
                    // touchSlop below downY so onTouchEvent counts only the travel beyond the
                    // slop: down at 100, slop 16 and a move to 150 give a first step of 34.
                    lastY = downY + touchSlop;
                    isDragging = true;
                }

                // 上推headerView
                if (dy < -touchSlop && !isDragging && headerView.getCurrentOffsetY() > 0 && Math.abs(dy) > Math.abs(dx)) {
                    // An upward drag is taken over only while the header is still partly open, so
                    // it can be pushed back.
                    lastY = downY - touchSlop;
                    isDragging = true;
                }

                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 上拉过底部
                if (pullUpOverBottomCallback != null
                        && Math.abs(totalDeltaY) > 600) {
                    // totalDeltaY is not cleared here; it restarts at the next ACTION_DOWN.
                    pullUpOverBottomCallback.update(false);
                }
                resetTouch();
                // The release itself is never stolen; onTouchEvent handles releases of drags
                // already claimed.
                return false;
        }

        if (isDragging) {
            // Asks parents not to intercept the rest of this gesture. Returning true then sends
            // the child ACTION_CANCEL and routes further events to onTouchEvent.
            requestDisallowInterceptTouchEvent(true);
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With pull-down disabled, touches get plain FrameLayout handling.
        if (!shouldInterceptPullDown) {
            return super.onTouchEvent(event);
        }

        final int action = event.getActionMasked();
        int pointerIndex;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumed the down, so this view owns the gesture from its
                // start; returning true keeps the events coming.
                activePointerId = MotionEventCompat.getPointerId(event, 0);
                isDragging = false;

                final int initialDownY = (int) getPointerY(event, activePointerId);
                if (initialDownY == -1) {
                    return false;
                }

                downY = initialDownY;
                lastY = initialDownY;
                totalOffset = 0;
                return true;

            case MotionEvent.ACTION_MOVE:
                // Moves are ignored while the header animates back.
                if (headerView != null && headerView.isAnimatingToOrigin) {
                    return false;
                }

                pointerIndex = MotionEventCompat.findPointerIndex(event,
                        activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }

                final int y = (int) MotionEventCompat
                        .getY(event, pointerIndex);
                // Step since the previous move; the running sum drives the pull, so a drag down 80
                // then up 30 leaves totalOffset at 50.
                final int dy = y - lastY;
                lastY = y;
                totalOffset += dy;

                dispatchPull(totalOffset, dy);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The header is let go from its current offset, and refresh starts only if it was
                // pulled past the release height; startRefresh runs before resetTouch because it
                // needs isDragging.
                if (mainView != null && isDragging && !isRefreshing) {
                    headerView.release(this, headerView.getCurrentOffsetY());
                    if (headerView.getCurrentOffsetY() > headerView
                            .getReleasePullHeight()) {
                        startRefresh();
                    }
                }
                resetTouch();
                return true;

            case MotionEventCompat.ACTION_POINTER_DOWN: {
                pointerIndex = MotionEventCompat.getActionIndex(event);
                if (pointerIndex < 0) {
                    return false;
                }

                // The newly pressed finger becomes the tracked one.
                activePointerId = MotionEventCompat.getPointerId(event,
                        pointerIndex);
                lastY = (int) getPointerY(event, pointerIndex);
                break;
            }

            case MotionEventCompat.ACTION_POINTER_UP: {
                final int upPointerIndex = MotionEventCompat
                        .getActionIndex(event);
                final int pointerId = MotionEventCompat.getPointerId(event,
                        upPointerIndex);
                // When the tracked finger lifts, tracking moves to the other of the first two
                // pointers: index 1 if index 0 lifted, otherwise index 0.
                if (pointerId == activePointerId) {
                    final int newPointerIndex = upPointerIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(event,
                            newPointerIndex);
                    lastY = (int) getPointerY(event, newPointerIndex);
                }
                break;
            }
        }

        return super.onTouchEvent(event);
    }

    private void resetTouch() {
        // Leaves downY, lastY and the accumulators alone; the next down resets those.
        isDragging = false;
        activePointerId = -1;
    }

    /**
     * 下拉刷新
     * @param totalDragDistance
     * @param offset
     */
    private void dispatchPull(int totalDragDistance, int offset) {
        // totalDragDistance is the net drag of this gesture and offset the latest step; both go
        // through the header's getOffsetY before use.
        if (mainView == null || headerView == null) {
            return;
        }

        if (totalDragDistance >= 0) {// 向下拉
            if (!isRefreshing) {
                // Marks the drag so a gesture that reached onTouchEvent directly can still start a
                // refresh on release.
                isDragging = true;
                // When not refreshing, the header follows the whole drag, capped at its maximum
                // pull height.
                int offsetY = Math.min(headerView.getMaxPullHeight(),
                        headerView.getOffsetY(totalDragDistance));
                headerView.pull(this, offsetY, true);
            } else {
                // While refreshing, the header moves by each step from where it is, but cannot be
                // pulled open past the release height.
                int offsetY = Math.min(headerView.getReleasePullHeight(),
                        headerView.getCurrentOffsetY()
                                + headerView.getOffsetY(offset));
                headerView.pull(this, offsetY, false);
            }
        } else {// 向上推
            // On a net upward drag while refreshing, each step pushes the header up and stops at
            // 0; when not refreshing, the header is closed at once.
            if (isRefreshing) {
                int offsetY = headerView.getCurrentOffsetY()
                        + headerView.getOffsetY(offset);
                if (offsetY >= 0) {
                    headerView.pull(this, offsetY, false);
                } else {
                    headerView.pull(this, 0, false);
                }
            } else {
                headerView.pull(this, 0, false);
            }
        }
    }

    private float getPointerY(MotionEvent ev, int activePointerId) {
        int pointerIndex = MotionEventCompat.findPointerIndex(ev,
                activePointerId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, pointerIndex);
    }

    private float getPointerX(MotionEvent ev, int activePointerId) {
        int pointerIndex = MotionEventCompat.findPointerIndex(ev,
                activePointerId);
        if (pointerIndex < 0) {
            return -1;
        }
        return MotionEventCompat.getX(ev, pointerIndex);
    }

    private void startRefresh() {
        // Records the start for scheduleComplete and enters the refreshing state; the header
        // animation and callback need isDragging, which the release path still holds at this
        // point.
        lastPullTime = System.currentTimeMillis();
        isRefreshing = true;
        if (headerView != null && isDragging) {
            headerView.refresh(this);
            if (pullDownCallback != null) {
                pullDownCallback.update(false);
            }
        }
    }

    private void scheduleComplete() {
        // Keeps the refreshing state for at least one second: results arriving 300 ms after the
        // pull complete 700 ms later, and results after 1000 ms complete at once.
        long interval = System.currentTimeMillis() - lastPullTime;
        if (interval > 1000) {
            completeRefresh();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    completeRefresh();
                }
            }, 1000 - interval);
        }
    }

    private void completeRefresh() {
        if (headerView != null) {
            headerView.complete(this);
        }
        isRefreshing = false;
    }

    /**
     * 列表回到顶部
     */
    public void goToTop() {
        // Only ListView and RecyclerView are handled; any other mainView is left where it is.
        if (mainView instanceof ListView) {
            ((ListView) mainView).setSelection(0);
        } else if (mainView instanceof RecyclerView) {
            ((RecyclerView) mainView).scrollToPosition(0);
        }
    }

    // 模拟初次下拉
    public void dragDown() {
        // Scrolls the list to its top first so that canScrollUp lets the simulated drag start.
        if (mainView instanceof ListView) {
            ((ListView) mainView).setSelection(0);
        } else if (mainView instanceof RecyclerView) {
            ((RecyclerView) mainView).scrollToPosition(0);
        } else if (mainView instanceof ScrollView) {
            mainView.scrollTo(0, 0);
        }

        // The fake gesture is posted so it runs after the scroll request. A down at y 0, ten moves
        // and an up go through dispatchTouchEvent, so they take the same intercept and touch path
        // as a finger.
        post(new Runnable() {
            @Override
            public void run() {
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis();
                float y = 0f;
                float x = 0f;

                int extraDistance = 300;
                int barHeight = getResources().getDimensionPixelSize(R.dimen.common_listview_updatebar_height_real);
                int count = 10;

                // The drag spans 300 pixels plus the bar height in ten equal steps; with a
                // 100-pixel bar each step is 40 and the up lands at y 400.
                float step = (extraDistance + barHeight - 0f) / count;
                // All events share one downTime, and each later event takes the current uptime.
                MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, 0);
                dispatchTouchEvent(motionEvent);

                for (int i = 0; i < count; i++) {
                    y += step;
                    try {
                        motionEvent = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0);
                        dispatchTouchEvent(motionEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Stops adding moves if dispatch throws; the up is still sent.
                        break;
                    }
                }

                motionEvent = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
                dispatchTouchEvent(motionEvent);
            }
        });
    }

    /**
     * 停止刷新与加载更多
     * @param hasContent 是否有数据
     * @param hasError 是否请求出错
     * @param haveMore 是否还有更多
     */
    public void refresh(boolean hasContent, boolean hasError, boolean haveMore) {
        // Results with no content map to 1, 0 or 7, and ones with content to 2, 3, 4 or 5. Network
        // state is checked only when there was an error.
        if (!hasContent) {
            // Every branch ends in setDataStatus, which also finishes a pending pull refresh.
            if (hasError) {
                if (NetUtils.isNetworkConnected()) {
                    setDataStatus(StateSwitcher.PAGE_STATE_ERROR_NO_DATA);
                } else {
                    setDataStatus(StateSwitcher.PAGE_STATE_ERROR_NO_DATA_NO_NET);
                }
            } else {
                setDataStatus(StateSwitcher.PAGE_STATE_EMPTY);
            }
        } else {
            if (hasError) {
                if (NetUtils.isNetworkConnected()) {
                    setDataStatus(StateSwitcher.PAGE_STATE_ERROR_HAS_DATA);
                } else {
                    setDataStatus(StateSwitcher.PAGE_STATE_ERROR_HAS_DATA_NO_NET);
                }
            } else {
                if (haveMore) {
                    setDataStatus(StateSwitcher.PAGE_STATE_NORMAL);
                } else {
                    setDataStatus(StateSwitcher.PAGE_STATE_NORMAL_NO_MORE);
                }
            }
        }
    }

    public void prepareLoad() {
        // The default switcher is built only once, from mainView and loadMore as they are at the
        // first call, so set both before loading starts. The loading state then disables pull-down
        // until a result arrives.
        if (defaultStateSwitcher == null) {
            defaultStateSwitcher = new DefaultStateSwitcher(getContext(), mainView, loadMore);
        }
        setDataStatus(StateSwitcher.PAGE_STATE_LOADING);
    }

    public boolean isLoading() {
        // Reads whichever stateSwitcher is current, including one given to setStateSwitcher.
        return stateSwitcher.getPage() == StateSwitcher.PAGE_STATE_LOADING;
    }

    private void setDataStatus(@StateSwitcher.PAGE_STATE int pageState) {
        // Only the states 2 to 5, where content is shown, keep pull-down enabled. Every other state,
        // including loading, turns it off.
        switch (pageState) {
            case StateSwitcher.PAGE_STATE_NORMAL:
            case StateSwitcher.PAGE_STATE_NORMAL_NO_MORE:
            case StateSwitcher.PAGE_STATE_ERROR_HAS_DATA_NO_NET:
            case StateSwitcher.PAGE_STATE_ERROR_HAS_DATA:
                shouldInterceptPullDown = true;
                break;
            default:
                shouldInterceptPullDown = false;
                break;
        }

        // Any reported result ends a refresh started by pull-down, subject to the one-second
        // minimum.
        if (isRefreshing) {
            scheduleComplete();
        }

        // A null switcher only skips the page change; pull-down and refresh state are already
        // updated.
        if (stateSwitcher != null) {
            stateSwitcher.showPage(pageState);
        }
    }

    private boolean canScrollUp(){
        // True when mainView is not at its top, which keeps a pull-down from starting.
        boolean canScroll = false;
        if (mainView != null) {
            // Below API 14, a list counts as scrolled when its first visible item is past 0 or its
            // first child's top sits above the top padding; other views also check scrollY.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {// 4.0系统以下
                if (mainView instanceof AbsListView) {
                    AbsListView absListView = (AbsListView) mainView;
                    canScroll = absListView.getChildCount() > 0
                            && (absListView.getFirstVisiblePosition() > 0 ||
                            absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
                } else {
                    canScroll = ViewCompat.canScrollVertically(mainView, -1) || mainView.getScrollY() > 0;
                }
            } else {
                // From API 14, a ChildScrollBehavior decides if one is set; otherwise the view's
                // own upward-scroll check is used.
                if (childScrollBehavior != null) {
                    canScroll = childScrollBehavior.canChildScrollUp();
                } else {
                    canScroll = ViewCompat.canScrollVertically(mainView, -1);
                }
            }
        }
        return canScroll;
    }

    public static boolean canChildScrollDown(View view){
        // Public and static so that RecyclerViewLoadMoreHandler uses the same bottom test; from
        // API 14 it is true while the view can still scroll toward its end.
        boolean canScroll = false;
        if (view != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (view instanceof AbsListView) {
                    final AbsListView absListView = (AbsListView) view;
                    if (absListView.getChildCount()>0) {
                        int lastChildBottom = absListView.getChildAt(absListView.getChildCount()-1).getBottom();
                        canScroll = absListView.getLastVisiblePosition() == absListView.getAdapter().getCount() - 1
                                && lastChildBottom <= absListView.getMeasuredHeight();
                    }
                } else {
                    canScroll = ViewCompat.canScrollVertically(view, 1) || view.getScrollY() < view.getHeight();
                }
            } else {

                canScroll = ViewCompat.canScrollVertically(view, 1);
            }
        }
        return canScroll;
    }
}
