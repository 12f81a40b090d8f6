/*
 * Overrides only the focus-scroll distance; all other scrolling is inherited from ScrollView.
 */
package com.baidu.box.emoji;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view that stays where it is when a child takes the focus (the emoji grid would
 * otherwise scroll the page to itself).
 */
public class NonFocusScrollView extends ScrollView {

    public NonFocusScrollView(Context context) {
        super(context);
    }

    public NonFocusScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonFocusScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // ScrollView uses this distance to bring a focused child's rectangle into view; returning
        // 0 leaves the position unchanged, while drags and flings still scroll.
        return 0;
    }
}
