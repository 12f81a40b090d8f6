/*
 * A Glide bitmap transformation that copies the image at its own size and draws a drawable
 * resource centred on it, shrinking the drawable only where it is larger than the image.
 */
package com.baidu.box.common.widget.transformer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Draws an icon in the middle of the image, such as the play button on a video's thumbnail.
 */
public class AddIconTransformation extends BitmapTransformation {

    private final Context context;
    private final int iconResId;

    public AddIconTransformation(Context context, int iconResId) {
        super(context);
        // The application context is kept so that the transformation doesn't hold on to an
        // activity.
        this.context = context.getApplicationContext();
        this.iconResId = iconResId;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = TransformationUtils.get(pool, width, height);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(toTransform, 0, 0, null);
        Drawable icon = ContextCompat.getDrawable(context, iconResId);
        if (icon != null) {
            // Each side is clamped to the image: a 300x200 image with a 96x96 icon gets bounds
            // (102, 52, 198, 148), and a 400-wide icon on it is squeezed to 300 and starts at 0.
            int iconWidth = Math.min(icon.getIntrinsicWidth(), width);
            int iconHeight = Math.min(icon.getIntrinsicHeight(), height);
            int left = (width - iconWidth) / 2;
            int top = (height - iconHeight) / 2;
            icon.setBounds(left, top, left + iconWidth, top + iconHeight);
            icon.draw(canvas);
        }
        return result;
    }

    @Override
    public String getId() {
        return "com.baidu.box.common.widget.transformer.AddIconTransformation(" + iconResId + ")";
    }
}
