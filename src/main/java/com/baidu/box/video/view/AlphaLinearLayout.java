/*
 * Tints a LinearLayout and all its children as one image: the children are drawn into an offscreen
 * layer whose Paint holds an optional color filter, and any change to that filter invalidates the
 * view so it redraws.
 */
package com.baidu.box.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AlphaLinearLayout extends LinearLayout
{
    private Paint mPaint;

    public AlphaLinearLayout(final Context context) {
        this(context, null);
    }

    public AlphaLinearLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.initPaint();
    }

    private void initPaint() {
        this.mPaint = new Paint();
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        // restore() composites the saved layer back through mPaint, so the filter applies to
        // everything the children drew between these two calls.
        canvas.saveLayer(null, this.mPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public void setColorFilter(final ColorFilter colorFilter) {
        // The filters are compared by reference, so passing the same filter object again skips
        // invalidate.
        if (colorFilter != this.mPaint.getColorFilter()) {
            this.mPaint.setColorFilter(colorFilter);
            this.invalidate();
        }
    }

    public void clearColorFilter() {
        if (this.mPaint.getColorFilter() != null) {
            this.mPaint.setColorFilter(null);
            this.invalidate();
        }
    }
}
