/*
 * Keeps cookies in memory as host, then name, then cookie, and mirrors each host's persistent
 * cookies into a SharedPreferences string set keyed by host. The constructor loads every stored
 * set back. add merges new cookies and rewrites the host's set. get drops expired cookies and
 * rewrites the set when any were removed. add and get are synchronized on the store, which guards
 * the shared map; the constructor fills it before the object can be shared.
 */
package com.baidu.base.net.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies by host, kept in a preferences file so they outlive the process. Expired cookies are
 * dropped when read.
 */
public class PersistentCookieStore {
    private static final String COOKIE_PREFS = "CookiePrefsFile";

    private final SharedPreferences preferences;
    private final Map<String, Map<String, Cookie>> cookies = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        preferences = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (!(entry.getValue() instanceof Set)) {
                continue;
            }
            // Stored cookies are parsed again against a plain http url of their host; a key that
            // does not form a valid url gives null, and all of its cookies are dropped.
            HttpUrl url = HttpUrl.parse("http://" + entry.getKey() + "/");
            Map<String, Cookie> hostCookies = new LinkedHashMap<>();
            for (Object value : (Set<?>) entry.getValue()) {
                Cookie cookie = url == null ? null : Cookie.parse(url, String.valueOf(value));
                if (cookie != null) {
                    hostCookies.put(cookie.name(), cookie);
                }
            }
            // The host is added even when none of its cookies could be parsed, leaving an empty
            // map.
            cookies.put(entry.getKey(), hostCookies);
        }
    }

    public synchronized void add(HttpUrl url, List<Cookie> newCookies) {
        Map<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies == null) {
            hostCookies = new LinkedHashMap<>();
            cookies.put(url.host(), hostCookies);
        }
        for (Cookie cookie : newCookies) {
            // A cookie with the same name replaces the older one whatever its path or domain, so
            // names are unique per host; insertion order is kept.
            hostCookies.put(cookie.name(), cookie);
        }
        // Written right after each add, so a response's cookies outlive a restart even before the
        // next request.
        save(url.host(), hostCookies);
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        Map<String, Cookie> hostCookies = cookies.get(url.host());
        if (hostCookies != null) {
            long now = System.currentTimeMillis();
            boolean expired = false;
            // Walks over a copy because expired cookies are removed from the map inside the loop.
            for (Cookie cookie : new ArrayList<>(hostCookies.values())) {
                // Expired cookies are dropped even when the url would not match them; unexpired
                // ones are returned only when their domain, path and secure flag match url.
                if (cookie.expiresAt() < now) {
                    hostCookies.remove(cookie.name());
                    expired = true;
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            if (expired) {
                save(url.host(), hostCookies);
            }
        }
        return result;
    }

    private void save(String host, Map<String, Cookie> hostCookies) {
        Set<String> values = new HashSet<>();
        for (Cookie cookie : hostCookies.values()) {
            // Session cookies are never written, so they live only as long as the process.
            if (cookie.persistent()) {
                values.add(cookie.toString());
            }
        }
        // apply writes in the background; the host's whole set is replaced, so any cookie missing
        // from values is also gone from the preferences.
        preferences.edit().putStringSet(host, values).apply();
    }
}
