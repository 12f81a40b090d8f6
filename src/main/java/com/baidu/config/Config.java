/*
 * Keeps the app-wide server choice in static state. init opens the private preferences file and
 * maps the saved "env" string to an Env, setEnv switches the environment, and getHost and
 * getBosHost answer every later call from that state. init must run before setEnv(CUSTOM) or
 * getBosHost can see any saved value; until then they fall back to the compiled-in defaults.
 */
package com.baidu.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.sapi2.utils.enums.Domain;

/**
 * The server environment and the build type. The environment chosen on the test screen
 * (ChangeEnvActivity) is kept in the app's preferences under "env", a custom host under "cst_h"
 * (the cloud store's under "bos_h"); init reads them when the app starts, so a run can point the
 * app at any host.
 */
public class Config {

    public enum BuildType {
        develop, distribution_channel
    }

    public enum Env {
        ONLINE("https://tuanzi.baidu.com", Domain.DOMAIN_ONLINE),
        SANDBOX_QAS_ONLINE("http://qas-online.tuanzi.example", Domain.DOMAIN_ONLINE),
        SANDBOX_QAS("http://qas.tuanzi.example", Domain.DOMAIN_QA),
        HTTPS_QAS("https://qas.tuanzi.example", Domain.DOMAIN_QA),
        SANDBOX_RDS("http://rds.tuanzi.example", Domain.DOMAIN_RD),
        FEDEV("http://fe.tuanzi.example", Domain.DOMAIN_QA),
        // The host of CUSTOM is the one saved under "cst_h".
        CUSTOM("", Domain.DOMAIN_QA);

        /**
         * Public and mutable: setEnv overwrites CUSTOM's host in place, so the new host holds for
         * every reader until the next setEnv(CUSTOM).
         */
        public String host;
        public Domain domain;

        Env(String host, Domain domain) {
            this.host = host;
            this.domain = domain;
        }
    }

    /**
     * Fixed when compiled; nothing at runtime changes it.
     */
    private static final BuildType BUILD_TYPE = BuildType.distribution_channel;
    private static final String SIGN = "YOUR_STAT_SIGN";
    private static final String BCSE_APIKEY = "YOUR_CSE_API_KEY";
    // The cloud store that a video post's file is put to; "bos_h" in the same preferences points
    // it at another host.
    private static final String BOS_HOST = "https://bj.bcebos.com/v1";

    /**
     * Starts as ONLINE and stays so until init finds a known saved value or setEnv is called.
     */
    private static Env env = Env.ONLINE;
    private static SharedPreferences preferences;

    /**
     * Reads the saved environment from the default preferences of the app (the file that
     * PreferenceUtils.getSharePreferences() opens, where ChangeEnvActivity writes it).
     */
    public static void init(Context context) {
        // The file name is the package name followed by "Preference", e.g. "a.bPreference" for
        // package a.b.
        preferences = context.getSharedPreferences(context.getPackageName() + "Preference",
                Context.MODE_PRIVATE);
        // A missing key gives "", and like any string not listed below it leaves env as it was; no
        // saved string selects SANDBOX_QAS_ONLINE.
        String saved = preferences.getString("env", "");
        if ("online".equals(saved)) {
            setEnv(Env.ONLINE);
        } else if ("qas".equals(saved)) {
            setEnv(Env.SANDBOX_QAS);
        } else if ("https_qas".equals(saved)) {
            setEnv(Env.HTTPS_QAS);
        } else if ("rds".equals(saved)) {
            setEnv(Env.SANDBOX_RDS);
        } else if ("fe".equals(saved)) {
            setEnv(Env.FEDEV);
        } else if ("custom".equals(saved)) {
            setEnv(Env.CUSTOM);
        }
    }

    public static void setEnv(Env newEnv) {
        // Before init, preferences is null, so CUSTOM keeps its current host, which is empty at
        // start; a missing "cst_h" also keeps the current host.
        if (newEnv == Env.CUSTOM && preferences != null) {
            Env.CUSTOM.host = preferences.getString("cst_h", Env.CUSTOM.host);
        }
        env = newEnv;
    }

    public static Env getEnv() {
        return env;
    }

    /**
     * For CUSTOM this can be the empty string when no host was saved.
     */
    public static String getHost() {
        return env.host;
    }

    public static String getBosHost() {
        // The preferences are read on every call, so a new "bos_h" takes effect without a restart.
        return preferences == null ? BOS_HOST : preferences.getString("bos_h", BOS_HOST);
    }

    public static BuildType getBuildType() {
        return BUILD_TYPE;
    }

    public static String getSign() {
        return SIGN;
    }

    public static String getBCse_APIKEY() {
        return BCSE_APIKEY;
    }
}
