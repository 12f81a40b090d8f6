/*
 * onScrolled is the single entry: it first updates mScrollDirection from the first visible row,
 * then hands touch scrolling to onStateTouchScroll and rest to onScrollStateIdle. Subclasses
 * supply onStateTouchScroll and onStateLost.
 */
package com.baidu.box.video.calculator;

import android.widget.AbsListView;

import com.baidu.box.video.scroll.ItemsPositionGetter;

/**
 * Turns scroll events into the calculator's states: while the finger scrolls, when the list comes
 * to rest, and when the list is left. It also follows the scroll direction: DOWN while the first
 * visible row moves to higher positions, UP while it moves back.
 */
public abstract class BaseItemVisibleCal implements ListItemVisibleCal {

    public enum ScrollDirection {
        UP, DOWN
    }

    protected final ItemsPositionGetter mPositionGetter;
    protected ScrollDirection mScrollDirection = ScrollDirection.DOWN;
    /**
     * Position and top of the first row at the previous call; both start at 0.
     */
    private int lastFirstVisiblePosition;
    private int lastFirstChildTop;

    protected BaseItemVisibleCal(ItemsPositionGetter positionGetter) {
        mPositionGetter = positionGetter;
    }

    @Override
    public void onScrolled(int scrollState) {
        updateScrollDirection();
        // A fling matches neither branch, so only the direction is updated.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            onStateTouchScroll(mPositionGetter);
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            onScrollStateIdle();
        }
    }

    private void updateScrollDirection() {
        int first = mPositionGetter.getFirstVisiblePosition();
        int top = mPositionGetter.getChildCount() > 0 ? mPositionGetter.getChildAt(0).getTop() : 0;
        // The same first row moving up, e.g. its top going from 0 to -40, also counts as DOWN.
        if (first > lastFirstVisiblePosition || (first == lastFirstVisiblePosition && top < lastFirstChildTop)) {
            mScrollDirection = ScrollDirection.DOWN;
        } else if (first < lastFirstVisiblePosition || top > lastFirstChildTop) {
            mScrollDirection = ScrollDirection.UP;
        }
        // Stored on every call, so each call compares against the one before.
        lastFirstVisiblePosition = first;
        lastFirstChildTop = top;
    }

    /** The finger scrolls the list. */
    protected abstract void onStateTouchScroll(ItemsPositionGetter positionGetter);

    /** The list is left (hidden or detached): nothing is active any more. */
    public abstract void onStateLost();
}
