/*
 * Event with no payload, the counterpart of ScreenOffEvent, holding only the sender class.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * DESC：唤醒时事件通知
 *
 */
public class ScreenOnEvent extends BaseEvent{


    public ScreenOnEvent(Class sendClass) {
        super(sendClass);
    }
}
