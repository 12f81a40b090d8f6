/*
 * Called after the wheel has already stored its new index, with the index before and after.
 */
package com.baidu.box.common.widget.wheelview.widget;

/**
 * Hears the current item of a wheel change.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
