/*
 * Event carrying a qid, which is passed to the base event and also kept in a public field.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Explain：切换期时发送相关信息
 */
public class ChangeEpisodeEvent extends BaseEvent {

    public String qid;

    public ChangeEpisodeEvent(Class sendClass, String qid) {
        super(sendClass, qid);
        this.qid = qid;
    }

    public String getQid() {
        return qid;
    }

}
