/*
 * A ViewPager that catches IllegalArgumentException in its touch handling and reports such an
 * event as neither intercepted nor handled. Every other event behaves exactly as in ViewPager.
 */
package com.baidu.box.utils.photo.core;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the photo viewer. Pinching a zoomable photo inside it can hand the pager pointer
 * ids it has lost; such events are dropped instead of crashing the page.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture with the child, so the photo's pinch carries on.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The event is reported as unhandled instead of letting the exception leave dispatch.
            return false;
        }
    }
}
