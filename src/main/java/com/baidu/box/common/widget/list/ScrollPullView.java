/*
 * Puts a full-size ScrollView inside a PullDownView and relays its pull-to-refresh callbacks. It
 * registers itself as the base class's update handle, so onUpdate goes on to the listener set by
 * the owner, and endUpdate closes the update with the current time. dragDown triggers the pull by
 * code: it scrolls to the top, then feeds itself a synthetic touch gesture of one down, ten moves
 * and one up.
 */
package com.baidu.box.common.widget.list;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.baidu.box.common.widget.list.core.PullDownView;
import com.baidu.common.R;

import java.util.Date;

public class ScrollPullView extends PullDownView implements PullDownView.UpdateHandle {

    public static interface OnUpdateListener {
        void onUpdate();
    }

    private ScrollView scrollView;

    private OnUpdateListener updateListener;

    public ScrollPullView(Context context) {
        super(context);
        initView();
    }

    public ScrollPullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        scrollView = new ScrollView(getContext());
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalFadingEdgeEnabled(false);
        scrollView.setVerticalFadingEdgeEnabled(false);
        // Scroll bars, fading edges and overscroll effects are off, so nothing is drawn at the
        // edges while the container is pulled.
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(scrollView);
        // The handle must be set after the ScrollView is added, so the callbacks reach an
        // initialized view.
        setUpdateHandle(this);
    }

    public void setOnUpdateListener(OnUpdateListener listener) {
        this.updateListener = listener;
    }

    public ScrollView getScrollView() {
        return this.scrollView;
    }

    @Override
    public void onUpdate() {
        if (this.updateListener != null) {
            this.updateListener.onUpdate();
        }
    }

    @Override
    public void endUpdate() {
        // Passes the current time to the base class's endUpdate overload.
        endUpdate(new Date());
    }

    public void dragDown() {
        scrollView.scrollTo(0, 0);
        // Posted so the gesture runs on the UI thread after the scroll to the top has been queued,
        // with the content already at its top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                long downTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis();
                float y = 0;
                float x = 0;
                float moveY = y;
                int metaState = 0;
                MotionEvent motionEvent;
                // The total drag is the update bar height plus 300 px, split into ten steps.
                // Example: a 150 px bar gives spaceY = 45, and after the loop moveY is 450.
                float spaceY = (ScrollPullView.this.getResources().getDimensionPixelSize(
                        R.dimen.common_listview_updatebar_height_real)
                        + 300 - y) / 10;
                motionEvent = MotionEvent.obtain(downTime, eventTime,
                        MotionEvent.ACTION_DOWN, x, y, metaState);
                // The events go through this view's own dispatchTouchEvent, so the base class
                // handles them like a real finger drag. All of them share one downTime and x = 0.
                ScrollPullView.this.dispatchTouchEvent(motionEvent);

                for (int i = 0; i < 10; i++) {
                    moveY += spaceY;
                    motionEvent = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_MOVE, x, moveY, metaState);
                    ScrollPullView.this.dispatchTouchEvent(motionEvent);
                }
                motionEvent = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
                        MotionEvent.ACTION_UP, x, moveY, metaState);
                ScrollPullView.this.dispatchTouchEvent(motionEvent);
            }
        });
    }
}
