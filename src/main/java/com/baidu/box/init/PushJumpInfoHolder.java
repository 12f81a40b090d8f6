/*
 * Two plain String fields with getters and setters; both stay null until set. Being Serializable
 * lets the holder travel as an Intent extra, which is why every field is a serializable String.
 */
package com.baidu.box.init;

import java.io.Serializable;

/**
 * What PushJumpActivity hands to the screen it opens (extra "EXTRA_PUSH_JUMP_HOLDER"): the screen
 * that was on top before the push was tapped, and the screen the push opens. BaseFragmentActivity
 * reads it on finish to decide whether to go back to LaunchActivity.
 */
public class PushJumpInfoHolder implements Serializable {
    private String activityCanonicalNameBeforePushJump;
    private String activityCanonicalNamePushJumpTo;

    public String getActivityCanonicalNameBeforePushJump() {
        return activityCanonicalNameBeforePushJump;
    }

    public void setActivityCanonicalNameBeforePushJump(String name) {
        activityCanonicalNameBeforePushJump = name;
    }

    public String getActivityCanonicalNamePushJumpTo() {
        return activityCanonicalNamePushJumpTo;
    }

    public void setActivityCanonicalNamePushJumpTo(String name) {
        activityCanonicalNamePushJumpTo = name;
    }
}
