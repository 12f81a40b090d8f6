/*
 * The feed name goes through BaseEvent's two-argument constructor along with the sending class.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Tells the feed list which feed to show; the feed name is in mMsg.
 */
public class FeedListChangeEvent extends BaseEvent {

    public FeedListChangeEvent(Class sendClass, String feed) {
        super(sendClass, feed);
    }
}
