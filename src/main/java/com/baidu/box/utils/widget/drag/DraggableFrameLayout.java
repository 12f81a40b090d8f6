/*
 * FrameLayout that hands touch interception and handling to a DragController, created only when
 * getDragController is first called; until then it behaves as a plain FrameLayout.
 */
package com.baidu.box.utils.widget.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DraggableFrameLayout extends FrameLayout {
	private DragController dragController = null;

	public DraggableFrameLayout(Context context) {
		this(context, null);
	}

	public DraggableFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (dragController != null) {
			return dragController.onInterceptTouchEvent(ev);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events the controller declines fall back to normal FrameLayout handling.
		if (dragController != null && dragController.onTouchEvent(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}

	public DragController getDragController() {
		// Callers must call this before touches arrive, or dragging stays disabled.
		if (dragController == null) {
			dragController = new DragController(this);
		}
		return dragController;
	}
}
