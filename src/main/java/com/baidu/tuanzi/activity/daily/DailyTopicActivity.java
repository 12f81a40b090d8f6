/*
 * Shows a tabbed topic page of one of three kinds, picked by an intent extra, and fills it from a
 * server request keyed by the user's birthday, state and kind. onCreate builds the views, reads
 * the kind, sets the title and header, and starts loadData, whose response fills two parallel
 * lists that back the pager adapter and tab strip. For the fetation kind only, a collapsible
 * header sits above the pager. Touches from TouchCallbackLayout go to ViewPagerHeaderHelper, and
 * the move callbacks shift the header and pager together. Fragments register a ScrollableListener
 * per page position, which isDragged checks before the header may take a drag.
 */
package com.baidu.tuanzi.activity.daily;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.widget.FixedViewPager;
import com.baidu.box.common.widget.PagerSlidingTabStrip;
import com.baidu.box.common.widget.list.core.SwitchCommonLayoutUtil;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.widget.video.BdVideoActivity;
import com.baidu.model.PapiBabySpecial;
import com.baidu.tuanzi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 妈妈变化、发育大事、宝宝成长公共页.
 */
public class DailyTopicActivity extends TitleActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, ScrollableFragmentListener, TouchCallbackLayout.TouchEventListener,
        ViewPagerHeaderHelper.OnViewPagerTouchListener {

    public static final String KEY_TYPE = "type";

    /**
     * Stores the kind under KEY_TYPE; readIntentType falls back to TYPE_FETATION when the extra is
     * absent.
     */
    public static Intent createIntent(Context from, int type){
        Intent intent = new Intent(from, DailyTopicActivity.class);
        intent.putExtra(KEY_TYPE, type);
        return  intent;
    }

    /**
     * Maps a parsed page name to a kind. An unknown name leaves -1, which updateTitleForType
     * ignores but loadData still sends. Any exception, such as a null parseResult, returns null
     * instead of an intent.
     */
    public static Intent createIntent(Context context, ParseUrlUtil.ParseResult parseResult){
        int type = -1;

        try{
            String page = parseResult.page;

            if("motherchange".equals(page)){
                type = TYPE_MUM_CHANGES;
            }else if("fetationdev".equals(page)){
                type = TYPE_FETATION;
            }else if("babygrowth".equals(page)){
                type = TYPE_BABY_GROWTH;
            }
        }catch (Exception e){
            return null;
        }

        return createIntent(context, type);
    }

    public static final int REQUEST_CODE_LOGIN = 100;

    //妈妈变化
    public static final int TYPE_MUM_CHANGES = 0;
    //发育大事
    public static final int TYPE_FETATION = 1;
    //宝宝成长
    public static final int TYPE_BABY_GROWTH = 2;

    /**
     * One of the TYPE_ constants, or -1. It drives the title, the header, the request parameter
     * and whether header touch handling is active.
     */
    private int type;

    /**
     * Minimum finger travel, in pixels, that onMoveEnded counts as a deliberate upward or downward
     * drag.
     */
    private int touchSlop;

    /**
     * Inflated with no parent and handed to layoutSwitcher only after a non-empty response
     * arrives.
     */
    private View pageView;
    private FrameLayout contentLayout;
    private SwitchCommonLayoutUtil layoutSwitcher;

    private FixedViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;

    // ViewPager header fields
    private ViewPagerHeaderHelper headerHelper;
    private View headerLayout;
    private View viewPagerHeader;
    /**
     * Zero when the header is hidden, so every move clamps at once; otherwise the distance the
     * header slides up to collapse.
     */
    private int headerHeight;
    /**
     * Added to headerHeight and passed to the helper as the touch area height when deciding to
     * intercept.
     */
    private int viewPagerHeight;

    private PapiBabySpecial specialData;

    /**
     * Page position to that page's fragment listener, kept current by onFragmentAttached and
     * onFragmentDetached.
     */
    private SparseArrayCompat<ScrollableListener> scrollableListeners = new SparseArrayCompat<ScrollableListener>();

    /**
     * contentList and titleList are filled in step, so index i holds the body and the tab title of
     * page i.
     */
    private ArrayList<String> contentList;
    private ArrayList<String> titleList;

    private String videoUrl;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initViews must run before updateTitleForType and loadData, because those touch
        // viewPagerHeader and layoutSwitcher.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_topic_parent);
        slideDisable(true);
        initViews();
        readIntentType();
        updateTitleForType(type);
        loadData(type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        viewPagerHeight = getResources().getDimensionPixelSize(R.dimen.common_view_pager_height);
        headerHelper = new ViewPagerHeaderHelper(this, this);

        contentList = new ArrayList<String>();
        titleList = new ArrayList<String>();

        contentLayout = (FrameLayout) findViewById(R.id.layout_content);
        // Not yet attached; it replaces the loading view only once data arrives.
        pageView = View.inflate(this, R.layout.activity_daily_topic, null);
        headerLayout = pageView.findViewById(R.id.layout_header);
        viewPagerHeader = pageView.findViewById(R.id.view_pager_header);
        viewPagerHeader.setOnClickListener(this);
        viewPager = (FixedViewPager) pageView.findViewById(R.id.daily_view_pager);
        tabStrip = (PagerSlidingTabStrip) pageView.findViewById(R.id.tab_strip);

        tabStrip.setUnderlineHeight(1);
        tabStrip.setDividerPadding(0);
        tabStrip.setTabBackground(R.drawable.sel_pager_tab);
        tabStrip.setUnderlineColor(getResources().getColor(R.color.record_common_color));
        tabStrip.setTabCurrentTextColor(getResources().getColor(R.color.common_default_pink));
        tabStrip.setDividerColor(getResources().getColor(R.color.common_transparent));
        tabStrip.setIndicatorColor(getResources().getColor(R.color.common_light_fff3347d));
        tabStrip.setIndicatorHeight(ScreenUtil.dp2px(2.5f));
        tabStrip.setTabPaddingLeftRight(ScreenUtil.dp2px(18.0f));
        tabStrip.setTextSize(22);
        tabStrip.setOnPageChangeListener(this);

        ((TouchCallbackLayout)pageView.findViewById(R.id.touch_layout)).setTouchEventListener(this);

        // Swaps loading, no-network and custom content views inside the parent of contentLayout.
        layoutSwitcher = new SwitchCommonLayoutUtil(this, (View) contentLayout.getParent());

        // Tapping the no-network view reruns loadData for the same kind.
        layoutSwitcher.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK, headerClickListener);
    }

    /**
     * A null intent leaves type at its field default 0, which is TYPE_MUM_CHANGES.
     */
    private void readIntentType() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra(KEY_TYPE, TYPE_FETATION);
        }
    }

    /**
     * Only the fetation kind shows the header. The others hide it and zero headerHeight, and baby
     * growth logs no view event. Unknown kinds keep the layout's header visibility with
     * headerHeight 0.
     */
    private void updateTitleForType(int type) {
        switch (type){
            case TYPE_MUM_CHANGES:
                StatisticsBase.onViewEvent(this, StatisticsName.STAT_EVENT.PAGE_MOTHER_CHANGE);
                setTitleText(R.string.mum_changes);
                hideHeader();
                break;
            case TYPE_FETATION:
                StatisticsBase.onViewEvent(this, StatisticsName.STAT_EVENT.PAGE_FETATION_DEV);
                setTitleText(R.string.fetation);
                showHeader();
                break;
            case TYPE_BABY_GROWTH:
                setTitleText(R.string.baby_growth);
                hideHeader();
                break;
            default:
                break;
        }
    }

    private void loadData(final int type) {
        layoutSwitcher.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ANIMATION);

        // The epoch date is treated as having no birthday and is sent as an empty string.
        String birthdayStr = DateUtils.getBirthdayStrFormat();
        if (birthdayStr.equals("1970-01-01")) {
            birthdayStr = "";
        }
        int userState = DateUtils.getUserSelectStateForServer();
        API.post(PapiBabySpecial.Input.getUrlWithParam(birthdayStr, userState, type), PapiBabySpecial.class,
                new GsonCallBack<PapiBabySpecial>() {

                    @Override
                    public void onResponse(PapiBabySpecial data) {
                        specialData = data;

                        if (specialData != null) {
                            // display is one-based: a display of 3 selects tab index 2 below.
                            int display = specialData.display;
                            videoUrl = specialData.video;

                            if (specialData.list != null && specialData.list.size() > 0) {
                                // Each item adds its content and title together, keeping getItem
                                // and getPageTitle aligned.
                                for (PapiBabySpecial.ListItem item : specialData.list) {
                                    contentList.add(item.content);

                                    titleList.add(item.title);
                                }

                                pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), contentList);
                                viewPager.setAdapter(pagerAdapter);
                                // The tab strip reads its titles from the adapter, so it is bound
                                // after setAdapter.
                                tabStrip.setViewPager(viewPager);
                                viewPager.setCurrentItem(display - 1);
                                layoutSwitcher.showCustomView(pageView,null);
                            } else {
                                // An empty list shows the no-network view, whose click retries the
                                // request.
                                layoutSwitcher.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        LogDebug.e("DailyTopicActivity", "e:" + error.getMessage());
                        layoutSwitcher.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK);
                    }
                });
    }

    private void hideHeader() {
        headerHeight = 0;
        viewPagerHeader.setVisibility(View.GONE);
    }

    private void showHeader() {
        viewPagerHeader.setVisibility(View.VISIBLE);
        // The pager is pushed down by the header height so it starts just below the expanded
        // header.
        headerHeight = getResources().getDimensionPixelSize(R.dimen.view_pager_header_height);

        ViewCompat.setTranslationY(viewPager, headerHeight);
    }

    /**
     * One TopicFragment per content string, each created with its position, its HTML and the
     * activity's kind.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        private List<String> mHtmlStrList = new ArrayList<String>();

        public ViewPagerAdapter(FragmentManager fm, ArrayList<String> list) {
            super(fm);
            mHtmlStrList = list;
        }

        @Override
        public Fragment getItem(int position) {
            return TopicFragment.newInstance(position, (mHtmlStrList.size() > 0
                    ? mHtmlStrList.get(position) : ""), type);
        }

        @Override
        public int getCount() {
            return mHtmlStrList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        // Only the fetation kind reports dragging, and it asks the listener registered for the
        // current page.
        return type == TYPE_FETATION
                && scrollableListeners.get(viewPager.getCurrentItem()).isViewBeingDragged(event);
    }

    @Override
    public void onMoveStarted(float y) {
        // no-op
    }

    @Override
    public void onMove(float xOff, float yOff) {
        // Adds the finger delta to the header's current offset and keeps it within [-headerHeight,
        // 0]. With headerHeight 200, an offset of -50 and yOff -30 give -80: the header moves to
        // -80 and the pager to 120. From -190, the same yOff would pass -200 and collapse instead.
        float viewLayoutY = ViewCompat.getTranslationY(headerLayout) + yOff;
        if (viewLayoutY >= 0) {
            expandHeader(0);
        } else if (viewLayoutY <= -headerHeight) {
            collapseHeader(0);
        } else {
            // A duration of 0 makes the views follow the finger with no animation lag.
            ViewCompat.animate(headerLayout).translationY(viewLayoutY).setDuration(0).start();
            ViewCompat.animate(viewPager).translationY(viewLayoutY + headerHeight).setDuration(0).start();
        }
    }

    @Override
    public void onMoveEnded(boolean hasVelocity, float yVelocity) {
        // Only acts when the header stopped between the fully expanded (0) and fully collapsed
        // (-headerHeight) offsets.
        float viewLayoutY = ViewCompat.getTranslationY(headerLayout);
        if (viewLayoutY != 0 && viewLayoutY != -headerHeight) {
            // A negative initial minus last Y means the finger moved down by more than the slop,
            // so the header expands. A positive value beyond the slop collapses it.
            if (headerHelper.getInitialMotionY() - headerHelper.getLastMotionY() < -touchSlop) {
                expandHeader(computeAnimDuration(true, viewLayoutY, hasVelocity, yVelocity));
            } else if (headerHelper.getInitialMotionY() - headerHelper.getLastMotionY() > touchSlop) {
                collapseHeader(computeAnimDuration(false, viewLayoutY, hasVelocity, yVelocity));
            } else {
                // With no clear direction it snaps to the nearer end: with headerHeight 200, -80
                // is above -100 and expands.
                if (viewLayoutY > -headerHeight / 2f) {
                    expandHeader(computeAnimDuration(true, viewLayoutY, hasVelocity, yVelocity));
                } else {
                    collapseHeader(computeAnimDuration(false, viewLayoutY, hasVelocity, yVelocity));
                }
            }
        }
    }

    /**
     * Time is the remaining distance divided by yVelocity/1000, times 1.5, capped at 300, and 300
     * when there is no velocity. Expanding from -80 with headerHeight 200 leaves 120; a velocity
     * of 2000 gives 120/2 = 60, then 90. A zero velocity makes the float division infinite, so the
     * cap yields 300.
     */
    private long computeAnimDuration(boolean isExpand, float viewLayoutY, boolean hasVelocity,
            float yVelocity) {
        long duration = 300;
        if (hasVelocity) {
            float expandDis = isExpand ?
                    Math.abs(headerHeight) - Math.abs(viewLayoutY) : Math.abs(viewLayoutY);
            duration = (long) ((expandDis / (Math.abs(yVelocity) / 1000)) * 1.5F);
            duration = duration > 300 ? 300 : duration;
        }
        return duration;
    }

    @Override
    public boolean onLayoutInterceptTouchEvent(MotionEvent event) {
        // Interception needs API 11 or later and the fetation kind. The helper gets the combined
        // pager and header height.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && type == TYPE_FETATION
                && headerHelper.onLayoutInterceptTouchEvent(event, (viewPagerHeight + headerHeight));
    }

    @Override
    public boolean onLayoutTouchEvent(MotionEvent event) {
        // Unlike interception, this is not gated on the kind.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && headerHelper.onLayoutTouchEvent(event);
    }

    @Override
    public void onFragmentAttached(ScrollableListener listener, int position) {
        // Lets isViewBeingDragged reach the fragment now shown at that position.
        scrollableListeners.put(position, listener);
    }

    @Override
    public void onFragmentDetached(ScrollableListener listener, int position) {
        scrollableListeners.remove(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_pager_header:

                // The header click does nothing without a video URL. Otherwise it waits 300 ms,
                // then logs the click and opens the player.
                if(TextUtils.isEmpty(videoUrl) == false){
                    postDelayedOnPage(new Runnable() {
                        @Override
                        public void run() {
                            StatisticsBase.onClickEvent(DailyTopicActivity.this, StatisticsName.STAT_EVENT.CLICK_FETATION_DEV_PLAY_3D_VIDEO);
                            startActivity(BdVideoActivity.createIntent(DailyTopicActivity.this, getString(R.string.fetation_video_tip), videoUrl, false));
                        }
                    }, 300);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Moves the header up by its full height and the pager to the top, then records the collapsed
     * state in the helper.
     */
    private void collapseHeader(long duration) {
        ViewCompat.animate(headerLayout).translationY(-headerHeight).setDuration(duration)
                .setInterpolator(interpolator).start();
        ViewCompat.animate(viewPager).translationY(0).setDuration(duration)
                .setInterpolator(interpolator).start();
        headerHelper.setHeaderExpand(false);
    }

    /**
     * Puts the header back at 0 and the pager just below it, and marks the helper expanded.
     */
    private void expandHeader(long duration) {
        ViewCompat.animate(headerLayout).translationY(0).setDuration(duration)
                .setInterpolator(interpolator).start();
        ViewCompat.animate(viewPager).translationY(headerHeight).setDuration(duration)
                .setInterpolator(interpolator).start();
        headerHelper.setHeaderExpand(true);
    }

    /**
     * Initialized with the instance, before onCreate, so both header animations can use it.
     */
    private Interpolator interpolator = new DecelerateInterpolator();

    // 无网络时点击重新加载
    private final View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData(type);
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (type){
            case TYPE_MUM_CHANGES:
                StatisticsBase.onClickEvent(this, StatisticsName.STAT_EVENT.CLICK_MOTHER_CHANGE_MONTH);
                break;
            case TYPE_FETATION:
                StatisticsBase.onClickEvent(this, StatisticsName.STAT_EVENT.CLICK_FETATION_DEV_MONTH);
                break;
            case TYPE_BABY_GROWTH:
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
