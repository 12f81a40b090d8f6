/*
 * Tracks which page state a list is showing and which click listener belongs to each state, and
 * leaves the drawing to subclasses. showPage records the state before it calls the subclass hook,
 * so getPage already returns the requested state while showPageInternal runs.
 */
package com.baidu.box.common.widget.list.pull;

import android.util.SparseArray;
import android.view.View;

public abstract class StateSwitcher {

    public @interface PAGE_STATE {

    }

    public static final int PAGE_STATE_ERROR_NO_DATA_NO_NET = 0;   // 无网络、无数据
    public static final int PAGE_STATE_ERROR_NO_DATA = 1;           // 有网络、无数据
    public static final int PAGE_STATE_ERROR_HAS_DATA = 2;          // 有网络、有数据
    public static final int PAGE_STATE_ERROR_HAS_DATA_NO_NET = 3;   // 无网络、有数据
    public static final int PAGE_STATE_NORMAL = 4;                  // 正常
    public static final int PAGE_STATE_NORMAL_NO_MORE = 5;          // 无更多
    public static final int PAGE_STATE_LOADING = 6;                 // 加载中
    public static final int PAGE_STATE_EMPTY = 7;                   // 列表为空

    /**
     * Listeners are keyed by state code, and setting a listener for the same state again replaces
     * the earlier one.
     */
    private SparseArray<View.OnClickListener> mClickListenerMap = new SparseArray<>();
    private View.OnClickListener mAllOnClick;

    @PAGE_STATE
    protected int mPageState;

    public void setViewOnClickListener(@PAGE_STATE int pageState, View.OnClickListener onClickListener) {
        mClickListenerMap.put(pageState, onClickListener);
    }

    public View.OnClickListener getAllOnClick() {
        return mAllOnClick;
    }

    public void setAllOnClickListener(View.OnClickListener onClickListener) {
        this.mAllOnClick = onClickListener;
    }

    /**
     * A state with no listener of its own falls back to the catch-all listener, which may itself
     * be null.
     */
    public View.OnClickListener getOnClickListener(@PAGE_STATE int pageState) {
        View.OnClickListener onClickListener = mClickListenerMap.get(pageState);
        return onClickListener != null ? onClickListener : mAllOnClick;
    }

    public final void showPage(@PAGE_STATE int pageState) {
        mPageState = pageState;
        showPageInternal(pageState);
    }

    @PAGE_STATE
    public int getPage() {
        return mPageState;
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract void showPageInternal(@PAGE_STATE int pageState);
}
