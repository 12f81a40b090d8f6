/*
 * The script string is stored through BaseEvent unchanged; this class neither checks nor wraps it.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Asks the open web view to evaluate the script in mMsg.
 */
public class WebviewEvaluateJSEvent extends BaseEvent {

    public WebviewEvaluateJSEvent(Class sendClass, String script) {
        super(sendClass, script);
    }
}
