/*
 * Event carrying an article qid and the ess flag to apply, both fixed at construction and read
 * through getters, in the same shape as ArticleDeleteEvent.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Explain：标记精华事件
 */
public class MarkArticleEssenceEvent extends BaseEvent {
    private String qid;
    private boolean ess;

    public MarkArticleEssenceEvent(Class sendClass, String qid, boolean ess) {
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
