package com.baidu.tuanzi.common.data;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 列表页共用的 LinearLayoutManager，页面可按需覆写其方法
 */
public class RVLinearLayoutManager extends LinearLayoutManager {

    public RVLinearLayoutManager(Context context) {
        super(context);
    }

    public RVLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
