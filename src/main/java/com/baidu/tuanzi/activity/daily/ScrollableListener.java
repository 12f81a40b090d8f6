/*
 * The host asks this on a touch to decide whether the header may take it.
 */
package com.baidu.tuanzi.activity.daily;

import android.view.MotionEvent;

/**
 * 页签内容告诉宿主：此次触摸是否可交给头部拖动（内容已在顶部）
 */
public interface ScrollableListener {
    boolean isViewBeingDragged(MotionEvent event);
}
