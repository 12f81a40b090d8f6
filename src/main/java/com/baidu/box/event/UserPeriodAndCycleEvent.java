/*
 * Event with no payload; subscribers learn only that it was posted and by which class.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

public class UserPeriodAndCycleEvent extends BaseEvent {


    public UserPeriodAndCycleEvent(Class sendClass) {
        super(sendClass);
    }
}
