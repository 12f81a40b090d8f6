/*
 * A ScrollView that reports each vertical scroll position and each over-scroll attempt to one
 * optional listener, while the parent class still does the scrolling.
 */
package com.baidu.box.utils.widget.record;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class VerticalEditRecordScrollView extends ScrollView {


    public void setOnScrollerChangedListener(OnScrollerChangedListener listener) {
        this.listener = listener;
    }

    private OnScrollerChangedListener listener;
    /**
     * Only one listener is held: a new call replaces the old one and null turns the callbacks off.
     */
    public interface OnScrollerChangedListener {
        public void onScrollChanged(int scrollY);
        public void overScrollBy(boolean touch);
    }

    public VerticalEditRecordScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(listener != null) {
            // Only the new top offset is passed on; horizontal offsets and the old value are
            // dropped.
            listener.onScrollChanged(t);
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
                                   int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent) {
        if (listener != null){
            // Called before the parent handles the over-scroll, with whether it came from a touch
            // drag; the listener cannot change the result.
            listener.overScrollBy(isTouchEvent);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
