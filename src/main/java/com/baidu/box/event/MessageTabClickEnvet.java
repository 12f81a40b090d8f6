/*
 * Event with no payload beyond its sender class; posting it is the whole signal.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

public class MessageTabClickEnvet extends BaseEvent {

    public MessageTabClickEnvet(Class sendClass) {
        super(sendClass);
    }

}
