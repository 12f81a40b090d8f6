/*
 * Single-method interface for content views; isStart() returning true means the view is at its
 * beginning.
 */
package com.baidu.box.common.widget.list.core;

/**
 * A view that a PullDownView can pull down: only when it shows its start.
 */
public interface Pullable {
    boolean isStart();
}
