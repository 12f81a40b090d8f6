/*
 * Horizontal strip that shows a ViewPager's position. setup adds one equal-width child per page
 * and colors only the first, then scrolls the layout's content as pages scroll so that the colored
 * child slides under the current page. setup must run after the pager has an adapter; it installs
 * its own page listener on the pager and forwards every callback to the listener passed in.
 */
package com.baidu.box.utils.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabIndicator extends LinearLayout {

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public TabIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setup(final ViewPager pager, final ViewPager.SimpleOnPageChangeListener onPageChangeListener) {
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("dapter can not null");
        }
        // The page count is read once here; each child gets weight 1 and width 0, so the children
        // split the width equally.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            View view = new View(getContext());
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            view.setLayoutParams(layoutParams);
            if (i == 0) {
                view.setBackgroundColor(0xFFF3347D);
            } else {
                view.setBackgroundColor(0);
            }
            addView(view);
        }

        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int width = getWidth() / pager.getAdapter().getCount();
                // A negative scroll moves the content right: width 300, 3 pages, position 1 and
                // offset 0.5 give scrollTo(-50 - 100) = -150, so the strip covers 150 to 250.
                scrollTo((int) (-width * positionOffset) - (position * width), 0);
                if (onPageChangeListener != null)
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

}
