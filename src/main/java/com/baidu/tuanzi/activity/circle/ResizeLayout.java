/*
 * A LinearLayout that reports every size change, with the new and old width and height, to an
 * optional listener. Pages can compare the heights to tell the soft keyboard opening from closing.
 */
package com.baidu.tuanzi.activity.circle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化时通知监听者的纵向布局，页面借此得知软键盘的弹出与收起
 */
public class ResizeLayout extends LinearLayout {
    private OnResizeListener resizeListener;

    public ResizeLayout(Context context) {
        this(context, null);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults to vertical only when the attributes set no orientation, so an orientation
        // given in XML still wins.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    public void setResizeListener(OnResizeListener listener) {
        this.resizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without a listener, size changes are only handled by the superclass. The listener runs
        // after that handling.
        if (resizeListener != null) {
            resizeListener.onResize(w, h, oldw, oldh);
        }
    }
}
