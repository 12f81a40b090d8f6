/*
 * Event carrying a circle id and a subscribe value; isSubscribe returns the raw int, not a
 * boolean.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

public class ChangeSubscriptionEvent extends BaseEvent {

    private int subscribe = 0;
    private int circleId;

    public ChangeSubscriptionEvent(Class sendClass) {
        super(sendClass);
        // Both values start at -1 and stay there until setCircleInfo supplies real ones.
        setCircleInfo(-1, -1);
    }

    public void setCircleInfo(int circleId, int subscribe) {
        this.circleId = circleId;
        this.subscribe = subscribe;
    }

    public int isSubscribe() {
        return subscribe;
    }

    public int getCircleId() {
        return circleId;
    }
}
