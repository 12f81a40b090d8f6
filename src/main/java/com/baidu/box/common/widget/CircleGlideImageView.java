/*
 * Extends the Glide image view to turn a source width, height and ratio into fixed LinearLayout
 * sizes and a scale type, using three size bands split on width. When measuring runs out of
 * memory, it prints the error and carries on instead of crashing. Values are set first and applied
 * by initLayout, and setMargin then edits the layout params that initLayout created.
 */
package com.baidu.box.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CircleGlideImageView extends GlideImageView {

    /**
     * Widths above 150 use ratio as the layout width, widths between 75 and 150 exclusive use
     * ratio / 2 + 30, and all others use width + 30.
     */
    private final int largeWidthThreshold = 150;
    private final int smallWidthThreshold = 75;
    /**
     * Heights are capped at 1200 px, switching to CENTER_CROP whenever the cap applies.
     */
    private final int maxHeight = 1200;
    private int ratio = 0;
    private int width = 0;
    private int height = 0;

    public CircleGlideImageView(Context context) {
        super(context);
    }

    public CircleGlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleGlideImageView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setrRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Call after setWidth, setHeight and setrRatio. A width of exactly 150 falls to the last
     * branch, and a width of 0 there keeps the height unscaled.
     */
    public void initLayout() {
        if (width > largeWidthThreshold) {
            int h;
            if (height >= maxHeight) {
                h = maxHeight;
                setScaleType(ScaleType.CENTER_CROP);
            } else {
                // Height keeps the source aspect at width ratio, plus 1: width 300, height 400 and
                // ratio 600 give 801, shown FIT_XY at 600 by 801.
                h = ratio * height / width + 1;
                if (h >= maxHeight) {
                    h = maxHeight;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ratio, maxHeight);
                    setScaleType(ScaleType.CENTER_CROP);
                    setLayoutParams(layoutParams);
                } else {
                    setScaleType(ScaleType.FIT_XY);
                }
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ratio, h);
            setLayoutParams(layoutParams);
        } else if (width < largeWidthThreshold && width > smallWidthThreshold) {
            // Width 100, height 100 and ratio 600 give w 330 and h 100 * 330 / 100 + 1 = 331.
            int w = ratio / 2 + 30;
            int h;

            if (height >= maxHeight) {
                h = maxHeight;
                setScaleType(ScaleType.CENTER_CROP);
            } else {
                h = height * w / width + 1;
                setScaleType(ScaleType.FIT_XY);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
            setLayoutParams(layoutParams);
        } else {
            int w = width + 30;
            int h;

            if (height >= maxHeight) {
                h = maxHeight;
                setScaleType(ScaleType.CENTER_CROP);
            } else {
                // Width 50 and height 40 give w 80 and h 40 * 80 / 50 + 1 = 65.
                h = width == 0 ? height + 1 : height * w / width + 1;
                setScaleType(ScaleType.FIT_XY);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
            setLayoutParams(layoutParams);
        }
    }

    public void setMargin(int left, int top, int right, int bottom) {
        // The cast needs LinearLayout params already set, as initLayout does; otherwise it fails.
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) getLayoutParams();
        para.leftMargin = left;
        para.topMargin = top;
        para.rightMargin = right;
        para.bottomMargin = bottom;
        setLayoutParams(para);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // An OutOfMemoryError from measuring is printed and swallowed rather than propagated.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }


}
