/*
 * A ViewGroup that places children left to right and wraps to a new row when the width runs out;
 * here it holds the promotion tag chips. onMeasure pads each child, measures it at its natural
 * size and counts rows to get the height. onLayout walks the children again using those measured
 * sizes to position them. The spacing values are static, so every constructor call rewrites them
 * for all instances.
 */
package com.baidu.bainuosdk.tuandetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.bainuosdk.app.R;
import com.baidu.bainuosdk.SolreTecUtil;

public class WordWrapView extends ViewGroup {

    /**
     * These pixel defaults are shared by every instance and are replaced by dimension resources in
     * loadDimens.
     */
    private static int hPadding = 10, vPadding = 5, sideMargin = 10, textMargin = 10;

    public WordWrapView(Context context) {
        super(context);
        loadDimens();
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadDimens();
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDimens();
    }

    private void loadDimens(){
        hPadding = (int)SolreTecUtil.getResources().getDimension(R.dimen.word_wap_view_horizontal);
        vPadding = (int)SolreTecUtil.getResources().getDimension(R.dimen.word_wap_view_vertical);
        sideMargin = (int)SolreTecUtil.getResources().getDimension(R.dimen.word_wap_view_side_margin);
        textMargin = (int)SolreTecUtil.getResources().getDimension(R.dimen.word_wap_view_text_margin);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // The full layout width is used here, while onMeasure reports the width minus both side
        // margins.
        int width = r - l;
        // row starts at 1, so y is the bottom edge of the current row.
        int x = 0, y, row = 1;
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // x is the right edge of the current child. With width 300, textMargin 10 and children
            // 120 wide: x is 130, then 260, then 390 > 300. The third child then wraps to row 2
            // with x = 120 + sideMargin 10 = 130, placing it at 10..130.
            x += childWidth + textMargin;
            if (x > width) {
                row++;
                x = childWidth + sideMargin;
            }
            // Each row's bottom is row*(height+margin), computed from the current child, so rows
            // assume equal heights. With height 40 and margin 10, row 2 spans 60..100.
            y = row * (childHeight + textMargin);
            child.layout(x-childWidth, y-childHeight, x, y);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - sideMargin * 2;
        int x = 0, childCount = getChildCount(), row = 1,height=0;
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            // Padding is applied during measuring and overwrites each child's own padding.
            child.setPadding(hPadding, vPadding, hPadding, vPadding);
            // Zero specs are UNSPECIFIED in both dimensions, giving each child its natural size.
            child.measure(0, 0);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            x += childWidth + textMargin;
            // On a wrap here, x resets to the child's width alone.
            if (x > width) {
                x = childWidth;
                row++;
            }
            // The height comes from the last child's height times the row count, and stays 0 when
            // there are no children.
            height = row*(childHeight+textMargin);
        }
        // The reported width ignores the spec mode and always excludes both side margins.
        setMeasuredDimension(width, height);
    }

}
