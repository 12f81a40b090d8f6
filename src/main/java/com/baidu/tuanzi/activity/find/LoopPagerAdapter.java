/*
 * Supplies a ViewPager with fragments built from a list of operation items so that paging seems to
 * loop, and keeps a row of dot indicators in step with it. With two or more items getCount reports
 * Integer.MAX_VALUE, and getItem folds each pager position back onto the list with position %
 * total, so setTotal must be called before pages are created. finishUpdate moves the pager back to
 * lastIndex after each update, and setTotal marks the dot at lastIndex % total as selected. clear,
 * setNewData and getCount all synchronize on one lock.
 */
package com.baidu.tuanzi.activity.find;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.model.common.ArtilcleOperationItem;
import com.baidu.tuanzi.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LoopPagerAdapter extends FragmentStatePagerAdapter {
	/** 引导点布局. */
    private LinearLayout indicatorLayout;
    
    /** 总数据的数目. */
    private int total;
    
    /**
     * Used only by setTotal to create the indicator dot views.
     */
    private Context context;
    
    /** 记录最后一次被显示的item索引. */
    private int lastIndex;
    
    /**
     * Pager that finishUpdate moves back to lastIndex.
     */
    private ViewPager viewPager;
    
    /**
     * The list passed to the constructor is kept as is, so clear and setNewData empty and refill
     * the caller's own list.
     */
    private List<ArtilcleOperationItem> items;
    
    /**
     * Held by clear, setNewData and getCount, so a count is never read while the list is being
     * changed.
     */
    private Object lock  = new Object();
    
	/**
	 * total starts at 0, so getItem returns empty fragments until setTotal is called.
	 */
	public LoopPagerAdapter(Context context, FragmentManager fm, int lastIndex, 
			ViewPager viewPager, LinearLayout indicatorLayout, List<ArtilcleOperationItem> items) {
		super(fm);
		this.context = context;
		this.lastIndex = lastIndex;
		this.viewPager = viewPager;
		this.indicatorLayout = indicatorLayout;
		this.items = items;
	}
	
	/**
	 * Only stores the index; the pager uses it at the next finishUpdate and the dots at the next
	 * setTotal.
	 */
	public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }
	
	
	/**
	 * Rebuilds the dot row from scratch with one ImageView per item and 10px margins on every
	 * side. The dot at lastIndex % total is drawn as selected: total 3 and lastIndex 7 select dot
	 * 1. A total of 0 only empties the row.
	 */
	public void setTotal(int total) {
	    this.total = total;
        if(total == 0 && indicatorLayout != null) {
            indicatorLayout.removeAllViews();
        } else {
            if (indicatorLayout != null) {
                indicatorLayout.removeAllViews();
                for (int i = 0; i < total; i++) {
                    try {
                        ImageView imageView = new ImageView(context);
                        ViewGroup.LayoutParams args = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        imageView.setLayoutParams(args);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(10, 10, 10, 10);
                        imageView.setLayoutParams(params);
                        if (i == (lastIndex % total)) {
                            imageView.setBackgroundResource(R.drawable.circle_index_select_disc);
                        } else {
                            imageView.setBackgroundResource(R.drawable.circle_index_normal_disc);
                        }
                        indicatorLayout.addView(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // A single item needs no indicator, so the row is hidden; any other count shows it
            // again.
            if (total == 1) {
                indicatorLayout.setVisibility(View.GONE);
            } else {
                indicatorLayout.setVisibility(View.VISIBLE);
            }
            
        }
	}
	
    /**
     * Empties the list in place and notifies the pager while holding the lock.
     */
    public void clear() {
        synchronized(lock) {
            if (items != null) {
                items.clear();
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Refills the existing list in place and creates one only if none exists; null or empty
     * newData leaves it empty. total is not changed here, so setTotal has to be called separately
     * for getItem's modulo.
     */
    public void setNewData(List<ArtilcleOperationItem> newData) {
        synchronized (lock) {
            if (items != null) {
                items.clear();
            } else {
                items = new ArrayList<ArtilcleOperationItem>();
            }
            if ((newData != null) && (newData.size() > 0)) {
                items.addAll(newData);
            }
            this.notifyDataSetChanged();
        }
    }
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return super.isViewFromObject(view, object);
	}

	/**
	 * Anything the base class throws while tearing down a fragment is printed and swallowed, so
	 * the pager does not crash.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
            super.destroyItem(container, position, object);
        } catch (Throwable e) {
            e.printStackTrace();
        }
	}
	
	@Override
    public void finishUpdate(ViewGroup container) {
	    try {
	        super.finishUpdate(container);
        } catch (Throwable e) {
            e.printStackTrace();
        }
	    // When there is more than one item, every update ends by moving the pager back to the
	    // remembered position inside its large virtual range.
	    if (items != null && items.size() > 1) {
	        viewPager.setCurrentItem(lastIndex);
	    }
	}

	@Override
	public Fragment getItem(int position) {
	    // With no total set, every position gets an empty fragment that carries its raw position.
	    if (total == 0) {
	        return LoopPageFragment.newInstance("", "", position, 0);
	    } else {
	        try {
	            // Folds the virtual position onto the data: with total 5, position 12 becomes 2. A
	            // result at or past items.size() falls through to an empty fragment.
	            position %= total;
	            if ((position >= 0) && (position < items.size())) {
	                ArtilcleOperationItem item = items.get(position);
	                return LoopPageFragment.newInstance(item.pic, item.url, position, item.linkType);
	            } 
	        } catch (Throwable e) {
	            e.printStackTrace();
	        }
	        return LoopPageFragment.newInstance("", "", position, 0); 
	    }
	}

	/**
	 * No list gives 0 and one item gives 1, so a single page does not scroll. Any other size gives
	 * Integer.MAX_VALUE, which lets the pager scroll almost without end.
	 */
	@Override
	public int getCount() {
        synchronized (lock) {
            int result;
            if (items == null) {
                result = 0;
            } else if (items.size() == 1) {
                result = items.size();
            } else {
                result = Integer.MAX_VALUE;
            }
            return result;
        }
	}
	
	@Override
    public Object instantiateItem(ViewGroup container, int position) {
	    Object object = null;
        try {
            object = super.instantiateItem(container, position);
            // Reads Fragment's private saved-state bundle by reflection and gives it Fragment's
            // class loader before it is unpacked. Any failure, including OutOfMemoryError, is
            // printed, and the base result is returned, which may be null.
            Field field = Fragment.class.getDeclaredField("mSavedFragmentState");
            field.setAccessible(true);
            Bundle bundle = (Bundle) field.get(object);
            if (bundle != null) {
                bundle.setClassLoader(Fragment.class.getClassLoader());
            }
        } catch(OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return object;
    }
}
