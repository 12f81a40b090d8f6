/*
 * A bare signal; BaseEvent receives only the sending class.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Posted when the user's cycle length changed.
 */
public class UserCycleEvent extends BaseEvent {

    public UserCycleEvent(Class sendClass) {
        super(sendClass);
    }
}
