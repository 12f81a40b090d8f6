/*
 * Answers network questions from ConnectivityManager's active NetworkInfo, mostly through the
 * context in AppInfo.application. getMobileNetworkClass maps the active network's type and subtype
 * to a class code, which getFastMobileNetwork turns into a label. Other calls read the http proxy
 * system properties, the operator name, and whether a URL's host contains cdn.
 */
package com.baidu.box.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.box.app.AppInfo;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * The device's network state.
 */
public class NetUtils {
    public static final int NETWORK_CLASS_UNKNOWN = 0;
    public static final int NETWORK_CLASS_WIFI = 1;
    public static final int NETWORK_CLASS_2_G = 2;
    public static final int NETWORK_CLASS_3_G = 3;
    public static final int NETWORK_CLASS_4_G = 4;

    /**
     * Null when the service is missing or no network is active; every caller treats null as no
     * network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected() {
        // Reads AppInfo.application, so that field must be set before the first call.
        NetworkInfo info = getActiveNetworkInfo(AppInfo.application);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetworkInfo(AppInfo.application);
        // True only for a connected Wi-Fi network; a connected mobile network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The system's http proxy, or null when there is none.
     */
    public static Proxy getProxy() {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        // Example: a set host with port "8080" gives an HTTP proxy. An empty host or port, or a
        // port like "abc", gives null.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port)) {
            return null;
        }
        try {
            // createUnresolved does no DNS lookup here. A port outside 0 to 65535 throws
            // IllegalArgumentException, which passes to the caller.
            return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, Integer.parseInt(port)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * NETWORK_CLASS_WIFI, _2_G, _3_G, _4_G or _UNKNOWN.
     */
    public static int getMobileNetworkClass() {
        NetworkInfo info = getActiveNetworkInfo(AppInfo.application);
        if (info == null || !info.isConnected()) {
            return NETWORK_CLASS_UNKNOWN;
        }
        // Wi-Fi is checked first, so the switch below sees only other networks; one whose subtype
        // matches no case gives UNKNOWN.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_CLASS_WIFI;
        }
        // Groups the TelephonyManager radio subtypes by generation. NR is reported as 4G, and any
        // unlisted subtype as UNKNOWN.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_CLASS_2_G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_CLASS_3_G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_CLASS_4_G;
            default:
                return NETWORK_CLASS_UNKNOWN;
        }
    }

    /**
     * "WIFI", "2G", "3G", "4G" or "UNKNOWN".
     */
    public static String getFastMobileNetwork(Context context) {
        // A disconnected device also gives UNKNOWN, as does any unlisted radio subtype.
        switch (getMobileNetworkClass()) {
            case NETWORK_CLASS_WIFI:
                return "WIFI";
            case NETWORK_CLASS_2_G:
                return "2G";
            case NETWORK_CLASS_3_G:
                return "3G";
            case NETWORK_CLASS_4_G:
                return "4G";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * The type name of the active network, such as "WIFI" or "MOBILE".
     */
    public static String getNetTypeInfo(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info == null ? "NONE" : info.getTypeName();
    }

    /**
     * The name of the mobile operator.
     */
    public static String getProvidersName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        // A null or empty operator name, or a missing telephony service, gives UNKNOWN.
        return TextUtils.isEmpty(name) ? "UNKNOWN" : name;
    }

    /**
     * Whether url is served from a content delivery network (its host names one).
     */
    public static boolean isCDNServiceUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only the host is tested, case-sensitively: host img.cdn.x gives true, cdn only in the
        // path gives false, and a URL without a host gives false.
        String host = Uri.parse(url).getHost();
        return host != null && host.contains("cdn");
    }
}
