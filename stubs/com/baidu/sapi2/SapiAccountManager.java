// Stand-in for the vendor's sign-in SDK (com.baidu.sapi2.SapiAccountManager): holds the signed-in
// account (kept in the app's preferences once a context is known) and reports it until logout.
// The stand-in signs in any name it is given (no password check; it is not the vendor's service),
// and no other app shares a sign-in, so a silent-share listener is never called.
package com.baidu.sapi2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class SapiAccountManager {

    private static final String PREFS = "sapi2_account";
    private static SapiAccountManager instance;

    private SapiConfiguration configuration;
    private Context context;
    private SapiAccount account;
    private boolean loaded;
    private final SapiAccountService accountService = new SapiAccountService(this);

    public interface SilentShareListener {
        void onSilentShare();
    }

    public static synchronized SapiAccountManager getInstance() {
        if (instance == null) {
            instance = new SapiAccountManager();
        }
        return instance;
    }

    public static void registerSilentShareListener(SilentShareListener listener) {
    }

    public static void unregisterSilentShareListener() {
    }

    public synchronized void init(SapiConfiguration configuration) {
        this.configuration = configuration;
        setContext(configuration.context);
    }

    public SapiConfiguration getSapiConfiguration() {
        return configuration;
    }

    public SapiAccountService getAccountService() {
        return accountService;
    }

    public synchronized boolean isLogin() {
        return getSession() != null;
    }

    public synchronized SapiAccount getSession() {
        if (!loaded && context != null) {
            SharedPreferences prefs = prefs();
            if (prefs.contains("bduss")) {
                SapiAccount saved = new SapiAccount();
                saved.uid = prefs.getString("uid", null);
                saved.username = prefs.getString("username", null);
                saved.displayname = prefs.getString("displayname", null);
                saved.bduss = prefs.getString("bduss", null);
                saved.secureMobile = prefs.getString("secureMobile", null);
                account = saved;
            }
            loaded = true;
        }
        return account;
    }

    /**
     * A field of the session by name ("bduss", "uid", "username", "displayname"), or null.
     */
    public synchronized String getSession(String key) {
        SapiAccount session = getSession();
        if (session == null) {
            return null;
        }
        if ("bduss".equals(key)) {
            return session.bduss;
        } else if ("uid".equals(key)) {
            return session.uid;
        } else if ("username".equals(key)) {
            return session.username;
        } else if ("displayname".equals(key)) {
            return session.displayname;
        }
        return null;
    }

    public synchronized void logout() {
        account = null;
        loaded = true;
        if (context != null) {
            prefs().edit().clear().apply();
        }
    }

    /**
     * Signs in the account of that name, with a new session, and keeps it until logout. A name of
     * eleven digits is taken as the account's phone number.
     */
    public synchronized SapiAccount login(String name) {
        SapiAccount signedIn = new SapiAccount();
        signedIn.username = name;
        signedIn.displayname = name;
        signedIn.uid = String.valueOf(UUID.nameUUIDFromBytes(name.getBytes()).getMostSignificantBits() & Long.MAX_VALUE);
        signedIn.bduss = UUID.randomUUID().toString().replace("-", "");
        if (name.matches("\\d{11}")) {
            signedIn.secureMobile = name;
        }
        account = signedIn;
        loaded = true;
        save();
        return signedIn;
    }

    /**
     * Binds (or, with null, unbinds) a phone number to the signed-in account.
     */
    public synchronized void setSecureMobile(String mobile) {
        if (getSession() != null) {
            account.secureMobile = mobile;
            save();
        }
    }

    synchronized void setContext(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (account != null) {
                save();
            }
        }
    }

    private void save() {
        if (context == null || account == null) {
            return;
        }
        prefs().edit()
                .putString("uid", account.uid)
                .putString("username", account.username)
                .putString("displayname", account.displayname)
                .putString("bduss", account.bduss)
                .putString("secureMobile", account.secureMobile)
                .apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
