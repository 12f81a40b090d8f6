/*
 * A ViewPager that remembers the last non-null adapter it was given. It puts that adapter back
 * when attached to a window and clears it when detached, so a pager that is detached and attached
 * again shows its pages again.
 */
package com.baidu.tuanzi.activity.circle;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自定义的ViewPager，记住最后设置的Adapter，
 * 在onAttachedToWindow时重新设置，在onDetachedFromWindow时移除
 */
public class CircleOperateViewPager extends ViewPager {

    private PagerAdapter pagerAdapter;

    public CircleOperateViewPager(Context context) {
        super(context);
    }

    public CircleOperateViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // A null adapter is passed through but not remembered, so the stored adapter survives
        // setAdapter(null).
        if (adapter != null) {
            pagerAdapter = adapter;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Setting the adapter again may throw; the throwable is printed and attaching goes on.
        if (pagerAdapter != null) {
            try {
                super.setAdapter(pagerAdapter);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Calls super directly, so the remembered adapter is kept for the next attach.
            super.setAdapter(null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
