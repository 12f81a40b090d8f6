/*
 * ALIGN_BASELINE puts the drawable's bottom on the text baseline rather than on the line's
 * descent.
 */
package com.baidu.box.emoji;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * The image span of an emoji face in a text, aligned to the text's baseline.
 */
public class ExpressionImageSpan extends ImageSpan {

    public ExpressionImageSpan(Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BASELINE);
    }
}
