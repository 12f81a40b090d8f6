/*
 * Puts emoji image spans into a TextView's text and reports the view's content width; after
 * destroy the view reference is dropped, parseIcon does nothing and getVisibleWidth returns 0.
 */
package com.baidu.tuanzi.common.ui.widget.ExpressionCore;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.baidu.tuanzi.common.utils.SpanUtils;

/**
 * 把表情图放进文本控件的文字里，并给出控件可用于显示图片的宽度
 */
public class ImageTextAttacher {
    private TextView textView;
    private final boolean editable;
    private boolean destroyed = false;

    /**
     * @param editable 控件是否为输入框
     */
    public ImageTextAttacher(TextView textView, boolean editable) {
        this.textView = textView;
        this.editable = editable;
    }

    /**
     * 控件去掉左右内边距后的宽度；尚未布局时按屏幕宽度计算
     */
    public int getVisibleWidth() {
        if (textView == null) {
            return 0;
        }
        int width = textView.getWidth();
        // Before layout the width is 0, so the screen width stands in; e.g. a 1080 px screen with
        // 24 px padding on each side gives 1032.
        if (width <= 0) {
            width = textView.getResources().getDisplayMetrics().widthPixels;
        }
        return width - textView.getPaddingLeft() - textView.getPaddingRight();
    }

    /**
     * 用表情图 resId 替换 text 中 [start, end) 的表情文字，大小随字号
     */
    public void parseIcon(Spannable text, int resId, int start, int end) {
        if (destroyed || textView == null) {
            return;
        }
        // 已有表情图的位置不再重复设置
        if (text.getSpans(start, end, ImageSpan.class).length > 0) {
            return;
        }
        // Emoji are 1.3 times the text size, e.g. 40 px text gives 52 px icons.
        int size = (int) (textView.getTextSize() * 1.3f);
        ImageSpan span = SpanUtils.getImageSpan(textView.getContext(), resId, size);
        if (span != null) {
            // EXCLUSIVE_EXCLUSIVE keeps characters typed at either edge of an emoji out of its
            // span in input fields; display-only views use INCLUSIVE_EXCLUSIVE.
            text.setSpan(span, start, end,
                    editable ? Spanned.SPAN_EXCLUSIVE_EXCLUSIVE : Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
    }

    public void destroy() {
        destroyed = true;
        textView = null;
    }

    public boolean hasDestroyed() {
        return destroyed;
    }
}
