/*
 * Makes an activity's content view follow the height of the visible window frame, so the layout
 * shrinks when that frame shrinks, for example when a soft keyboard opens. assistActivity attaches
 * a global layout listener to the first child of android.R.id.content. On each layout pass the
 * listener measures the visible frame and sets that child's height whenever the value has changed.
 */
package com.baidu.box.utils.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 将内容视图的高度调整为窗口可见区域的高度（软键盘弹出时）
 */
public class AndroidBug5497Workaround {

    /**
     * Call after setContentView, because the constructor reads child 0 of the content frame; the
     * new instance stays reachable through its registered listener.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View contentChild;
    private int lastUsableHeight = 0;
    private FrameLayout.LayoutParams contentLayoutParams;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentChild = content.getChildAt(0);
        contentChild.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContentForKeyboard();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentChild.getLayoutParams();
    }

    private void resizeContentForKeyboard() {
        int usableHeight = computeUsableHeight();
        // requestLayout causes another global layout, so comparing with lastUsableHeight stops the
        // resize from repeating once the height is stable.
        if (usableHeight != lastUsableHeight) {
            contentLayoutParams.height = usableHeight;
            contentChild.requestLayout();
            lastUsableHeight = usableHeight;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        contentChild.getWindowVisibleDisplayFrame(r);
        // Height of the visible frame; for example, top 72 and bottom 1200 give 1128.
        return r.bottom - r.top;
    }
}
