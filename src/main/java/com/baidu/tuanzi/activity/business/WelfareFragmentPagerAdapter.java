/*
 * Supplies a two-page pager of WelfareFragment instances, passing each its position as
 * WELFARE_TYPE so page 0 lists trials and page 1 flash sales.
 */
package com.baidu.tuanzi.activity.business;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelfareFragmentPagerAdapter extends FragmentPagerAdapter {
    public static final String WELFARE_TYPE = "WELFARE_TYPE";

    private List<Fragment> fragments = new ArrayList<Fragment>();

    public WelfareFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        // Both fragments are built once here, and getItem returns these same instances every time.
        for (int i = 0;i < 2;i++) {
            WelfareFragment fragment = new WelfareFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(WELFARE_TYPE, i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "试用";
            case 1:
                return "秒杀";
        }
        // Positions other than 0 and 1 fall back to the superclass title.
        return super.getPageTitle(position);
    }
}
