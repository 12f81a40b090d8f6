/*
 * Bootstraps the app process and offers static helpers around it. initApp stores the Application
 * in AppInfo, then either runs a one-time main-process sequence guarded by AppInfo.mIsInit, or, in
 * any other process, starts MainService when it is not already running. The main-process steps
 * read AppInfo fields filled by earlier steps, so their order matters. The singleton instance also
 * owns an alarm that broadcasts a destroy-service action ten minutes after scheduling. The static
 * helpers track the top and index activities through weak references, post messaging
 * registrations, and query the device id, installed packages and running services.
 */
package com.baidu.box.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.android.common.util.CommonParam;
import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.base.net.utils.OkHttpUtils;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.common.db.core.DatabaseManager;
import com.baidu.box.common.file.DirectoryManager;
import com.baidu.box.common.log.CommonLog;
import com.baidu.box.common.net.core.AntiSpam;
import com.baidu.box.common.process.ProcessUtils;
import com.baidu.box.common.thread.MbabyHandlerThread;
import com.baidu.box.common.tool.WindowUtils;
import com.baidu.box.event.CheckInEvent;
import com.baidu.box.service.KeepMovingManager;
import com.baidu.box.service.MainService;
import com.baidu.box.service.MainService2;
import com.baidu.box.utils.AbnormalCrashFixer;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.login.WalletLogin;
import com.baidu.box.utils.preference.CommonPreference;
import com.baidu.common.R;
import com.baidu.config.Config;
import com.baidu.crabsdk.CrabSDK;
import com.baidu.model.PapiMessageBdcregister;
import com.baidu.model.TapiMessageUserregister;
import com.baidu.wallet.api.BaiduWallet;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.ViewTarget;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class AppInitUtils {

    private static String TAG = AppInitUtils.class.getSimpleName();

    /**
     * Created lazily by getInstance; it carries the alarm state used by scheduleKillWebSocket and
     * unscheduleKillWebSocket.
     */
    private static AppInitUtils instance;

    /**
     * Stays null until scheduleKillWebSocket runs, which makes unscheduleKillWebSocket a no-op
     * before the first schedule.
     */
    private AlarmManager alarmManager;

    public static final String WEBSOCKET_SERVICE = MainService.class.getName();
    public static final String CHANNEL_SHOUJIHZUSHOU = "baiduzhushou";
    public static final String CHANNEL_GOOGLE_PLAY = "google play";

    public CommonLog log = CommonLog.getLog("mbaby.gson.socketctrl");

    /**
     * Broadcast from the most recent schedule call, kept so a later call can cancel that pending
     * alarm.
     */
    private PendingIntent pendingKillIntent = null;

    /**
     * Used by initApp to check whether MainService is already running in a non-main process.
     */
    private WindowUtils windowUtils;

    private AppInitUtils() {
        windowUtils = new WindowUtils();
    }

    public static AppInitUtils getInstance() {
        if (instance == null) {
            instance = new AppInitUtils();
        }
        return instance;
    }

    /**
     * The activity is held only through a weak reference in AppInfo, so this can return whatever
     * getActivityReference yields once the activity is collected.
     */
    public static Activity getTopActivity() {
        return AppInfo.getActivityReference(AppInfo.topActivity);
    }

    /**
     * Replaces the stored reference, so the previously tracked activity is no longer reachable
     * through this field.
     */
    public static void _setTopActivity(Activity act) {
        AppInfo.topActivity = new WeakReference<Activity>(act);
    }

    public static Activity getIndexActivity() {
        return AppInfo.getActivityReference(AppInfo.indexActivity);
    }

    public static void _setIndexActivity(Activity act) {
        AppInfo.indexActivity = new WeakReference<Activity>(act);
    }

    /**
     * Counts as foreground only while AppInfo.startedActivityCount is above zero; zero or a
     * negative count gives false.
     */
    public static boolean isAppInForground() {
        if (AppInfo.startedActivityCount > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static void regiditMessagedevice() {
        // The time is sent in whole seconds, e.g. 12,345 ms becomes 12; both callbacks below
        // discard the outcome.
        String url = TapiMessageUserregister.Input.getUrlWithParam(AppInfo
                .cuid, System.currentTimeMillis() / 1000, 2, AppInfo
                .versionCode);
        API.post(url, TapiMessageUserregister.class,
                new GsonCallBack<TapiMessageUserregister>() {
                    @Override
                    public void onResponse(
                            TapiMessageUserregister messageUserregister) {
                        // ignored
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        // ignored
                    }
                });
    }

    public static void yunMessageRegister() {
        // Each birthday value is shifted back by 280 * 24 * 3600 = 24,192,000, that is 280 days
        // counted in seconds; a null callback means the response is not handled here.
        String url = PapiMessageBdcregister.Input.getUrlWithParam(
                PreferenceUtils.getPreferences().getString(
                        CommonPreference.YUN_CHANNEL_ID), AppInfo.cuid,
                DateUtils.getBabyBirthdayM() - 280 * 24 * 3600,
                DateUtils.getLastBabyBirthdayM() - 280 * 24 * 3600);
        API.post(url, PapiMessageBdcregister.class, null);
    }

    /**
     * Callers never get null: a missing service, any exception from getDeviceId, or a null id all
     * yield an empty string.
     */
    public static String getDeviceID() {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) AppInfo.application
                    .getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getDeviceId();
        } catch (Exception e) {

        }
        if (id == null) {
            id = "";
        }
        return id;

    }

    // create destroy servicetask
    public void scheduleKillWebSocket() {
        log.i("create task 10 min kill");
        try {
            // Cancelling first keeps at most one destroy alarm pending, since pendingKillIntent is
            // overwritten right after.
            unscheduleKillWebSocket();
            Intent killintent = new Intent("com.baidu.tuanzi.action.DESTROY_SERVICE");
            pendingKillIntent = PendingIntent.getBroadcast(
                    AppInfo.application, 0, killintent, 0);
            alarmManager = (AlarmManager) AppInfo.application
                    .getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP fires at wall-clock now + 10 * 60 * 1000 = 600,000 ms and can wake the
            // device; any exception from the system service is swallowed.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System
                    .currentTimeMillis()
                    + 10 * 60 * 1000L, pendingKillIntent);
        } catch (Exception e) {

        }
    }

    /**
     * Returns without doing anything until a schedule call has set both fields; the fields are
     * never cleared, so repeat calls cancel the same broadcast again.
     */
    public void unscheduleKillWebSocket() {
        if (alarmManager == null || pendingKillIntent == null) {
            return;
        }
        alarmManager.cancel(pendingKillIntent);
    }

    /**
     * Initializes the main process, or starts MainService in other processes when it is not running.
     */
    public void initApp(Application app) {
        // Set in every process before branching, because the helpers and init steps below read
        // AppInfo.application.
        AppInfo.application = app;
        AppInfo.plgContext = app;
        if (ProcessUtils.isMainProcess(app)) {
            try {
                // Class.forName runs AsyncTask's static initialization on the calling thread; the
                // system property requests the legacy merge sort, and any failure is only printed.
                Class.forName("android.os.AsyncTask");
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            } catch (Exception e) {
                e.printStackTrace();
            }
            initMainProcessComponents(app);
        } else if (!windowUtils.isRunningService(app, WEBSOCKET_SERVICE)) {
            app.startService(MainService.createIntent(app));
            LogDebug.d("ywt_", "init app startMainService");
        }
    }

    private void initMainProcessComponents(Application app) {
        // mIsInit is set only after every step returns, so a second call is skipped; an exception
        // escaping a step leaves it false and allows a retry.
        if (!AppInfo.mIsInit) {
            // Runs first because it fills AppInfo.cuid and versionCode, which initCrashSdk and the
            // registration helpers read.
            loadPackageInfo();
            // Anti-spam setup runs on the handler thread, concurrently with the remaining steps.
            MbabyHandlerThread.post(new Runnable() {

                @Override
                public void run() {
                    initAntiSpam();
                }
            });
            initPassport(); // 1.初始化用户系统
            // Must precede initCrashSdk, which passes AppInfo.channel to the crash SDK.
            loadChannel();

            initCrashSdk(); // 3.初始化奔溃统计系统
            initStorage(); // 4.初始化存储及数据初始化(DB,目录等)

            // Registers the OkHttp client from OkHttpUtils with Glide, so images load over the
            // shared client.
            initGlide(); // 5.初始化图片加载

            StatisticsBase.init(); // 6.初始化统计左邻

            initWallet();
            initJob();

            AbnormalCrashFixer.wrapCrashHandler();
            postCheckInEvent();
            AppInfo.mIsInit = true;
        }
    }

    public void initJob() {
        // The job scheduler is started before MainService2, and a failure to start the service is
        // ignored, so the scheduler keeps running.
        KeepMovingManager.getInstance().startJobSheduler(AppInfo.application);
        try {
            Intent intent = new Intent(AppInfo.application, MainService2.class);
            AppInfo.application.startService(intent);
        } catch (Exception e) {
            //nothing
        }
    }

    private void postCheckInEvent() {
        // Subscribers on the default bus receive an event whose source is this class.
        EventBus.getDefault().post(new CheckInEvent(AppInitUtils.class));
    }

    private void initWallet() {
        WalletLogin mLoginNec = new WalletLogin(AppInfo.application);
        // Only a missing resource is caught; any other exception propagates into
        // initMainProcessComponents and leaves mIsInit false.
        try {
            BaiduWallet.getInstance().initWallet(mLoginNec, AppInfo.application);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化Crash sdk ，设置统计上报参数
     */
    private void initCrashSdk() {
        CrabSDK.init(AppInfo.application, "YOUR_CRAB_APP_KEY");
        String user = "";
        String uid = "";
        try {
            uid = LoginUtils.getInstance().getUid() + "";
            user = LoginUtils.getInstance().getUserName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Appending to "" turns any uid value into text, so uid is empty only when getUid threw;
        // the CUID is then used, and if that is also empty no uid is set.
        if (TextUtils.isEmpty(uid)) {
            if (!TextUtils.isEmpty(AppInfo.cuid)) {
                uid = AppInfo.cuid;
            }
        }

        if (!TextUtils.isEmpty(uid)) {
            CrabSDK.setUid(uid);
        }
        // Crash reports fall back to the user name "mbaby" when no login name is available.
        if (TextUtils.isEmpty(user)) {
            user = "mbaby";
        }

        CrabSDK.setUserName(user);
        CrabSDK.setChannel(AppInfo.channel);
        // Daily upload caps: 5 for the same crash, 20 for all crashes and 5 for ANRs.
        CrabSDK.setUploadLimitOfSameCrashInOneday(5);
        CrabSDK.setUploadLimitOfCrashInOneday(20);
        CrabSDK.setUploadLimitOfAnrInOneday(5);
        // Debug mode is on for every build type except distribution_channel.
        CrabSDK.setDebugMode(Config.getBuildType() != Config.BuildType.distribution_channel);
        // Block detection is enabled only in debuggable builds, using these parameters; other
        // builds disable it.
        if (LogDebug.DEBUGGABLE) {
            CrabSDK.enableBlockCatch(30);
            CrabSDK.setBlockThreshold(3000);
        } else {
            CrabSDK.disableBlockCatch();
        }
        try {
            // The version name is read again from PackageManager here rather than from AppInfo; a
            // missing package is only printed.
            CrabSDK.setAppVersionName(AppInfo.application.getPackageManager()
                    .getPackageInfo(AppInfo.application.getPackageName(),
                            PackageManager.GET_CONFIGURATIONS).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储初始化， 1：初始化目录，2：初始化数据库
     */
    private void initStorage() {
        // Both steps finish on the handler thread after initApp returns; separate try blocks let
        // the database init run even when directory setup fails, and database errors are dropped.
        MbabyHandlerThread.post(new Runnable() {

            @Override
            public void run() {
                // Directories
                try {
                    DirectoryManager.init();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    DatabaseManager.init(AppInfo.application);
                } catch (Exception e) {

                }
            }
        });
    }

    private void initGlide() {
        try {
            Glide.get(AppInfo.application).register(GlideUrl.class, InputStream.class,
                    new OkHttpUrlLoader.Factory(OkHttpUtils.getInstance().getOkHttpClient()));
            // Glide's ViewTarget stores its request under this id instead of the view's plain tag;
            // catching Throwable keeps a Glide failure from stopping startup.
            ViewTarget.setTagId(R.id.common_glide_tag);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initAntiSpam() {
        AntiSpam.init("application");
    }

    private void loadPackageInfo() {
        try {
            // Any failure is swallowed, so fields after the failing call, such as cuid, keep
            // whatever value they held before.
            PackageManager pm = AppInfo.application.getPackageManager();
            // versionCode and versionName
            PackageInfo pi = pm.getPackageInfo(
                    AppInfo.application.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            AppInfo.versionCode = pi.versionCode;
            AppInfo.versionName = pi.versionName;
            // isReleased
            ApplicationInfo ai = pm.getApplicationInfo(
                    AppInfo.application.getPackageName(), 0);
            // &= writes the masked value back into ai.flags; isReleased is true exactly when
            // FLAG_DEBUGGABLE is clear, e.g. flags 0x2 give false.
            AppInfo.isReleased = (ai.flags &= ApplicationInfo.FLAG_DEBUGGABLE) == 0;
            // CUID
            AppInfo.cuid = CommonParam.getCUID(AppInfo.application);
        } catch (final Throwable e) {
        }
    }

    /**
     * 获取渠道，并保存原始渠道号
     */
    private void loadChannel() {
        // Read channel file
        InputStream is = null;
        BufferedReader br = null;
        try {
            is = AppInfo.application.getAssets().open("channel",
                    AssetManager.ACCESS_BUFFER);
            br = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
            // Only the first line is used, trimmed; an empty asset gives an empty channel.
            String line = br.readLine();
            AppInfo.channel = line == null ? "" : line.trim();
            String orichannel = PreferenceUtils.getPreferences().getString(CommonPreference.ORIGINAL_CHANNEL);
            // The original channel is recorded once: stored "a" with asset "b" gives channel "b"
            // and orichannel "a"; only an empty stored value is overwritten.
            if (orichannel == null || "".equals(orichannel)) {
                PreferenceUtils.getPreferences().setString(CommonPreference.ORIGINAL_CHANNEL, AppInfo.channel);
                AppInfo.orichannel = AppInfo.channel;
            } else {
                AppInfo.orichannel = orichannel;
            }
        } catch (final IOException e) {
            // A missing asset clears the channel but leaves AppInfo.orichannel unchanged.
            AppInfo.channel = "";
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException e) {
                    // ignore
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (final IOException e) {
                    // ignore
                }
            }
        }
    }

    public void initPassport() {
        // Share listeners are registered before LoginUtils init, both with the application
        // context.
        LoginUtils.getInstance().registerShareListeners(AppInfo.application.getApplicationContext(), null);
        LoginUtils.getInstance().init(AppInfo.application.getApplicationContext());
    }

    /**
     * isAppInstalled:(app是否安装).
     */
    public static boolean isAppInstalled(Context context, String packageName) {

        PackageManager pm = context.getPackageManager();

        // Every installed package name is collected and matched exactly and case-sensitively; a
        // null list yields false.
        List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
        List<String> mPackageNames = new ArrayList<>();

        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                mPackageNames.add(installedPackages.get(i).packageName);
            }
        }

        return mPackageNames.contains(packageName);
    }

    /**
     * isServiceWork:(服务是否运行).
     */
    public static boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        if (mContext != null) {
            ActivityManager myAM = (ActivityManager) mContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Up to 1000 running services are checked by class name, ignoring case; a null
            // context, an empty list or no match returns false.
            List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(1000);
            if (myList.size() <= 0) {
                return false;
            }
            for (int i = 0; i < myList.size(); i++) {
                String mName = myList.get(i).service.getClassName().toString();
                if (mName.equalsIgnoreCase(serviceName)) {
                    isWork = true;
                    break;
                }
            }
        }
        return isWork;
    }
}
