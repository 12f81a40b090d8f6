/*
 * Supplies the three pages of the activities pager. The constructor builds three
 * ActivitiesListFragment instances up front and gives each its index, 0 to 2, under PROCESS_TYPE
 * in its arguments; getItem hands back the stored instance and never creates one. Titles map index
 * 0 to ongoing, 1 to upcoming and 2 to ended.
 */
package com.baidu.tuanzi.activity.business;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesFragmentPagerAdaper extends FragmentPagerAdapter {
    /**
     * Argument key that ActivitiesListFragment reads to choose the process state its list
     * requests.
     */
    public static final String PROCESS_TYPE = "PROCESS_TYPE";
    private List<Fragment> fragments = new ArrayList<Fragment>();

    public ActivitiesFragmentPagerAdaper(FragmentManager fm) {
        super(fm);
        for (int i = 0; i < 3; i++) {
            ActivitiesListFragment fragment = new ActivitiesListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(PROCESS_TYPE, i);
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
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
        case 0:
            return "进行中";
        case 1:
            return "预告";
        case 2:
            return "已结束";
        default:
            return super.getPageTitle(position);
        }
    }

}
