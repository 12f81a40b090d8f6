/*
 * A Glide bitmap transformation that paints the image through an unscaled shader into an area
 * inset by the margin, with only the top corners rounded. The radius and margin are converted to
 * pixels once, in the constructor, and the id uses these pixel values.
 */
package com.baidu.box.common.widget.transformer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the corners of the image, inset by a margin.
 */
public class RoundCornersTransformation extends BitmapTransformation {

    public enum CornerType {
        /**
         * Only the two top corners are round.
         */
        TOP
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    /**
     * @param radius the corner radius in dp
     * @param margin the inset in dp
     */
    public RoundCornersTransformation(Context context, int radius, int margin,
                                      CornerType cornerType) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Values are truncated to whole pixels: at density 3, a radius of 4 and a margin of 2
        // become 12 and 6.
        this.radius = (int) (radius * density);
        this.margin = (int) (margin * density);
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = TransformationUtils.get(pool, width, height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader has no matrix, so image pixels keep their positions and the margin only cuts
        // them off; the cut area stays transparent because the pooled bitmap was erased.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        float right = width - margin;
        float bottom = height - margin;
        // the top corners are round; the rectangle below them squares the bottom corners
        canvas.drawRoundRect(new RectF(margin, margin, right, margin + 2 * radius), radius, radius,
                paint);
        // Example with a 300x200 image, margin 6 and radius 12: the rounded strip is (6, 6, 294,
        // 30), and this rectangle, (6, 18, 294, 194), covers the strip's lower round corners.
        canvas.drawRect(new RectF(margin, margin + radius, right, bottom), paint);
        return result;
    }

    @Override
    public String getId() {
        return "com.baidu.box.common.widget.transformer.RoundCornersTransformation(" + radius
                + "," + margin + "," + cornerType + ")";
    }
}
