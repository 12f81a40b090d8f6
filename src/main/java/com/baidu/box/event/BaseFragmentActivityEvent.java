/*
 * Carries an activity's life cycle step as final fields fixed in the constructor, so no subscriber
 * can change what another one reads.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Sticky event on an activity's life cycle step (1 create, 2 start, 3 stop, 5 destroy).
 */
public class BaseFragmentActivityEvent extends BaseEvent {

    public final int state;
    /**
     * Stored as given; this class counts nothing itself.
     */
    public final int startedActivityCount;
    public final boolean goToNextPage;
    public final boolean backToPreviousPage;

    public BaseFragmentActivityEvent(Class sendClass, int state, int startedActivityCount,
                                     boolean goToNextPage, boolean backToPreviousPage) {
        super(sendClass);
        this.state = state;
        this.startedActivityCount = startedActivityCount;
        this.goToNextPage = goToNextPage;
        this.backToPreviousPage = backToPreviousPage;
    }
}
