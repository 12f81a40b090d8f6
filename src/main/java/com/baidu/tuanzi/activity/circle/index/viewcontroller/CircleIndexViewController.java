/*
 * Declares the index page's view contract: loading, error and success displays, plus a listener
 * that is asked to reload.
 */
package com.baidu.tuanzi.activity.circle.index.viewcontroller;

import com.baidu.box.archframework.ViewControllerWithLoadingErrorSuccess;

/**
 * 圈子主页的视图接口
 */
public interface CircleIndexViewController extends ViewControllerWithLoadingErrorSuccess {

    interface Listener {
        void onClickReload();
    }

    void setListener(Listener listener);
}
