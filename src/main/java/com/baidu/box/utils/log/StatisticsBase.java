/*
 * Sends app analytics through two channels: the NLog library, set up once by init(), and
 * StatService. Each public event method picks an action string such as clk, view, state, react or
 * notification. It passes that action, with an enum constant's name() as the event name, to a
 * private sender, and the event methods that take a non-null Activity also report to StatService.
 * init() registers listeners that NLog calls on session start and end, on view resume and pause,
 * and on each report, where user fields are refreshed and added to the outgoing data. When
 * LogDebug.DEBUGGABLE is set, most senders only write to the local log instead of calling NLog.
 */
package com.baidu.box.utils.log;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.baidu.box.app.AppInfo;
import com.baidu.box.common.log.NLog;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.StatisticsName.STAT_EVENT;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.config.Config;
import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so the user fields rewritten by the report listener and the source set
 * through setSource are shared by all callers in the process.
 */
public class StatisticsBase {
    /**
     * Set at the end of the NLog setup branch in init(), even when that setup threw, so a failed
     * setup is not retried.
     */
    private static boolean initialized = false;
    /**
     * Short keys and action values used in NLog's start parameters and in each report's data map;
     * changing a value changes the field name or action the outgoing records carry.
     */
    public static final String BD_STATISTICS_ACT_UPGRADE = "upgrade";
    public static final String BD_STATISTICS_ACT_SHUTDOWN = "shutdown";
    public static final String BD_STATISTICS_ACT_START = "start";
    public static final String BD_STATISTICS_PARAM_APPID = "aid";
    public static final String BD_STATISTICS_PARAM_VERSION = "v";
    public static final String BD_STATISTICS_PARAM_FROM = "c";
    public static final String BD_STATISTICS_PARAM_OFROM = "origc";
    public static final String BD_STATISTICS_PARAM_SIGN = "sign";
    public static final String BD_STATISTICS_PARAM_APP_VER = "av";
    public static final String BD_STATISTICS_PARAM_CUID = "i";
    public static final String BD_STATISTICS_PARAM_FR = "fr";
    public static final String BD_STATISTICS_PARAM_SYS_VER = "sv";
    public static final String BD_STATISTICS_PARAM_BDI_BEAR = "l";
    public static final String BD_STATISTICS_PARAM_DISPLAY = "s";
    public static final String BD_STATISTICS_PARAM_MODEL = "mc";
    public static final String BD_STATISTICS_VIEWNAME = "viewNames";
    public static final String BD_STATISTICS_PARAM_UNAME = "un";
    public static final String BD_STATISTICS_PARAM_LOGINID = "paid";
    public static final String BD_STATISTICS_PARAM_BIRTHDAY = "bday";
    public static final String BD_STATISTICS_PARAM_PST = "pst";
    public static final String BD_STATISTICS_PARAM_OLD_VER = "pav";
    public static final String BD_STATISTICS_PARAM_FIRM = "mfr";
    public static final String BD_STATISTICS_SOURCE = "source";
    public static final String BD_STATISTICS_PARAM_ACT = "act";
    public static final String BUNDLE_KEY_EVENT_NAME = "EVENT_NAME";
    public static final String BUNDLE_KEY_EVENT_ACTION = "EVENT_ACTION";
    public static final String BUNDLE_KEY_EVENT_PARAMETERS = "EVENT_PARAMETERS";
    /**
     * The same letters t and op appear as literals in the protocolParameter map in init(), so a
     * change here must be made there too.
     */
    public static final String BD_STATISTICS_PARAM_TIME = "t";
    public static final String BD_STATISTICS_PARAM_OPERATOR = "op";
    /**
     * Sent as the fixed fr value in the baby.start base parameters.
     */
    public static final String SYS_PARAM_FR = "android";

    /**
     * Copied from AppInfo and Build on each init() call until initialization completes; later
     * changes to AppInfo are not seen by records built after that.
     */
    private static String cuid;
    private static String channelName;
    private static String versionName;
    /**
     * Rewritten on every report by the onReport listener from the current login state.
     */
    private static String uidString;
    private static String manufacturer;
    private static String originChannel;
    /**
     * 用户昵称
     */
    private static String userName;
    /**
     * 用户的生日
     */
    private static String birthday;
    /**
     * 用户的uid
     */
    private static long uid;
    /**
     * 统计的开关
     */
    private static boolean statEnabled = true;
    /**
     * 上报的source字段
     */
    private static String source = "direct";

    /**
     * 设置上报的source字段
     */
    public static void setSource(String s) {
        // The onReport listener reads this on each report, so the new value applies to reports
        // built after this call; until then the default direct is sent.
        source = s;
    }

    /**
     * Copies identifiers and, if NLog has not yet been initialized, configures NLog with its
     * listeners and issues baby.start with fixed base parameters. The lifecycle hooks call it
     * lazily before each NLog call.
     */
    public static void init() {
        if (initialized) {
            return;
        }
        channelName = AppInfo.channel;
        versionName = AppInfo.versionName;
        cuid = AppInfo.cuid;
        manufacturer = Build.MANUFACTURER;
        originChannel = AppInfo.orichannel;
        // initialized is only set inside this branch, so when NLog was already initialized
        // elsewhere, none of these listeners are registered and every later init() call recopies
        // the fields and checks again.
        if (!NLog.getInitCompleted()) {
            try {
                // Arguments are alternating keys and values; each listener swallows its own
                // exceptions so a failure inside one does not propagate back into NLog.
                NLog.init(AppInfo.application,
                        "ruleUrl=", "https://stats.example/rule/app.rule",
                        "sessionTimeout", 30,
                        "sendMaxLength", 200,
                        "onSwitchOff=", new NLog.EventListener() {

                            // Reads appDuration with 0 as the fallback and sends a switchOff
                            // record with syncSave set to true.
                            public void onHandler(Map<String, Object> param) {
                                try {
                                    int appDuration = NLog.safeInteger(param.get("appDuration"), 0);
                                    NLog.cmd("baby.send", "switch",
                                            "act=", "switchOff",
                                            "appDuration=", appDuration,
                                            "syncSave=", true);
                                } catch (Exception ignored) {
                                }
                            }
                        },

                        "onCreateSession=", new NLog.EventListener() {
                            // Every new session is reported as an appview record with act start.
                            public void onHandler(Map<String, Object> param) {
                                try {
                                    NLog.cmd("baby.send", "appview",
                                            "act", "start");
                                } catch (Exception ignored) {
                                }
                            }
                        },

                        "onDestorySession=", new NLog.EventListener() {

                            public void onHandler(Map<String, Object> param) {
                                try {
                                    // duration falls back to 0; time is forwarded as received from
                                    // the listener parameters.
                                    int duration = NLog.safeInteger(param.get("duration"), 0);
                                    NLog.cmd("baby.send", "timing",
                                            "syncSave=", true,
                                            "act=", "shutdown",
                                            "duration=", duration,
                                            "time=", param.get("time"));
                                } catch (Exception ignored) {
                                }
                            }
                        },
                        "onFollow=", new NLog.EventListener() {
                            public void onHandler(Map<String, Object> param) {
                                try {
                                    // Sets the key time once: only while getKeyTime() is still 0
                                    // and at least one activity has been started; later events
                                    // leave it unchanged.
                                    if (NLog.getKeyTime() == 0
                                            && AppInfo.startedActivityCount > 0) {
                                        NLog.setKeyTime(System
                                                .currentTimeMillis());
                                    }
                                    // 界面发生变化
                                    if ("onResume".equals(param.get("method"))) {
                                        String name = NLog.safeString(
                                                param.get("name"), "");
                                        if (!"".equals(name)) {
                                            NLog.cmd("baby.send", "timing",
                                                    "act=", "view",
                                                    "name=", name);
                                        }
                                    }

                                } catch (Exception ignored) {
                                }
                            }
                        },

                        "onViewClose=", new NLog.EventListener() {

                            public void onHandler(Map<String, Object> param) {
                                try {
                                    // Same one-time key time rule as in the onFollow listener.
                                    if (NLog.getKeyTime() == 0
                                            && AppInfo.startedActivityCount > 0) {
                                        NLog.setKeyTime(System
                                                .currentTimeMillis());
                                    }
                                    // Only onPause calls with a non-empty name produce a viewClose
                                    // record, carrying the duration (0 as fallback), the path list
                                    // and the name.
                                    if ("onPause".equals(param.get("method"))) {
                                        String name = NLog.safeString(
                                                param.get("name"), "");
                                        if (!"".equals(name)) {
                                            NLog.cmd(
                                                    "baby.send",
                                                    "timing",
                                                    "act=",
                                                    "viewClose",
                                                    "duration=",
                                                    NLog.safeInteger(
                                                            param.get("duration"),
                                                            0),
                                                    "path=",
                                                    NLog.safeList(
                                                            param.get("path"),
                                                            ""),
                                                    "name=", name);
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }, "onReport", new NLog.EventListener() {
                            @Override
                            public void onHandler(Map<String, Object> param) {
                                try {
                                    // data is the outgoing report map and is changed in place; if
                                    // it is missing or not a map, the exception is caught and the
                                    // report goes out without these extra fields.
                                    Map<String, Object> data = (Map<String, Object>) param.get("data");
                                    uid = LoginUtils.getInstance().getUid();
                                    // A logged-out uid of -1 is sent as "0"; a uid of 12345 is
                                    // sent as "12345".
                                    uidString = (uid == -1 ? 0 : uid) + "";
                                    // userName becomes empty when there is no user object, even if
                                    // uid is not -1.
                                    if (LoginUtils.getInstance().getUser() == null) {
                                        userName = "";
                                    } else {
                                        userName = LoginUtils.getInstance().getUser().uname;
                                    }
                                    // The birthday value is converted to a string before it is
                                    // stored and sent.
                                    birthday = "" + DateUtils.getBirthdayForLog();
                                    data.put(BD_STATISTICS_PARAM_LOGINID, uidString);
                                    data.put(BD_STATISTICS_PARAM_BIRTHDAY, birthday);
                                    data.put(BD_STATISTICS_PARAM_PST, DateUtils.getUserSelectStateForServer());
                                    data.put(BD_STATISTICS_SOURCE, source);
                                    data.put(BD_STATISTICS_PARAM_FIRM, manufacturer);
                                    data.put(BD_STATISTICS_PARAM_OFROM, originChannel);
                                    // The un field is added only when uid is not -1, so logged-out
                                    // reports carry no user name key.
                                    if (uid != -1) {
                                        data.put(BD_STATISTICS_PARAM_UNAME, userName);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });

                // protocolParameter maps NLog's named fields, such as time and eventAction, to the
                // short keys t and act; the remaining pairs are constant base fields sent with
                // records, such as aid 11 and v 1.
                NLog.cmd("baby.start",
                        "postUrl=", "https://stats.example/ctj/app",
                        "protocolParameter=",
                        NLog.buildMap("ht=", null,
                                "time=", "t",
                                "eventAction=", "act",
                                "operator=", "op",
                                "appVer=", "av",
                                "sysVer=", "sv",
                                "display=", "s",
                                "model=", "mc",
                                "network=", "l"),
                        BD_STATISTICS_PARAM_APPID, 11,
                        BD_STATISTICS_PARAM_VERSION, 1,
                        BD_STATISTICS_PARAM_FROM, channelName,
                        BD_STATISTICS_PARAM_SIGN, Config.getSign(),
                        BD_STATISTICS_PARAM_APP_VER, versionName,
                        BD_STATISTICS_PARAM_CUID, cuid,
                        BD_STATISTICS_PARAM_FR, StatisticsBase.SYS_PARAM_FR);

            } catch (Exception e) {
                // The error is only printed; initialized is still set on the next line.
                e.printStackTrace();
            }
            initialized = true;
        }
    }

    /**
     * The constant's name() becomes the event name, so a constant X is reported as "X" with act
     * clk; the overload below does the same for the other enum type.
     */
    public static void onClickEvent(Activity context, STAT_EVENT event) {
        logActivityEvent(context, event.name(), "clk");
    }

    public static void onClickEvent(Activity context, StatisticsTuanziName.STAT_EVENT event) {
        logActivityEvent(context, event.name(), "clk");
    }

    public static void onStateEvent(Activity context, STAT_EVENT event) {
        logActivityEvent(context, event.name(), "state");
    }

    public static void onViewEvent(Activity context, STAT_EVENT event) {
        logActivityEvent(context, event.name(), "view");
    }

    /**
     * An empty name or action sends nothing at all. A null activity skips only StatService, with a
     * debug log line, and the NLog event is still sent.
     */
    private static void logActivityEvent(Activity activity, String eventName, String action) {
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(action)) {
            return;
        }

        if (activity == null) {
            if (LogDebug.DEBUGGABLE) {
                LogDebug.e("Statistics", "Mtj要求传入Activity而此处传入了null!  请确认这样传入是否符合预期! EventName: " + eventName);
            }
        } else {
            sendStatServiceEvent(eventName);
        }

        sendNlogEvent(eventName, action);
    }

    /**
     * react事件打点
     *
     * @param context
     * @param name
     */
    public static void onReactEvent(Activity context, String name) {
        // Same path as the click methods, with act react.
        logActivityEvent(context, name, "react");
    }


    public static void sendLogWithUdefParamsReact(Activity context, String name, String mAdditionalParams) {
        logActivityEventWithParams(context, name, "react", mAdditionalParams);
    }

    /**
     * The params map is passed on as is, so in release builds the caller's map gains name and act
     * keys.
     */
    public static void sendLogWithCustomParamsReact(String name, Map<String, Object> params) {
        if (TextUtils.isEmpty(name) || params == null) {
            return;
        }
        sendNlogEventWithCustomMap(name, "react", params);
    }

    /**
     * 点击事件打点
     *
     * @param context
     * @param statName
     * @param additionalParams
     */
    public static void sendLogWithUdefParamsClick(Activity context, StatisticsTuanziName.STAT_EVENT statName, String additionalParams) {
        // Unlike the methods without parameters, this path sends nothing when additionalParams is
        // empty.
        logActivityEventWithParams(context, statName.name(), "clk", additionalParams);
    }

    /**
     * 点击事件打点
     *
     * @param context
     * @param statName
     * @param additionalParams
     */
    public static void sendLogWithUdefParamsClick(Activity context, STAT_EVENT statName, String additionalParams) {
        logActivityEventWithParams(context, statName.name(), "clk", additionalParams);
    }

    /**
     * 显示事件打点
     *
     * @param context
     * @param statName
     * @param additionalParams
     */
    public static void sendLogWithUdefParamsView(Activity context, STAT_EVENT statName, String additionalParams) {
        logActivityEventWithParams(context, statName.name(), "view", additionalParams);
    }

    /**
     * 使用自定义参数打点
     *
     * @param activity          Activity, 为null时不打MTJ
     * @param eventName         EventName
     * @param action            Action
     * @param additionalParams
     */
    private static void logActivityEventWithParams(Activity activity, String eventName, String action, String additionalParams) {
        // An empty additionalParams aborts before both StatService and NLog, so the event is
        // dropped rather than sent without parameters.
        if (TextUtils.isEmpty(eventName)
                || TextUtils.isEmpty(action)
                || TextUtils.isEmpty(additionalParams)) {
            return;
        }

        if (activity == null) {
            if (LogDebug.DEBUGGABLE) {
                LogDebug.e("Statistics", "Mtj要求传入Activity而此处传入了null!  请确认这样传入是否符合预期! EventName: " + eventName);
            }
        } else {
            sendStatServiceEvent(eventName);
        }

        sendNlogEventWithParams(eventName, action, additionalParams);
    }


    /**
     * 仅仅发送Nlog的event. 此方法只用于系统通知栏，不采用MTJ统计
     */
    public static void sendNlogNotificationOnlyWidthUdefParams(STAT_EVENT statName, String udefAndParams) {
        // This path has no emptiness checks, so an empty or null udef string is still passed to
        // NLog.
        sendNlogEventWithParams(statName.name(), "notification", udefAndParams);
    }

    /**
     * 仅仅发送Nlog的event. 不采用MTJ统计
     */
    public static void sendNlogWithUdefParamsClick(StatisticsTuanziName.STAT_EVENT statName, String udefAndParams) {
        sendNlogEventWithParams(statName.name(), "clk", udefAndParams);
    }

    /**
     * 仅仅发送Nlog的event. 不采用MTJ统计
     */
    public static void sendNlogWithUdefParamsClick(STAT_EVENT statName, String udefAndParams) {
        sendNlogEventWithParams(statName.name(), "clk", udefAndParams);
    }

    public static void sendNlogWithUdefParamsState(STAT_EVENT statName, String udefAndParams) {
        sendNlogEventWithParams(statName.name(), "state", udefAndParams);
    }


    /**
     * 仅仅发送Nlog的event
     */
    private static void sendNlogEventWithParams(String eventName, String eventAction, String udefAndParams) {
        // Debug builds only log the three values; release builds send an event record with name,
        // act and udef, and failures are printed.
        if (LogDebug.DEBUGGABLE) {
            LogDebug.i("sendNlogWithUdefParamsInternal", eventName + "; " + eventAction + "; " + udefAndParams);
        } else {
            try {
                NLog.cmd("baby.send", "event",
                        "name", eventName,
                        "act", eventAction,
                        "udef", udefAndParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 仅仅发送Nlog的event. 不采用MTJ统计
     */
    public static void sendNLogWithCustomParams(StatisticsName.STAT_EVENT eventName, Map<String, Object> params) {
        // eventName must be non-null, because name() is called before the check; for an enum
        // constant, name() is never empty.
        if (TextUtils.isEmpty(eventName.name()) || params == null) {
            return;
        }

        sendNlogEventWithCustomMap(eventName.name(), "custom", params);
    }

    /**
     * 发送Nlog的clk event. 不采用MTJ统计
     */
    public static void sendLogWithCustomParams(StatisticsName.STAT_EVENT eventName, Map<String, Object> params) {
        if (TextUtils.isEmpty(eventName.name()) || params == null) {
            return;
        }

        sendNlogEventWithCustomMap(eventName.name(), "clk", params);
    }

    /**
     * 发送Nlog的clk event. 不采用MTJ统计
     */
    public static void sendLogWithCustomParams(StatisticsTuanziName.STAT_EVENT eventName, Map<String, Object> params) {
        if (TextUtils.isEmpty(eventName.name()) || params == null) {
            return;
        }

        sendNlogEventWithCustomMap(eventName.name(), "clk", params);
    }

    /**
     * 通知栏里的打点。 Nlog采用自定义参数, Act为notification
     *
     * @param eventName Event Name
     * @param params    自定义参数
     */
    public static void sendLogNotificationWithCustomParams(STAT_EVENT eventName, Map<String, Object> params) {
        if (TextUtils.isEmpty(eventName.name()) || params == null) {
            return;
        }
        sendNlogEventWithCustomMap(eventName.name(), "notification", params);
    }

    /**
     * 分享分析的打点。 Nlog采用自定义参数, Act为clk. (不打MTj)
     *
     * @param sharejSon share
     */
    public static void sendNlogWithParmsOnlyShareAnalyse(String sharejSon) {
        // Builds a fresh map with the single key share, then sends it as a clk event named
        // SHARE_ANALYSE.
        Map<String, Object> params = NLog.buildMap("share", sharejSon);

        sendNlogEventWithCustomMap(STAT_EVENT.SHARE_ANALYSE.name(), "clk", params);
    }


    public static void sendNlogWithCustomParamsExceptionDataMonitor(
            StatisticsName.EXCEPTION_DATA_MONITOR_PARAMS code, String msg) {
        // Sends the constant's name() as the code string.
        sendNlogWithCustomParamsExceptionDataMonitor(code.name(), msg);
    }

    /**
     * 数据异常监控
     *
     * @param code 异常code
     * @param msg  异常descr
     */
    public static void sendNlogWithCustomParamsExceptionDataMonitor(String code, String msg) {
        // The code and the message are stored under the keys EXCEPTION_DATA_MONITOR and
        // EXCEPTION_DATA_MONITOR_MSG and sent with act state.
        Map<String, Object> params = createCustomMap();
        params.put(STAT_EVENT.EXCEPTION_DATA_MONITOR.name(), code);
        params.put(STAT_EVENT.EXCEPTION_DATA_MONITOR_MSG.name(), msg);
        sendNlogEventWithCustomMap(STAT_EVENT.EXCEPTION_DATA_MONITOR.name(), "state", params);
    }

    /**
     * Shared sender for all map-based events; a null map logs a warning and returns.
     */
    private static void sendNlogEventWithCustomMap(String event, String action, Map<String, Object> customParams) {

        if (customParams == null) {
            LogDebug.w("Statistics", "Custom Params Map is null! You should ");
            return;
        }

        if (LogDebug.DEBUGGABLE) {
            // In debug builds the map is only logged and is not changed or sent.
            LogDebug.i("sendNlogWithCustomParamsInternal", customParams.toString());
        } else {
            try {
                // These puts overwrite any name or act keys the caller placed in the map, and they
                // change the caller's own map.
                customParams.put("name", event);
                customParams.put("act", action);
                NLog.cmd("baby.send", "event", customParams);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 只打nlog的notification, 不打mtj
     */
    public static void sendNlogNotificationOnly(STAT_EVENT eventName) {
        // These single-event helpers differ only in the act string passed to sendNlogEvent; none
        // of them reports to StatService.
        sendNlogEvent(eventName.name(), "notification");
    }

    /**
     * 只打nlog的fix, 不打mtj
     */
    public static void sendNlogFixOnly(STAT_EVENT eventName) {
        sendNlogEvent(eventName.name(), "fix");
    }

    /**
     * 只打nlog, 不打mtj
     */
    public static void sendNlogSilentOnly(STAT_EVENT eventName) {
        // Despite its name, this sends act clk, the same as a click.
        sendNlogEvent(eventName.name(), "clk");
    }

    /**
     * 只打keepalive的nlog, 不打mtj
     */
    public static void sendNlogKeepActivityOnly(STAT_EVENT eventName) {
        sendNlogEvent(eventName.name(), "keepalive");
    }

    /**
     * 只打plugin的nlog, 不打mtj
     */
    public static void sendNlogPluginOnly(STAT_EVENT eventName) {
        sendNlogEvent(eventName.name(), "plugin");
    }


    /**
     * MTJ request to send the StatServiceEvent
     *
     * @param eventName
     */
    private static void sendStatServiceEvent(String eventName) {
        try {
            // Reports the event with the label pass and a count of 1; unlike the NLog senders,
            // this call runs in debug builds as well.
            StatService.onEvent(AppInfo.application, eventName, "pass", 1);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Notice all the specified KEY appeared in baby.send must NOT be the same as
     * Internal used Parameters in Nlog
     *
     * @param event
     * @param act
     */
    private static void sendNlogEvent(String event, String act) {

        // Debug builds only log the event and the action; in release builds, send errors are
        // silently dropped.
        if (LogDebug.DEBUGGABLE) {
            LogDebug.i("Statistics", event + "; " + act);
        } else {
            try {
                NLog.cmd("baby.send", "event",
                        "name", event,
                        "act", act);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 创建用于上传至Nlog的自定义参数Map
     *
     * @return
     */
    public static Map<String, Object> createCustomMap() {
        // Returns a new mutable map on each call; the send methods may add name and act keys to
        // it.
        return new HashMap<String, Object>();
    }

    /**
     * context must be non-null in release builds; the page name is the simple class name, so an
     * activity class named MainActivity is reported as "MainActivity".
     */
    public static void onResume(Activity context) {
        if (LogDebug.DEBUGGABLE) {
            LogDebug.i("Statistics", "onResume: Activity: " + context);
        } else {
            if (statEnabled) {
                init();
                NLog.onResume(context, context.getClass().getSimpleName());
            }
            // StatService page tracking runs even when statEnabled is false, because only the NLog
            // call is gated.
            try {
                StatService.onPageStart(context, context.getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same simple class name as onResume, so page start and end pair up under one name in
     * both NLog and StatService.
     */
    public static void onPause(Activity context) {
        if (LogDebug.DEBUGGABLE) {
            LogDebug.i("Statistics", "onPause: Activity: " + context);
        } else {
            if (statEnabled) {
                init();
                NLog.onPause(context, context.getClass().getSimpleName());
            }
            try {
                StatService.onPageEnd(context, context.getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * MTj no need
     *
     * @param context
     */
    public static void onAppSwitchToBackground(Activity context) {
        // Unlike the other hooks, this one is not gated by DEBUGGABLE and calls NLog.onStop in
        // debug builds too; it sends nothing to StatService.
        if (statEnabled) {
            LogDebug.d("StatisticsBase onAppSwitchToBackground");
            init();
            NLog.onStop(context, context.getClass().getSimpleName());
        }
    }

    /**
     * Fragment hooks report only to NLog, keyed by the fragment's simple class name, and must run
     * before the fragment's super call.
     */
    public static void onResumeBeforeSuper(Fragment fragment) {
        if (LogDebug.DEBUGGABLE) {
            LogDebug.i("Statistics", "onResume: android.support.v4.app.Fragment: " + fragment);
        } else if (statEnabled) {
            init();
            NLog.onResume(fragment, fragment.getClass().getSimpleName());
        }
    }

    /**
     * Must be paired with onResumeBeforeSuper so NLog sees matching resume and pause events for
     * the same name.
     */
    public static void onPauseBeforeSuper(Fragment fragment) {
        if (LogDebug.DEBUGGABLE) {
            LogDebug.i("Statistics", "onPause: android.support.v4.app.Fragment: " + fragment);
        } else if (statEnabled) {
            init();
            NLog.onPause(fragment, fragment.getClass().getSimpleName());
        }
    }
}
