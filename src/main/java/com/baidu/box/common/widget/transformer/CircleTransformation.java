/*
 * A Glide bitmap transformation that paints the image through a shader into a circle whose
 * diameter is the source's shorter side, with the longer side centred.
 */
package com.baidu.box.common.widget.transformer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops the image to a circle filling the target size (avatars).
 */
public class CircleTransformation extends BitmapTransformation {

    public CircleTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = TransformationUtils.get(pool, size, size);
        // Negative offsets shift the longer side so that its middle shows: a 400x300 image gives
        // size 300, dx -50 and dy 0, keeping columns 50 to 349.
        float dx = (size - toTransform.getWidth()) / 2f;
        float dy = (size - toTransform.getHeight()) / 2f;
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(dx, dy);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float radius = size / 2f;
        // Pixels outside the circle stay transparent because the pooled bitmap was erased, and
        // anti-aliasing smooths the circle's edge.
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        return "com.baidu.box.common.widget.transformer.CircleTransformation";
    }
}
