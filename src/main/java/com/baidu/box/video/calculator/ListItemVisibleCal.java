/*
 * Contract for reacting to list scroll events and to scrolling coming to rest.
 */
package com.baidu.box.video.calculator;

public interface ListItemVisibleCal {
    void onScrollStateIdle();

    void onScrolled(int scrollState);
}
