/*
 * Event type for EventSource; it adds no state, passing timestamp, code and message to
 * EventSource.Event.
 */
package com.baidu.bainuosdk.submit;

import com.baidu.bainuosdk.app.EventSource;

/**
 * 页面数据变化的事件
 */
public class ModelChangeEvent extends EventSource.Event {

    private static final long serialVersionUID = 1L;

    public ModelChangeEvent(long timestamp, int code, String message) {
        super(timestamp, code, message);
    }
}
