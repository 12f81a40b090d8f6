/*
 * Drawable that stretches a decoded icon to its bounds and covers the top (1 - progress) share of
 * it with translucent white. init decodes the icon and setProgress stores a clamped value; both
 * invalidate so the host redraws.
 */
package com.baidu.tuanzi.common.ui.widget.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 下载进度图标：画出图标，并把尚未完成的部分（自顶向下 1 - progress）蒙上一层半透明白色
 */
public class WaveDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private float progress;

    public WaveDrawable() {
        maskPaint.setColor(0xB3FFFFFF);
    }

    public void init(Resources resources, int resId) {
        bitmap = BitmapFactory.decodeResource(resources, resId);
        invalidateSelf();
    }

    /**
     * @param progress 0 到 1
     */
    public void setProgress(float progress) {
        // Clamped to 0..1, e.g. 1.4 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, bounds, paint);
        }
        float top = bounds.top;
        // E.g. bounds 100 px high at progress 0.3: the mask covers the top 70 px; at progress 1 it
        // has zero height and the icon shows fully.
        float bottom = bounds.top + bounds.height() * (1 - progress);
        canvas.drawRect(bounds.left, top, bounds.right, bottom, maskPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells the host there is no intrinsic size until an icon is decoded.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and color filter apply only to the icon paint; the white mask keeps its own color.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
