/*
 * All three flags are set in the one constructor call. Callers can still clear any of them
 * afterwards.
 */
package com.baidu.box.utils.photo;

import android.graphics.Paint;

/**
 * A paint that smooths scaled bitmaps and their edges.
 */
public class AntiFilterPaint extends Paint {

    public AntiFilterPaint() {
        super(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    }
}
