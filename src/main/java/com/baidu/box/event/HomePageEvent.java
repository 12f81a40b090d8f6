/*
 * A bare signal; BaseEvent receives only the sending class.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Posted after a login, so the home page refreshes.
 */
public class HomePageEvent extends BaseEvent {

    public HomePageEvent(Class sendClass) {
        super(sendClass);
    }
}
