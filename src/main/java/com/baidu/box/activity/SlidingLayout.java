/*
 * Extends SlidingPaneLayout with one switch: while it is on, the pane neither intercepts nor
 * handles touches, so the children get every event and no drag starts.
 */
package com.baidu.box.activity;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The swipe-back pane of TitleActivity: the page is its sliding child and can be dragged to the
 * right unless sliding is disabled.
 */
public class SlidingLayout extends SlidingPaneLayout {

    /**
     * False by default, so a new layout can be swiped.
     */
    private boolean slideDisabled = false;

    public SlidingLayout(Context context) {
        super(context);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void disableSlide(boolean disable) {
        slideDisabled = disable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !slideDisabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Both touch methods check the flag, because guarding only the intercept would still let a
        // drag that began on the pane itself go ahead.
        return !slideDisabled && super.onTouchEvent(ev);
    }
}
