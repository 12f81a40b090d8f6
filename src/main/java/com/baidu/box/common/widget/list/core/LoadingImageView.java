/*
 * An image view that stops its drawable's animation, if the drawable is animatable, when the view
 * is detached from its window; the view never starts the animation itself, so whoever sets the
 * drawable must start it.
 */
package com.baidu.box.common.widget.list.core;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view of a loading indicator: its animated drawable stops when the view leaves the
 * window, so a hidden indicator doesn't keep drawing.
 */
public class LoadingImageView extends ImageView {

    public LoadingImageView(Context context) {
        super(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        Drawable drawable = getDrawable();
        // A null drawable, or one that isn't Animatable, is left as it is.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
        super.onDetachedFromWindow();
    }
}
