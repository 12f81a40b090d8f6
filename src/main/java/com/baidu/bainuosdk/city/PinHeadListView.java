/*
 * ListView that draws one extra header view over its rows after they are drawn, shifted vertically
 * by pinnedHeaderOffset. The list lays the header out at its measured size but never measures it,
 * so the caller must measure it before it is drawn.
 */
package com.baidu.bainuosdk.city;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 城市列表: 置顶显示当前分组的组头 (由CitySelectFragment在滚动时设置并测量),
 * pinnedHeaderOffset为其向上的偏移
 */
public class PinHeadListView extends ListView {

    private View pinnedHeader;
    public float pinnedHeaderOffset;

    public PinHeadListView(Context context) {
        super(context);
    }

    public PinHeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * null removes the pinned header.
     */
    public void setPinnedHeader(View header) {
        // No redraw is requested here; the change shows on the next draw pass.
        pinnedHeader = header;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeader != null) {
            int saved = canvas.save();
            // A negative offset pushes the header up: at -20 its top 20 px sit above the list and
            // are not seen.
            canvas.translate(0, pinnedHeaderOffset);
            // Clipping to the header's measured height stops it from painting below its own area.
            canvas.clipRect(0, 0, getWidth(), pinnedHeader.getMeasuredHeight());
            pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
            pinnedHeader.draw(canvas);
            // restoreToCount undoes both the translate and the clip, so later drawing is not
            // affected.
            canvas.restoreToCount(saved);
        }
    }
}
