/*
 * A tab registers itself with its page position when attached and again when detached. The host
 * can then keep only live listeners.
 */
package com.baidu.tuanzi.activity.daily;

/**
 * 宿主页面登记各页签的 ScrollableListener
 */
public interface ScrollableFragmentListener {
    void onFragmentAttached(ScrollableListener listener, int position);

    void onFragmentDetached(ScrollableListener listener, int position);
}
