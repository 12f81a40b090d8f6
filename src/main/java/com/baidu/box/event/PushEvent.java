/*
 * Splits a push into the raw message, which is handed to BaseEvent, and three final fields, type,
 * from and nmid, stored exactly as given.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Posted for each push message; the raw message is in mMsg.
 */
public class PushEvent extends BaseEvent {

    public final int type;
    public final int from;
    public final String nmid;

    public PushEvent(Class sendClass, int type, String message, int from, String nmid) {
        super(sendClass, message);
        this.type = type;
        this.from = from;
        this.nmid = nmid;
    }
}
