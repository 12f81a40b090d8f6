package com.baidu.box.activity;

/**
 * A fragment that handles the phone's back key itself.
 */
public interface IPhoneBack {

    /**
     * @return true when the back key was handled and the activity must not go back
     */
    boolean onPhoneKeyDownPressed();
}
