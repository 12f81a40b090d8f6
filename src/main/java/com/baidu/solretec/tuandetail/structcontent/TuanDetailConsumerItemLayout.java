/*
 * Displays one piece of tips text inside a LinearLayout, which may already hold a TextView from
 * XML; repeated setContent calls update that one view instead of stacking new ones.
 */
package com.baidu.solretec.tuandetail.structcontent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 消费提示中的一段文字
 */
public class TuanDetailConsumerItemLayout extends LinearLayout {

    public TuanDetailConsumerItemLayout(Context context) {
        super(context);
    }

    public TuanDetailConsumerItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the text in the layout's first TextView, adding one when there is none.
     */
    public void setContent(CharSequence content) {
        TextView text = null;
        // The text == null test ends the scan at the first match, so any later TextView children
        // keep their old text.
        for (int i = 0; i < getChildCount() && text == null; i++) {
            if (getChildAt(i) instanceof TextView) {
                text = (TextView) getChildAt(i);
            }
        }
        if (text == null) {
            text = new TextView(getContext());
            addView(text);
        }
        text.setText(content);
    }
}
