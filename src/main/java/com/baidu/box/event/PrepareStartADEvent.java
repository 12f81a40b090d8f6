/*
 * A bare signal; BaseEvent receives only the sending class.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Posted when the launch screen prepares its start advertisement.
 */
public class PrepareStartADEvent extends BaseEvent {

    public PrepareStartADEvent(Class sendClass) {
        super(sendClass);
    }
}
