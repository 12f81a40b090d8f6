/*
 * No payload; BaseEvent keeps only the sending class.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Posted after the user logged in.
 */
public class LoginEvent extends BaseEvent {

    public LoginEvent(Class sendClass) {
        super(sendClass);
    }
}
