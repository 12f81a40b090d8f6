/*
 * Wraps ViewPager so paging can be switched off with setCanScroll, and so an
 * IllegalArgumentException thrown by the superclass's touch handling is printed and swallowed
 * instead of crashing.
 */
package com.baidu.box.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动并忽略触摸异常的ViewPager
 */
public class FixedViewPager extends ViewPager {
    private boolean canScroll = true;

    public FixedViewPager(Context context) {
        this(context, null);
    }

    public FixedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int activePointerId = -1;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean res = false;
        try {
            // With scrolling off the event goes unconsumed and the pager does not move.
            if (canScroll) {
                res = super.onTouchEvent(ev);
            }
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean res = false;
        try {
            // Returning false when disabled never steals touches, so child views still receive
            // them.
            if (canScroll) {
                res = super.onInterceptTouchEvent(event);
            }
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }
        return res;
    }

    public void setCanScroll(boolean scrollable) {
        canScroll = scrollable;
    }

}
