/*
 * Feeds a two-tab pager of user-profile pages, articles then questions. Each position builds a new
 * UserPersonFragment whose arguments carry the position as pager_tab and the user id. Page count
 * and titles come from mTabTitles.
 */
package com.baidu.tuanzi.activity.circle;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * @Description: 设置UserPersonFragment的切换
 */

public class UserPersonPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The order of this array fixes the tab order. Index 0 is the articles tab, which matches
     * pagerTab 0 in UserPersonFragment.
     */
    public static final String[] mTabTitles = {"帖子", "问答"};
    private Context context;
    private long uid;

    public UserPersonPagerAdapter(FragmentManager fm, Context context, long uid) {
        super(fm);
        this.context = context;
        this.uid = uid;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call. The keys "pager_tab" and "uid" must match the ones
        // UserPersonFragment.initView reads.
        UserPersonFragment userPersonFragment = new UserPersonFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pager_tab", position);
        bundle.putLong("uid",uid);
        userPersonFragment.setArguments(bundle);
        return userPersonFragment;
    }

    @Override
    public int getCount() {
        return mTabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions beyond the array get an empty title instead of an exception.
        return position < mTabTitles.length ? mTabTitles[position] : "";
    }
}
