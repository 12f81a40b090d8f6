/*
 * Feeds a ViewPager two fragments built once in the constructor, circle messages at position 0 and
 * system messages at position 1; getCount returns the list size, so the pager shows exactly these
 * two.
 */
package com.baidu.tuanzi.activity.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessagePagerAdapter extends FragmentPagerAdapter {
    // 缓存要展示的fragment
    private List<Fragment> fragments = new ArrayList<Fragment>();

    // 私信fragment的索引
    public static final int INDEX_FRAGMENT_CHAT = 2;

    public MessagePagerAdapter(FragmentManager fm) {
        super(fm);

        fragments.clear();

        // 初始化fragment
        fragments.add(new CircleMessageFragment());
        fragments.add(new SystemMessageFragment());
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        // Null comes back only for an empty list, which the constructor never leaves.
        return fragments.isEmpty() ? null : fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
