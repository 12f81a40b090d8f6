/*
 * Event carrying an article qid and an ess flag, both fixed at construction; there are no setters,
 * so only getters expose them after posting.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

public class ArticleDeleteEvent extends BaseEvent {
    private String qid;
    private boolean ess;

    public ArticleDeleteEvent(Class sendClass, String qid, boolean ess) {
        super(sendClass);
        this.qid = qid;
        this.ess = ess;
    }

    public String getQid() {
        return qid;
    }

    public boolean isEss() {
        return ess;
    }
}
