/*
 * The id travels as a String through BaseEvent's two-argument constructor; nothing here parses it.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Asks for a notification to be cancelled; its id is in mMsg.
 */
public class NotificationCancelEvent extends BaseEvent {

    public NotificationCancelEvent(Class sendClass, String notificationId) {
        super(sendClass, notificationId);
    }
}
