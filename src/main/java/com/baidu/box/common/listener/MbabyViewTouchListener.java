/*
 * Touch listener that always forwards the event to onViewTouch. When click detection is enabled,
 * it also turns a short press into a call to onViewClick. Detection keeps the ACTION_DOWN point in
 * touchDownPoint and measures how far the ACTION_UP point lies from it.
 */
package com.baidu.box.common.listener;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * view触摸监听器 滑动等操作；<br>
 * 
 */
public abstract class MbabyViewTouchListener implements View.OnTouchListener,ListenerInnerParamsHolder.IListenerInnerParamsHolder {
    /**
     * Reused across gestures and overwritten on each ACTION_DOWN while click detection is on.
     */
    private PointF touchDownPoint = new PointF();
    private ListenerInnerParamsHolder paramsHolder;
    /**
     * False by default, so onViewTouch alone decides what onTouch returns until
     * setEnableClick(true).
     */
    private boolean enableClick;
    
    public MbabyViewTouchListener(Object... extras) {
        this(null, extras);
    }
    
	public MbabyViewTouchListener(View parentView, Object... extras) {
		paramsHolder = new ListenerInnerParamsHolder(parentView, extras);
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		boolean result = onViewTouch(paramsHolder.getParentView(), view, event,
				paramsHolder.getExtras());
		// Forcing true matters because a view that returns false for ACTION_DOWN gets no further
		// events of that gesture, so the ACTION_UP branch would never run.
		if (isEnableClick()) {
			// 开启点击时始终消费事件
			result = true;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touchDownPoint.set(event.getX(), event.getY());
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				double dxSquare = Math.pow(event.getX() - touchDownPoint.x, 2);
				double dySquare = Math.pow(event.getY() - touchDownPoint.y, 2);
				double distance = Math.sqrt(dxSquare + dySquare);
				// Euclidean distance in event coordinates, e.g. down (100,100) and up (106,108)
				// give sqrt(36+64)=10 and count as a click, while up (108,108) gives about 11.3
				// and does not.
				if (distance <= 10) {
				    onViewClick(paramsHolder.getParentView(), view, paramsHolder.getExtras());
				}
			}
		}
		return result;
	}


    public abstract void onViewClick(View parentView, View v,
            Object... extras);
    
	public abstract boolean onViewTouch(View parentView, View v,
			MotionEvent event, Object... extras);

    @Override
    public void setParameter(Object... params) {
        paramsHolder.setParameter(params);
    }

    @Override
    public <T> T getParameter(int index, Class<T> returnClass) {
        return paramsHolder.getParameter(index, returnClass);
    }

    public boolean isEnableClick() {
        return enableClick;
    }

    public void setEnableClick(boolean clickable) {
        this.enableClick = clickable;
    }

}
