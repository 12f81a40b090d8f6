/*
 * Entry screen that sends a launch either to an activity already on screen or, after a short
 * delay, to the init activity. onCreate drops duplicate launcher starts and saves the incoming
 * data URI in AppInfo.sJumpUri. If no activity is on screen with the index running, it shows the
 * launch layout, posts PrepareStartADEvent, and runs background work: daily start counting,
 * statistics setup, ad configuration and, in release builds, certificate verification. The jump
 * and the warning are sent as InitHandler messages; onPause saves and clears whatever is queued,
 * and onResume sends it again.
 */
package com.baidu.box.init;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.advertisement.ThirdAdvertisementHelper;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.thread.MbabyHandlerThread;
import com.baidu.box.common.thread.WeakReferenceHandler;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.event.FinishLaunchEvent;
import com.baidu.box.event.PrepareStartADEvent;
import com.baidu.box.utils.Antispam.CertificateVerify;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.preference.IndexPreference;
import com.baidu.common.R;
import com.baidu.mobstat.StatService;
import com.baidu.model.TapiAjaxGetadconf;

import de.greenrobot.event.EventBus;

/**
 * 由Push，桌面图标，或分享短链等处理入口的路由
 */
public class LaunchActivity extends Activity {

    /**
     * Handler built on WeakReferenceHandler and bound to the main looper, so handleMessage runs on
     * the UI thread even when the message comes from the Runnable posted to MbabyHandlerThread or
     * from a verification callback.
     */
    private static class InitHandler extends WeakReferenceHandler<LaunchActivity> {
        /**
         * Delay in milliseconds before the jump to the init activity; the unverified path in
         * onCreate uses the same 1000 as a literal.
         */
        private static final int APP_START_INTERVAL = 1000;
        private static final int MESSAGE_NON_OFFICIAL_WARNING = 1;
        private static final int MESSAGE_JUMP_TO_INIT = 2;

        public InitHandler(LaunchActivity instance) {
            super(instance, Looper.getMainLooper());
        }

        @Override
        protected void handleMessage(Message msg, LaunchActivity instance) {
            switch (msg.what) {
                case MESSAGE_NON_OFFICIAL_WARNING:
                    instance.showNonOfficialWarning();
                    break;
                case MESSAGE_JUMP_TO_INIT:
                    // The target is named by a class string, so a missing class only fails at
                    // runtime, inside jumpToActivity's catch.
                    instance.jumpToActivity(instance, "com.baidu.tuanzi.activity.init.InitActivity");
                    break;
                default:
            }
        }
    }

    public static final String DEFAULT_HOMEPAGE = "http://homepage.example";
    public static final String BROADCAST_ACTION_NOTIFICATION_ID = "com.baidu.tuanzi.action.listener.id";

    private Handler handler;
    /**
     * paused, hasPendingMessage and pendingMainStart carry one queued message across a pause:
     * hasPendingMessage says it must be sent again on resume, and pendingMainStart picks the jump
     * (true) or the warning (false).
     */
    private boolean paused = false;
    /**
     * Set in verifyCertificate, cleared in its callbacks and read in onPause; while true, onPause
     * leaves the pending flags for the callbacks to set.
     */
    private volatile boolean verifying = false;
    private boolean hasPendingMessage = false;
    private boolean pendingMainStart = false;

    public static Intent createIntent(Context context) {
        return new Intent(context, LaunchActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 判断如果当前 activity 不是栈底且不是由于系统原因在该 activity 中新建的，直接结束
        Intent launchIntent = getIntent();
        // Only a non-root launch is checked: if it is the launcher's MAIN/LAUNCHER intent, the
        // task already holds activities, so finishing returns the user to them instead of stacking
        // a second launch screen.
        if (!this.isTaskRoot() && launchIntent != null) {
            String action = launchIntent.getAction();
            if (launchIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                this.finish();
                return;
            }
        }
        if (launchIntent != null) {
            // Saved so jumpToActivity can forward the link to whichever activity opens next; it is
            // null when the intent carries no data.
            AppInfo.sJumpUri = launchIntent.getData();
        }

        // With an activity on screen and the index running, this reopens that activity's class
        // with the saved URI and finishes, skipping layout, ads, verification and event
        // registration.
        if (AppInfo.getCurrentShownActivity() != null && AppInfo.isRunIndex) {
            //当前有Activity 显示，并且IndexActivity 正在运行，则直接退入当前界面
            jumpToActivity(this, AppInfo.getCurrentShownActivity().getComponentName().getClassName());
            finish();
        } else {
            setContentView(R.layout.common_activity_launch);

            showFirstPublishIcon();

            // Tells subscribers to prepare the start ad while the launch layout is visible.
            EventBus.getDefault().post(new PrepareStartADEvent(this.getClass()));
            // Created before the Runnable is posted, because that Runnable and the verification
            // callbacks both send messages through it.
            handler = new InitHandler(this);
            MbabyHandlerThread.post(new Runnable() {

                @Override
                public void run() {
                    // 统计每天Launch activity 的启动次数
                    countStartTimesToday();

                    // 统计系统
                    StatService.setAppChannel(LaunchActivity.this, AppInfo.channel, true);
                    StatService.setDebugOn(!AppInfo.isReleased);
                    loadAdConfiguration();
                    // Only released builds with CertificateVerify ready are checked; every other
                    // case jumps to the init activity after 1000 ms without a check.
                    if (AppInfo.isReleased && CertificateVerify.isReady()) {
                        verifyCertificate();
                    } else {
                        handler.sendEmptyMessageDelayed(InitHandler.MESSAGE_JUMP_TO_INIT, 1000);
                    }
                }
            });

            // Registers for FinishLaunchEvent, which closes this screen; the check keeps a second
            // registration from being attempted.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    private void loadAdConfiguration() {
        // Fetches the ad configuration and hands any response to ThirdAdvertisementHelper for
        // saving; on error nothing is saved.
        API.post(TapiAjaxGetadconf.Input.getUrlWithParam(), TapiAjaxGetadconf.class,
                new GsonCallBack<TapiAjaxGetadconf>() {
                    @Override
                    public void onResponse(TapiAjaxGetadconf getadconf) {
                        ThirdAdvertisementHelper.saveAdConfiguration(getadconf);
                    }

                    @Override
                    public void onErrorResponse(APIError error) {

                    }
                });
    }

    private void showFirstPublishIcon() {
        ImageView iconView = (ImageView) findViewById(R.id.first_publish_icon);
        if (iconView != null) {
            // The icon appears for one distribution channel only; every other channel hides it,
            // and a layout without the view skips both.
            if (AppInfo.channel.equals("baiduzhushou")) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.common_init_welcome_shoufa_dark);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps a per-day start counter in preferences: if the stored date equals today the count goes
     * up, otherwise the date becomes today and the count resets to 1. Example: stored date today
     * with count 2 gives 3; stored date from an earlier day gives today with count 1.
     */
    private void countStartTimesToday() {
        PreferenceUtils preferences = PreferenceUtils.getPreferences();
        String latestStartDate = preferences.getString(IndexPreference.KEY_APP_LATEST_START_DATE);
        String todayString = DateUtils.getTodayString();
        if (latestStartDate.equals(todayString)) {
            int times = preferences.getInt(IndexPreference.KEY_APP_START_TIMES_TODAY);
            preferences.setInt(IndexPreference.KEY_APP_START_TIMES_TODAY, ++times);
        } else {
            preferences.setString(IndexPreference.KEY_APP_LATEST_START_DATE, todayString);
            preferences.setInt(IndexPreference.KEY_APP_START_TIMES_TODAY, 1);
        }
    }

    private void verifyCertificate() {
        // Set before the check starts so an onPause during it leaves the pending flags alone; each
        // callback clears it after sending or storing its result.
        verifying = true;
        CertificateVerify.verify(this, new CertificateVerify.OnCertificateVerifyCallback() {

            @Override
            public void onVerifySuccess() {
                // If the result arrives while paused, the jump is stored for onResume instead of
                // sent, since onPause has already cleared the queue.
                if (paused) {
                    hasPendingMessage = true;
                    pendingMainStart = true;
                } else {
                    handler.sendEmptyMessageDelayed(LaunchActivity.InitHandler.MESSAGE_JUMP_TO_INIT, LaunchActivity.InitHandler.APP_START_INTERVAL);
                }
                verifying = false;
            }

            @Override
            public void onVerifyFail() {
                // Failure follows the same rule, storing pendingMainStart=false so onResume shows
                // the warning instead of the jump.
                if (paused) {
                    hasPendingMessage = true;
                    pendingMainStart = false;
                } else {
                    handler.sendEmptyMessage(InitHandler.MESSAGE_NON_OFFICIAL_WARNING);
                }
                verifying = false;
            }
        });
    }

    private void showNonOfficialWarning() {
        // Warning dialog whose right button opens the official download page; the left button does
        // nothing.
        new DialogUtil().showDialog(this, "警告", null, "去下载官方版本", new DialogUtil.ButtonClickListener() {

            @Override
            public void OnRightButtonClick() {
                openOfficialDownloadPage();
            }

            @Override
            public void OnLeftButtonClick() {

            }
        }, "我们检测到您当前启动的团子客户端并非官方正规版本，我们会引导您到正规渠道下载官方正规版本。给您带来的不便我们深表歉意！同时，欢迎您向我们反馈举报信息，还宝妈们一个安静的环境!\nQQ交流群：123456789\n官方贴吧：团子吧", false, false, null, false, true);
    }

    private void openOfficialDownloadPage() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The page URL comes from CertificateVerify; if no app can handle ACTION_VIEW, a toast is
        // shown instead of the activity crashing.
        intent.setData(Uri.parse(CertificateVerify.getVerifyUrl(LaunchActivity.this)));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // 该异常是由于系统中没有可以启动该intent的activity
            (new DialogUtil()).showToast("您手机上未安装浏览器...请通过手机助手等方式下载！下载时请注意识别盗版！", true);
        }
    }


    /**
     * Starts the named class in this app's package with the saved jump URI as data, so the next
     * screen sees the link that opened the app. Any failure, such as an unknown class, is logged
     * and sent to statistics rather than thrown. When called from the handler, nothing here
     * finishes the launch screen; FinishLaunchEvent does that.
     */
    private void jumpToActivity(Activity activity, String activityFullPath) {
        try {
            Intent newIntent = new Intent();
            newIntent.setData(AppInfo.sJumpUri);
            newIntent.setComponent(new ComponentName(activity, activityFullPath));
            activity.startActivity(newIntent);
        } catch (Exception e) {
            e.printStackTrace();
            StatisticsBase.sendNlogWithUdefParamsClick(StatisticsName.STAT_EVENT.SED_PLUGIN_LAUNCH_EXCEPTION, e.getMessage());
        }
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name; it closes the
     * launch screen with a fade.
     */
    public void onEventMainThread(FinishLaunchEvent event) {
        finish();
        overridePendingTransition(R.anim.common_fade_in_anim,
                R.anim.common_fade_out_anim_false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sends again what onPause or a paused verification callback stored: the jump after
        // APP_START_INTERVAL, or the warning at once.
        paused = false;
        if (hasPendingMessage) {
            if (pendingMainStart) {
                handler.sendEmptyMessageDelayed(InitHandler.MESSAGE_JUMP_TO_INIT, InitHandler.APP_START_INTERVAL);
            } else {
                handler.sendEmptyMessage(InitHandler.MESSAGE_NON_OFFICIAL_WARNING);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Skipped when handler is null (the early-finish paths) or while verifying, because then
        // the callbacks set the flags. Otherwise it records which message was queued and clears
        // the queue so nothing runs while hidden. Example: a jump queued 400 ms earlier gives
        // pendingMainStart=true and hasPendingMessage=true, and onResume queues it again with the
        // full 1000 ms delay.
        if (handler != null && !verifying) {
            pendingMainStart = handler.hasMessages(InitHandler.MESSAGE_JUMP_TO_INIT);
            hasPendingMessage = pendingMainStart
                    || handler.hasMessages(InitHandler.MESSAGE_NON_OFFICIAL_WARNING);
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if onCreate registered; the early-finish paths never did.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the user cannot leave the launch screen mid-start; other keys get
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
