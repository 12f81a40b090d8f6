/*
 * Sets a TextView's typeface to the default bold face; a null view is ignored, and applyStyle
 * behaves exactly like apply.
 */
package com.baidu.solretec.util;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 标题文字样式: 加粗
 */
public class TextViewStyler {

    public static void apply(TextView textView) {
        if (textView != null) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public static void applyStyle(TextView textView) {
        apply(textView);
    }
}
