/*
 * Hosts the home screen of one circle: a collapsing header with the circle's title, counts, round
 * icon and blurred backdrop sits above a tab strip bound to a view pager of CircleFragment pages,
 * all inside a pull-to-refresh wrapper. The circle id comes from the launching intent, is handed
 * to CirclePagerAdapter, and is reused for share links, tip-off reports and the post screen.
 * Results come back through OnDataChangedListener: onDataChanged binds the header and shows the
 * post button, onError ends the pull refresh, and onScroll fades the post button. Pull-down, tab
 * reselection and app events for posts, deletions and essence marks reach the page at a fixed tab
 * index through loadTabData, removeArticle or updateEssence. Pending video uploads are mirrored as
 * rows in a container whenever the screen resumes or a tab reloads.
 */
package com.baidu.tuanzi.activity.find;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.thread.MbabyUIHandler;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.FixedViewPager;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.pull.PullLayout;
import com.baidu.box.common.widget.transformer.BlurTransformation;
import com.baidu.box.common.widget.transformer.CircleTransformation;
import com.baidu.box.event.ArticleDeleteEvent;
import com.baidu.box.event.ArticlePostEvent;
import com.baidu.box.event.MarkArticleEssenceEvent;
import com.baidu.box.event.QuestionDeleteEvent;
import com.baidu.box.event.QuestionSubmitEvent;
import com.baidu.box.exception.ImageUrlEmptyException;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.log.StatisticsTuanziName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.photo.BitmapUtil;
import com.baidu.box.utils.share.ShareUtils;
import com.baidu.box.utils.widget.PopupMenuView;
import com.baidu.crabsdk.CrabSDK;
import com.baidu.model.TapiCircleList;
import com.baidu.model.TapiUserUserinfo;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.ArticlePostEntryActivity;
import com.baidu.tuanzi.activity.circle.video.UpLoadHelper;
import com.baidu.tuanzi.activity.circle.video.UploadVideoArticleTask;
import com.baidu.tuanzi.common.ui.widget.view.UploadTaskView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

/**
 * 圈子首页
 *
 */
public class CircleActivity extends TitleActivity implements OnDataChangedListener {

    /**
     * Intent extra holding the circle id as an int; initViews reads it back with -1 as the
     * fallback.
     */
    public static final String KEY_CID = "cid";
    // 圈子页头部背景url
    private String headerBgUrl = "";
    /**
     * The header holds the expanded title block; the scroll title is the compact bar that
     * offsetListener shows once the app bar is mostly collapsed.
     */
    private RelativeLayout headerLayout, scrollTitleLayout;
    private View rightTitleButton;

    private TextView userNumberView, articleNumberView, channelTitleView, titleView;
    private ImageView channelIconView, postImageView;
    private FixedViewPager viewPager;
    private CirclePagerAdapter pagerAdapter;
    private PullLayout pullLayout;
    private TabLayout tabLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    /**
     * URL of the circle icon from the last bound header. It is the image for shares and the post
     * screen, and a non-empty value is what enables sharing from the popup menu.
     */
    private String channelImageUrl;
    private DialogUtil dialogUtil;
    private LinearLayout uploadContainer;
    /**
     * Queried by refreshUploadTasks for the user's video article uploads.
     */
    private UpLoadHelper uploadHelper = new UpLoadHelper();
    /**
     * Stays null until the first header bind. It is then set once, and the one-time view statistic
     * depends on it being empty.
     */
    private String channelName;

    public static final int CIRCLE_TYPE_OTHERS = 2;

    /**
     * Only CIRCLE_TYPE_OTHERS is ever assigned. While it stays at -1 (no launching intent), none
     * of the type switches in this class take a branch.
     */
    private int circleType = -1;// 圈子类型
    private int circleId = -1;

    /**
     * Shortcut for the only circle type in use.
     */
    public static Intent createIntent(Context context, int cid) {
        return createIntent(context, CIRCLE_TYPE_OTHERS, cid);
    }

    /**
     * Only the circle id is written into the intent. The type argument does not reach the
     * activity, which always sets its own type in initViews.
     */
    public static Intent createIntent(Context context, int type, int cid) {
        Intent intent = new Intent(context, CircleActivity.class);
        intent.putExtra(CircleActivity.KEY_CID, cid);
        return intent;
    }

    /**
     * Integer.parseInt throws NumberFormatException if the parsed id is null or not a plain
     * integer, so callers must pass a numeric id.
     */
    public static Intent createIntent(Context context, ParseUrlUtil.ParseResult parseResult) {
        return createIntent(context, CIRCLE_TYPE_OTHERS, Integer.parseInt(parseResult.id));
    }

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        // The layout is inflated right after the theme is set, and initViews needs the inflated
        // views, so these three calls must keep this order.
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_Transparent_StatusBar);
        setContentView(R.layout.layout_scroll_header, true);
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = null;
        switch (requestCode) {
            case 2048:
                if (resultCode == RESULT_OK) {
                    // The tip-off screen reported success, so a confirmation toast is shown.
                    dialogUtil.showToast(R.string.article_circle_report_circle_host);
                }
                break;
            case 3072:
                // After a login made for a tip-off, the report screen is opened only if the login
                // really succeeded. Its result returns under 2048, which shows the toast above.
                if (resultCode == RESULT_OK && LoginUtils.getInstance().isLogin()) {
                    switch (circleType) {
                        case CIRCLE_TYPE_OTHERS:
                            intent = TipOffActivity.createIntent(this, circleId, 1);
                            break;
                    }
                    if (intent != null) {
                        startActivityForResult(intent, 2048);
                    }
                }
                break;
            case 12345:
                if (resultCode == RESULT_OK) {
                    // After a login made for posting, startPost runs again; this time the login
                    // branch is skipped.
                    startPost();
                }
                break;
        }
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
    }

    /**
     * Looks up and wires every view. It also seeds circleType and circleId, so it must run before
     * anything that reads them, including creation of the pager adapter.
     */
    @SuppressLint("WrongViewCast")
    private void initViews() {
        if (getIntent() != null) {
            circleType = CIRCLE_TYPE_OTHERS;
            circleId = getIntent().getIntExtra(KEY_CID, -1);
        }

        dialogUtil = new DialogUtil();

        scrollTitleLayout = (RelativeLayout) findViewById(R.id.scroll_title);
        titleView = (TextView) findViewById(R.id.text_title);
        titleView.setOnClickListener(clickListener);
        pullLayout = (PullLayout) findViewById(R.id.common_content_layout);
        pullLayout.setChildScrollBehavior(childScrollBehavior);
        pullLayout.setPullDownCallback(pullCallback, new CirclePull2RefreshView(this));
        // Starts a refresh right away, so the first page load runs through pullCallback without
        // waiting for a gesture.
        pullLayout.refresh(true, false, false);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout_div);
        headerLayout = (RelativeLayout) findViewById(R.id.layout_circle_header);
        channelTitleView = (TextView) headerLayout
                .findViewById(R.id.tv_channel_title);
        channelTitleView.setOnClickListener(clickListener);
        userNumberView = (TextView) headerLayout
                .findViewById(R.id.tv_user_number);
        articleNumberView = (TextView) headerLayout
                .findViewById(R.id.tv_article_number);
        channelIconView = (ImageView) headerLayout
                .findViewById(R.id.img_channel_icon);

        appBarLayout = (AppBarLayout) findViewById(R.id.index_app_bar);

        // Drives the visibility of the compact title bar while the header collapses.
        appBarLayout
                .addOnOffsetChangedListener(offsetListener);


        uploadContainer = (LinearLayout) findViewById(R.id.article_upload_container);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collaps_tool_bar);
        // Grey scrim used until a blurred backdrop arrives; loadHeaderBackground also falls back
        // to it on failure.
        collapsingToolbar
                .setContentScrimColor(getResources().getColor(
                        R.color.light_ff777777));

        viewPager = (FixedViewPager) findViewById(R.id.index_view_pager);

        // The adapter gets the type and id read above. If the intent lacked the extra, the id
        // passed here is -1.
        pagerAdapter = new CirclePagerAdapter(getSupportFragmentManager(), circleType, circleId);
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side alive, so events can update pages that are not on screen.
        viewPager.setOffscreenPageLimit(2);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // Set after setupWithViewPager so that this listener, which also toggles the upload
        // container and logs clicks, is the one installed on the tabs.
        tabLayout.setOnTabSelectedListener(tabSelectedListener);
        tabLayout.setTabTextColors(getResources().getColor(R.color.light_ff777777), getResources().getColor(R.color.common_light_fff3347d));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.common_light_fff3347d));

        findViewById(R.id.layout_scroll_header_title_left_btn)
                .setOnClickListener(clickListener);
        rightTitleButton = findViewById(R.id.layout_scroll_header_title_right_btn);
        rightTitleButton.setOnClickListener(clickListener);
        // The two right buttons, plain and black, both lead to share().
        findViewById(R.id.layout_scroll_header_title_right_btn_black)
                .setOnClickListener(clickListener);

        postImageView = (ImageView) findViewById(R.id.img_article_post);
        // Hidden until onDataChanged receives a non-null header, so posting is offered only once
        // the circle has loaded.
        postImageView.setVisibility(View.GONE);
        postImageView.setOnClickListener(clickListener);
    }

    @Override
    public void onBackPressed() {
        // Finishes with fade animations instead of the default back transition.
        finishWithAnim(R.anim.common_fade_in_anim,
                R.anim.common_fade_out_anim);
    }

    /**
     * Blurs an image into two places: the backdrop view inside the header, and the collapsing
     * toolbar's scrim shown when collapsed. It starts two separate Glide requests with the same
     * URL and blur radius 8.
     */
    private void loadHeaderBackground(String url) {
        // With no new URL and nothing loaded before, the grey scrim is reapplied so the collapsed
        // bar is never left without a color.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(headerBgUrl)) {
            collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.light_ff777777));
        }
        // A URL equal to the one already loaded is skipped, so rebinding the same header does not
        // reload the images.
        if (!TextUtils.isEmpty(url) && !headerBgUrl.equals(url)) {
            headerBgUrl = url;
            if (TextUtils.isEmpty(headerBgUrl)) {
                CrabSDK.uploadException(new ImageUrlEmptyException(CircleActivity.class, "HeaderBg"));
            }
            Glide.with(this).load(headerBgUrl).bitmapTransform(new BlurTransformation(this, 8)).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // Darkens the blurred image with a translucent black overlay drawn over it, so
                    // the white header text stays readable.
                    resource.setColorFilter(Color.parseColor("#55000000"), PorterDuff.Mode.SRC_OVER);
                    ((ImageView) headerLayout.findViewById(R.id.image_circle_header_bg)).setImageDrawable(resource);
                }
            });
            Glide.with(this).load(headerBgUrl).bitmapTransform(new BlurTransformation(this, 8)).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    resource.setColorFilter(Color.parseColor("#55000000"), PorterDuff.Mode.SRC_OVER);
                    // The drawable is converted to a bitmap and cropped by BitmapUtil before it
                    // becomes the scrim. The status bar scrim is made transparent so only this
                    // image shows when collapsed.
                    collapsingToolbar.setContentScrim(new BitmapDrawable(BitmapUtil.cropBitmap(BitmapUtil.drawable2Bitmap(resource))));
                    collapsingToolbar.setStatusBarScrim(new ColorDrawable(getResources().getColor(R.color.transparent)));
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // If loading fails, the collapsed bar falls back to the same grey used at
                    // startup.
                    collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.light_ff777777));
                }
            });
        }
    }

    /**
     * Accepts either a full TapiCircleList header or a bare title String. Any other type, or an
     * empty string, leaves the views unchanged.
     */
    private void bindChannelData(Object header) {
        if (header instanceof TapiCircleList) {
            TapiCircleList channelHeader = (TapiCircleList) header;
            if (channelHeader != null) {
                titleView.setText(channelHeader.title);
                channelTitleView.setText(channelHeader.title);
                // Article and member counts are formatted by TextUtil.getArticleFormatNumber
                // before they are inserted into the string resources.
                articleNumberView.setText(getString(R.string.channel_article_count,
                        TextUtil.getArticleFormatNumber(channelHeader.articleCount)));
                userNumberView.setText(getString(R.string.channel_join_count,
                        TextUtil.getArticleFormatNumber(channelHeader.joinInCount)));
                if (TextUtils.isEmpty(channelHeader.url)) {
                    CrabSDK.uploadException(new ImageUrlEmptyException(CircleActivity.class, "ChannelLogo"));
                }
                // Loads the circle icon as a circle-cropped image and puts the same drawable into
                // both the header icon and the compact title bar icon.
                Glide.with(this).load(channelHeader.url).bitmapTransform(new CircleTransformation(this)).placeholder(R.drawable.default_tool_logo).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        channelIconView.setImageDrawable(resource);
                        ((ImageView) findViewById(R.id.title_channel_icon)).setImageDrawable(resource);
                    }
                });
                // The backdrop is built from the icon URL itself, blurred. The URL is then kept
                // for sharing and posting.
                loadHeaderBackground(channelHeader.url);
                channelImageUrl = channelHeader.url;
            }
        } else if (header instanceof String) {
            String title = (String) header;
            if (!TextUtils.isEmpty(title)) {
                channelTitleView.setText(title);
                titleView.setText(title);
            }
        }
    }

    /**
     * Handles the two popup menu entries: position 0 shares the circle, position 1 files a tip-off
     * report. Any open popup is dismissed first, whichever entry was picked.
     */
    class TipOffsClickListener implements PopupMenuView.PopItemSelectedListener {
        @Override
        public void onItemSelected(int position, String title,
                                   Object data, View view) {
            Intent intent = null;
            if (dialogUtil != null) {
                dialogUtil.dismissPopView();
            }
            switch (position) {
                case 0:
                    // Sharing is offered only after a header with an icon URL has been bound.
                    if (!TextUtils.isEmpty(channelImageUrl)) {
                        String url;
                        switch (circleType) {
                            case CIRCLE_TYPE_OTHERS:
                                // The link embeds the circle id; for id 42 it ends in
                                // cid=42&tab=2&circlecat=1.
                                url = "https://circle.example/channel/info?cid=" + circleId + "&tab=2&circlecat=1";
                                break;
                            default:
                                url = "";
                                break;
                        }
                        new ShareUtils(CircleActivity.this)
                                .showShareView(getString(R.string.share_title_circle_index, channelTitleView.getText().toString().trim()),
                                        getString(R.string.share_content_circle_index), url, channelImageUrl, 0, "REASON_EMPTY");
                    }
                    break;
                case 1:
                    if (!LoginUtils.getInstance().isLogin()) {
                        // Without a login, the user is sent to log in with request code 3072.
                        // onActivityResult then reopens the tip-off screen after a successful
                        // login.
                        LoginUtils.getInstance().login(CircleActivity.this, 3072);
                    } else {
                        switch (circleType) {
                            case CIRCLE_TYPE_OTHERS:
                                intent = TipOffActivity.createIntent(CircleActivity.this, circleId, 1);
                                break;
                        }
                        if (intent != null) {
                            // The report screen is started for a result under 2048, so success
                            // ends in the toast in onActivityResult.
                            startActivityForResult(intent, 2048);
                        }
                    }
                    break;
            }

        }
    }

    @Override
    public void onDataChanged(Object header) {
        // A null header means nothing to bind, so only the pull refresh is ended.
        if (header == null) {
            pullLayout.refresh(false, true, false);
        } else {
            switch (circleType) {
                case CIRCLE_TYPE_OTHERS:
                    bindChannelData(header);
                    break;
            }
            // The view statistic is sent at most once per screen, using the first non-empty title
            // shown. The stored name is later passed to the post screen.
            if (TextUtils.isEmpty(channelName)) {
                StatisticsBase.sendLogWithUdefParamsClick(this, StatisticsName.STAT_EVENT.CHANNEL_VIEW_UV, channelTitleView.getText().toString());
                channelName = channelTitleView.getText().toString();
            }
            // The circle has loaded, so the post button can now be shown.
            postImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError() {
        // Ends the pull refresh with the same arguments as a null header.
        pullLayout.refresh(false, true, false);
    }

    @Override
    public void onScroll(int eventType, int scrollY) {
        // event 10 dims the post button, event 11 restores it
        if (eventType == 10 && scrollY != 0 && !headerHidden) {
            headerHidden = true;
            animateHeaderAlpha(1, 0.4f);
        } else if (eventType == 11 && headerHidden) {
            headerHidden = false;
            animateHeaderAlpha(0.4f, 1);
        }
    }

    /**
     * Reports that content can still scroll up whenever the coordinator's second child has a top
     * offset other than zero. The pull layout relies on this to tell a content scroll from a
     * pull-down.
     */
    private PullLayout.ChildScrollBehavior childScrollBehavior = new PullLayout.ChildScrollBehavior() {
        @Override
        public boolean canChildScrollUp() {
            View child = coordinatorLayout.getChildAt(1);
            return Math.abs(child.getTop()) > 0;
        }
    };

    /**
     * Tracks whether the post button is currently dimmed, as flipped by onScroll.
     */
    private boolean headerHidden = true;

    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            // The compact title appears once the header has collapsed by at least 80 percent. For
            // a total scroll range of 500, an offset of -400 or lower shows it, and -399 hides it.
            if (Math.abs(offset) >= appBarLayout.getTotalScrollRange() * 0.8) {
                scrollTitleLayout.setVisibility(View.VISIBLE);
            } else {
                scrollTitleLayout.setVisibility(View.INVISIBLE);
            }
        }
    };

    private PullLayout.Callback pullCallback = new PullLayout.Callback() {
        @Override
        public void update(boolean isUpdate) {
            // A pull-down reloads only the visible tab, with type code 100. The fragment's
            // completion is sent back to pullLayout by loadTabData's listener.
            loadTabData(viewPager.getCurrentItem(), 100);
            StatisticsBase.onClickEvent(CircleActivity.this, StatisticsTuanziName.STAT_EVENT.CIRCLE_PULL_DOWN);
        }
    };

    /**
     * Finds the page at the given tab index through the adapter's instantiateItem and removes the
     * item with that qid from its CircleFragment.
     */
    private void removeArticle(int whitchTab, String qid) {
        LogDebug.i("Test", "deleteItem:" + " whitchTab:" + whitchTab);
        switch (circleType) {
            case CIRCLE_TYPE_OTHERS:
                ((CircleFragment) pagerAdapter.instantiateItem(viewPager, whitchTab)).remove(qid);
                LogDebug.i("Test", "deleteItem:" + " CircleFragment");
                break;
        }
    }

    /**
     * Same lookup as removeArticle, but the page updates the item's essence flag in place instead
     * of removing it.
     */
    private void updateEssence(int whitchTab, String qid, boolean isEssence) {
        LogDebug.i("Test", "deleteItem:" + " whitchTab:" + whitchTab);
        switch (circleType) {
            case CIRCLE_TYPE_OTHERS:
                ((CircleFragment) pagerAdapter.instantiateItem(viewPager, whitchTab)).onEssenceUpdate(qid, isEssence);
                LogDebug.i("Test", "deleteItem:" + " CircleFragment");
                break;
        }
    }

    /**
     * First resyncs the upload rows, then asks the CircleFragment at the given tab index to load
     * data, passing the type code through. The fragment's result is forwarded unchanged to
     * pullLayout.refresh, which ends the pull animation. Tabs 0 and 3 also log view statistics.
     */
    private void loadTabData(int whichTab, int type) {
        refreshUploadTasks();
        switch (circleType) {
            case CIRCLE_TYPE_OTHERS:
                ((CircleFragment) pagerAdapter.instantiateItem(viewPager, whichTab)).loadData(false, type, new OnRefreshListener() {
                    @Override
                    public void onRefresh(boolean remain, boolean success,
                                          boolean refresh) {
                        pullLayout.refresh(remain, success, refresh);
                    }
                });
                break;
        }
        if (whichTab == 0) {
            StatisticsBase.onViewEvent(this, StatisticsName.STAT_EVENT.TOTALSTATION_CIRCLE_TAG_LIST_SHOW);
            StatisticsBase.onViewEvent(this, StatisticsName.STAT_EVENT.TOTALSTATION_CIRCLE_TAG_LIST_DORPDOWN_REFRESH_SHOW);
        } else if (whichTab == 3) {
            StatisticsBase.onViewEvent(this, StatisticsName.STAT_EVENT.TOTALSTATION_QUESTION_TAG_LIST_DORPDOWN_REFRESH_SHOW);
        }
    }

    /**
     * One listener serves the back button, both share buttons and the post button. Clicks on other
     * views it is attached to, such as the titles, do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_scroll_header_title_left_btn:
                    finish();
                    break;
                case R.id.layout_scroll_header_title_right_btn:
                case R.id.layout_scroll_header_title_right_btn_black:
                    share();
                    break;
                case R.id.img_article_post:
                    startPost();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the same circle link as the popup share entry. Unlike that entry, it does not check
     * for an icon URL, so it can share before the header has loaded.
     */
    private void share() {
        String url;
        switch (circleType) {
            case CIRCLE_TYPE_OTHERS:
                url = "https://circle.example/channel/info?cid=" + circleId + "&tab=2&circlecat=1";
                break;
            default:
                url = "";
                break;
        }
        new ShareUtils(CircleActivity.this).showShareView(getString(R.string.share_title_circle_index, channelTitleView.getText().toString().trim()),
                getString(R.string.share_content_circle_index), url, channelImageUrl, 0, "REASON_EMPTY");
    }

    /**
     * Posting needs both a login flag and a user object. If either is missing, login starts with
     * request code 12345, and onActivityResult calls this method again on success.
     */
    private void startPost() {
        TapiUserUserinfo.User user = LoginUtils.getInstance().getUser();
        if (!LoginUtils.getInstance().isLogin() || user == null) {
            StatisticsBase.onClickEvent(CircleActivity.this, StatisticsName.STAT_EVENT.POST_LOGIN);
            LoginUtils.getInstance().login(CircleActivity.this, 12345);
        } else {
            switch (circleType) {
                case CIRCLE_TYPE_OTHERS:
                    StatisticsBase.onClickEvent(CircleActivity.this, StatisticsTuanziName.STAT_EVENT.CIRCLE_PUBLISH_CLICK);
                    // Opens the post entry screen with code 12, the circle id, and the name and
                    // icon taken from the bound header.
                    startActivity(ArticlePostEntryActivity.createIntent(this, 12, circleId, channelName, channelImageUrl));
                    break;
            }
            // Overrides the transition of the activity just started with a fade.
            CircleActivity.this.overridePendingTransition(R.anim.common_fade_in_anim, R.anim.common_fade_out_anim);
        }
    }

    public void onEvent(ArticlePostEvent event) {
        if (event != null) {
            // After a new post, the pager is moved to tab 0 if it is elsewhere, through
            // MbabyUIHandler. Tabs 0 and 2 are reloaded with code 101 whichever tab is showing.
            if (viewPager.getCurrentItem() != 0) {
                MbabyUIHandler.getInstance().postOnPage(this, new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(0, true);
                        tabLayout.setScrollPosition(0, 0, true);
                    }
                });
            }
            loadTabData(0, 101);
            loadTabData(2, 101);
        }
    }

    /**
     * A submitted question reloads tabs 0 and 3 with code 103.
     */
    public void onEventMainThread(QuestionSubmitEvent event) {
        if (event != null) {
            loadTabData(0, 103);
            loadTabData(3, 103);
        }
    }

    public void onEventMainThread(QuestionDeleteEvent event) {
        // Only events carrying QuestionDeleteEvent.Params are handled; the qid is removed from
        // tabs 3 and 0.
        if (event != null && event.mData instanceof QuestionDeleteEvent.Params) {
            QuestionDeleteEvent.Params params = (QuestionDeleteEvent.Params) event.mData;
            removeArticle(3, params.qid);
            removeArticle(0, params.qid);
        }
    }

    public void onEventMainThread(MarkArticleEssenceEvent event) {
        if (event != null) {
            String qid = event.getQid();
            boolean isEssence = event.isEss();
            // Marking an item as essence reloads tab 1 with code 105, and unmarking removes it
            // from tab 1. In both cases tabs 0 and 2 update the item's flag in place.
            if (isEssence) {
                loadTabData(1, 105);
            } else {
                removeArticle(1, qid);
            }
            updateEssence(0, qid, isEssence);
            updateEssence(2, qid, isEssence);
        }
    }

    /**
     * A deleted article is removed from tabs 0 and 2. Tab 1 is touched only if the event says the
     * article was essence.
     */
    public void onEvent(ArticleDeleteEvent event) {
        if (event != null) {
            removeArticle(0, event.getQid());
            if (event.isEss()) {
                removeArticle(1, event.getQid());
            }
            removeArticle(2, event.getQid());
        }
    }

    /**
     * Syncs the upload container with the upload tasks stored for the logged-in user: it adds a
     * row for each task whose video path has none yet, then drops rows whose tag matches no task.
     * The container is shown on every call, even for logged-out users, whose rows are left as they
     * are.
     */
    private void refreshUploadTasks() {
        if (uploadContainer != null) {
            uploadContainer.setVisibility(View.VISIBLE);
            if (LoginUtils.getInstance().isLogin()) {
                List<UploadVideoArticleTask> taskList = null;
                switch (circleType) {
                    case CIRCLE_TYPE_OTHERS:
                        // For this circle type, only tasks with code 12 for this circle id are
                        // listed, the same code the post screen is opened with.
                        taskList = uploadHelper.queryAllByUidAndType(LoginUtils.getInstance().getUid(), 12, circleId);
                        break;
                    default:
                        taskList = uploadHelper.queryAllByUid(LoginUtils.getInstance().getUid());
                        break;
                }
                if (taskList != null) {
                    for (UploadVideoArticleTask task : taskList) {
                        int i;
                        // Scans existing rows for one tagged with this task's video path. A task
                        // with an empty path stops the scan at the first row, so it gets a row
                        // only when the container is empty.
                        for (i = 0; i < uploadContainer.getChildCount(); i++) {
                            if (TextUtils.isEmpty(task.getVideoPath()) || task.getVideoPath().equals(uploadContainer.getChildAt(i).getTag())) {
                                break;
                            }
                        }
                        if (i == uploadContainer.getChildCount()) {
                            UploadTaskView taskView = new UploadTaskView(this);
                            taskView.setUploadTask(task);
                            taskView.setTag(task.getVideoPath());
                            uploadContainer.addView(taskView);
                        }

                    }
                    // Removes rows that match no task. The scan over tasks stops at the first task
                    // with an empty path, so a row matching only a later task is removed too.
                    for (int i = 0; i < uploadContainer.getChildCount(); i++) {
                        boolean needDelete = true;
                        for (UploadVideoArticleTask task : taskList) {
                            if (TextUtils.isEmpty(task.getVideoPath())) {
                                break;
                            }
                            if (task.getVideoPath().equals(uploadContainer.getChildAt(i).getTag())) {
                                needDelete = false;
                                break;
                            }
                        }
                        if (needDelete) {
                            uploadContainer.removeView(uploadContainer.getChildAt(i));
                            // Removing a child shifts the next one into this index, so the index
                            // is stepped back to avoid skipping it.
                            i--;
                        }
                    }

                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resyncs the upload rows every time the screen comes back, for example after returning
        // from the post screen.
        refreshUploadTasks();
    }

    /**
     * listener of tab
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Syncs the pager to the tab only if it is not already there, so a selection caused by
            // paging does not set the page again.
            if (viewPager.getCurrentItem() != tab.getPosition()) {
                viewPager.setCurrentItem(tab.getPosition());
            }
            // Upload rows are shown only on tab 0.
            if (tab.getPosition() != 0) {
                uploadContainer.setVisibility(View.GONE);
            } else {
                uploadContainer.setVisibility(View.VISIBLE);
            }
            switch (tab.getPosition()) {
                case 0:
                    StatisticsBase.onClickEvent(CircleActivity.this, StatisticsName.STAT_EVENT.CHANNEL_TAB_CLICK_ALL);
                    break;
                case 1:
                    StatisticsBase.onClickEvent(CircleActivity.this, StatisticsName.STAT_EVENT.CHANNEL_TAB_CLICK_ESS);
                    break;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            if (tab.getPosition() == 3) {
                StatisticsBase.onClickEvent(CircleActivity.this, StatisticsName.STAT_EVENT.TOTALSTATION_CIRCLE_TAG_ENTRANCE_CLICK);
            }
            loadTabData(viewPager.getCurrentItem(), 100);
        }
    };

    /**
     * Fades the post button from start to end alpha with a linear 50 ms ValueAnimator. Each frame
     * starts a view property animation toward the current value, so the button follows the
     * animator. Any exception from the view is caught and printed, so the fade never crashes the
     * screen.
     */
    private void animateHeaderAlpha(float start, float end) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                try {
                    CircleActivity.this.postImageView.animate().alpha(alpha);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(50);
        valueAnimator.start();
    }

}
