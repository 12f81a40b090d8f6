/*
 * Maps raw response bytes to a typed result; a throw means the parse failed.
 */
package com.baidu.base.net.parser;

/**
 * Turns a response body into a result; null means the body holds no result.
 */
public interface Parser<T> {
    T parseNetworkResponse(byte[] data) throws Exception;
}
