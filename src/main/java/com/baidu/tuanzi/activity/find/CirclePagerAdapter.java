/*
 * Supplies the two tabs of a circle page, all posts and essence posts, as CircleFragment instances
 * sharing one channel id. Both fragments are created in the constructor, and getItem gives each
 * one arguments holding its tab id (0 or 1) and the channel. instantiateItem also sets a class
 * loader on a restored fragment's saved-state bundle through reflection.
 */
package com.baidu.tuanzi.activity.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class CirclePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Tab titles in display order; their count sets the page count.
     */
    private String[] titles = {"全部", "精华帖"};

    private CircleFragment[] fragments;
    private int[] tabIds = {0, 1};
    private int defaultTab;
    private int channelId;

    public CirclePagerAdapter(FragmentManager fm, int defaultTab, int channelId) {
        super(fm);
        this.defaultTab = defaultTab;
        fragments = new CircleFragment[]{new CircleFragment(), new CircleFragment()};
        this.channelId = channelId;
    }

    @Override
    public Fragment getItem(int position) {
        CircleFragment fragment = null;
        try {
        	// If the array is null, a new one with four fragments is built; only the first two are
        	// reached, since getCount returns 2.
        	if (fragments == null) {
                fragments = new CircleFragment[]{new CircleFragment(), new CircleFragment(), new CircleFragment(), new CircleFragment()};
        	}
            fragment = fragments[position];
            Bundle bundle = new Bundle();
            bundle.putInt(CircleFragment.KEY_TAB_ID, tabIds[position]);
            bundle.putInt(CircleFragment.KEY_CID, channelId);
            fragment.setArguments(bundle);
        } catch (Exception e){
            e.printStackTrace();

            fragment = new CircleFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(CircleFragment.KEY_TAB_ID, tabIds[position]);
            bundle.putInt(CircleFragment.KEY_CID, channelId);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
    	return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
    	switch (position) {
    	case 0:
    		return titles[0];
    	case 1:
    		return titles[1];
    	}
        // Positions other than 0 and 1 fall back to the base title, which is null.
        return super.getPageTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = null;
        try {
            obj = super.instantiateItem(container, position);
            // Reads the fragment's private saved-state bundle by field name. When it exists, it
            // gets the Fragment class loader so it can rebuild app classes on restore. Any failure
            // is printed, and the base call's result is still returned.
            Field field = Fragment.class.getDeclaredField("mSavedFragmentState");
            field.setAccessible(true );
            Bundle savedFragmentState = (Bundle) field.get(obj);
            if (savedFragmentState != null) {
                savedFragmentState.setClassLoader(Fragment.class.getClassLoader());
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
