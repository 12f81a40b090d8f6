// Stand-in for the Baidu wallet SDK's view-property helper (com.baidu.wallet.core.utils.support.ViewHelper), over View's own properties.
package com.baidu.wallet.core.utils.support;

import android.view.View;

public final class ViewHelper {
    public static void setPivotX(View view, float pivotX) {
        view.setPivotX(pivotX);
    }

    public static void setPivotY(View view, float pivotY) {
        view.setPivotY(pivotY);
    }

    public static void setScaleX(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    public static void setScaleY(View view, float scaleY) {
        view.setScaleY(scaleY);
    }
}
