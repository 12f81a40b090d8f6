/*
 * Shows a screen with a tab strip over a swipeable pager whose pages come from
 * PostFragmentPagerAdapter. onCreate sets the layout and title, builds and styles the views in
 * initViews, then selects the first page. The strip is bound to the pager only after the pager has
 * its adapter. The remaining lifecycle and callback methods either call through to the superclass
 * or have empty bodies.
 */
package com.baidu.tuanzi.activity.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.widget.FixedViewPager;
import com.baidu.box.common.widget.PagerSlidingTabStrip;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.tuanzi.R;

public class MinePostActivity extends TitleActivity implements PagerSlidingTabStrip.ForLog {
    
	private DialogUtil dialogUtil = new DialogUtil();
    private PagerSlidingTabStrip tabStrip;
    private FixedViewPager viewPager;
    private PostFragmentPagerAdapter postAdapter;

	/**
	 * Builds an explicit intent with no extras, so a caller needs only a context to start this
	 * screen.
	 */
	public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MinePostActivity.class);
        return intent;
    }

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywelfare);

        setTitleText(R.string.my_post_title);

        // initViews must run before setCurrentItem because it is what looks up and assigns
        // viewPager; selecting a page earlier would dereference a null field.
        initViews();
        
        viewPager.setCurrentItem(0);
    }

    private void initViews() {
        // Both views are looked up in the layout set by setContentView, so initViews is only valid
        // after that call.
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.welfare_tabs);
        tabStrip.setForLog(this);
        tabStrip.setTextSize(16);
        tabStrip.setTabAverage(true);
        tabStrip.
                setIndicatorColor(this.getResources().getColor(R.color.common_light_fff3347d));
        // dp2px converts the 2dp indicator height to pixels so it keeps the same physical size
        // across screen densities.
        tabStrip.setIndicatorHeight(ScreenUtil.dp2px(2.0F));
        tabStrip.setDividerColor(this.getResources().getColor(
                R.color.common_light_00000000_layer));
        tabStrip.setTextColor(this.getResources().getColor(R.color.common_light_ff666666));
        tabStrip.setTabCurrentTextColor(this
                .getResources().getColor(R.color.common_light_fff3347d));
        tabStrip.setUnderlineHeight(1);
        tabStrip.setTabPaddingLeftRight(0);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        postAdapter = new PostFragmentPagerAdapter(getSupportFragmentManager());
        viewPager = (FixedViewPager)findViewById(R.id.pager);
        // Keeps up to two pages on each side of the current one attached, so switching between
        // nearby tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(postAdapter);
        // Called after setAdapter so the pager already has its pages when the strip is attached to
        // it.
        tabStrip.setViewPager(viewPager);
        
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen returns to the foreground, including the first show right
        // after onCreate.
        refreshData();
    }

    @Override
    public void onLeftButtonClicked(View v) {
        super.onLeftButtonClicked(v);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void refreshData() {
    }

    @Override
    protected synchronized void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void sendLog(int tabType) {
        
    }

    public static void markMsgRead(Context context, long tid) {
        
    }
}
