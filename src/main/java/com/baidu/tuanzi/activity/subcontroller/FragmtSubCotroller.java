/*
 * Base class for a self-managed part of a page. It keeps the host activity and root view for
 * subclasses, and its lifecycle hooks do nothing unless overridden.
 */
package com.baidu.tuanzi.activity.subcontroller;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * 页面中一块自管的界面（如回复栏）：持有所在页面与根视图，随页面的 onResume/onPause/onDestroy 调用
 */
public class FragmtSubCotroller {
    protected Activity activity;
    protected View rootView;

    public FragmtSubCotroller(Activity activity, View rootView, Bundle savedInstanceState) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
