/*
 * A Glide bitmap transformation that keeps a band of the image at full width, whose height is the
 * width times the ratio and whose start is a fraction of the image height.
 */
package com.baidu.box.common.widget.transformer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops the image to a height/width ratio. An image taller than that keeps the part that starts
 * at the given fraction of its height.
 */
public class RatioCropTransformation extends BitmapTransformation {

    private final float ratio;
    private final float topFraction;

    public RatioCropTransformation(Context context, float ratio, float topFraction) {
        super(context);
        this.ratio = ratio;
        this.topFraction = topFraction;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int cropHeight = (int) (width * ratio);
        // There is no crop when the band would be empty or no shorter than the image; in that case
        // the input itself is returned.
        if (cropHeight <= 0 || cropHeight >= height) {
            return toTransform;
        }
        // The start is clamped so the band fits: width 600, ratio 0.5 and height 1000 give a
        // 300-pixel band; fraction 0.2 starts it at 200, while fraction 0.9 would give 900 and is
        // held at 700.
        int top = Math.min((int) (height * topFraction), height - cropHeight);
        Bitmap result = TransformationUtils.get(pool, width, cropHeight);
        new Canvas(result).drawBitmap(toTransform, new Rect(0, top, width, top + cropHeight),
                new Rect(0, 0, width, cropHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    @Override
    public String getId() {
        return "com.baidu.box.common.widget.transformer.RatioCropTransformation(" + ratio + ","
                + topFraction + ")";
    }
}
