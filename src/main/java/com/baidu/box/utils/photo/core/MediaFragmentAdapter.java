/*
 * Serves one PhotoFragment per photo to a pager and records which fragments are currently
 * attached, by position. FragmentStatePagerAdapter creates fragments through getItem and destroys
 * the ones far from the current page. instantiateItem and destroyItem mirror that in the fragments
 * map, which getFragment reads.
 */
package com.baidu.box.utils.photo.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.baidu.tuanzi.activity.photo.PhotoFragment;
import com.baidu.tuanzi.activity.photo.PhotoInfo;

import java.util.List;

/**
 * The pages of the photo viewer, one PhotoFragment per photo. It keeps the fragments that are
 * alive, so the viewer's buttons reach the one shown.
 */
public class MediaFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Every element must be a PhotoInfo, because getItem casts it. A null list means no pages.
     */
    private final List<?> photos;
    private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public MediaFragmentAdapter(FragmentManager fragmentManager, List<?> photos) {
        super(fragmentManager);
        this.photos = photos;
    }

    @Override
    public Fragment getItem(int position) {
        return PhotoFragment.newInstance((PhotoInfo) photos.get(position));
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns either a restored fragment or a new one from getItem. Storing it
        // here covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment is removed before the superclass saves its state, so getFragment returns
        // null for pages that are no longer attached.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * @return the fragment alive at the position, or null
     */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
