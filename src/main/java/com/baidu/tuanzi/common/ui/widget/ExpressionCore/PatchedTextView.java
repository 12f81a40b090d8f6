/*
 * Subclass of ImageTextView: when onMeasure, setGravity or setText throws, it retries once with
 * the text as a plain String, which drops all spans.
 */
package com.baidu.tuanzi.common.ui.widget.ExpressionCore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 在setText、setGravity、onMeasure抛出异常时，改用纯文本重试
 */
public class PatchedTextView extends ImageTextView {

    public PatchedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PatchedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatchedTextView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (Exception e) {
            // toString() keeps only the characters, so the retry measures unstyled text; a failure
            // in the second measure propagates.
            setText(getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setGravity(int gravity) {
        try {
            super.setGravity(gravity);
        } catch (Exception e) {
            setText(getText().toString());
            super.setGravity(gravity);
        }
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        try {
            super.setText(text, type);
        } catch (Exception e) {
            // Retries with the characters only, without spans.
            setText(text.toString());
        }
    }

}
