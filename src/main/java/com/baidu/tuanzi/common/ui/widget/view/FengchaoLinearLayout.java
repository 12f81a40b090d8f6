/*
 * A LinearLayout that notifies a single listener each time its window becomes visible, for example
 * when its screen is shown again.
 */
package com.baidu.tuanzi.common.ui.widget.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class FengchaoLinearLayout extends LinearLayout {
    private OnShowListener onShowListener = null;

    public interface OnShowListener {
        void onShow();
    }

    public FengchaoLinearLayout(Context context) {
        super(context);
    }

    public FengchaoLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FengchaoLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FengchaoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Fires on every change to VISIBLE, so the callback can run many times over the view's
        // life. Nothing is sent for INVISIBLE or GONE, and nothing is sent when no listener is
        // set.
        if (visibility == View.VISIBLE && onShowListener != null) {
            onShowListener.onShow();
        }
    }

    /**
     * Replaces any earlier listener; null stops the callbacks.
     */
    public void setOnShowListener(OnShowListener listener) {
        onShowListener = listener;
    }
}
