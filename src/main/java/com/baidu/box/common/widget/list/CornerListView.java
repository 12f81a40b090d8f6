/*
 * Swaps the list's selector drawable whenever a touch goes down on a row. It chooses among four
 * drawables by whether the row is the first, the last, both or neither. The choice happens in
 * onInterceptTouchEvent before the base list handles the event, so the pressed row is drawn with
 * the selector picked for it; with a single row, position 0 is both first and last.
 */
package com.baidu.box.common.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.baidu.common.R;

/**
 * 自定义圆角列表
 */
public class CornerListView extends ListView {

    public CornerListView(Context context) {
        super(context);
    }

    public CornerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CornerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        // 按下
            case MotionEvent.ACTION_DOWN:
                // A touch outside any row gives INVALID_POSITION and leaves the current selector
                // in place.
                int positon = pointToPosition((int) ev.getX(), (int) ev.getY());
                // 判断position是否有效
                if (positon != INVALID_POSITION) {
                    // 首部
                    if (positon == 0) {
                        // 顶部 == 底部，那么这个item是完全圆角
                        if (positon == getAdapter().getCount() - 1) {
                            // 设置高亮框背景样式
                            setSelector(R.drawable.common_circle_cornerlist_select_round);
                        } else {
                            setSelector(R.drawable.common_circle_cornerlist_select_top);
                        }
                        // 非首部
                    } else {
                        // 底部
                        if (positon == getAdapter().getCount() - 1) {
                            setSelector(R.drawable.common_circle_cornerlist_select_bottom);
                            // 中部
                        } else {
                            setSelector(R.drawable.common_circle_cornerlist_select_shape);
                        }
                    }
                }
                break;
        }
        // Interception itself is left to the base list; every other action passes straight
        // through.
        return super.onInterceptTouchEvent(ev);
    }
}
