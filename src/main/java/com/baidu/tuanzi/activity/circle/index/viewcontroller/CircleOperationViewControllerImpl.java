/*
 * Runs a looping, auto-switching banner of operation items in a ViewPager with a row of indicator
 * dots. Setup wires a loop adapter, a page-change listener and a fixed-speed scroller before the
 * adapter is attached. feedMainData then pushes items into the adapter and shows or hides the
 * banner container. The listener keeps currentIndex, the last selected page, in step with the
 * adapter and the dots, and reports selection, drag and idle events to a handler that holds the
 * pager weakly.
 */
package com.baidu.tuanzi.activity.circle.index.viewcontroller;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.baidu.model.common.ArtilcleOperationItem;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.business.AutoSwitchPageHandler;
import com.baidu.tuanzi.activity.business.FixedSpeedScroller;
import com.baidu.tuanzi.activity.find.LoopPagerAdapter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CircleOperationViewControllerImpl implements CircleOperationViewController {
    private Fragment fragment;
    private View container;
    private ViewPager viewPager;
    private LinearLayout indicatorContainer;
    private LoopPagerAdapter pagerAdapter;
    private List<ArtilcleOperationItem> dataList;
    private AutoSwitchPageHandler switchHandler;
    private int currentIndex;

    public CircleOperationViewControllerImpl(View holderView, Fragment fragment) {
        this.fragment = fragment;
        container = holderView.findViewById(R.id.layout_viewpager);
        viewPager = (ViewPager) holderView.findViewById(R.id.find_header_view_pager);
        indicatorContainer = (LinearLayout) holderView.findViewById(R.id.loop_container);

        setupViewPager();
    }

    private void setupViewPager() {
        // 不保存ViewPager的状态
        viewPager.setSaveEnabled(false);

        switchHandler = new AutoSwitchPageHandler(new WeakReference<>(viewPager));
        dataList = new ArrayList<>();
        // currentIndex is still 0 at this point. dataList is the same list whose size the page
        // listener reads later.
        pagerAdapter = new LoopPagerAdapter(fragment.getActivity(), fragment.getChildFragmentManager(),
                currentIndex, viewPager, indicatorContainer, dataList);
        viewPager.setOnPageChangeListener(pageChangeListener);
        setScrollerSpeed();
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void feedMainData(List<ArtilcleOperationItem> list) {
        // Null and empty lists both clear the adapter, set its total to 0 and hide the container.
        if ((list != null && !list.isEmpty())) {
            pagerAdapter.setNewData(list);
            int newSize = list.size();
            pagerAdapter.setTotal(newSize);
            // The start page is chosen only once, while currentIndex is still 0. For several items
            // it is size times 1000, a multiple of the size, so it maps to item 0 with many pages
            // on both sides: 3 items give page 3000. A single item starts at page 1.
            if (currentIndex == 0) {
                currentIndex = newSize == 1 ? 1 : newSize * 1000;
                pagerAdapter.setLastIndex(currentIndex);
            }

            container.setVisibility(View.VISIBLE);
        } else {
            pagerAdapter.clear();
            pagerAdapter.setTotal(0);
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * setupViewPager registers it.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page indexes wrap to item positions. For example, with 3 items, currentIndex 3000
            // maps to dot 0 and position 3001 maps to dot 1. This assumes indicatorContainer holds
            // one child per item.
            if (dataList.size() > 0) {
                int lastPosition = currentIndex % dataList.size();
                int pos = position % dataList.size();
                if (indicatorContainer != null) {
                    indicatorContainer.getChildAt(lastPosition).setBackgroundResource(R.drawable.circle_index_normal_disc);
                    indicatorContainer.getChildAt(pos).setBackgroundResource(R.drawable.circle_index_select_disc);
                }
                currentIndex = position;
                pagerAdapter.setLastIndex(currentIndex);
                // The selected position is sent to the handler as message code 4 only when there
                // are two or more items.
                if (dataList.size() > 1) {
                    Message msg = new Message();
                    msg.what = 4;
                    msg.arg1 = position;
                    switchHandler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            // Code 3 is sent when scrolling goes idle and code 2 when a drag starts. The settling
            // state sends nothing.
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    switchHandler.sendEmptyMessage(3);
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    switchHandler.sendEmptyMessage(2);
                    break;
            }
        }
    };

    // 控制轮播滑动速度
    private void setScrollerSpeed() {
        // Replaces ViewPager's private mScroller field by reflection with a linear
        // FixedSpeedScroller of 300 ms duration. If the field is missing or inaccessible, the
        // exception is printed and the default scroller stays in place.
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new LinearInterpolator());
            scrollerField.set(viewPager, scroller);
            scroller.setmDuration(300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
