/*
 * Darkens everything outside the crop rectangle with four translucent bands and outlines the
 * rectangle in white. The rectangle comes from getCropRect, which starts from a full-width square
 * centered vertically and, when a non-square ratio is set, shrinks it to that ratio around the
 * same center. Every touch event is first handed to the MultiTouchEventListener and then to a
 * GestureDetector that reports double taps to the same listener. The view consumes all touches, so
 * the image under it must be driven through the listener.
 */
package com.baidu.tuanzi.common.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪框：盖在图片上，框外压暗；触摸交给 MultiTouchEventListener，让框下的图片可拖动、缩放、双击
 */
public class CropView extends View {
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * True by default, giving a square crop; cropRatio is consulted only when this is false.
     */
    private boolean isEqualRatio = true;
    private float cropRatio = 1;
    private MultiTouchEventListener listener;
    private final GestureDetector gestureDetector;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStrokeWidth(2);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTap(e);
                }
                // Returning true marks the double tap as handled by the detector.
                return true;
            }
        });
    }

    public void setMultiTouchEventListener(MultiTouchEventListener listener) {
        this.listener = listener;
    }

    public void setIsEqualRatio(boolean isEqualRatio) {
        this.isEqualRatio = isEqualRatio;
        invalidate();
    }

    /**
     * @param cropRatio 宽与高之比，等比裁剪时不用
     */
    public void setCropRatio(float cropRatio) {
        // Zero or negative ratios are ignored, so getCropRect never divides by zero or flips the
        // rectangle; the redraw still happens.
        if (cropRatio > 0) {
            this.cropRatio = cropRatio;
        }
        invalidate();
    }

    /**
     * 最大裁剪区域：满屏宽的正方形，垂直居中于屏幕（布局前即可取得）
     */
    public RectF getMaxCropRect() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Before layout the size is 0, so the screen size stands in.
        float width = getWidth() > 0 ? getWidth() : metrics.widthPixels;
        float height = getHeight() > 0 ? getHeight() : metrics.heightPixels;
        // E.g. a 1080 x 1920 view gives top 420 and the square (0, 420, 1080, 1500); a view wider
        // than tall gives a negative top.
        float top = (height - width) / 2;
        return new RectF(0, top, width, top + width);
    }

    /**
     * 当前裁剪框在本视图中的坐标
     */
    public RectF getCropRect() {
        RectF max = getMaxCropRect();
        if (isEqualRatio || cropRatio == 1) {
            return max;
        }
        // Width is kept first and height derived; if that is too tall, height is capped and width
        // derived. In a 1080 square centered at y 960: ratio 4/3 gives 1080 x 810 with top 555,
        // ratio 0.5 gives 540 x 1080 with left 270.
        float width = max.width();
        float height = width / cropRatio;
        if (height > max.height()) {
            height = max.height();
            width = height * cropRatio;
        }
        float cx = max.centerX();
        float cy = max.centerY();
        return new RectF(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF crop = getCropRect();
        int w = getWidth();
        int h = getHeight();
        // Top and bottom bands span the full width while the side bands cover only the crop's
        // height, so no area is darkened twice.
        canvas.drawRect(0, 0, w, crop.top, maskPaint);
        canvas.drawRect(0, crop.bottom, w, h, maskPaint);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, maskPaint);
        canvas.drawRect(crop.right, crop.top, w, crop.bottom, maskPaint);
        canvas.drawRect(crop, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            listener.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of each gesture coming to this view after the down event.
        return true;
    }

    public interface MultiTouchEventListener {
        void onTouchEvent(MotionEvent event);

        void onDoubleTap(MotionEvent event);
    }
}
