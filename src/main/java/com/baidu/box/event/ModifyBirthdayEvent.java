/*
 * Carries two final flags set at construction, byUser and needPost, alongside the sending class
 * given to BaseEvent.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Posted when the baby's birthday changed.
 */
public class ModifyBirthdayEvent extends BaseEvent {

    public final boolean byUser;
    public final boolean needPost;

    public ModifyBirthdayEvent(Class sendClass, boolean byUser, boolean needPost) {
        super(sendClass);
        this.byUser = byUser;
        this.needPost = needPost;
    }
}
