/*
 * LinearLayout that caps its measured width and height at optional pixel limits, read from the
 * MaxSize attributes or set in code; a limit of zero or less, -1 by default, leaves that axis to
 * the parent's spec.
 */
package com.baidu.box.utils.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baidu.common.R;

public class MaxSizeLinearLayout extends LinearLayout {

    private int maxWidth = -1;
    private int maxHeight = -1;

    public MaxSizeLinearLayout(Context context) {
        this(context, null);
    }

    public MaxSizeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources r = context.getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxSize);
        maxWidth = a.getDimensionPixelSize(R.styleable.MaxSize_maxWidth, -1);
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxSize_maxHeight, -1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int w = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        final int h = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);

        // A positive limit replaces the parent's spec on that axis with AT_MOST the limit, so the
        // parent's own mode and size are not used there.
        super.onMeasure((maxWidth > 0) ? w : widthMeasureSpec, (maxHeight > 0) ? h : heightMeasureSpec);
    }

    /**
     * The setters only store the value; it applies at the next measure pass.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }
}
