/*
 * A CircularProgressDrawable whose reported size follows its style: updateSizes switches the style
 * and stores the circle's diameter in pixels, and both intrinsic-size getters return that
 * diameter, so views size the drawable to it.
 */
package com.baidu.box.common.widget.list.pull;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/**
 * The spinning loading circle of the lists and pull headers, in the material style, sized like
 * SwipeRefreshLayout's circle (56dp large, 40dp default).
 */
public class MaterialProgressDrawable extends CircularProgressDrawable {

    public static final int LARGE = 0;
    public static final int DEFAULT = 1;

    private static final int CIRCLE_DIAMETER = 40;
    private static final int CIRCLE_DIAMETER_LARGE = 56;

    /**
     * Screen density, read once; each diameter is a dp constant multiplied by it.
     */
    private final float density;
    private int diameter;

    /**
     * @param parent the view that shows the drawable
     */
    public MaterialProgressDrawable(Context context, View parent) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        updateSizes(DEFAULT);
    }

    /**
     * @param size LARGE, or DEFAULT for any other value
     */
    public void updateSizes(int size) {
        if (size == LARGE) {
            setStyle(CircularProgressDrawable.LARGE);
            // The cast truncates: at density 2 the large circle is 112 px and the default one 80
            // px; at density 1.5 they are 84 and 60.
            diameter = (int) (CIRCLE_DIAMETER_LARGE * density);
        } else {
            setStyle(CircularProgressDrawable.DEFAULT);
            diameter = (int) (CIRCLE_DIAMETER * density);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return diameter;
    }

    @Override
    public int getIntrinsicHeight() {
        return diameter;
    }
}
