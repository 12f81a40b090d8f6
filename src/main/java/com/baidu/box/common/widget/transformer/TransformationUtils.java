/*
 * Helper for the transformations that reuses a same-size ARGB_8888 bitmap from Glide's pool or
 * creates a new one.
 */
package com.baidu.box.common.widget.transformer;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Takes a transparent bitmap for a transformation's result from Glide's pool.
 */
class TransformationUtils {

    static Bitmap get(BitmapPool pool, int width, int height) {
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            // A pooled bitmap can still hold an earlier image, so it is cleared; the circle and
            // margin transformations rely on untouched pixels being transparent.
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        return bitmap;
    }
}
