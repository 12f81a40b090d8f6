/*
 * Hosts the activities tab: a strip of three evenly spaced tabs over a pager whose pages come from
 * ActivitiesFragmentPagerAdaper. The pager uses the child fragment manager, so the list fragments
 * belong to this fragment. initView styles the strip, attaches the adapter, links the strip and
 * pager and opens the first page. Whenever a page is selected it logs a statistics click event
 * naming the ongoing, upcoming or ended tab.
 */
package com.baidu.tuanzi.activity.business;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baidu.box.activity.TitleFragment;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.widget.FixedViewPager;
import com.baidu.box.common.widget.PagerSlidingTabStrip;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsTuanziName;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.homenew.IndexActivity;

/**
 * 活动Tab Fragment
 */
public class ActivitiesTabFragment extends TitleFragment implements IndexActivity.TabReselectListener {

    private PagerSlidingTabStrip                  tabStrip;
    private FixedViewPager                        viewPager;
    private ActivitiesFragmentPagerAdaper         pagerAdapter;

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        setTitleBarVisible(false);
        //加载fragmentview
        tabStrip = (PagerSlidingTabStrip) mRootView.findViewById(R.id.activities_tabs);
        tabStrip.setTextSize(16);
        tabStrip.setTabAverage(true);
        // The indicator and the selected tab text share one color, and unselected text uses
        // another.
        tabStrip.setIndicatorColor(getResources().getColor(R.color.common_light_fff3347d));
        tabStrip.setIndicatorHeight(ScreenUtil.dp2px(2.0F));
        tabStrip.setDividerColor(getResources().getColor(R.color.common_light_00000000_layer));
        tabStrip.setTextColor(getResources().getColor(R.color.common_light_ff666666));
        tabStrip.setTabCurrentTextColor(getResources().getColor(R.color.common_light_fff3347d));
        tabStrip.setUnderlineHeight(1);
        tabStrip.setBackgroundColor(getResources().getColor(R.color.common_light_ffffffff_bg));
        tabStrip.setTabPaddingLeftRight(0);

        viewPager = (FixedViewPager) mRootView.findViewById(R.id.activities_pager);
        // A limit of 3 keeps all three list fragments alive while switching tabs, so each one
        // keeps its loaded list.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new ActivitiesFragmentPagerAdaper(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Linked after the adapter is set, so the strip is attached to a pager that already has
        // its pages.
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        pagerAdapter.notifyDataSetChanged();

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions follow the adapter's order: 0 is ongoing, 1 upcoming and 2 ended; any
                // other position logs nothing.
                switch (position){
                    case 0:
                        StatisticsBase.onClickEvent(getActivity(), StatisticsTuanziName.STAT_EVENT.ACTIVITY_TAB_GOING);
                        break;
                    case 1:
                        StatisticsBase.onClickEvent(getActivity(), StatisticsTuanziName.STAT_EVENT.ACTIVITY_TAB_COMING);
                        break;
                    case 2:
                        StatisticsBase.onClickEvent(getActivity(), StatisticsTuanziName.STAT_EVENT.ACTIVITY_TAB_DONE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected int getMainLayoutId() {
        return R.layout.tab_activities_list;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTabReselected() {
    }
}
