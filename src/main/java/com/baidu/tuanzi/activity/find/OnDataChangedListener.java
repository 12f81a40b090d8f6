/*
 * Callback through which an adapter reports list state changes, failed network fetches and scroll
 * positions to its owner.
 */
package com.baidu.tuanzi.activity.find;

/**
 * 数据更新监听器，用于Adapter通知外部刷新状态.
 */
public interface OnDataChangedListener {

    public final static int SCROLLING = 10;
    
    public final static int SCROLL_CHANGED = 11;
    
    /**
     * 列表状态更改.
     */
    void onDataChanged(Object type);
    
    /**
     * 获取数据联网失败.
     */
    void onError();
    
    /**
     * 列表滚动提示刷新.
     */
    void onScroll(int first, int visibleCount);
}
