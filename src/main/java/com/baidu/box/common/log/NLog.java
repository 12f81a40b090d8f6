/*
 * Keeps statistics state in static fields guarded by the class lock. Options from init hold
 * settings and the listener objects that fire looks up by event name. Without init no listener is
 * called, and the session timeout falls back to 30 seconds. cmd merges fields into named trackers
 * and, for send, builds a record for the onReport listener. onResume, onPause and onStop track
 * pages and a session that restarts after a long enough pause, firing the session and page events.
 */
package com.baidu.box.common.log;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the statistics tracker (no statistics server is rebuilt): it keeps the page
 * sessions, calls the listeners given to init as the tracker would, and writes the records of
 * "send" commands to the log instead of posting them.
 *
 * Commands and options are alternating key/value arguments; a trailing "=" on a key is dropped.
 */
public class NLog {

    private static final String TAG = "NLog";

    public interface EventListener {
        void onHandler(Map<String, Object> param);
    }

    private static boolean initCompleted = false;
    private static final Map<String, Object> options = new HashMap<String, Object>();
    private static final Map<String, Map<String, Object>> trackers =
            new HashMap<String, Map<String, Object>>();
    private static final Map<String, Long> resumeTimes = new HashMap<String, Long>();
    private static final List<String> path = new ArrayList<String>();
    private static long keyTime = 0;
    /**
     * elapsedRealtime of the latest onPause; 0 until the first pause.
     */
    private static long lastPauseTime = 0;
    /**
     * elapsedRealtime when the current session began; 0 means none has started.
     */
    private static long sessionStartTime = 0;

    public static synchronized void init(Context appContext, Object... params) {
        // Later init calls merge into options, replacing values under the same key.
        options.putAll(buildMap(params));
        initCompleted = true;
    }

    public static boolean getInitCompleted() {
        return initCompleted;
    }

    public static long getKeyTime() {
        return keyTime;
    }

    public static void setKeyTime(long time) {
        keyTime = time;
    }

    /**
     * Runs a command on a tracker: "start" sets the tracker's fields, "send" makes a record of
     * the hit type (the method's first argument) with the given fields. A single Map argument
     * holds the fields.
     */
    public static synchronized void cmd(String trackerMethod, Object... params) {
        int dot = trackerMethod.indexOf('.');
        // Example: "app.send" gives tracker app and method send. A name without a dot uses the
        // default tracker, which is made on first use.
        String tracker = dot < 0 ? "default" : trackerMethod.substring(0, dot);
        String method = dot < 0 ? trackerMethod : trackerMethod.substring(dot + 1);
        Map<String, Object> fields = trackers.get(tracker);
        if (fields == null) {
            fields = new HashMap<String, Object>();
            trackers.put(tracker, fields);
        }
        if ("start".equals(method)) {
            // A lone Map is merged as it is, so its keys keep any trailing =; other arguments go
            // through buildMap.
            if (params.length == 1 && params[0] instanceof Map) {
                fields.putAll((Map<String, Object>) params[0]);
            } else {
                fields.putAll(buildMap(params));
            }
        } else if ("send".equals(method) && params.length > 0) {
            // Tracker fields come first, then the hit type and send's own fields override them.
            // time is set last, so it always wins.
            Map<String, Object> data = new HashMap<String, Object>(fields);
            data.put("hitType", params[0]);
            if (params.length == 2 && params[1] instanceof Map) {
                data.putAll((Map<String, Object>) params[1]);
            } else {
                Object[] rest = new Object[params.length - 1];
                System.arraycopy(params, 1, rest, 0, rest.length);
                data.putAll(buildMap(rest));
            }
            data.put("time", System.currentTimeMillis());
            Map<String, Object> report = new HashMap<String, Object>();
            report.put("data", data);
            fire("onReport", report);
            Log.d(TAG, tracker + " " + data);
        }
    }

    public static synchronized void onResume(Object page, String name) {
        long now = SystemClock.elapsedRealtime();
        Object timeout = options.get("sessionTimeout");
        long timeoutMs = safeInteger(timeout, 30) * 1000L;
        // Example: a timeout of 30 gives 30000 ms. A pause at 100000 and a resume at 140000 end
        // the old session and start another, while a resume at 120000 continues it.
        if (sessionStartTime == 0 || (lastPauseTime > 0 && now - lastPauseTime > timeoutMs)) {
            // The ended session's duration runs to the last pause, not to now; both are
            // elapsedRealtime values.
            if (sessionStartTime != 0) {
                Map<String, Object> end = new HashMap<String, Object>();
                end.put("duration", (int) (lastPauseTime - sessionStartTime));
                end.put("time", sessionStartTime);
                fire("onDestorySession", end);
            }
            sessionStartTime = now;
            // path restarts with each session, so onPause reports only the pages of the current
            // one.
            path.clear();
            fire("onCreateSession", new HashMap<String, Object>());
        }
        // Keyed by name, so two pages with the same name share an entry and the later resume wins.
        resumeTimes.put(name, now);
        path.add(name);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "onResume");
        param.put("name", name);
        fire("onFollow", param);
    }

    public static synchronized void onPause(Object page, String name) {
        long now = SystemClock.elapsedRealtime();
        lastPauseTime = now;
        // Removing the entry lets onStop tell when no page is left resumed. A pause without a
        // resume reports a duration of 0.
        Long resumed = resumeTimes.remove(name);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("method", "onPause");
        param.put("name", name);
        param.put("duration", resumed == null ? 0 : (int) (now - resumed));
        param.put("path", new ArrayList<String>(path));
        fire("onViewClose", param);
    }

    /**
     * When no page is resumed any more, the app went to the background.
     */
    public static synchronized void onStop(Object page, String name) {
        // Fires only while a session exists and every resumed page has been paused. appDuration
        // runs from the session start to now.
        if (resumeTimes.isEmpty() && sessionStartTime != 0) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("appDuration", (int) (SystemClock.elapsedRealtime() - sessionStartTime));
            fire("onSwitchOff", param);
        }
    }

    public static Map<String, Object> buildMap(Object... params) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Example: ("a=", 1, "b") gives {a=1}; an odd last argument with no value is ignored.
        for (int i = 0; i + 1 < params.length; i += 2) {
            String key = String.valueOf(params[i]);
            if (key.endsWith("=")) {
                key = key.substring(0, key.length() - 1);
            }
            map.put(key, params[i + 1]);
        }
        return map;
    }

    /**
     * intValue truncates numbers. Null and non-numeric text give the default, since
     * String.valueOf(null) is "null".
     */
    public static int safeInteger(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String safeString(Object value, String defaultValue) {
        return value == null ? defaultValue : String.valueOf(value);
    }

    /**
     * @return the items of a list joined by commas, or the default for anything else
     */
    public static String safeList(Object value, String defaultValue) {
        if (!(value instanceof Collection)) {
            return defaultValue;
        }
        StringBuilder joined = new StringBuilder();
        for (Object item : (Collection<?>) value) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(item);
        }
        return joined.toString();
    }

    private static void fire(String event, Map<String, Object> param) {
        Object listener = options.get(event);
        if (listener == null) {
            listener = options.get(event + "=");
        }
        // Anything stored under the name that is not an EventListener is ignored, so an event with
        // no listener does nothing.
        if (listener instanceof EventListener) {
            ((EventListener) listener).onHandler(param);
        }
    }
}
