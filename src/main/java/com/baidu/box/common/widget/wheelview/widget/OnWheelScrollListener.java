/*
 * Started fires on the first drag or animated turn; finished fires when the settling completes.
 */
package com.baidu.box.common.widget.wheelview.widget;

/**
 * Hears a wheel start and stop scrolling.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
