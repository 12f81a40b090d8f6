/*
 * Reports a pull refresh's outcome: whether it ran, its direction and success.
 */
package com.baidu.tuanzi.activity.find;

public interface OnRefreshListener {

    /**
     * 下拉刷新结果.
     */
    void onRefresh(boolean isReallyRefreshing, boolean isPullDown, boolean isSuccess);
}
