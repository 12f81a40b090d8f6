/*
 * No payload; BaseEvent keeps only the sending class.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Posted after the user logged out.
 */
public class LogoutEvent extends BaseEvent {

    public LogoutEvent(Class sendClass) {
        super(sendClass);
    }
}
