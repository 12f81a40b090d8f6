/*
 * Event carrying one ucbadge integer in a public final field that is set once in the constructor.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

public class UcbadgeEvent extends BaseEvent {

    public final int ucbadge;

    public UcbadgeEvent(Class sendClass, int ucbadge) {
        super(sendClass);
        this.ucbadge = ucbadge;
    }

}
