/*
 * A bare signal; BaseEvent receives only the sending class.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Posted after a question or article was submitted.
 */
public class QuestionSubmitEvent extends BaseEvent {

    public QuestionSubmitEvent(Class sendClass) {
        super(sendClass);
    }
}
