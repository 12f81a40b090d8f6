/*
 * Main screen of the app: hosts four fragment tabs (home, welfare, circle, user), turns incoming
 * intents, links and pushes into a tab change or a routed activity, and runs startup work off the
 * main thread. The static factory methods set the INPUT_TAB_INDEX and push extras, which onCreate
 * and onNewIntent read back before handing any link data or push router URL to URLRouterUtils.
 * onCreate builds the tabs and then queues message 0 on a private HandlerThread. That message runs
 * initializeAfterOnCreate, which in turn queues message 3 for the update check. Shared flags
 * coordinate the rest: stateSaved blocks tab switches after state is saved, exitPending drives the
 * two-press exit, and checkingUpdate stops overlapping update checks.
 */
package com.baidu.tuanzi.activity.homenew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.activity.BaseFragmentActivity;
import com.baidu.box.activity.IPhoneBack;
import com.baidu.box.advertisement.ThirdAdvertisementHelper;
import com.baidu.box.app.AppInfo;
import com.baidu.box.app.AppInitUtils;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.thread.MbabyHandlerThread;
import com.baidu.box.common.thread.MbabyUIHandler;
import com.baidu.box.common.thread.WeakReferenceHandler;
import com.baidu.box.common.tool.ViewUtils;
import com.baidu.box.common.tool.WindowUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.emoji.EmojiDataBase;
import com.baidu.box.event.FeedListChangeEvent;
import com.baidu.box.event.FinishLaunchEvent;
import com.baidu.box.event.IndexChangeTabEvent;
import com.baidu.box.event.JumpURLRouterEvent;
import com.baidu.box.event.PushEvent;
import com.baidu.box.task.UsageTimeRecorder;
import com.baidu.box.task.UserTaskManager;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.download.DownloadCommonZipManager;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.preference.IndexPreference;
import com.baidu.box.utils.preference.VideoViewPreference;
import com.baidu.box.utils.statusbar.StatusBarCompat;
import com.baidu.box.utils.update.UpdateUtils;
import com.baidu.box.utils.widget.floattoast.FloatToastManager;
import com.baidu.box.video.VideoHeadChecker;
import com.baidu.box.video.core.BaseVideoPlayer;
import com.baidu.box.video.core.VideoMediaManager;
import com.baidu.clientupdate.ClientUpdater;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.model.PapiUserRemindmark;
import com.baidu.model.TapiIndexExtra;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.business.ActivitiesTabFragment;
import com.baidu.tuanzi.activity.business.MineGiftsActivity;
import com.baidu.tuanzi.activity.circle.index.viewcontroller.CircleIndexFragment;
import com.baidu.tuanzi.activity.home.HomeFragment;
import com.baidu.tuanzi.activity.init.InitHelper;
import com.baidu.tuanzi.activity.user.UserFragment;
import com.baidu.tuanzi.common.push.OtherDispatcher;
import com.baidu.tuanzi.common.push.daily.DailyDispatcher;
import com.baidu.tuanzi.common.utils.NotificationUtils;
import com.baidu.tuanzi.common.utils.URLRouterUtils;
import com.baidu.tuanzi.common.utils.UpdateCallback;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * app主页
 */
public class IndexActivity extends BaseFragmentActivity {

    /**
     * Extra key for the tab to show: 0 to 3 picks a tab, and -1 asks for no tab change.
     */
    public static final String INPUT_TAB_INDEX = "INPUT_TAB_INDEX";
    public static final String INPUT_PUSH = "push";
    public static final String TAB_PREFIX = "TAB_";
    public static final int REQ_GIFT_FROM_INDEX = 10001; // 跳转我的礼物
    private static final String TAG = IndexActivity.class.getSimpleName();
    /**
     * These three lists are appended together in setupTabs, only for tabs whose view exists, so a
     * position in one matches the same position in the others.
     */
    private List<TextView> unreadViews = new ArrayList<>();
    private List<ImageView> notifyViews = new ArrayList<>();
    private List<View> tabViews = new ArrayList<>();
    /**
     * Runs on the HandlerThread started in onCreate; onDestroy quits its looper.
     */
    private BackgroundHandler backgroundHandler;
    /**
     * Tab positions follow the order of tabClasses in setupTabs, and getFramentByIndex relies on
     * that order to find a fragment.
     */
    public static int TAB_HOME = 0;//首页
    public static int TAB_WELFARE = 1;//福利
    public static int TAB_FIND = 2;//发现
    public static int TAB_USER = 3;//我的
    protected PreferenceUtils preference = PreferenceUtils.getPreferences();
    /**
     * Holds the per-URL flag that handlePushRouterUrl writes once a push router link has been
     * opened.
     */
    private SharedPreferences sharedPreferences = PreferenceUtils.getSharePreferences();
    private DialogUtil dialogUtil = new DialogUtil();
    private UpdateUtils updateUtils = new UpdateUtils();
    private ModifiedFragmentTabHost tabHost;
    /**
     * Stretched to the tab host's height in onWindowFocusChanged.
     */
    private View tabCoverView;
    /**
     * True from onSaveInstanceState until the next onResume; while it is set, tab clicks do not
     * switch tabs.
     */
    private boolean stateSaved = false;
    /**
     * Set when an update check starts and cleared by the callback's onFinished, onException and
     * onError, so a second checkAppUpdate call made while a check is running returns at once.
     */
    private boolean checkingUpdate = false;
    /**
     * Starts empty and is replaced by the whole response list once getIndexExtraRemind succeeds
     * with a non-null list.
     */
    private List<TapiIndexExtra.CategoryListItem> brandList = new ArrayList<>();//品牌列表
    private String pendingRouterUrl;

    /**
     * Tab fragments that implement this are told when the user taps the tab that is already
     * showing, instead of a switch taking place.
     */
    public interface TabReselectListener {

        void onTabReselected();
    }

    /**
     * Returns the live list rather than a copy, so it stays empty until the remind response
     * arrives.
     */
    public List<TapiIndexExtra.CategoryListItem> getBrandList() {
        return brandList;
    }

    /**
     * 跳转至app【首页】
     *
     * @param context
     * @return
     */
    public static Intent createIntent(Context context) {
        // The caller's window gets FLAG_FORCE_NOT_FULLSCREEN before leaving it; any failure is
        // only logged, so the intent is still built.
        try {
            if (context instanceof Activity) {
                ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        Intent intent = new Intent(context, IndexActivity.class);
        // CLEAR_TOP removes activities stacked above an existing instance in the task instead of
        // adding another instance on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }


    /**
     * 跳转到首页 根据tab 来区分当前tab
     *
     * @param context
     * @return
     */
    public static Intent createIntentFromPush(Context context) {
        Intent intent = createIntent(context);
        intent.putExtra(INPUT_TAB_INDEX, TAB_HOME);
        // The push flag makes initializeAfterOnCreate log DAILY_EXP_OPEN.
        intent.putExtra(INPUT_PUSH, true);
        return intent;
    }

    /**
     * 推送携带指定的路由
     *
     * @param context
     * @param routerUrl
     * @return
     */
    public static Intent createRouterUrlIntentFromPush(Context context, String routerUrl) {
        Intent intent = createIntentFromPush(context);
        // Setting -1 replaces the TAB_HOME value set by createIntentFromPush, so the current tab
        // stays as it is and the router URL decides where the user goes; the push flag stays true.
        intent.putExtra(INPUT_TAB_INDEX, -1);
        intent.putExtra("INPUT_PUSH_TOOL", true);
        intent.putExtra("INPUT_DIALOG_ROUTERURL", routerUrl);
        return intent;
    }

    /**
     * index_circle opens the circle tab; any other page opens the home tab.
     */
    public static Intent createIntent(Context context, ParseUrlUtil.ParseResult result) {
        // Starts from the home intent, so the action is MAIN, the category is LAUNCHER and the tab
        // is 0 unless changed below.
        Intent intent = createHomeIntent(context);
        if (result != null && URLRouterUtils.PAGE_INDEX_CIRCLE.equals(result.page)) {
            intent.putExtra(INPUT_TAB_INDEX, TAB_FIND);
        }
        return intent;
    }

    /**
     * 发现页面
     *
     * @param context
     * @return
     */
    public static Intent createCircleIntent(Context context) {
        // Unlike createIntent(Context), this does not touch the caller's window flags.
        Intent circleIntent = new Intent(context, IndexActivity.class);
        circleIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        circleIntent.putExtra(INPUT_TAB_INDEX, TAB_FIND);
        return circleIntent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -1 here means no tab was asked for, which createRouterUrlIntentFromPush uses on purpose.
        if (intent.hasExtra(INPUT_TAB_INDEX)) {
            int tabIndex = intent.getIntExtra(INPUT_TAB_INDEX, -1);
            if (tabIndex != -1) {
                tabHost.setCurrentTab(tabIndex);
            }
        }

        if (intent != null && intent.getData() != null) {
            try {
                // A "source" query parameter on the link, if present, becomes the statistics
                // source; a parse failure is only logged.
                String source = intent.getData().getQueryParameter("source");
                if (!TextUtils.isEmpty(source)) {
                    StatisticsBase.setSource(source);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Link data takes priority: push router extras are handled only when the link data gives
        // no route.
        Intent routerIntent = URLRouterUtils.getInstance().handleIntentFromBrowser(this, intent.getData());
        if (routerIntent != null) {
            startActivity(routerIntent);
        } else if (intent.getBooleanExtra("INPUT_PUSH_TOOL", false)) {
            // The notification id defaults to 0 when the extra is missing.
            int notifyId = intent.getIntExtra("com.baidu.tuanzi.action.listener.id", 0);
            NotificationUtils.cancelNotification(this, notifyId);
            String pushRouterUrl = intent.getStringExtra("INPUT_DIALOG_ROUTERURL");
            handlePushRouterUrl(pushRouterUrl);
        }
    }

    /**
     * Does nothing for a null or empty URL. Otherwise it reports the click to the remind-mark API,
     * ignoring the result, marks the URL as clicked in shared preferences, and then opens it.
     */
    private void handlePushRouterUrl(String pushRouterUrl) {
        if (!TextUtils.isEmpty(pushRouterUrl)) {
            API.post(PapiUserRemindmark.Input.getUrlWithParam(1, pushRouterUrl), Object.class,
                    new GsonCallBack<Object>() {
                        @Override
                        public void onResponse(Object response) {

                        }

                        @Override
                        public void onErrorResponse(APIError error) {

                        }
                    });
            // For example, the URL "x" is stored under the key DIALOG_ROUTERURL_PUSH_CLICKED_x.
            sharedPreferences.edit().putBoolean(
                    "DIALOG_ROUTERURL_PUSH_CLICKED_"
                            + pushRouterUrl, true).apply();
            openRouterUrl(pushRouterUrl);
        }
    }

    /**
     * A URL the router cannot resolve gives a null intent and is ignored.
     */
    private void openRouterUrl(String routerUrl) {
        Intent routerIntent = URLRouterUtils.getInstance().handleIntentFromBrowser(this, routerUrl);
        if (routerIntent != null) {
            startActivity(routerIntent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so the inflated layout
        // uses IndexAppTheme.
        setTheme(R.style.IndexAppTheme);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(R.layout.index_activity_fragments_tabs);
        // 窗口背景优化
        getWindow().setBackgroundDrawable(null);

        // Must come before setupTabs, which can call doExit.
        tabCoverView = findViewById(R.id.tab_cover_view);
        setupTabs();
        // The tab the intent asks for (createCircleIntent, an index_circle link) shows at once.
        int inputTab = getIntent() == null ? -1 : getIntent().getIntExtra(INPUT_TAB_INDEX, -1);
        // Only values above 0 switch here; 0 (home) and -1 leave whatever tab the host starts on.
        if (inputTab > 0) {
            tabHost.setCurrentTab(inputTab);
        }
        if (getIntent() != null) {
            Intent intent = getIntent();
            // 从浏览器拉起app
            if (intent.getData() == null && AppInfo.sJumpUri != null) {
                // A URI saved earlier in AppInfo is used only when the launch intent carries no
                // data of its own. It is then cleared, so a later creation of this activity does
                // not route it again.
                intent.setData(AppInfo.sJumpUri);
            }
            AppInfo.sJumpUri = null;
            // Resolving the link happens after the tab switch, so a routed activity opens on top
            // of the chosen tab.
            Intent routerIntent = URLRouterUtils.getInstance().handleIntentFromBrowser(this, intent.getData());

            if (routerIntent != null) {
                String source = null;
                try {
                    source = intent.getData().getQueryParameter("source");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(source)) {
                    // 上传数据，无source 默认为url 浏览器拉起
                    StatisticsBase.setSource("url");
                } else {
                    StatisticsBase.setSource(source);
                }
                startActivity(routerIntent);
            } else if (intent.getBooleanExtra("INPUT_PUSH_TOOL", false)) {
                String pushRouterUrl = intent.getStringExtra("INPUT_DIALOG_ROUTERURL");
                handlePushRouterUrl(pushRouterUrl);
            }
        }

        // A new thread is made for each creation of this activity; its looper is quit in
        // onDestroy.
        HandlerThread handlerThread = new HandlerThread("HandlerThread#IndexActivity");
        handlerThread.start();
        // Message 0 is handled by BackgroundHandler, which calls initializeAfterOnCreate on this
        // thread.
        backgroundHandler = new BackgroundHandler(this, handlerThread.getLooper());
        // 后台初始化
        backgroundHandler.sendEmptyMessage(0);

        //重置用户然使用时长记录器
        UsageTimeRecorder.getInstance().post2Reset();
    }

    @Override
    public void onEvent(IndexChangeTabEvent event) {
        super.onEvent(event);
        // The payload is an array: element 0 is the tab index as an Integer, and element 1 is an
        // optional String that defaults to "feed". A bad payload throws inside the try block and
        // is ignored.
        Object[] o = (Object[]) event.unLimit;
        try {
            int tabIndex = (Integer) o[0];
            final String strEvent = (o[1] == null ? "feed" : (String) o[1]);
            if (getCurrentTab() != tabIndex) {
                tabHost.setCurrentTab(tabIndex);
            }
            // 发送数据通知列表切换
            if (tabIndex == 1) {
                // Tab 1 (welfare) gets a FeedListChangeEvent one second later. It is posted
                // sticky, so a subscriber that registers after the post still receives the last
                // one.
                MbabyHandlerThread.postDelayed(new Runnable() {
                    public void run() {
                        EventBus.getDefault().postSticky(new FeedListChangeEvent(IndexActivity.class, strEvent));
                    }
                }, 1000L);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 添加url/activity相关event监听
     * @param event
     */
    public void onEvent(JumpURLRouterEvent event) {
        // The event's URL goes through the same router as links from the browser; failures are
        // swallowed.
        try {
            Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(this, event.getUrl());
            if (intent != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A push that BaiDuYunMessageReceiver got once initializeAfterOnCreate started the push work:
     * types 3 and 5 are the daily pushes, the others the message pushes.
     */
    public void onEvent(PushEvent event) {
        if (event.type == 3 || event.type == 5) {
            DailyDispatcher.doDispatch(getApplicationContext(), event.mMsg, false);
        } else {
            OtherDispatcher.doDispatch(getApplicationContext(), event.mMsg);
        }
    }

    /**
     * 初始化底部TAB
     */
    private void setupTabs() {
        // Tab views come from InitHelper's cache. They are built here only if nothing built them
        // earlier, and if building still fails the app exits without the back-press prompt.
        if (!InitHelper.isTabCreated()) {
            InitHelper.createTabsForIndexActivity(this);
        }

        if (!InitHelper.isTabCreated()) {
            doExit(true);
        }

        // setup must run before any addTab call; fragments are placed in the realtabcontent
        // container.
        tabHost = (ModifiedFragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        Class<?>[] tabClasses = new Class<?>[]{
                HomeFragment.class,//首页
                ActivitiesTabFragment.class, //福利
                CircleIndexFragment.class,//圈子
                UserFragment.class //我的
        };
        try {
            // A class with no cached view is skipped, so fewer than four tabs can be added and
            // later tab indices then shift down.
            for (int i = 0; i < tabClasses.length; i++) {
                View view = InitHelper.getTab(tabClasses[i]);
                if (view != null) {
                    // The cached view may still be attached to a previous parent (for example, one
                    // from a recreated activity), and it has to be detached before the tab host
                    // can use it as an indicator.
                    if (view.getParent() != null) {
                        ViewGroup parent = (ViewGroup) view.getParent();
                        parent.removeView(view);
                    }
                    ImageView notifyView = (ImageView) view.findViewById(R.id.index_tv_notify);
                    notifyViews.add(notifyView);
                    // Each tab view's tag is a SparseIntArray that holds the tab index under key 0
                    // and the icon resource under key 1.
                    SparseIntArray sparseIntArray =  (SparseIntArray)view.getTag();
                    // key 1 存放tab图标
                    int iconDrawable = sparseIntArray.get(1);
                    // An icon value of 0, meaning no entry, keeps the TextView's existing
                    // drawable.
                    if (iconDrawable != 0) {
                        ((TextView) view.findViewById(R.id.index_tv_tab)).setCompoundDrawablesWithIntrinsicBounds(null,
                                getResources().getDrawable(iconDrawable), null, null);
                    }
                    // The spec tag is TAB_ plus the loop index, for example TAB_2 for
                    // CircleIndexFragment, and getFramentByIndex looks fragments up by this same
                    // string.
                    tabHost.addTab(tabHost.newTabSpec(TAB_PREFIX + i).setIndicator(view), tabClasses[i], null);
                    unreadViews.add((TextView) view.findViewById(R.id.index_tv_unread));
                    // Replaces any click handling of the tab host with tabClickListener, so
                    // reselects and the stateSaved guard are handled there.
                    view.setOnClickListener(tabClickListener);
                    tabViews.add(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Copies the tab host's height once the window has focus, since the height is only
            // known after layout.
            tabCoverView.getLayoutParams().height = tabHost.getHeight();
        }
    }

    public Fragment getFramentByIndex(int index) {
        // Returns null if that tab's fragment has not been added yet.
        return getSupportFragmentManager().findFragmentByTag(TAB_PREFIX + index);
    }


    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap that comes too soon after the previous one is dropped.
            if (ViewUtils.isFastDoubleClick()) { // 防点击过快
                return;
            }

            SparseIntArray index = (SparseIntArray) v.getTag();
            // key 0 存放tab序号
            int intIndex = index.get(0);
            //点击当前模块tab
            if (tabHost.getCurrentTab() == intIndex) {
                // Tapping the tab that is showing calls onTabReselected on its fragment if it
                // implements TabReselectListener; other fragments ignore the tap.
                Fragment fragment = getFramentByIndex(intIndex);
                if (fragment instanceof TabReselectListener) {
                    TabReselectListener listener = (TabReselectListener) fragment;
                    listener.onTabReselected();
                }
            } else if (!stateSaved) { //切换不同模块tab
                //释放视频
                BaseVideoPlayer.releaseAll();
                // Reached only while stateSaved is false. All video players are released just
                // before the switch, so playback does not continue in the tab being left.
                tabHost.setCurrentTab(intIndex);
            }
        }

    };

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // Cleared again in onResume.
        stateSaved = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        // Registers this activity with AppInitUtils before super.onResume runs.
        AppInitUtils._setIndexActivity(this);
        super.onResume();
        try {
            stateSaved = false;
            AppInfo.isRunIndex = true;
            backgroundHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On API 23 and above the status bar is drawn white, and the light-status-bar flag asks
        // for dark icons so they stay visible on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            final View decorView = getWindow().getDecorView();
            if (decorView != null) {
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Runs on the background looper. It acts only when an owner is available and is not finishing:
     * what 0 runs the deferred initialisation, and what 3 runs the update check.
     */
    private static class BackgroundHandler extends WeakReferenceHandler<IndexActivity> {

        public BackgroundHandler(IndexActivity owner, Looper looper) {
            super(owner, looper);
        }

        @Override
        protected void handleMessage(Message msg, IndexActivity owner) {
            if (owner != null && !owner.isFinishing()) {
                switch (msg.what) {
                    case 0: { // 初始化
                        owner.initializeAfterOnCreate(owner);
                    }
                    break;
                    case 3: { // 检测升级
                        owner.checkAppUpdate();
                    }
                    break;
                }
            }
        }
    }


    /**
     * Runs on the background thread for message 0. It logs launch statistics taken from the
     * intent, starts Baidu push with the api_key meta-data value, loads emoji data, requests the
     * remind data, mutes video by default and prepares ads. Last, it queues message 3 so that the
     * update check runs after all of this on the same thread.
     */
    public void initializeAfterOnCreate(IndexActivity owner) {
        final Intent indexIntent = owner.getIntent();
        if (indexIntent != null) {
            final boolean isPush = indexIntent.getBooleanExtra(INPUT_PUSH, false);
            if (isPush) {
                StatisticsBase.onViewEvent(owner, StatisticsName.STAT_EVENT.DAILY_EXP_OPEN);
            }
            final int inputTab = indexIntent.getIntExtra(INPUT_TAB_INDEX, -1);
            // Only an explicit TAB_HOME extra counts here, such as from createHomeIntent or
            // createIntentFromPush; the -1 set by the router-push intent does not.
            if (inputTab == TAB_HOME) {
                StatisticsBase.sendNlogNotificationOnly(StatisticsName.STAT_EVENT.WEEK_MSG_OPEN_FROM_APP);
            }
        }

        /* 百度推送 */
        Context context = getApplicationContext();
        // 设置调试模式
        PushSettings.enableDebugMode(context, true);
        // 需要先使能华为推送代理
        PushManager.enableHuaweiProxy(owner, true);
        PushManager.enableXiaomiProxy(owner, true, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        // 启动推送服务
        PushManager.startWork(owner, 0, WindowUtils.getMetaValue(owner, "api_key"));

        StatisticsBase.onViewEvent(owner, StatisticsName.STAT_EVENT.ACTIVITY_APP_TIMES);
        EmojiDataBase.initEmojiData();
        getIndexExtraRemind();
        AppInitUtils.regiditMessagedevice();
        try {
            //默认静音
            VideoMediaManager.getInstance().mute();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        ThirdAdvertisementHelper.prepareAd(getApplicationContext());
        if (null != backgroundHandler) {
            backgroundHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Only acts on API 21 and above: true applies the theme colour #ff7789, and false restores the
     * previous status bar colour.
     */
    public void setStatusBarThemeColor(boolean need) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (need) {
                StatusBarCompat.setThemeStatusBarColor(this, Color.parseColor("#ff7789"));
            } else {
                StatusBarCompat.revertStatusBarColor(this);
            }
        }
    }

    /**
     * 请求客户端活动等remind接口
     */
    public void getIndexExtraRemind() {
        // The response is only used for its category list; an error is ignored and leaves
        // brandList as it was.
        API.post(TapiIndexExtra.Input.getUrlWithParam(), TapiIndexExtra.class, new GsonCallBack<TapiIndexExtra>() {
            @Override
            public void onResponse(TapiIndexExtra response) {
                if (null != response.categoryList) { //品牌列表
                    brandList = response.categoryList;
                }
            }

            @Override
            public void onErrorResponse(APIError error) {

            }
        });
    }

    /**
     * 检测升级
     */
    public void checkAppUpdate() {
        // Returns at once when a check is already running, or when the channel is "google play",
        // in which case no check is ever started.
        if (checkingUpdate || "google play".equals(AppInfo.channel)) {
            return;
        }
        checkingUpdate = true;
        try {
            UpdateUtils.setClientParam(IndexActivity.this);
            // The result arrives through updateCallback; if an exception is thrown here, it is
            // only logged.
            ClientUpdater.getInstance(IndexActivity.this).appLaunchedCheckUpdate(updateCallback);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private final UpdateCallback updateCallback = new UpdateCallback() {

        @Override
        public void onRemind(ClientUpdateInfo clientUpdateInfo) {
        }

        @Override
        public void onFinished(ClientUpdateInfo clientUpdateInfo) {

            // A null result returns before checkingUpdate is cleared.
            if (null == clientUpdateInfo) {
                return;
            }

            try {
                StatisticsBase.onStateEvent(AppInitUtils.getTopActivity(), StatisticsName.STAT_EVENT.UPDATE_SUCCESS);
                // The stored time of the last ignored version; an update prompt is held back until
                // this time is old enough, unless the update is forced.
                long mapExipred = preference.getLong(IndexPreference.KEY_VERSION_LAST_IGNORE_TIME);
                boolean hasUpdate = "1".equals(clientUpdateInfo.mStatus);
                boolean isforceUpgrade = "1".equals(clientUpdateInfo.mIsForceUpdate);
                // The upgrade prompt needs mStatus "1", and also either an expired ignore time or
                // mIsForceUpdate "1". Example: with status "1", a force flag of "0" and the ignore
                // time 1 day old, nothing is shown.
                if (hasUpdate && (isIgnoreTimeExpired(mapExipred) || isforceUpgrade)) {
                    updateUtils.checkUpgrade(IndexActivity.this, clientUpdateInfo);
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }

            // Cleared even when the block above threw, so the next check can start.
            checkingUpdate = false;
        }

        @Override
        public void onException(JSONObject json) {
            LogDebug.d("updateCheck", "exception");
            checkingUpdate = false;
            // A failure is reported only while the network is connected; a null JSON payload is
            // reported as "UNKNOWN".
            if (NetUtils.isNetworkConnected()) {
                StatisticsBase.sendNlogWithCustomParamsExceptionDataMonitor(
                        StatisticsName.EXCEPTION_DATA_MONITOR_PARAMS.CHECK_UPDATE_FAIL_AUTO,
                        json == null ? "UNKNOWN" : json.toString());
            }
        }

        @Override
        public void onError(JSONObject json) {
            LogDebug.d("updateCheck", "error");
            checkingUpdate = false;
            if (NetUtils.isNetworkConnected()) {
                StatisticsBase.sendNlogWithCustomParamsExceptionDataMonitor(
                        StatisticsName.EXCEPTION_DATA_MONITOR_PARAMS.CHECK_UPDATE_FAIL_AUTO,
                        json == null ? "UNKNOWN" : json.toString());
            }
        }
    };

    /**
     * Uses tabHost, so it must not be called before setupTabs has run in onCreate.
     */
    public int getCurrentTab() {
        return tabHost.getCurrentTab();
    }

    /**
     * Intent 跳转到首页
     * @param context
     * @return
     */
    public static Intent createHomeIntent(Context context) {
        Intent intent = new Intent(context, IndexActivity.class);
        intent.putExtra(INPUT_TAB_INDEX, TAB_HOME);
        // MAIN plus LAUNCHER makes the intent look like a launcher start, and CLEAR_TOP returns to
        // an existing instance.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // The current tab's fragment gets the back key first if it implements IPhoneBack;
                // returning true consumes it.
                Fragment currentFragment = getFramentByIndex(tabHost.getCurrentTab());
                if (currentFragment instanceof IPhoneBack) {
                    handled = ((IPhoneBack) currentFragment).onPhoneKeyDownPressed();
                }
                // Otherwise back means exit, and it is always reported as handled so the default
                // back behaviour never runs.
                if (!handled) {
                    doExit(false);
                    handled = true;
                }
            }
            break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }


    @Override
    protected void onDestroy() {
        // The background looper is stopped before super.onDestroy, so queued messages 0 and 3 are
        // dropped rather than run on a destroyed activity.
        Glide.get(this).clearMemory();
        if (backgroundHandler != null) {
            backgroundHandler.removeCallbacksAndMessages(null);
            backgroundHandler.getLooper().quit();
        }

        super.onDestroy();
        // The cached tab views are cleared so a new instance builds fresh ones. The shared
        // threads, handlers, toasts, recorders and ads are then released.
        InitHelper.clearTabsCache();
        MbabyHandlerThread.quitThread();
        MbabyUIHandler.release();
        FloatToastManager.dismissAllFloatToast();
        UsageTimeRecorder.getInstance().quitRecorder();
        UserTaskManager.getInstance().forceDismiss();
        ThirdAdvertisementHelper.destroyAds();
        VideoHeadChecker.getInstance().stopChecker();
    }

    /**
     * Set by the first back press and cleared by exitResetTask 2000 ms later. A second press
     * inside that time exits the app.
     */
    private boolean exitPending = false;
    private final Runnable exitResetTask = new Runnable() {
        @Override
        public void run() {
            exitPending = false;
        }
    };

    /**
     * 退出应用
     *
     * @param forced
     */
    public void doExit(boolean forced) {
        // Example: the first back press at t=0 shows the toast and sets exitPending; a press at
        // t=1500 ms exits. A press at t=2500 ms only shows the toast again, because the flag was
        // cleared at 2000 ms. forced skips the prompt.
        if (exitPending || forced) {
            // FinishLaunchEvent is posted from MbabyHandlerThread, not from the calling thread.
            MbabyHandlerThread.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new FinishLaunchEvent(IndexActivity.class));
                }
            });
            // Static state in AppInfo, NotificationUtils and BaseVideoPlayer outlives the
            // activity, so it is reset here. This way, a later launch starts with no saved jump
            // URI, and the no-Wi-Fi video prompt shows again.
            AppInfo.isRunIndex = false;
            AppInfo.sJumpUri = null;
            AppInitUtils.getInstance().scheduleKillWebSocket();
            NotificationUtils.mStartTime = -1;
            PreferenceUtils.getPreferences().setBoolean(VideoViewPreference.IS_SHOW_NO_WIFI, true);
            BaseVideoPlayer.IF_WIFI_DIALOG_NOTIFIED = false;
            finish();
        } else {
            exitPending = true;
            dialogUtil.showToast(this, getString(R.string.try_again_exit_app), false);
            if (tabHost != null) {
                // The reset is scheduled only when tabHost exists.
                MbabyHandlerThread.postDelayed(exitResetTask, 2000l);
            }
        }
    }

    @Override
    public void finish() {
        // Calls searchExit on the base class instead of super.finish.
        super.searchExit();
        // Each download still running is logged once under its task key with
        // DOWNLOAD_NOT_DONE_WHEN_EXIT.
        List<String> taskKeys = DownloadCommonZipManager.getInstance().getRunningTaskKeys();

        for (int i = 0; i < taskKeys.size(); i++) {
            StatisticsBase.sendNlogWithUdefParamsClick(StatisticsName.STAT_EVENT.DOWNLOAD_NOT_DONE_WHEN_EXIT, taskKeys.get(i));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1234, the circle fragment gets the result only when the circle tab is
        // showing and its fragment exists.
        if (requestCode == 1234 && getCurrentTab() == TAB_FIND && getFramentByIndex(TAB_FIND) != null) {
            getFramentByIndex(TAB_FIND).onActivityResult(requestCode, resultCode, data);
        }
        // For 1234 with RESULT_OK, the pending router URL is opened and then cleared. A null value
        // routes nothing, because openRouterUrl ignores a null intent.
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                openRouterUrl(pendingRouterUrl);
                pendingRouterUrl = null;
            }
        } else {
            // Every code other than 1234 goes to the current tab's fragment. REQ_GIFT_FROM_INDEX
            // with result 20002 also opens the gifts screen, and 64534 also goes to LoginUtils.
            if (requestCode == REQ_GIFT_FROM_INDEX && resultCode == 20002) {
                startActivity(MineGiftsActivity.createIntent(this));
            }
            Fragment fragment = getFramentByIndex(getCurrentTab());
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }

            if (requestCode == 64534) {
                LoginUtils.getInstance().onActivityResult(resultCode, data);
            }
        }
    }

    /**
     * Expired when the current day value is at least 172800000 past the stored value, which is 48
     * hours if both are in milliseconds. For example, a difference of 172800000 counts as expired,
     * and 172799999 does not.
     */
    private boolean isIgnoreTimeExpired(long ignoreVersionMap) {
        //时间过期
        return DateUtils.getCurrentDayLong() - ignoreVersionMap >= 172800000L;
    }
}
