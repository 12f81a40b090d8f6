/*
 * Makes an AppBarLayout snap fully open or shut after nested scrolls and flings from a
 * RecyclerView with a LinearLayoutManager. onNestedPreScroll sums a gesture's scroll distance to
 * choose the direction and marks a scroll in progress. onStopNestedScroll clears both, then
 * collapses the bar, or expands it only when isAtTop finds the list at its start. Flings reuse the
 * same choice, and during a scroll the velocity is flipped when it disagrees with the tracked
 * direction.
 */
package com.baidu.box.common.widget.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.box.common.tool.ScreenUtil;

public final class FlingBehavior extends AppBarLayout.Behavior {

    private int totalDy = 0;
    private boolean collapsing;
    private boolean scrolling;

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(final CoordinatorLayout coordinatorLayout, final AppBarLayout child, final View target, float velocityX, float velocityY, boolean consumed) {
        // During a scroll, a fling against the tracked direction is reversed. For example, while
        // collapsing, velocityY -1500 becomes 1500 and the bar collapses.
        if (scrolling && (velocityY > 0 && !collapsing || velocityY < 0 && collapsing)) {
            velocityY = velocityY * -1;
        }
        if (velocityY > 0) {
            collapsing = true;
            child.setExpanded(false, true);
        } else {
            // target must be a RecyclerView using a LinearLayoutManager, or these casts throw.
            if (isAtTop((LinearLayoutManager) ((RecyclerView) target).getLayoutManager())) {
                child.setExpanded(true, true);
            }
        }
        // Returning false reports the fling as not consumed by this behavior.
        return false;
    }

    @Override
    public boolean onNestedPreFling(final CoordinatorLayout coordinatorLayout, final AppBarLayout abl, View target, float velocityX, float velocityY) {
        // Bottom equals height minus total scroll range when the bar is scrolled fully up; only
        // then is the pre-fling left unconsumed, so the list can fling.
        if (abl.getHeight() - abl.getTotalScrollRange() == abl.getBottom()) {
            return false;
        }
        return true;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        totalDy += dy;
        collapsing = totalDy > 0;
        scrolling = true;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target) {
        super.onStopNestedScroll(coordinatorLayout, child, target);
        scrolling = false;
        totalDy = 0;
        if (collapsing) {
            child.setExpanded(false, true);
        } else {
            if (isAtTop((LinearLayoutManager) ((RecyclerView) target).getLayoutManager())) {
                child.setExpanded(true, true);
            }
        }
    }

    public void stopExpanded(final CoordinatorLayout coordinatorLayout, final AppBarLayout appBarLayout) {
        // Starts a vertical nested scroll on the behavior with the coordinator as both the child
        // view and the target; the result is ignored.
        onStartNestedScroll(coordinatorLayout, appBarLayout, coordinatorLayout, coordinatorLayout, ViewCompat.SCROLL_AXIS_VERTICAL);
    }

    private boolean isAtTop(LinearLayoutManager layoutManager) {
        // A result of -1, meaning no completely visible item, gives false.
        int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        if(firstVisibleItemPosition > 0) {
            int[] location = new int[2];
            // Items above the first fully visible one are discounted when they are detached or
            // when their top in the window lies below 45dp. For example, with first position 2,
            // item 0 detached and item 1 at y 200px against a 135px threshold, the count reaches
            // 0, so the list counts as at top.
            int count = firstVisibleItemPosition;
            for(int i = 0; i < firstVisibleItemPosition; i++) {
                View itemView = layoutManager.findViewByPosition(i);
                if(itemView == null) {
                    count--;
                } else {
                    itemView.getLocationInWindow(location);
                    if(location[1] > ScreenUtil.dp2px(45.0f)) {
                        count--;
                    }
                }
            }
            firstVisibleItemPosition = count;
        }

        return firstVisibleItemPosition == 0;
    }


}
