/*
 * The result is any Object stored through BaseEvent, so readers must cast it.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Carries the result of a video upload in mData.
 */
public class VideoEvent extends BaseEvent {

    public VideoEvent(Class sendClass, Object data) {
        super(sendClass, data);
    }
}
