package com.baidu.tuanzi.activity.homenew;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * 首页底部四个 TAB 的宿主：setup(context, fragmentManager, containerId) 后，addTab 的每个 TAB
 * 对应一个 Fragment，切换 TAB 时换上该 TAB 的 Fragment（以 TAB 的 tag 为 Fragment 的 tag）
 */
public class ModifiedFragmentTabHost extends FragmentTabHost {

    public ModifiedFragmentTabHost(Context context) {
        super(context);
    }

    public ModifiedFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
