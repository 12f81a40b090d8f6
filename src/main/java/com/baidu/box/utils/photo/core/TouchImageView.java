/*
 * Shows a bitmap through a single Matrix that is only ever scaled uniformly and translated, driven
 * by drag, pinch and double tap. showBitmapCertainRegular fits the picture into a region and
 * records that scale as baseScale, the lower bound for all later zooming. zoomBy keeps the scale
 * between baseScale and four times it. onTouchEvent feeds both gesture detectors and then handles
 * single-finger drags itself. Every change pushes the matrix to the view and reports the mapped
 * picture bounds to the listener.
 */
package com.baidu.box.utils.photo.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view whose picture can be dragged, pinched and double-tapped to zoom. A picture shown
 * with showBitmapCertainRegular fits the center region (the whole view by default).
 */
public class TouchImageView extends ImageView {

    /**
     * The zoom ceiling, as a multiple of baseScale rather than an absolute scale.
     */
    private static final float MAX_SCALE = 4f;
    /**
     * A double tap zooms to this multiple of baseScale.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Hears the picture's place change.
     */
    public interface OnBitmapScalChangedListener {
        /**
         * @param isCurrentInit whether the picture was just fitted to the region
         * @param currentRect   where the picture is now, in view coordinates
         */
        void onScaleChanged(boolean isCurrentInit, RectF currentRect);
    }

    /**
     * Set by pages that get (pick or take) a picture for cropping.
     */
    public boolean mCommonIsGet = false;

    /**
     * The only transform ever applied. currentScale reads the scale back from it.
     */
    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private RectF centerRegion;
    /**
     * The scale of the fitted picture. It stays 1 until a bitmap is fitted, so zoom then ranges
     * from 1 to 4.
     */
    private float baseScale = 1f;
    /**
     * Blocks both pinch and double tap. Dragging still works.
     */
    private boolean zoomDisabled = false;
    private boolean doubleClickDisabled = false;
    /**
     * The last pointer position, used to turn each move into a translation step.
     */
    private float lastX;
    private float lastY;
    private OnBitmapScalChangedListener scaleChangedListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        if (!zoomDisabled) {
                            zoomBy(detector.getScaleFactor(), detector.getFocusX(),
                                    detector.getFocusY());
                        }
                        // Returning true consumes each step, so getScaleFactor is relative to the
                        // previous step and zoomBy multiplies it in.
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        TouchImageView.this.onDoubleTap(e);
                        return true;
                    }
                });
    }

    public void setOnBitmapScalChangedListener(OnBitmapScalChangedListener listener) {
        scaleChangedListener = listener;
    }

    public void setIsZoomDisabled(boolean disabled) {
        zoomDisabled = disabled;
    }

    public void setDoubleClickDisable(boolean disabled) {
        doubleClickDisabled = disabled;
    }

    /**
     * @param region where a newly shown picture is fitted, in view coordinates
     */
    public void setCenterRegion(RectF region) {
        centerRegion = region;
    }

    /**
     * Shows the picture fitted into the center region.
     */
    public void showBitmapCertainRegular(Bitmap bitmap) {
        setImageBitmap(bitmap);
        if (bitmap == null) {
            return;
        }
        // Before layout the view measures 0×0, which gives scale 0; the guard below turns that
        // into 1.
        RectF region = centerRegion != null ? centerRegion
                : new RectF(0, 0, getWidth(), getHeight());
        // Fits the whole picture. A 2000×1000 bitmap in a 1080×1920 region gives min(0.54, 1.92) =
        // 0.54, so it shows at 1080×540.
        float scale = Math.min(region.width() / bitmap.getWidth(),
                region.height() / bitmap.getHeight());
        // Zero, infinite and NaN come from an empty region or a bitmap with a zero side. A scale
        // of 1 then shows the bitmap unscaled.
        if (scale <= 0 || Float.isInfinite(scale) || Float.isNaN(scale)) {
            scale = 1f;
        }
        baseScale = scale;
        imageMatrix.setScale(scale, scale);
        // Centers the scaled picture. With the numbers above and the region at 0,0: x = 540 − 540
        // = 0 and y = 960 − 270 = 690.
        imageMatrix.postTranslate(region.centerX() - bitmap.getWidth() * scale / 2f,
                region.centerY() - bitmap.getHeight() * scale / 2f);
        setImageMatrix(imageMatrix);
        notifyChanged(true);
    }

    /**
     * @return where the picture is, in view coordinates
     */
    public RectF getCurrentRect() {
        RectF rect = new RectF();
        if (getDrawable() != null) {
            rect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            // Maps the drawable's own bounds through the matrix. With no drawable an empty rect is
            // returned.
            imageMatrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * Zooms in twice around the tap, or back to the fitted size when zoomed in already.
     */
    public void onDoubleTap(MotionEvent event) {
        if (doubleClickDisabled || zoomDisabled || getDrawable() == null) {
            return;
        }
        float current = currentScale();
        // The 1% margin absorbs float drift. At baseScale 0.54 a tap goes to 1.08, and from any
        // scale above about 0.545 it goes back to 0.54. Only the scale is restored; the offset
        // left by zooming around the tap stays.
        float target = current > baseScale * 1.01f ? baseScale : baseScale * DOUBLE_TAP_SCALE;
        zoomBy(target / current, event.getX(), event.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture, ImageView's own handling runs and no gesture is tracked.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event, so pinch and double tap are recognized alongside the
        // drag handling below.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag moves the picture only with one finger and no pinch running. The position
                // is still updated below, so the next drag does not jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(imageMatrix);
                    notifyChanged(false);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the remaining finger goes on dragging from where it is
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Always true, so the view keeps receiving the rest of the gesture.
        return true;
    }

    private float currentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // MSCALE_X equals the scale because the matrix is never rotated or skewed.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float current = currentScale();
        // Clamps the result. At baseScale 0.5, current 1.8 and factor 1.5, the wanted 2.7 is cut
        // to 2.0, so 2.0 / 1.8 ≈ 1.11 is applied around the focus point.
        float target = Math.max(baseScale, Math.min(baseScale * MAX_SCALE, current * factor));
        float applied = target / current;
        imageMatrix.postScale(applied, applied, focusX, focusY);
        setImageMatrix(imageMatrix);
        notifyChanged(false);
    }

    /**
     * isInit is true only when called from showBitmapCertainRegular. Drags and zooms pass false.
     */
    private void notifyChanged(boolean isInit) {
        if (scaleChangedListener != null) {
            scaleChangedListener.onScaleChanged(isInit, getCurrentRect());
        }
    }
}
