/*
 * Carries no pack details, just the sender class, so subscribers learn only that a pack is ready.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Posted when an emoji pack has been downloaded and unpacked.
 */
public class EmojiDownloadEvent extends BaseEvent {

    public EmojiDownloadEvent(Class sendClass) {
        super(sendClass);
    }
}
