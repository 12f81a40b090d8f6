/*
 * A signal with no payload beyond the sending class handed to BaseEvent.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Asks the launch screens to finish.
 */
public class FinishLaunchEvent extends BaseEvent {

    public FinishLaunchEvent(Class sendClass) {
        super(sendClass);
    }
}
