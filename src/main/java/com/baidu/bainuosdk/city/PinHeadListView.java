package com.baidu.bainuosdk.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 城市列表: 滚动时由CitySelectFragment刷新置顶的组头
 */
public class PinHeadListView extends ListView {

    public PinHeadListView(Context context) {
        super(context);
    }

    public PinHeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
