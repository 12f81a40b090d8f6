/*
 * Wraps the deleted question's qid in an immutable Params object, which BaseEvent keeps with the
 * sending class.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Posted after a question was deleted; mData holds the Params.
 */
public class QuestionDeleteEvent extends BaseEvent {

    public QuestionDeleteEvent(Class sendClass, Params params) {
        super(sendClass, params);
    }

    public static class Params {
        public final String qid;

        public Params(String qid) {
            this.qid = qid;
        }
    }
}
