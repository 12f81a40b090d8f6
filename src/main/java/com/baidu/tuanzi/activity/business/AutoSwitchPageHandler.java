/*
 * Auto-advances a ViewPager through delayed messages on this handler: resume and page-selected
 * each replace any pending advance with one three seconds later, pause drops it, and an advance
 * moves one page forward. The pager is held weakly, so once it is collected every message is
 * ignored.
 */
package com.baidu.tuanzi.activity.business;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import java.lang.ref.WeakReference;

/**
 * 轮播自动翻页：1 翻到下一页，2 用户拖动时暂停，3 停下后恢复，4 选中了 arg1 页
 */
public class AutoSwitchPageHandler extends Handler {
    private static final int MSG_NEXT_PAGE = 1;
    private static final int MSG_PAUSE = 2;
    private static final int MSG_RESUME = 3;
    private static final int MSG_PAGE_SELECTED = 4;
    private static final long DELAY = 3000;

    private final WeakReference<ViewPager> pagerRef;
    private int currentItem;

    public AutoSwitchPageHandler(WeakReference<ViewPager> pagerRef) {
        this.pagerRef = pagerRef;
    }

    @Override
    public void handleMessage(Message msg) {
        ViewPager pager = pagerRef.get();
        if (pager == null) {
            return;
        }
        switch (msg.what) {
            case MSG_NEXT_PAGE:
                // An advance schedules no further one; the cycle goes on only when a page-selected
                // or resume message follows.
                currentItem = pager.getCurrentItem() + 1;
                pager.setCurrentItem(currentItem);
                break;
            case MSG_PAUSE:
                // Nothing stays pending, so the pager holds still until a resume or page-selected
                // message.
                removeMessages(MSG_NEXT_PAGE);
                break;
            case MSG_PAGE_SELECTED:
                currentItem = msg.arg1;
                // Removing first keeps at most one advance pending, so a page change restarts the
                // full three-second delay.
                removeMessages(MSG_NEXT_PAGE);
                sendEmptyMessageDelayed(MSG_NEXT_PAGE, DELAY);
                break;
            case MSG_RESUME:
                removeMessages(MSG_NEXT_PAGE);
                sendEmptyMessageDelayed(MSG_NEXT_PAGE, DELAY);
                break;
        }
    }
}
