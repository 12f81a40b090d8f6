/*
 * GridView whose height spec from the parent is replaced by AT_MOST Integer.MAX_VALUE >> 2, so
 * GridView sums every row and takes its full content height; the width spec passes through
 * unchanged.
 */
package com.baidu.box.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SGridView extends GridView {

    public SGridView(Context context) {
        super(context);
    }

    public SGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

}
