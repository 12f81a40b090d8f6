/*
 * Callback interface with a single method that receives a pull distance.
 */
package com.baidu.box.common.widget.list.core;

/**
 * Hears how far a PullDownView is pulled.
 */
public interface PullListener {
    void onPull(int distance);
}
