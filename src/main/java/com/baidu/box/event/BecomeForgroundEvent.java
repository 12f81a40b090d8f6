/*
 * Holds only the sending class, passed to BaseEvent; subscribers react to its arrival alone.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Posted when the app comes back to the foreground.
 */
public class BecomeForgroundEvent extends BaseEvent {

    public BecomeForgroundEvent(Class sendClass) {
        super(sendClass);
    }
}
