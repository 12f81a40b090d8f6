/*
 * Lets a fragment hand back a kept root view instead of inflating a new one, and say whether that
 * reused view must refresh its data.
 */
package com.baidu.box.activity;

import android.view.View;

/**
 * A fragment that keeps its root view and hands it back when its view is created again.
 */
public interface IFragmentRootViewReusable {

    /**
     * @return the kept root view, detached from its old parent, or null to build a new one
     */
    View getReusableRootView();

    boolean isNeedDataChangedWhenReused();

    void onReusedRootViewDataChanged();
}
