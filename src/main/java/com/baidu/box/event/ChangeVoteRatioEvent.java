/*
 * Event carrying a qid and vote counts for two opinions; the constructor goes through the setters
 * so both counts are clamped.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

public class ChangeVoteRatioEvent extends BaseEvent {
    private String qid;
    private int opinionACount;
    private int opinionBCount;

    public ChangeVoteRatioEvent(Class sendClass, String qid, int opinionACount, int opinionBCount) {
        super(sendClass);
        this.setQid(qid);
        this.setOpinionACount(opinionACount);
        this.setOpinionBCount(opinionBCount);

    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public int getOpinionACount() {
        return opinionACount;
    }

    public void setOpinionACount(int opinionACount) {
        // Negative input is stored as 0 and anything else is kept, e.g. -3 becomes 0 while 5 stays
        // 5, so receivers never see a negative count.
        this.opinionACount = Math.max(0, opinionACount);
    }

    public int getOpinionBCount() {
        return opinionBCount;
    }

    public void setOpinionBCount(int opinionBCount) {
        // Same clamp as opinion A.
        this.opinionBCount = Math.max(0, opinionBCount);
    }
}
