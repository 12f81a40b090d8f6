/*
 * Contract for views that render expression markers: set text, drop image spans broken by an edit
 * in the given range, and release resources when detached.
 */
package com.baidu.tuanzi.common.ui.widget.ExpressionCore;

import android.text.Spannable;

/**
 * 显示表情与图片的文本控件：设置带表情标记的文本，检查被改动的表情，解绑时释放资源
 */
public interface IExpressionTextAttacher {
    void setSpanText(String text, boolean hasLike);

    void setSpanText(Spannable text, boolean hasLike);

    void checkSpanText(Spannable spannable, int start, int end);

    void onDetachedFromWindowInternal();
}
