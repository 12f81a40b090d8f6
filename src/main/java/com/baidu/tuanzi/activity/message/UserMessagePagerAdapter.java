/*
 * Two fixed pages. The fragments are created together with the adapter and returned by index, so
 * position must be 0 or 1.
 */
package com.baidu.tuanzi.activity.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * “我的消息”两页：0 互动消息（标记已读类型 Interactive），1 系统消息（System）
 */
public class UserMessagePagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] fragments = {new InteractMessageFragment(), new SystemMessageFragment()};

    public UserMessagePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position throws ArrayIndexOutOfBoundsException.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
