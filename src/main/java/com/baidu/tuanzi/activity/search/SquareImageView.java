/*
 * Image view whose measured height always equals its measured width, so it lays out as a square
 * sized from the width constraint.
 */
package com.baidu.tuanzi.activity.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.box.common.widget.GlideImageView;

public class SquareImageView extends GlideImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(View.getDefaultSize(0, widthMeasureSpec),
                View.getDefaultSize(0, heightMeasureSpec));
        // The width comes from getDefaultSize (an AT_MOST or EXACTLY 300px spec gives 300) and is
        // passed as EXACTLY for both axes, so a 300px wide view measures 300x300.
        int size = getMeasuredWidth();
        int imageWidthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(imageWidthMeasureSpec, imageWidthMeasureSpec);
    }
}
