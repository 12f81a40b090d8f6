/*
 * Loads the anti_spam native library and uses it to sign requests once a pair of sign values has
 * been set. init reads the pair from preferences. When either value is empty, it gets the first
 * from nativeInitAntispam, sends it through Utils.postAntiSpam, and takes the second from the
 * reply's data. Both are then passed to nativeSetToken and saved only when that succeeds. getSign
 * signs only while tokenSet is true; otherwise it triggers init and may return an empty string.
 * tokenSet and initializing are the state that init, getSign and resetAntispam share.
 */
package com.baidu.box.common.net.core;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.base.net.core.InitToken;
import com.baidu.base.net.utils.Utils;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.log.CommonLog;
import com.baidu.box.common.thread.MbabyHandlerThread;
import com.baidu.box.utils.preference.CommonPreference;

public class AntiSpam {

    private static CommonLog log = CommonLog.getLog("AntiSpan");
    /**
     * Set only inside init and cleared by resetAntispam; getSign reads it to decide whether
     * signing can go ahead.
     */
    private static boolean tokenSet;
    /**
     * Read without the lock by getSign and resetAntispam; init sets it at the start of its body
     * and clears it in its finally block.
     */
    private static volatile boolean initializing = false;
    private static long lastInitTime = 0;

    static {
        // A load failure is only printed; every native call site below catches Throwable, so the
        // class then just yields empty signatures or false.
        try {
            System.loadLibrary("anti_spam");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * One shared instance that getSign posts from the main thread so that init, which may block on
     * the network call, runs on the handler thread.
     */
    private static final Runnable initTask = new Runnable() {
        @Override
        public void run() {
            init("Runnable");
        }
    };

    /**
     * 初始化
     */
    public static synchronized boolean init(String from) {
        // 正在初始化且距上次开始初始化不足1秒时，直接返回
        if (initializing && (lastInitTime == 0
                || SystemClock.elapsedRealtime() - lastInitTime < 1000)) {
            // Returns false here rather than the current tokenSet, even when a token is already
            // set.
            return false;
        }
        initializing = true;
        // The start time is taken before any work, so the one-second window in the guard is
        // measured from this call.
        lastInitTime = SystemClock.elapsedRealtime();

        String cuid = AppInfo.cuid;
        try {
            // Once a token is set, later calls skip all work and just return true.
            if (!tokenSet) {
                PreferenceUtils preferences = PreferenceUtils.getPreferences();
                String signA = preferences
                        .getString(CommonPreference.KEY_ANTISPAM_SIGN_A);
                String signB = preferences
                        .getString(CommonPreference.KEY_ANTISPAM_SIGN_B);
                // Either saved value missing means the pair is regenerated: signA from native
                // code, signB from the server reply.
                if (TextUtils.isEmpty(signA) || TextUtils.isEmpty(signB)) {
                    log.d("nativeInitAntispam start");
                    signA = "";
                    try {
                        // On native failure signA stays empty and is still sent in the request
                        // URL.
                        signA = nativeInitAntispam(AppInfo.application, cuid);
                    } catch (Throwable e) {
                        // 本地初始化失败时忽略，继续使用空串
                    }

                    log.d("nativeInitAntispam end");

                    String url = InitToken.Input.getUrlWithParam(signA)
                            + "&cuid=" + AppInfo.cuid
                                    + "&token=ANTISPAM_TOKEN_PLACEHOLDER&vc="
                                    + AppInfo.versionCode;
                    InitToken token = Utils.postAntiSpam(url,
                            InitToken.class);
                    log.d("init token from " + from + ":" + token);
                    // A null reply leaves signB as read from preferences, possibly empty, which
                    // the next step turns into tokenSet = false.
                    if (token != null) {
                        signB = token.data;
                    }
                }
                log.d("nativeSetToken start");
                try {
                    // An empty signB skips the native call, so tokenSet becomes false and nothing
                    // is saved.
                    if (!TextUtils.isEmpty(signB)) {
                        tokenSet = nativeSetToken(AppInfo.application, cuid,
                                signA, signB);
                    } else {
                        tokenSet = false;
                    }
                } catch (Throwable e) {
                    tokenSet = false;
                }
                log.d("nativeSetToken end");

                // Saving only after success means a failed pair is requested again on the next
                // init.
                if (tokenSet) {
                    preferences.setString(CommonPreference.KEY_ANTISPAM_SIGN_A, signA);
                    preferences.setString(CommonPreference.KEY_ANTISPAM_SIGN_B, signB);
                }
            }
        } catch (Throwable e) {
            // Any other failure, including one from the network call, is logged, and the finally
            // still clears initializing so later calls pass the guard.
            e.printStackTrace();
            log.e(e, "AntiSpan init failed");
        } finally {
            initializing = false;
        }
        return tokenSet;
    }

    // 获取签名
    public static String getSign(String keyStr) {
        // The empty string is what callers get whenever signing is not possible or the native call
        // throws.
        String sign = "";
        if (tokenSet) {
            log.d("nativeGetSign start");
            try {
                sign = nativeGetSign(keyStr);
            } catch (Throwable e) {
                return sign;
            }
            log.d("nativeGetSign end");
        } else {
            log.w("AntiSpan Not Inited,Try init once async");
            // Off the main thread, init runs inline so the same call can sign. On the main thread
            // the work is posted, and this call returns empty.
            if (Looper.myLooper() != Looper.getMainLooper()) { // 非主线程，直接同步初始化
                init("from getSing");
                if (tokenSet) {
                    log.d("nativeGetSign start");
                    try {
                        sign = nativeGetSign(keyStr);
                    } catch (Throwable e) {
                        return sign;
                    }
                    log.d("nativeGetSign end");
                }
            } else {
                // Several posts can still queue if this runs repeatedly before the first init
                // starts; each later run returns at once when tokenSet is already true.
                if (!initializing) { // 如果现在没在初始化，则调用异步初始化
                    MbabyHandlerThread.post(initTask);
                }
            }
        }
        return sign;
    }

    public static void resetAntispam() {
        // A reset issued while init runs is skipped, not deferred. Otherwise clearing both keys
        // and tokenSet makes the next init request a new pair.
        if (!initializing) { // 非初始化期间才进行antispam相关数据变更
            PreferenceUtils preferences = PreferenceUtils.getPreferences();
            preferences.setString(CommonPreference.KEY_ANTISPAM_SIGN_A, "");
            preferences.setString(CommonPreference.KEY_ANTISPAM_SIGN_B, "");
            tokenSet = false;
        }
    }

    /**
     * These three are implemented in the anti_spam library loaded in the static block.
     */
    public static native String nativeInitAntispam(Context context, String cuid);

    public static native boolean nativeSetToken(Context context, String cuid,
            String signA, String signB);

    public static native String nativeGetSign(String keyStr);
}
