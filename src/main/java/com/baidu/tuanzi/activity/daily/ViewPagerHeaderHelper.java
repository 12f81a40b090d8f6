/*
 * Detects vertical drags over a pager with a collapsible header and turns them into move callbacks
 * and a final fling decision. A parent layout calls onLayoutInterceptTouchEvent from its intercept
 * hook and onLayoutTouchEvent from its touch hook. Both share the start point, the drag flag and
 * the last Y, and reset clears them on up or cancel. With the header expanded a drag starts only
 * upward; with it collapsed, only downward past the touch slop; in both cases the move must be
 * mostly vertical. setHeaderExpand must be kept in step with the header's real state.
 */
package com.baidu.tuanzi.activity.daily;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class ViewPagerHeaderHelper {
	private OnViewPagerTouchListener touchListener;
	private float initialMotionX;
	private float initialMotionY;

    private boolean isTracking;
	private VelocityTracker velocityTracker;

    private boolean isDragging;
	/**
	 * Starts true, so gestures are read as if the header were shown until setHeaderExpand says
	 * otherwise.
	 */
	private boolean headerExpand = true;
    private float lastMotionY;
	private int touchSlop;
	private int headerOffset;
	private int maxFlingVelocity;
	private int minFlingVelocity;

	private ViewPagerHeaderHelper(){}

	public ViewPagerHeaderHelper(Context context, OnViewPagerTouchListener listener){
		final ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
		touchSlop = viewConfiguration.getScaledTouchSlop();
		minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
		touchListener = listener;
	}

	/**
	 * Stores headerHeight so onLayoutTouchEvent can re-enter here later, and returns whether a
	 * drag is in progress, which the caller uses as the intercept result.
	 */
	public boolean onLayoutInterceptTouchEvent(MotionEvent ev, int headerHeight){
		headerOffset = headerHeight;
		final float x = ev.getX();
		final float y = ev.getY();
		switch (ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				// Passes when the header is expanded, or when it is collapsed and the listener
				// reports its view is being dragged.
				if ((touchListener.isViewBeingDragged(ev) && !headerExpand) || headerExpand){
					// With the header expanded, a press inside the header area (y above
					// headerHeight) is not recorded, so no drag can start from it.
					if (headerExpand && y < headerHeight){
						return isDragging;
					}
					initialMotionY = y;
					initialMotionX = x;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// initialMotionY is -1 after reset and 0 before any press, so moves count only
				// after a press has been recorded below the top edge.
				if (initialMotionY > 0 && !isDragging){
					final float diffY = y - initialMotionY;
					final float diffX = x - initialMotionX;
					// Example with a slop of 8: header collapsed, press at y 200, move to y 215
					// with an x change of 3 gives diffY 15, above 8 and above 3, so the drag
					// starts. With the header expanded, any upward move larger than the horizontal
					// change starts it.
					if (((!headerExpand && diffY > touchSlop) || (headerExpand && diffY < 0)) && Math.abs(diffY) > Math.abs(diffX)){
						isDragging = true;
						touchListener.onMoveStarted(y);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (isDragging){
					touchListener.onMoveEnded(false, 0);
				}
				reset();
				break;
		}
		return isDragging;
	}

	/**
	 * Always consumes the event. Until a drag starts it only feeds events to the intercept logic
	 * and records Y; once dragging, it records velocity and forwards each move and the release.
	 */
	public boolean onLayoutTouchEvent(MotionEvent ev){
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            isTracking = true;
        }
		if (isTracking){
		    if (!isDragging){
                onLayoutInterceptTouchEvent(ev, headerOffset);
                lastMotionY = ev.getY();
                return true;
            }
		}

		if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        final int action = ev.getAction();
        final int pointerCount = ev.getPointerCount();

        //处理拖拽事件
        switch ((action)){
			case MotionEvent.ACTION_MOVE:
				float motionY = ev.getY();
				if (isDragging && motionY != lastMotionY){
					// A lastMotionY of -1 means it was reset, so the first step reports no change;
					// otherwise, e.g. last 300 and now 280 gives a yDiff of -20.
					final float yDiff = lastMotionY == -1 ? 0 : motionY - lastMotionY;
					touchListener.onMove(motionY, yDiff);
					lastMotionY = motionY;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Units of 1000 give pixels per second, capped at the system's maximum fling
				// speed.
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final int pointerUpIndex = ev.getActionIndex();
                final int pointerId = ev.getPointerId(pointerUpIndex);
                // Clear the tracker if a remaining pointer moves against the lifted one
                final float vX = velocityTracker.getXVelocity(pointerId);
                final float vY = velocityTracker.getYVelocity(pointerId);
                for (int i = 0; i < pointerCount; i++){
                    if (i != pointerUpIndex){
                        int otherId = ev.getPointerId(i);
                        // A negative dot product means the two pointers are moving in opposite
                        // directions.
                        if ((velocityTracker.getXVelocity(otherId) * vX +
                                velocityTracker.getYVelocity(otherId) * vY) < 0){
                            velocityTracker.clear();
                            break;
                        }
                    }
                }
				break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isDragging){
                   // A cancel ends the drag with no fling and zero velocity; only an up measures
                   // the first pointer's vertical speed and flags a fling when its size exceeds
                   // the system minimum.
                   boolean isFling = false;
                   float initialVelocity = 0;
                    if (action == MotionEvent.ACTION_UP){
                        final VelocityTracker velocityTracker = this.velocityTracker;
                        final int activePointerId = ev.getPointerId(0);
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        final float yVel = velocityTracker.getYVelocity(activePointerId);
                        initialVelocity = yVel;
                        isFling = (Math.abs(yVel) > minFlingVelocity);
                    }
                    touchListener.onMoveEnded(isFling, initialVelocity);
                }
                reset();
                break;
        }
		return true;
	}

	/**
	 * Uses -1 as the no-position mark for both Y values and returns the velocity tracker to its
	 * pool.
	 */
	private void reset(){
		isDragging = false;
        isTracking = false;
        lastMotionY = -1;
        initialMotionY = -1;
        if (velocityTracker != null){
            velocityTracker.recycle();
            velocityTracker = null;
        }
	}

	public float getLastMotionY() {
		return lastMotionY;
	}

	public float getInitialMotionY() {
		return initialMotionY;
	}

	public void setHeaderExpand(boolean expand){
		headerExpand = expand;
	}

	public interface OnViewPagerTouchListener {
		boolean isViewBeingDragged(MotionEvent event);
		void onMoveStarted(float y);
		void onMove(float y, float yDiff);
		void onMoveEnded(boolean isFling, float velocityY);
    }
}
