/*
 * No payload beyond the sending class passed to BaseEvent.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Posted when a push notification was dismissed.
 */
public class PushCancelEvent extends BaseEvent {

    public PushCancelEvent(Class sendClass) {
        super(sendClass);
    }
}
