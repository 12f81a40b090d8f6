/*
 * Adds only the two constructors; all layout behaviour comes from MyListView.
 */
package com.baidu.bainuosdk.pay;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.bainuosdk.tuandetail.widget.MyListView;

/**
 * 支付结果页的红包列表, 展开全部行
 */
public class PaiddoneOrderPrizeListView extends MyListView {

    public PaiddoneOrderPrizeListView(Context context) {
        super(context);
    }

    public PaiddoneOrderPrizeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
