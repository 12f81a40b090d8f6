/*
 * A FrameLayout that offers touches to an optional listener first, for both interception and
 * handling. It falls back to normal FrameLayout behaviour when the listener is absent or returns
 * false.
 */
package com.baidu.tuanzi.activity.daily;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 把触摸的拦截与处理交给 TouchEventListener 的布局
 */
public class TouchCallbackLayout extends FrameLayout {
    private TouchEventListener touchEventListener;

    public TouchCallbackLayout(Context context) {
        super(context);
    }

    public TouchCallbackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEventListener(TouchEventListener listener) {
        this.touchEventListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture away from the children. The rest of the gesture then
        // goes to onTouchEvent and so to onLayoutTouchEvent.
        if (touchEventListener != null && touchEventListener.onLayoutInterceptTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // True consumes the event; false lets FrameLayout handle it as usual.
        if (touchEventListener != null && touchEventListener.onLayoutTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface TouchEventListener {
        boolean onLayoutInterceptTouchEvent(MotionEvent event);

        boolean onLayoutTouchEvent(MotionEvent event);
    }
}
