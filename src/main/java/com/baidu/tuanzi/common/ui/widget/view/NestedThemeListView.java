/*
 * A ListView that measures tall enough to show all its rows instead of scrolling them.
 */
package com.baidu.tuanzi.common.ui.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NestedThemeListView extends ListView
{

    public NestedThemeListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        if (isInEditMode())
            return;
        
    }

    public NestedThemeListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        if (isInEditMode())
            return;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // AT_MOST with a huge size makes ListView measure every row and report their total height.
        // The shift keeps the size within the bits a MeasureSpec leaves beside its mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
