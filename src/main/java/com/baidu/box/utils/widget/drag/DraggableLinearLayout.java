/*
 * LinearLayout that hands touch interception and handling to a lazily created DragController, and
 * can play a pull-down gesture on demand. dragDown feeds synthetic events through
 * dispatchTouchEvent, so they take the same interception and touch path as real ones.
 */
package com.baidu.box.utils.widget.drag;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.baidu.box.common.callback.Callback;
import com.baidu.common.R;

/**
 * 可下拉LinearLayout容器.
 */
public class DraggableLinearLayout extends LinearLayout {
    private DragController dragController = null;

    public DraggableLinearLayout(Context context) {
        this(context, null);
    }

    public DraggableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a controller the layout uses normal LinearLayout interception.
        if (dragController != null) {
            return dragController.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragController != null && dragController.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public DragController getDragController() {
        // Created on first call; dragging is active only after this has been called.
        if (dragController == null) {
            dragController = new DragController(this);
        }
        return dragController;
    }

    /**
     * Simulates a full pull and release at x 0 after the next layout pass, then calls the callback
     * synchronously, while the reset animation is still running.
     */
    public void dragDown(final Callback<Void> callback) {
        post(new Runnable() {

            @Override
            public void run() {
                long startTime = SystemClock.uptimeMillis();
                long eventTime = SystemClock.uptimeMillis();
                int defaultHeight = getResources().getDimensionPixelSize(R.dimen.common_listview_updatebar_height_real);
                float y = 0f;
                int speed = 10;
                // Splits the pull into ten equal steps; with a 60 px bar height each step is 36
                // px, reaching 360, which the controller clamps to maxY.
                float diffY = (defaultHeight + 300 - 0.0f) / (float) speed;
                MotionEvent event = MotionEvent.obtain(startTime, eventTime, MotionEvent.ACTION_DOWN, 0, 0.0f, 0);
                // The DOWN at y 0 lets the controller record its origin, so the later moves can
                // pass its intercept test.
                dispatchTouchEvent(event);
                for (int i = 0; i < speed; i++) {
                    y += diffY;
                    event = MotionEvent.obtain(startTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 0, y, 0);
                    dispatchTouchEvent(event);
                }
                // The UP at the last position triggers the release state and the reset animation.
                event = MotionEvent.obtain(startTime, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, y, 0);
                dispatchTouchEvent(event);
                if (callback != null) {
                    callback.callback(null);
                }
            }
        });
    }
}
