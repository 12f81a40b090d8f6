/*
 * Event with an optional public issue number; the one-argument constructor leaves issue at its
 * default of 0.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

public class ProbationSucessEvent extends BaseEvent {

    public int issue;

    public ProbationSucessEvent(Class sendClass) {
        super(sendClass);
    }

    public ProbationSucessEvent(Class sendClass, int issue) {
        super(sendClass);
        this.issue = issue;
    }
}
