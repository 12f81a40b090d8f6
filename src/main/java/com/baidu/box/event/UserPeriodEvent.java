/*
 * A bare signal; BaseEvent receives only the sending class.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Posted when the user's period length changed.
 */
public class UserPeriodEvent extends BaseEvent {

    public UserPeriodEvent(Class sendClass) {
        super(sendClass);
    }
}
