/*
 * Holds an article's qid and its latest counters as final fields set once, so every subscriber
 * reads the same values. isJudged is an int as the sender passes it, not a boolean.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Tells the lists the new counts of an article after its detail page closed.
 */
public class UpdateArticleEvent extends BaseEvent {

    public final String qid;
    public final int pv;
    public final int replyCount;
    public final int isJudged;
    public final int goodCount;

    public UpdateArticleEvent(Class sendClass, String qid, int pv, int replyCount, int isJudged,
                              int goodCount) {
        super(sendClass);
        this.qid = qid;
        this.pv = pv;
        this.replyCount = replyCount;
        this.isJudged = isJudged;
        this.goodCount = goodCount;
    }
}
