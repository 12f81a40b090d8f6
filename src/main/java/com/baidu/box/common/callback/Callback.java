/*
 * Passes one value of type T to code that is waiting for it.
 */
package com.baidu.box.common.callback;

/**
 * Hands a result back to the caller once some work is done.
 */
public interface Callback<T> {
    void callback(T data);
}
