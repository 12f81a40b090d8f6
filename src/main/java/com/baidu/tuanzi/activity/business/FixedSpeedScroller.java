/*
 * Makes every scroll started through this Scroller last mDuration milliseconds, whatever duration
 * the caller passes. Page changes therefore run at one fixed pace.
 */
package com.baidu.tuanzi.activity.business;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 以固定时长翻页的 Scroller，供 ViewPager 轮播使用
 */
public class FixedSpeedScroller extends Scroller {
    /**
     * Duration in milliseconds for every scroll, 250 until setmDuration changes it. A change
     * applies only to scrolls started after it.
     */
    private int mDuration = 250;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public void setmDuration(int duration) {
        mDuration = duration;
    }
}
