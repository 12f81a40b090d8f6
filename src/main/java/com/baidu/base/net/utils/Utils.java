/*
 * Helpers for the networking layer: argument checks, quiet closing, and a POST flow. postAntiSpam
 * validates the url, moves its query into a parameter map through doResolveUrl and appendSign, and
 * posts those parameters. It then records the clock offset from the response Date header on a
 * background thread and parses a successful body with MBabyParser. appendSign can add a sign
 * parameter built from the sorted query pairs, and extractServerDate writes its results to the
 * shared preference store.
 */
package com.baidu.base.net.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.baidu.base.net.parser.MBabyParser;
import com.baidu.base.net.request.OkHttpCall;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.common.net.core.AntiSpam;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.preference.CommonPreference;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import okhttp3.Response;

public final class Utils {
    /**
     * Returns the reference unchanged, so the check can be written inline in an assignment or an
     * argument.
     */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    /**
     * A null argument is ignored, and an IOException from close is printed rather than rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isUrlValid(String url) {
        return url != null && (url.startsWith("http") || url.startsWith("https"));
    }

    public static void extractServerDate(final String serverDateString) {
        // Each call starts a new thread for parsing and preference writes, so the caller returns
        // at once and the stored values change later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (serverDateString != null) {
                    long serverTime = 0;
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("EEE,dd MMM yyyy HH:mm:ss",
                                Locale.ENGLISH);
                        format.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Date date = format.parse(serverDateString);
                        serverTime = date.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // If the header can't be parsed, the server time falls back to the local
                        // clock, so the offset written below is near zero.
                        serverTime = new Date().getTime();
                    }
                    PreferenceUtils preferences = PreferenceUtils.getPreferences();
                    // The offset is stored as local minus server time; for example, local
                    // 1,000,500 ms and server 1,000,000 ms store 500.
                    preferences.setLong(CommonPreference.KEY_CURRENT_TIME_OFFSET,
                            System.currentTimeMillis() - serverTime);
                    Long openAppTime = PreferenceUtils.getPreferences().getLong(
                            CommonPreference.OPEN_APP_FIRST);
                    // A stored 0 counts as unset, so the first-open time is written only once,
                    // using server time.
                    if (openAppTime == 0) {
                        preferences.setLong(CommonPreference.OPEN_APP_FIRST, serverTime);
                    }
                }
            }
        }).start();
    }

    /**
     * 请求服务接口
     *
     * @param data
     *            请求后台返回的数据类型
     */
    public static <T> T postAntiSpam(String url, Class<T> data) {
        if (!isUrlValid(url)) {
            throw new IllegalArgumentException("Invalid url");
        }
        Map<String, String> params = new HashMap<String, String>();
        // With simpleSign true, no sign parameter is added; the query moves into params and the
        // bare url is posted.
        url = doResolveUrl(url, params, true);
        OkHttpCall call = OkHttpUtils
                .post().url(url).params(params).build();
        call.connTimeOut(3000);
        try {
            Response response = call.execute();
            // The Date header is read before the status check, so unsuccessful responses also
            // update the time offset.
            extractServerDate(response.header("Date"));
            if (response.isSuccessful()) {
                byte[] bytes = response.body().bytes();
                MBabyParser<T> parser = new MBabyParser<T>(data);
                return parser.parseNetworkResponse(bytes);
            }
        } catch(Exception e) {
            LogDebug.d("postAntiSpam", "Exception" + e.getMessage());
            e.printStackTrace();
        }
        // Null is returned both for an unsuccessful status and for any exception during the call
        // or parsing.
        return null;
    }

    /**
     * Copies each name=value pair of the query into params, passing the value through
     * TextUtil.decode; a bare name gets an empty value.
     */
    public static void appendSign(String paramStr, Map<String, String> params, boolean simpleSign) {
        String[] strArr = paramStr.split("&");
        // The TreeMap keeps pairs sorted by name, which fixes the order the sign is built from.
        TreeMap<String, String> newParams = new TreeMap<String, String>();
        for (String p : strArr) {
            String[] p1Arr = p.split("=", 2);
            if (p1Arr.length > 0) {
                if (params.containsKey(p1Arr[0])) {
                    // an existing value wins over the one in the url
                    newParams.put(p1Arr[0], p1Arr[0] + "=" + params.get(p1Arr[0]));
                    continue;
                }
                newParams.put(p1Arr[0], TextUtil.decode(p));
            }
            if (p1Arr.length == 1) {
                params.put(p1Arr[0], "");
            } else if (p1Arr.length == 2) {
                params.put(p1Arr[0], TextUtil.decode(p1Arr[1]));
            }
        }
        if (!simpleSign) {
            // For example, the query "b=2&a=1" sorts to the values "a=1" and "b=2", which join to
            // "a=1b=2"; that string is Base64-encoded from UTF-8 bytes and passed to
            // AntiSpam.getSign, and the result is stored under "sign".
            String m0 = TextUtils.join("", newParams.values());
            String m1 = Base64.encodeToString(m0.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
            String sign = AntiSpam.getSign(m1);
            params.put("sign", sign);
        }
    }

    public static String doResolveUrl(String url, Map<String, String> params, boolean simpleSign) {
        int index = url.indexOf("?");
        if (index != -1) {
            String paramStr = url.substring(index + 1);
            appendSign(paramStr, params, simpleSign);
        }
        return index != -1 ? url.substring(0, index) : url;
    }
}
