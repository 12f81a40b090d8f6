/*
 * Event carrying a sender class plus two integers, a position and a rid, set once in the
 * constructor and read back through getters.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

public class AddressLoadEvent extends BaseEvent {

    private int position;
    private int rid;

    public AddressLoadEvent(Class sendClass, int position, int rid) {
        super(sendClass);
        this.position = position;
        this.rid = rid;
    }

    public int getPosition() {
        return position;
    }

    public int getRid() {
        return rid;
    }
}
