/*
 * Singleton around the passport account SDK. init configures SapiAccountManager once, the login
 * overloads launch LoginActivity (several first drop any existing SDK session), and
 * onActivityResult hands the result to a callback parked in LoginCallbackManager. Once the SDK
 * holds a session, updatePassLoginStatus fetches the profile, stores it with setUser and announces
 * the login through EventBus events and a broadcast; logoutSync undoes this. The user is cached in
 * memory and persisted in preferences, and getUser wipes both whenever the SDK reports no session,
 * so the SDK session decides what counts as logged in. getCookie, isAdmin and isChannelAdmin
 * derive values from that state.
 */
package com.baidu.box.utils.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.error.ErrorCode;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.callback.Callback;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.event.BecomeForgroundEvent;
import com.baidu.box.event.LoginEvent;
import com.baidu.box.event.LogoutEvent;
import com.baidu.box.pluginevent.PluginLoginEvent;
import com.baidu.box.utils.collect.CollectionUtils;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.feedback.FeedBackUtils;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.core.LoginActivity;
import com.baidu.box.utils.preference.CommonPreference;
import com.baidu.box.utils.preference.IndexPreference;
import com.baidu.box.utils.preference.MessagePreference;
import com.baidu.box.utils.preference.UserPreference;
import com.baidu.config.Config;
import com.baidu.model.TapiUserUserinfo;
import com.baidu.model.TapiUserUserinfo.User;
import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.callback.WebSocialLoginCallback;
import com.baidu.sapi2.dto.WebLoginDTO;
import com.baidu.sapi2.shell.listener.WebAuthListener;
import com.baidu.sapi2.shell.result.WebAuthResult;
import com.baidu.sapi2.utils.enums.BindType;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.SocialType;
import com.baidu.tuanzi.wxapi.WXEntryActivity;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 用户登录处理类
 */
public class LoginUtils {

    /**
     * Returned by getUid when there is no user; callers compare it with equals because these are
     * boxed Longs.
     */
    public static final Long UID_ERROR = -1L;

    public static final Long BABYID_ERROR = 0L;

    /**
     * Package-visible so tests can replace or reset the singleton.
     */
    @VisibleForTesting
    static LoginUtils instance = null;

    /**
     * Guards init so the SDK configuration is built and registered at most once per instance.
     */
    private boolean initialized = false;

    private DialogUtil dialogUtil = new DialogUtil();

    /**
     * Shared store for the silent-login flag and the last logged-in uid.
     */
    private PreferenceUtils preferences = PreferenceUtils.getPreferences();

    /**
     * In-memory copy of the user persisted under KEY_USER_INFO; read and written only through the
     * synchronized getUser, setUser and clearUser.
     */
    private User user;

    private LoginUtils() {
    }

    public static synchronized LoginUtils getInstance() {
        if (instance == null) {
            instance = new LoginUtils();
        }
        return instance;
    }

    /**
     * Safe to call repeatedly; login(Context), login(Context, String) and createLoginIntent call
     * it before touching SapiAccountManager. The environment domain comes from Config.getEnv(),
     * social logins bind a mobile number, and account sharing starts with the silent strategy.
     */
    public void init(Context appContext) {
        if (!this.initialized) {
            SapiConfiguration sapiConfiguration = new SapiConfiguration.Builder(
                    appContext)
                    .setProductLineInfo(
                            "baby", "1",
                            "YOUR_APP_SIGN_KEY")
                    .sofireSdkConfig("YOUR_SOFIRE_APP_KEY",
                            "YOUR_SOFIRE_SECRET_KEY", 0)
                    .setRuntimeEnvironment(Config.getEnv().domain)
                    .setSocialBindType(BindType.BIND_MOBILE)
                    // 这里是分享的策略
                    .initialShareStrategy(LoginShareStrategy.SILENT).debug(false)
                    .skin("file:///android_asset/sapi_theme/style.css").build();
            SapiAccountManager.getInstance().init(sapiConfiguration);
            initialized = true;
        }
    }

    /**
     * When the SDK silently shares an account, the listener turns on default notifications, logs
     * the event, flags the session as silent and fetches the profile, then unregisters itself so
     * later shares do not repeat this.
     */
    public void registerShareListeners(final Context appContext,
                                       final OnUserInfoCompleteListener infoCompleteListener) {
        // 注册listener，用于兼容性静默分享
        SapiAccountManager
                .registerSilentShareListener(new SapiAccountManager.SilentShareListener() {
                    @Override
                    public void onSilentShare() {
                        // 首次启动静默分享做通知兼容
                        setDefaultNotifySettings();

                        // 静默分享成功日志
                        StatisticsBase
                                .sendNlogSilentOnly(StatisticsName.STAT_EVENT.PASSPORT_LOGIN_SILENCE);

                        // Set before the fetch, so isSilenceLogin is true while it runs; both
                        // branches of updatePassLoginStatus clear it again.
                        preferences.setBoolean(
                                CommonPreference.IS_SILENCE_LOGIN, true);
                        // isFailOut true means a failed fetch drops the shared SDK session, so no
                        // session without a profile is left behind; isMsg false keeps the failure
                        // silent.
                        updatePassLoginStatus(appContext,
                                infoCompleteListener, true, false, true);
                        // unregister listener，防止重复调用
                        SapiAccountManager.unregisterSilentShareListener();
                    }
                });
    }

    // 首次登陆开启通知
    private void setDefaultNotifySettings() {
        // Writes true to five message notification keys, overwriting whatever the user had chosen
        // before.
        PreferenceUtils preferenceUtils = PreferenceUtils.getPreferences();
        preferenceUtils.setBoolean(MessagePreference.IS_ARTICLE_MESSAGE_NOTIFY,
                true);
        preferenceUtils.setBoolean(MessagePreference.IS_MESSAGE_REPLY_NOTIFY,
                true);
        preferenceUtils.setBoolean(
                MessagePreference.IS_MESSAGE_FOLLOW_YOU_NOTIFY, true);
        preferenceUtils.setBoolean(
                MessagePreference.IS_MESSAGE_FOLLOWED_NEW_POST_NOTIFY, true);
        preferenceUtils.setBoolean(
                MessagePreference.IS_CHAT_MESSAGE_NOTIFY, true);
    }

    /**
     * Starts LoginActivity for a result; overridePendingTransition has to follow
     * startActivityForResult to animate this transition.
     */
    public void webLogin(Activity activity, int requestCode) {
        Intent intent = LoginActivity.createIntent(activity);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(com.baidu.common.R.anim.common_activity_slide_in_right, com.baidu.common.R.anim.common_activity_slide_out_left);
    }

    /**
     * Drops any current SDK session so registration starts fresh; the result returns with the
     * fixed request code 6666, and isRegisiter is forwarded to createRegisterIntent.
     */
    public void webRegister(Activity activity, boolean isRegisiter) {
        if (SapiAccountManager.getInstance().isLogin()) {
            SapiAccountManager.getInstance().logout();
        }
        activity.startActivityForResult(LoginActivity.createRegisterIntent(activity, isRegisiter), 6666);
        activity.overridePendingTransition(com.baidu.common.R.anim.common_activity_slide_in_right, com.baidu.common.R.anim.common_activity_slide_out_left);
    }

    /**
     * Opens the SDK's own login page instead of LoginActivity. Its listener only logs, so nothing
     * here fetches the profile or posts login events. The social callback opens WXEntryActivity
     * with extra_load_weixin only when the message's what equals the WEIXIN type; other social
     * types are ignored.
     */
    public void loginNew(final Activity activity) {

        PassportSDK passportSDK = PassportSDK.getInstance();

        WebLoginDTO m = new WebLoginDTO();
        m.loginType = "extra_login_with_sms";
        passportSDK.startLogin(new WebAuthListener() {

            @Override
            public void onSuccess(WebAuthResult webAuthResult) {
                LogDebug.i("登陆成功 code:" + webAuthResult.getResultCode() + "msg:" + webAuthResult.getResultMsg() + "account type:"
                        + webAuthResult.accountType);
            }

            @Override
            public void onFailure(WebAuthResult webAuthResult) {
                LogDebug.i("login onFailed():" + webAuthResult.getResultMsg() + webAuthResult.getResultCode());
            }

            @Override
            public void beforeSuccess(SapiAccount sapiAccount) {
                LogDebug.i("login beforeSuccess()session:" + sapiAccount.bduss);
            }
        }, m);

        passportSDK.setWebSocialLoginCallback(new WebSocialLoginCallback() {
            @Override
            public void handleSocialLogin(Message msg) {
                if (msg.what == SocialType.WEIXIN.getType()) {
                    Intent intent = new Intent(activity, WXEntryActivity.class);
                    intent.putExtra("extra_load_weixin", true);
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Starts LoginActivity as a plain activity, so no result or callback returns. Any existing SDK
     * session is logged out first, forcing a fresh login.
     */
    public void login(Context context) {
        if (context == null) {
            return;
        }
        init(context);

        if (SapiAccountManager.getInstance().isLogin()) {
            SapiAccountManager.getInstance().logout();
        }
        Intent intent = LoginActivity.createIntent(context);
        context.startActivity(intent);
    }

    /**
     * Set only by login(Context, String) and kept until its next call; updatePassLoginStatus posts
     * PluginLoginEvent when it equals NUOMI.
     */
    private String loginSource = "";

    /**
     * loginSource must not be null, because equals is called on it after assignment.
     */
    public void login(Context context, String loginSource) {
        if (context == null) {
            return;
        }
        init(context);

        if (SapiAccountManager.getInstance().isLogin()) {
            SapiAccountManager.getInstance().logout();
        }
        this.loginSource = loginSource;
        Intent intent = LoginActivity.createIntent(context);
        if (this.loginSource.equals("user_task")) {
            // 任务中心传过来的需要新建任务栈
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Unlike the other Context overloads, this neither runs init nor logs out the current session.
     * needCreateNewTask sets FLAG_ACTIVITY_NEW_TASK, which Android requires when context is not an
     * Activity.
     */
    public void login(Context context, boolean needCreateNewTask) {
        if (context == null) {
            return;
        }
        Intent intent = LoginActivity.createIntent(context);
        if (needCreateNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void login(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = LoginActivity.createIntent(activity);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(com.baidu.common.R.anim.common_activity_slide_in_right, com.baidu.common.R.anim.common_activity_slide_out_left);
    }

    /**
     * A non-null custom bundle travels to LoginActivity under the extra key "custom".
     */
    public void login(Activity activity, int requestCode, Bundle custom) {
        if (activity == null) {
            return;
        }
        Intent intent = LoginActivity.createIntent(activity);
        if (custom != null) {
            intent.putExtra("custom", custom);
        }
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(com.baidu.common.R.anim.common_activity_slide_in_right, com.baidu.common.R.anim.common_activity_slide_out_left);
    }

    /**
     * Only the callback's id travels in the intent, so the fragment's onActivityResult must pass
     * the returned data to onActivityResult here for the callback to run. Starting from the
     * fragment routes the result to that fragment, not to its activity.
     */
    public void login(Fragment fragment, int requestCode, LoginCallback loginCallBack) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        Intent intent = LoginActivity.createIntent(fragment.getActivity());
        if (loginCallBack != null) {
            intent.putExtra("login_callback_id", LoginCallbackManager.addCallback(loginCallBack));
        }
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(com.baidu.common.R.anim.common_activity_slide_in_right, com.baidu.common.R.anim.common_activity_slide_out_left);
    }

    public void login(Activity activity, int requestCode, LoginCallback loginCallBack) {
        if (activity == null) {
            return;
        }
        Intent intent = LoginActivity.createIntent(activity);
        if (loginCallBack != null) {
            intent.putExtra("login_callback_id", LoginCallbackManager.addCallback(loginCallBack));
        }
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(com.baidu.common.R.anim.common_activity_slide_in_right, com.baidu.common.R.anim.common_activity_slide_out_left);
    }

    /**
     * Looks up and removes the parked callback by the id echoed back in data; RESULT_OK calls
     * onLoginSuccess and any other code calls onLoginError. When data is null or lacks the id,
     * nothing runs and the parked entry stays in LoginCallbackManager.
     */
    public void onActivityResult(int resultCode, Intent data) {
        if (data != null && data.hasExtra("login_callback_id")) {
            LoginCallback callback = LoginCallbackManager.takeCallback(data.getIntExtra("login_callback_id", 0));
            if (callback != null) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onLoginSuccess(data);
                } else {
                    callback.onLoginError();
                }
            }
        }
    }

    /**
     * Returns the intent without starting it, so the caller chooses how to launch it; a null
     * activity gives null. Like login(Context), it runs init and drops the current session.
     */
    public Intent createLoginIntent(Activity activity) {
        if (activity == null) {
            return null;
        }
        init(activity);

        if (SapiAccountManager.getInstance().isLogin()) {
            SapiAccountManager.getInstance().logout();
        }
        return LoginActivity.createIntent(activity);
    }

    /**
     * Behaves like login(Activity, int), but logs out first and routes the result to the fragment.
     */
    public void login(Fragment fragment, int requestCode) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }

        if (SapiAccountManager.getInstance().isLogin()) {
            SapiAccountManager.getInstance().logout();
        }

        Intent intent = LoginActivity.createIntent(fragment.getActivity());
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(com.baidu.common.R.anim.common_activity_slide_in_right, com.baidu.common.R.anim.common_activity_slide_out_left);
    }

    /**
     * Persists the code as an int under INVITATION_CODE; getIntitationCode reads it back.
     */
    public void saveInvitationCode(int code) {
        PreferenceUtils.getPreferences().setInt(
                UserPreference.INVITATION_CODE, code);
    }

    public int getIntitationCode() {
        return PreferenceUtils.getPreferences().getInt(
                UserPreference.INVITATION_CODE);
    }

    /**
     * Returns the SDK session token, or an empty string when logged out or when the SDK throws;
     * getCookie embeds it as BDUSS.
     */
    public String getBduss() {
        try {
            if (SapiAccountManager.getInstance().isLogin()) {
                return SapiAccountManager.getInstance().getSession("bduss");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // 退出登录异步调用
    public void logoutAsync(final Context context, final Callback<Void> callback) {
        // Runs logoutSync on the shared thread pool, so its events and broadcast go out from a
        // background thread; callback gets null on the main thread afterwards.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                logoutSync(context);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (callback != null) {
                    callback.callback(null);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Ends the session by saving the last uid, dropping the SDK session and the stored user, then
     * posting LogoutEvent, a false login broadcast and a FeedBackUtils reload.
     */
    public void logoutSync(final Context context) {
        // The uid is read before the SDK logout because getUser returns null once the SDK has no
        // session, so LAST_LOGIN_UID could not be saved afterwards.
        if (!UID_ERROR.equals(getUid())) {
            preferences.setLong(CommonPreference.LAST_LOGIN_UID, getUid());
        }
        SapiAccountManager.getInstance().logout();

        if (getUser() != null) {
            setUser(null);
        }

        EventBus.getDefault().post(new LogoutEvent(this.getClass()));

        sendLoginBroadcast(false);

        FeedBackUtils.reloadInstance();
    }

    /**
     * Logged in means both an SDK session and a stored profile. A session without a profile is
     * treated as stale and logged out, so this check can end the session as a side effect. Any
     * exception yields false.
     */
    public boolean isLogin() {
        boolean isLogin = false;
        try {
            if (SapiAccountManager.getInstance().isLogin()) {
                if (getUser() == null) {
                    SapiAccountManager.getInstance().logout();
                    if (getUser() != null) {
                        setUser(null);
                    }
                } else {
                    isLogin = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLogin;
    }

    /**
     * True from a silent share until the following profile fetch finishes, whether it succeeds or
     * fails.
     */
    public boolean isSilenceLogin() {
        return preferences.getBoolean(CommonPreference.IS_SILENCE_LOGIN);
    }

    private void setCachedUser(User user) {
        this.user = user;
    }

    /**
     * Synchronized with setUser so the cache and the stored copy change together. With no SDK
     * session it wipes both and returns null. Otherwise it serves the cache or loads
     * KEY_USER_INFO; a missing stored object is cached as null, so the next call reads preferences
     * again.
     */
    public synchronized User getUser() {
        if (!SapiAccountManager.getInstance().isLogin()) {
            clearUser();
            return null;
        }

        if (user != null) {
            return user;
        }

        User user = PreferenceUtils.getPreferences().getObject(
                CommonPreference.KEY_USER_INFO, User.class);
        setCachedUser(user);
        return user;
    }

    public synchronized void setUser(User user) {
        PreferenceUtils.getPreferences().setObject(
                CommonPreference.KEY_USER_INFO, user);
        setCachedUser(user);
    }

    private void clearUser() {
        PreferenceUtils.getPreferences().setObject(
                CommonPreference.KEY_USER_INFO, null);
        setCachedUser((User) null);
    }

    /**
     * Returns UID_ERROR (-1) whenever getUser yields null, including right after the SDK session
     * ends.
     */
    synchronized public Long getUid() {
        User user = getUser();
        return user == null ? UID_ERROR : Long.valueOf(user.uid);
    }

    /**
     * Empty string for no user or for any exception; otherwise the nickname passed through
     * TextUtil.getValidNickName.
     */
    public synchronized String getUserName() {
        String name = "";
        try {
            User user = getUser();
            name = user == null ? "" : TextUtil.getValidNickName(user.uname);
        } catch (Exception e) {
            e.printStackTrace();
            name = "";
        }
        return name;
    }

    /**
     * Joins key=value pairs in the fixed order TERMINAL, APP_VERSION, BDUSS, APP_TIME. isGet true
     * separates them with & as in a query string; false uses "; " as in a Cookie header. With
     * isGet false and versionName 1.0, the second pair reads "; APP_VERSION=android_1.0".
     */
    public static String getCookie(boolean isGet) {
        String s = LoginUtils.getInstance().getBduss();
        String params;
        try {
            params = URLEncoder.encode("", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every JVM supports UTF-8, so this wrapper exists only to satisfy the checked
            // exception.
            throw new RuntimeException(e);
        }

        String decollator = isGet ? "&" : "; ";

        StringBuilder sb = new StringBuilder();
        sb.append("TERMINAL=").append("android_").append(params);
        sb.append(decollator).append("APP_VERSION=").append("android_")
                .append(AppInfo.versionName);
        sb.append(decollator).append("BDUSS=").append(s);
        // Device clock in milliseconds at build time, so the result differs on every call.
        sb.append(decollator).append("APP_TIME=")
                .append(System.currentTimeMillis());

        return sb.toString();
    }

    // isMsg:加载错误是否弹框提示
    public void updatePassLoginStatus(final Context context,
                                      final OnUserInfoCompleteListener infoCompleteListener,
                                      final boolean isFailOut, final boolean isMsg, boolean isSilence) {


        API.post(TapiUserUserinfo.Input.getUrlWithParam(),
                TapiUserUserinfo.class, new GsonCallBack<TapiUserUserinfo>() {

                    @Override
                    public void onResponse(final TapiUserUserinfo userinfo) {
                        // Stored before the listener and events fire, so isLogin and getUser
                        // already see the profile when receivers react.
                        setUser(userinfo.user);
                        // 记录本地时间
                        saveLocalTime();
                        // 更新收藏
                        CollectionUtils.initCollectStates();
                        if (infoCompleteListener != null) {
                            infoCompleteListener.onCompleted(true);
                        }

                        //如果是通过诺米登录过来的
                        if (LoginUtils.this.loginSource.equals("NUOMI")) {
                            EventBus.getDefault().post(new PluginLoginEvent(PluginLoginEvent.class, true));
                        }
                        sendLoginBroadcast(true);
                        EventBus.getDefault().post(new LoginEvent(LoginUtils.class));

                        EventBus.getDefault().post(new BecomeForgroundEvent(
                                this.getClass()));

                        preferences.setBoolean(CommonPreference.IS_SILENCE_LOGIN, false);

                        FeedBackUtils.reloadInstance();
                    }

                    @Override
                    public void onErrorResponse(APIError e) {
                        // For USERINFO_NO_INFO the SDK session is kept whatever isFailOut is, and
                        // no toast is shown.
                        if (e
                                .getErrorCode() == ErrorCode.USERINFO_NO_INFO) {

                            if (infoCompleteListener != null) {
                                infoCompleteListener.onCompleted(false);
                            }

                            //如果是通过诺米登录过来的
                            if (LoginUtils.this.loginSource.equals("NUOMI")) {
                                EventBus.getDefault().post(new PluginLoginEvent(PluginLoginEvent.class, false));
                            }
                        } else {
                            // Dropping the SDK session here means later isLogin and getUser calls
                            // report logged out.
                            if (isFailOut) {
                                SapiAccountManager.getInstance().logout();
                                if (infoCompleteListener != null) {
                                    infoCompleteListener.onCompleted(false);
                                }
                                if (isMsg) {
                                    dialogUtil.showToast("登录失败");
                                }
                            } else {
                                if (infoCompleteListener != null) {
                                    infoCompleteListener.onCompleted(
                                            false);
                                }
                            }
                        }

                        preferences.setBoolean(CommonPreference.IS_SILENCE_LOGIN, false);

                        FeedBackUtils.reloadInstance();
                    }
                });
    }

    /**
     * Refreshes the stored profile without events, listener calls or broadcast. On error it toasts
     * the server's message and leaves the previous user in place.
     */
    public void updateUserFromServer() {
        API.post(TapiUserUserinfo.Input.getUrlWithParam(),
                TapiUserUserinfo.class,
                new GsonCallBack<TapiUserUserinfo>() {

                    @Override
                    public void onResponse(final TapiUserUserinfo userinfo) {
                        setUser(userinfo.user);
                        // 记录本地时间
                        saveLocalTime();
                    }

                    @Override
                    public void onErrorResponse(APIError e) {
                        dialogUtil.showToast(e.getErrorInfo());
                    }
                });
    }

    /**
     * Gets true only when updatePassLoginStatus stored a fetched user; every error path reports
     * false.
     */
    public static interface OnUserInfoCompleteListener {
        void onCompleted(boolean success);
    }

    /**
     * Formats the estimated server time as a date string, parses it with java.sql.Date.valueOf and
     * stores it under KEY_LOCAL_TIME, written with "-" separators. valueOf accepts only
     * yyyy-[m]m-[d]d, so any other format from getDateStrFormat throws IllegalArgumentException.
     */
    private void saveLocalTime() {
        Date date = Date
                .valueOf(DateUtils.getDateStrFormat(DateUtils
                        .getApproximateServerTimeLong()));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        PreferenceUtils.getPreferences().setString(
                IndexPreference.KEY_LOCAL_TIME,
                DateUtils.getDateString(calendar, "-"));
    }

    /**
     * True only for a logged-in user whose privilege list contains the exact entry "65536".
     */
    public boolean isChannelAdmin() {
        boolean isAdmin = false;
        if (isLogin() && !UID_ERROR.equals(getUid())) {
            isAdmin = hasPrivilege(parsePriList(getUser().priList),
                    "65536");
        }
        return isAdmin;
    }

    /**
     * 发出登录的广播
     */
    private void sendLoginBroadcast(boolean loginState) {
        // Sent application-wide with the new login state as a boolean extra; logoutSync sends
        // false and a successful profile fetch sends true.
        Intent intent = new Intent(BROADCAST_ACTION_LOGIN);
        intent.putExtra(BROADCAST_PARAM_LOGIN_IS, loginState);
        AppInfo.application.sendBroadcast(intent);
    }

    /**
     * Same check as isChannelAdmin with the entry "2"; a null user gives an empty list and
     * therefore false.
     */
    public boolean isAdmin() {
        boolean isAdmin = false;
        if (isLogin() && !UID_ERROR.equals(getUid())) {
            String priString = "";
            if (getUser() != null) {
                priString = getUser().priList;
            }
            isAdmin = hasPrivilege(parsePriList(priString),
                    "2");
        }
        return isAdmin;
    }

    /**
     * 解析后台传来的字符串，返回权限list
     */
    private List<String> parsePriList(String priStr) {
        // Splits on "|" (escaped because split takes a regex) and trims each piece, so " 2 |
        // 65536" gives [2, 65536]. Null or empty input gives an empty list.
        List<String> piList = new ArrayList<String>();
        if (!TextUtils.isEmpty(priStr)) {
            String[] pStrs = priStr.split("\\|");
            for (int i = 0; i < pStrs.length; i++) {
                piList.add(pStrs[i].trim());
            }
        }
        return piList;
    }

    /**
     * 判断权限级别
     */
    private boolean hasPrivilege(List<String> priList, String id) {
        if (priList.isEmpty()) {
            return false;
        }
        // Exact string match, so an entry such as "02" does not count as "2".
        return priList.contains(id);
    }

    /**
     * 登录的广播
     */
    public static final String BROADCAST_ACTION_LOGIN = "com.baidu.tuanzi.action.login";

    /**
     * 是否登录状态
     */
    public static final String BROADCAST_PARAM_LOGIN_IS = "com.baidu.tuanzi.param.login.is";
}
