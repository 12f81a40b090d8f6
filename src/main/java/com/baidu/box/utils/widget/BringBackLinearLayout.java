/*
 * Moves an existing child to another index in the child list by detaching and reattaching it,
 * which changes both its place in the linear order and its drawing order among siblings.
 */
package com.baidu.box.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 置于后台的布局
 *
 */
public class BringBackLinearLayout extends LinearLayout {

    public BringBackLinearLayout(Context context) {
        super(context);
    }

    public BringBackLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BringBackLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void sendChildToBackground(View child, int index) {
        detachViewFromParent(child);
        // Counted after the detach, so the moved child is excluded; any index outside 0..count-1
        // puts the child last.
        int count = getChildCount();
        if (index < 0 || index >= count) {
            index = count;
        }
        attachViewToParent(child, index, child.getLayoutParams());
    }
}
