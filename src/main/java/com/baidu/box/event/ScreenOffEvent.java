/*
 * Event with no payload; subscribers learn only its type and the sending class.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * DESC：无屏幕唤醒时事件通知
 *
 */
public class ScreenOffEvent extends BaseEvent{


    public ScreenOffEvent(Class sendClass) {
        super(sendClass);
    }
}
