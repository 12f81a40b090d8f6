/*
 * No payload; BaseEvent keeps only the sending class.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Posted when the theme changes.
 */
public class ThemeEvent extends BaseEvent {

    public ThemeEvent(Class sendClass) {
        super(sendClass);
    }
}
