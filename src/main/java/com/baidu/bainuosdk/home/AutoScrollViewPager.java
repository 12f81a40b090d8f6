/*
 * A ViewPager that pages forward by itself, using one Runnable reposted on a main-looper Handler.
 * startAutoScroll sets the scrolling flag and schedules the Runnable; each run moves one page and
 * schedules itself again; stopAutoScroll clears the flag and removes it. A touch-down removes the
 * pending advance. Release or cancel reschedules it only while scrolling is still set. Detaching
 * from the window stops auto-scrolling, so no callback is left pending on the handler.
 */
package com.baidu.bainuosdk.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 自动翻页的ViewPager: 每interval毫秒翻到下一页, cycle时末页后回到首页;
 * 手指按下时暂停, 并让外层列表不拦截横向滑动
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 3000;
    private boolean cycle;
    private boolean slideEnabled = true;
    private boolean scrolling;
    private ListView parentListView;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // The chain stops when scrolling is off, when there is no adapter, or when there are
            // fewer than two pages.
            if (!scrolling || adapter == null || adapter.getCount() <= 1) {
                return;
            }
            int page = getCurrentItem() + 1;
            if (page >= adapter.getCount()) {
                // Without cycle the chain ends on the last page; a later touch release posts it
                // again, but it returns here once more.
                if (!cycle) {
                    return;
                }
                // With 3 pages and page 2 showing, cycle wraps to page 0.
                page = 0;
            }
            setCurrentItem(page, true);
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        // The new interval applies from the next post; a callback already pending keeps its old
        // delay.
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    public void setParentListView(ListView listView) {
        parentListView = listView;
    }

    public void startAutoScroll() {
        // Removing first stops repeated starts from stacking pending callbacks, which would
        // advance several pages per interval.
        stopAutoScroll();
        scrolling = true;
        handler.postDelayed(next, interval);
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the pending advance is removed; scrolling stays true, so the release posts it
            // again.
            handler.removeCallbacks(next);
            if (parentListView != null) {
                // Keeps the enclosing list from taking over the gesture once a touch starts on the
                // pager.
                parentListView.requestDisallowInterceptTouchEvent(true);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (scrolling) {
                // After a release the next advance always waits a full interval, however much time
                // was left before the touch.
                handler.postDelayed(next, interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With slide disabled the pager neither intercepts nor handles touches, but
        // dispatchTouchEvent still pauses and resumes the timer.
        return slideEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slideEnabled && super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
