/*
 * Has no payload; only the sending class reaches BaseEvent.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Posted after the daily check-in at start.
 */
public class CheckInEvent extends BaseEvent {

    public CheckInEvent(Class sendClass) {
        super(sendClass);
    }
}
