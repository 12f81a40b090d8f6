/*
 * Event that passes optional data to the base event and can also carry an integer playback
 * progress.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Explain：视频播放事件通知
 */
public class VideoPlayEvent extends BaseEvent {

    /**
     * Stays 0 unless the three-argument constructor is used, so getProgress cannot tell an
     * explicit 0 from no progress.
     */
    private int progress;

    public VideoPlayEvent(Class sendClass) {
        super(sendClass);
    }

    public VideoPlayEvent(Class sendClass, Object data) {
        super(sendClass, data);
    }

    public VideoPlayEvent(Class sendClass, Object data, int progress) {
        super(sendClass, data);
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }


}
