/*
 * Draws one bitmap scaled to its bounds. replaceBitmap swaps the bitmap and asks the drawable's
 * callback to redraw, leaving the bounds untouched.
 */
package com.baidu.box.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The drawable of an image span whose bitmap can be swapped in place, so the span keeps its
 * drawable and bounds when a better image arrives.
 */
public class ImageSpanDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;

    public ImageSpanDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void replaceBitmap(Bitmap replacement) {
        bitmap = replacement;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // A null source rectangle scales the whole bitmap into the bounds, so a replacement of
            // another size still fills the same box; a null or recycled bitmap draws nothing.
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells callers there is no intrinsic size while no bitmap is set.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reported translucent, so whatever lies behind the span is drawn first.
        return PixelFormat.TRANSLUCENT;
    }
}
