/*
 * Callback that receives new x and y values together with their previous values.
 */
package com.baidu.tuanzi.activity.circle;

public interface OnResizeListener {
    public void onResize(int x, int y, int oldx, int oldy);
}
