/*
 * Event with no payload beyond its sender class; the posting itself is the signal.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

public class FinishMotuVideoRecorderEvent extends BaseEvent {
    public FinishMotuVideoRecorderEvent(Class sendClass) {
        super(sendClass);
    }
}
