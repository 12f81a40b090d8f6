/*
 * Event reporting a plugin download result as a success flag plus an info string; info goes to the
 * base event and is also kept in its own field.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

public class PluginDownloadEvent extends BaseEvent {

    private boolean success;
    private String info;

    public PluginDownloadEvent(Class sendClass, boolean success,
                               String info) {
        super(sendClass, info);
        this.success = success;
        this.info = info;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getInfo() {
        return info;
    }

}
