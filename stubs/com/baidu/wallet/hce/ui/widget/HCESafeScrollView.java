// Stand-in for the Baidu wallet SDK's HCE scroll view (com.baidu.wallet.hce.ui.widget.HCESafeScrollView): a ScrollView.
package com.baidu.wallet.hce.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class HCESafeScrollView extends ScrollView {
    public HCESafeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
