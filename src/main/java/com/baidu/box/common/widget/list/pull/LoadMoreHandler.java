/*
 * Contract for attaching load-more behaviour to a host view, including pre-loading before the end.
 * handle installs the behaviour and reset removes it.
 */
package com.baidu.box.common.widget.list.pull;

import android.view.View;

/**
 * 加载更多的帮助类
 */
public interface LoadMoreHandler<T extends View> {
    /**
     * ListViewLoadMoreHandler compares this with the gap between the item count and the last
     * visible position.
     */
    public static final int PRELOAD_THRESHOLD = 10; //距离页面底部10，进行预加载

    /**
     * 添加加载更多监听
     */
    void handle(T hostView, final LoadMoreView loadMoreView, final PullLayout.Callback callback);

    /**
     * 重置加载监听
     */
    void reset(T hostView, LoadMoreView loadMoreView);

    public boolean isPreLoadEnable();

    public void setIsPreLoadEnable(boolean preLoadEnable);

    public boolean isReachPreLoadThreshold(T listView) ;

    public boolean isPreLoading(T listView);
}
