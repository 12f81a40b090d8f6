/*
 * No payload; BaseEvent keeps only the sending class.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Posted when an upload task finished.
 */
public class UploadTaskEvent extends BaseEvent {

    public UploadTaskEvent(Class sendClass) {
        super(sendClass);
    }
}
