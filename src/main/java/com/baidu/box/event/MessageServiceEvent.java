/*
 * A bare signal whose only content is the sending class given to BaseEvent.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Posted by the main service when it polls for messages.
 */
public class MessageServiceEvent extends BaseEvent {

    public MessageServiceEvent(Class sendClass) {
        super(sendClass);
    }
}
