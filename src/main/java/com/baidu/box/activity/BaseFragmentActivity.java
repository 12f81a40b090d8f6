/*
 * Base activity that hooks app-wide bookkeeping into the lifecycle. It records the activity that
 * was on top at creation as a weak parent. It counts started activities in AppInfo to detect
 * foreground and background switches, and it posts sticky BaseFragmentActivityEvent notifications.
 * It forwards lifecycle callbacks and activity results to an optional presenter. startActivity
 * holds launches that carry FLAG_NEED_LOGIN until a login result arrives in onActivityResult.
 * finish picks transition animations from push-jump info read from the intent. Runnables posted
 * through the page methods go to the shared MbabyUIHandler keyed on this activity and are dropped
 * in finish and onDestroy.
 */
package com.baidu.box.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.base.net.utils.OkHttpUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.app.AppInitUtils;
import com.baidu.box.archframework.FaPresenter;
import com.baidu.box.common.log.CommonLog;
import com.baidu.box.common.thread.MbabyRunnable;
import com.baidu.box.common.thread.MbabyUIHandler;
import com.baidu.box.common.tool.ApiHelper;
import com.baidu.box.event.BaseFragmentActivityEvent;
import com.baidu.box.event.BecomeForgroundEvent;
import com.baidu.box.event.IndexChangeTabEvent;
import com.baidu.box.event.ThemeEvent;
import com.baidu.box.event.VideoEvent;
import com.baidu.box.init.LaunchActivity;
import com.baidu.box.init.PushJumpInfoHolder;
import com.baidu.box.task.UserTaskManager;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.push.DailyStatisticUtils;
import com.baidu.box.utils.share.core.QQShareUtil;
import com.baidu.box.utils.share.core.WbShareUtil;
import com.baidu.box.utils.widget.floattoast.FloatToastManager;
import com.baidu.box.video.FullScreenVideoActivity;
import com.baidu.box.video.core.VideoMediaManager;
import com.baidu.common.R;
import com.baidu.crabsdk.CrabSDK;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Base for all the fragment activity
 */
public class BaseFragmentActivity extends FragmentActivity implements
        MbabyUIHandler.RunnableOnPage {
    public static CommonLog log = CommonLog.getLog("Base.gson.");

    /**
     * 跳转之前登录的intent啊
     */
    private Intent mHoldLoginIntent = null;

    /**
     * Resolves the weak parent through AppInfo, and treats a parent that is already finishing as
     * absent by returning null.
     */
    public Activity getParentActivity() {
        Activity activity = AppInfo.getActivityReference(mParentActivity);
        if (activity != null && activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    /**
     * Walks up the parent chain past destroyed BaseFragmentActivity parents; it stops at the first
     * live one, at a non-BaseFragmentActivity, or at null. For example, with C created over B over
     * A and B destroyed, C gets A.
     */
    protected Activity getFirstAvailiableParentActivity() {
        Activity parent = getParentActivity();
        while (parent instanceof BaseFragmentActivity
                && ((BaseFragmentActivity) parent).isActivityDestroyed()) {
            parent = ((BaseFragmentActivity) parent).getParentActivity();
        }
        return parent;
    }

    private void setParentActivity(Activity parent) {
        // Held weakly so this activity never keeps its parent in memory after the parent is gone.
        this.mParentActivity = new WeakReference<Activity>(parent);
    }

    private WeakReference<Activity> mParentActivity;
    /**
     * Fallback for isActivityDestroyed on platforms without Activity.isDestroyed; set at the end
     * of onDestroy.
     */
    private boolean mIsDestroyed = false;
    /**
     * Filled only from the EXTRA_PUSH_JUMP_HOLDER extra; null means the page was not opened from a
     * push, and finish then uses the plain slide animation.
     */
    private PushJumpInfoHolder mPushJumpInfoHolder = null;
    private Resources.Theme mTheme = null;
    protected FaPresenter mPresenter;

    /**
     * The last style passed to setTheme; 0 means none was set, and getTheme then defers to the
     * platform.
     */
    private int resid = 0;
    /**
     * Set in startActivityForResult and cleared in onResume; mBackToPreviousPage is set in finish
     * and cleared the same way, and both are copied into every BaseFragmentActivityEvent.
     */
    private boolean mGoToNextPage = false;
    private boolean mBackToPreviousPage = false;
    /**
     * Set when onStart raises the started count to 1 and cleared again at the end of onResume.
     */
    private boolean mBackgroundToForeground = false;

    /**
     * Created lazily on the first show and then moved between parents rather than recreated.
     */
    private View mFloatBackgroundView = null;

    @Override
    public void startActivity(Intent intent) {
        // A launch is held only when the user is logged out and the intent carries
        // FLAG_NEED_LOGIN=true; otherwise it starts at once with the slide-in transition.
        if (!LoginUtils.getInstance().isLogin()
                && intent.getBooleanExtra(FLAG_NEED_LOGIN, false)) {
            this.mHoldLoginIntent = intent;
            LoginUtils.getInstance().login(this, REQUEST_CODE_LOGIN_BREORE_START);
        } else {
            try {
                super.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            overridePendingTransition(R.anim.common_activity_slide_in_right,
                    R.anim.common_activity_slide_out_left);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_CODE_LOGIN_BREORE_START replays the held intent,
        // with the flag removed first; every other result goes to the share authorize callback
        // instead.
        if (resultCode == Activity.RESULT_OK
                && requestCode == REQUEST_CODE_LOGIN_BREORE_START && this.mHoldLoginIntent != null) {
            try {
                this.mHoldLoginIntent.removeExtra(FLAG_NEED_LOGIN);
                super.startActivity(this.mHoldLoginIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            overridePendingTransition(R.anim.common_activity_slide_in_right,
                    R.anim.common_activity_slide_out_left);
        } else {
            //微博分享回调
            WbShareUtil.weiBoAuthorizeCallBack(BaseFragmentActivity.this, requestCode, resultCode, data);
        }
        if (requestCode == 64534) {
            // Results for this request code are passed on to LoginUtils as well, whichever branch
            // above ran.
            LoginUtils.getInstance().onActivityResult(resultCode, data);
        }
        //QQ分享回调
        if (QQShareUtil.getInstance().getTencent() != null && QQShareUtil.getInstance().getIUiListener() != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, QQShareUtil.getInstance().getIUiListener());
        }

        if (mPresenter != null) {
            mPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    private static final String FLAG_NEED_LOGIN = "FLAG_NEED_LOGIN";
    private static final int REQUEST_CODE_LOGIN_BREORE_START = 1;

    @Override
    public Resources.Theme getTheme() {
        // With a stored style, the first call builds a new theme from the resources with that
        // style forced on and caches it; later calls return the cached instance.
        if (resid != 0) {
            if (mTheme == null) {
                mTheme = getResources().newTheme();
                mTheme.applyStyle(resid, true);
            }
            return mTheme;
        } else {
            return super.getTheme();
        }
    }

    @Override
    public void setTheme(int resid) {
        this.resid = resid;
        super.setTheme(resid);
    }

    @Override
    public void finish() {
        mBackToPreviousPage = true;
        // A page opened normally always closes with the slide-out-right transition.
        if (mPushJumpInfoHolder == null) {
            //不是从推送跳转进来的页面
            finishWithAnim(
                    R.anim.common_activity_slide_in_left,
                    R.anim.common_activity_slide_out_right);
        } else {
            String activityNamePushTo = this.getClass()
                    .getCanonicalName();
            // The launch activity is started first only when the index page is not running, no
            // activity was recorded before the push, and this class is the push target; then the
            // app is not left empty when this page closes.
            if (!AppInfo.isRunIndex
                    && TextUtils.isEmpty(mPushJumpInfoHolder
                    .getActivityCanonicalNameBeforePushJump())
                    && activityNamePushTo.equalsIgnoreCase(mPushJumpInfoHolder
                    .getActivityCanonicalNamePushJumpTo())) {

                startActivity(LaunchActivity.createIntent(this));

                finishWithAnim(
                        R.anim.common_fade_in,
                        R.anim.common_fade_out);
            } else {

                finishWithAnim(
                        R.anim.common_activity_slide_in_left,
                        R.anim.common_activity_slide_out_right);
            }
        }

        // Pending page runnables are dropped as soon as finishing starts, not only in onDestroy.
        removeCallbacksOnPageDestroy();
    }

    /**
     * 结束页面并使用指定的转场动画
     */
    public void finishWithAnim(int enterAnim, int exitAnim) {
        // Calls the platform finish directly, so exit and searchExit skip the push check, the
        // mBackToPreviousPage flag and the callback removal done in finish.
        super.finish();
        overridePendingTransition(enterAnim, exitAnim);
    }

    public void exit() {
        finishWithAnim(
                R.anim.common_activity_slide_in_left,
                R.anim.common_activity_slide_out_right);
    }

    public void searchExit() {
        finishWithAnim(R.anim.common_fade_in,
                R.anim.common_fade_out);
    }

    /**
     * 记录一些listener的引用，为的是在destroy时主动清除
     */
    private HashMap<String, Object> listenerRef = new HashMap<String, Object>();

    /**
     * Returns true only when the key had no earlier non-null value; the new reference replaces the
     * old one either way. Adding "a" twice returns true, then false.
     */
    public boolean addListenerRef(String key, Object ref) {
        boolean result = false;
        if (listenerRef.put(key, ref) == null) {
            result = true;
        }
        return result;
    }

    /**
     * Returns true only if the key was mapped to a non-null value.
     */
    public boolean removeListenerRef(String key) {
        if (listenerRef.remove(key) != null) {
            return true;
        }
        return false;
    }

    /**
     * Extras that are missing or not a PushJumpInfoHolder leave the previous holder in place.
     */
    private void readPushJumpInfo(Intent intent) {
        if (intent != null) {
            Serializable object = intent
                    .getSerializableExtra("EXTRA_PUSH_JUMP_HOLDER");
            if (object instanceof PushJumpInfoHolder) {
                mPushJumpInfoHolder = (PushJumpInfoHolder) object;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Refreshes the push info for a new intent delivered to this existing instance, so finish
        // acts on the latest push.
        readPushJumpInfo(intent);
        WbShareUtil.weiBoShareIntent(intent);
    }

    /**
     * 设置状态栏颜色（仅 Lollipop 及以上生效）
     *
     * @param colorRes 颜色值
     */
    public void fitStatusBarColor(int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The argument is applied directly as a color value, not resolved as a resource id.
            getWindow().setStatusBarColor(colorRes);
        }
    }

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured before this activity sets itself as top in onResume, so the parent is the
        // activity shown before this one.
        this.setParentActivity(AppInitUtils.getTopActivity());
        readPushJumpInfo(this.getIntent());
        DailyStatisticUtils.onEvent(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Going through the overridden setTheme stores a non-zero resid, so getTheme returns the
        // cached transparent theme from here on.
        this.setTheme(R.style.Theme_Transparent);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if(mPresenter != null){
            // The presenter receives both onCreate and onViewCreated here, so setPresenter must
            // run before this method.
            mPresenter.onCreate(savedInstanceState);
            mPresenter.onViewCreated(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        try {
            super.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A count rising to 1 marks a move from background to foreground. When one page opens
        // another, the new page starts before the old one stops, so the count goes 1 to 2 to 1 and
        // no event fires.
        AppInfo.startedActivityCount = AppInfo.startedActivityCount + 1;
        if (AppInfo.startedActivityCount == 1) {
            /**
             * 推到前台
             */
            mBackgroundToForeground = true;
            if (FloatToastManager.isAnyFloatToastShown()) {
                // A sticky type 2 event is posted only while a float toast is shown, so later
                // subscribers still receive it.
                EventBus.getDefault().postSticky(new BaseFragmentActivityEvent(getClass(),
                            2,
                            AppInfo.startedActivityCount,
                            mGoToNextPage,mBackToPreviousPage));
            }
            EventBus.getDefault().post(new BecomeForgroundEvent(getClass()));
        }

        if(mPresenter != null){
            mPresenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        mGoToNextPage = false;
        mBackToPreviousPage = false;
        // Any float background added while the page was hidden is removed on return.
        showOrHideFloatBackground(this, false);

        try {
            super.onResume();
            //crabSDK
            CrabSDK.onResume(this);

            AppInitUtils._setTopActivity(this);
            StatisticsBase.onResume(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The video manager is told the current page only while the index activity exists; any
        // throwable there is swallowed.
        if (AppInitUtils.getIndexActivity() != null) {
            try {
                VideoMediaManager.getInstance().setFromPage(this.getClass().getSimpleName());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        mBackgroundToForeground = false;
        UserTaskManager.getInstance().resetTask();

        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void postOnPage(Runnable runnable) {
        MbabyUIHandler.getInstance().postOnPage(this, runnable);
    }

    @Override
    public void postDelayedOnPage(Runnable runnable, long delay) {
        MbabyUIHandler.getInstance().postDelayedOnPage(this, runnable, delay);
    }

    @Override
    public void removeCallbackOnPage(Runnable runnable) {
        MbabyUIHandler.getInstance().removeCallbackOnPage(this, runnable);
    }

    @Override
    public void removeCallbacksOnPageDestroy() {
        MbabyUIHandler.getInstance().removeCallbacksOnPageDestroy(this);
    }

    public void onEvent(ThemeEvent themeEvent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
    }

    public void onEvent(VideoEvent videoEvent) {

    }

    public void onEvent(IndexChangeTabEvent indexChangeTabEvent) {

    }

    // ------------------------退出---------------------------

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The top-activity reference is cleared only if it still points here, because a newly
        // resumed activity may already have replaced it.
        AppInfo.startedActivityCount = AppInfo.startedActivityCount - 1;
        if (AppInfo.topActivity != null
                && AppInfo.topActivity.get() == this) {
            AppInitUtils._setTopActivity(null);
        }
        // A count of 0 means no activity is started, so the app has gone to the background:
        // statistics and the task manager are told, and a sticky type 3 event is posted.
        if (AppInfo.startedActivityCount == 0) {
            StatisticsBase.onAppSwitchToBackground(this);
            UserTaskManager.getInstance().onActivityStop();

            EventBus.getDefault().postSticky(new BaseFragmentActivityEvent(getClass(),
                    3,
                    AppInfo.startedActivityCount,
                    mGoToNextPage,mBackToPreviousPage));
        }

        if(mPresenter != null){
            mPresenter.onStop();
        }
    }

    @Override
    protected synchronized void onDestroy() {
        try {
            super.onDestroy();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            listenerRef.clear();
            // Network requests tagged with this activity are cancelled so their callbacks do not
            // reach a destroyed page.
            OkHttpUtils.getInstance().cancelTag(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        removeCallbacksOnPageDestroy();

        String activityName = getClass().getSimpleName();
        // A sticky type 5 event is posted only when the activity's simple class name matches one
        // of the three video-related names.
        if(!TextUtils.isEmpty(activityName) &&
                (activityName.equals(FullScreenVideoActivity.class.getSimpleName())
                        || activityName.equals("MoreVideoActivity")
                        || activityName.equals("LiveActivity"))) {
            EventBus.getDefault().postSticky(new BaseFragmentActivityEvent(getClass(),
                    5,
                    AppInfo.startedActivityCount,
                    mGoToNextPage, mBackToPreviousPage));
        }

        mIsDestroyed = true;

        if(mPresenter != null){
            // The presenter gets onDestroyView and then onDestroy, in the same order a fragment
            // would.
            mPresenter.onDestroyView();
            mPresenter.onDestroy();
        }
    }

    public boolean isActivityDestroyed() {
        // Uses the platform isDestroyed from JELLY_BEAN_MR1 on, and the flag set in onDestroy
        // below that.
        return ApiHelper.hasJellyBeanMR1() ? isDestroyed() : mIsDestroyed;
    }

    @Override
    protected void onPause() {

        //crabSDK
        CrabSDK.onPause(this);
        super.onPause();

        StatisticsBase.onPause(this);

        // The sticky type 1 event is posted only while a float toast is shown.
        if (FloatToastManager.isAnyFloatToastShown()) {
            EventBus.getDefault().postSticky(new BaseFragmentActivityEvent(getClass(),
                    1,
                    AppInfo.startedActivityCount,
                    mGoToNextPage,mBackToPreviousPage));
        }

        if(mPresenter != null){
            mPresenter.onPause();
        }
    }

    /**
     * crabSDK 重写 dispatchTouchEvent 方法，采集用户点击事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Every touch is recorded for behaviour collection first; any failure there is
            // swallowed so dispatch still runs.
            CrabSDK.behaviorRecordEvent(ev, this);
        }
        catch (Throwable t){
            t.printStackTrace();
        }

        boolean result = false;

        try {
            // If dispatch throws, the exception is printed and the touch is reported as not
            // handled by returning false.
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

         return result;
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Marks that this page is navigating forward, and the flag is carried into events until
        // the next onResume.
        mGoToNextPage = true;
        super.startActivityForResult(intent, requestCode, options);
    }


    /**
     * 设置 Presenter
     */
    protected void setPresenter(FaPresenter presenter) {
        // Must be called before this class's onCreate runs, or the presenter misses onCreate and
        // onViewCreated.
        this.mPresenter = presenter;
    }

    public void showFloatBackgroundView() {
        // 延迟一秒显示浮层背景
        postDelayedOnPage(new MbabyRunnable<BaseFragmentActivity, Void>(
                BaseFragmentActivity.this, (Void) null) {
            public void runWidthParams(BaseFragmentActivity activity,
                                       Void... params) {
                showOrHideFloatBackground(activity, true);
            }
        }, 1000);
    }

    private void showOrHideFloatBackground(BaseFragmentActivity activity, boolean show) {
        // Does nothing for a null or destroyed activity or for the one AppInfo reports as
        // currently shown.
        if (activity != null && !activity.isActivityDestroyed() && activity != AppInfo.getCurrentShownActivity()) {
            if (show) {
                // The first show builds a full-size view in the common light background color;
                // later shows detach it from its old parent so it can be added again.
                if (mFloatBackgroundView == null) {
                    mFloatBackgroundView = new View(this);
                    mFloatBackgroundView.setBackgroundColor(getResources().getColor(R.color.common_light_ffffffff_bg));
                    FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    mFloatBackgroundView.setLayoutParams(vlp);
                } else if (mFloatBackgroundView.getParent() != null) {
                    ViewGroup oldParent = (ViewGroup) mFloatBackgroundView.getParent();
                    oldParent.removeView(mFloatBackgroundView);
                }

                if (activity instanceof TitleActivity) {
                    ((TitleActivity) activity).getRootView().addView(mFloatBackgroundView);
                } else {
                    // Non-title pages host the view inside the first child of the content frame,
                    // and only when that child is a ViewGroup; otherwise it is not added.
                    View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
                    if (view instanceof ViewGroup) {
                        if (((ViewGroup) view).getChildCount() > 0 &&
                                ((ViewGroup) view).getChildAt(0) instanceof ViewGroup) {
                            ((ViewGroup) ((ViewGroup) view).getChildAt(0)).addView(mFloatBackgroundView);
                        }
                    }
                }
            } else if (mFloatBackgroundView != null && mFloatBackgroundView.getParent() != null) {
                ViewGroup oldParent = (ViewGroup) mFloatBackgroundView.getParent();
                oldParent.removeView(mFloatBackgroundView);
            }
        }

    }

}
