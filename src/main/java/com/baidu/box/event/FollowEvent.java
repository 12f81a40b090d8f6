/*
 * Wraps an immutable FollowParams (uid and action) that is passed to BaseEvent together with the
 * sender.
 */
package com.baidu.box.event;

import com.baidu.box.common.event.BaseEvent;

/**
 * Posted after a follow or unfollow; mData holds the FollowParams.
 */
public class FollowEvent extends BaseEvent {

    public FollowEvent(Class sendClass, FollowParams params) {
        super(sendClass, params);
    }

    public static class FollowParams {
        public final long uid;
        /**
         * Passed through unchanged; the sender chooses its value.
         */
        public final int action;

        public FollowParams(long uid, int action) {
            this.uid = uid;
            this.action = action;
        }
    }
}
