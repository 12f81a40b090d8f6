/*
 * Tells DragController whether a new drag may start.
 */
package com.baidu.box.utils.widget.drag;

/**
 * 下拉初始状态判定接口.
 */
public interface InitStateChecker {
    boolean isInitState();
}
