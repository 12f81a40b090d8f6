/*
 * The success flag goes to BaseEvent's two-argument constructor along with the sending class.
 */
package com.baidu.box.pluginevent;

import com.baidu.box.common.event.BaseEvent;

/**
 * Tells the plug-ins whether the login succeeded; the result is in mData.
 */
public class PluginLoginEvent extends BaseEvent {

    public PluginLoginEvent(Class sendClass, boolean success) {
        super(sendClass, success);
    }
}
