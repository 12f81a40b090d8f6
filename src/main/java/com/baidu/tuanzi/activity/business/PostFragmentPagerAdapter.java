/*
 * Pager for the two post tabs. The constructor creates both PostFragment instances up front and
 * tags each with its index under POST_TYPE; getItem hands back those same instances. Each index is
 * also the postType that PostFragment uses to pick the post source, and to turn off deletion on
 * tab 1. The tabs have fixed titles.
 */
package com.baidu.tuanzi.activity.business;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PostFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<Fragment>();

    public PostFragmentPagerAdapter(FragmentManager fm) {
        super(fm);

        // The loop bound and getCount are both 2 and must stay equal, because getItem indexes this
        // prebuilt list.
        for (int i = 0; i < 2; i++) {
            PostFragment fragment = new PostFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(POST_TYPE, i);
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

    /**
     * Argument key that PostFragment.initView reads.
     */
    public static final String POST_TYPE = "POST_TYPE";

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence result;
        switch (position) {
            case 0:
                result = "团子";
                break;
            case 1:
                result = "宝宝知道";
                break;
            // Positions past 1 fall back to the parent's title.
            default:
                result = super.getPageTitle(position);
        }
        return result;
    }
}
