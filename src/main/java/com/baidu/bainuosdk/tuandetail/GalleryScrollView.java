/*
 * A ScrollView that reports every change of its scroll position to one registered listener,
 * passing itself so the listener can read the new offsets.
 */
package com.baidu.bainuosdk.tuandetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 团单详情的滚动容器: 每次滚动通知监听者
 */
public class GalleryScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(View scrollView);
    }

    /**
     * At most one listener; setting another replaces it, and null stops the callbacks.
     */
    private OnScrollListener onScrollListener;

    public GalleryScrollView(Context context) {
        super(context);
    }

    public GalleryScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(this);
        }
    }
}
