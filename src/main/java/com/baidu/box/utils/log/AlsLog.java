/*
 * Reports click, impression and page-exit analytics events to a logging endpoint as form-encoded
 * POSTs. Each public method builds one JSON event, wraps it into a one-element JSON array, and
 * puts it into the "ad" field of a fresh base parameter map holding product, client, OS, device
 * model and cuid values. net_type is replaced on every call with the current mobile network class.
 * The request is executed with a null callback, so nothing is returned to the caller.
 */
package com.baidu.box.utils.log;

import android.os.Build;
import android.support.v4.util.ArrayMap;

import com.baidu.base.net.utils.OkHttpUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.utils.date.DateUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlsLog {

    /**
     * The da_area values callers pass to onClick; onShow and onDiscard always send an empty area.
     */
    public static final String DA_AREA_LINK = "link";
    public static final String DA_AREA_BUTTON = "button";
    public static final String DA_AREA_IMAGE = "image";
    public static final String DA_AREA_SUBLINK = "sublink";

    /**
     * A new map is built for each event, so per-event values never carry over; every caller here
     * replaces the net_type and ad defaults. Capacity 10 covers the nine keys.
     */
    private static Map<String, String> buildBaseParams() {
        Map<String, String> params = new ArrayMap<String, String>(10);
        params.put("productId", "21");
        params.put("_client_type", "2");
        params.put("_client_version", AppInfo.versionName);
        params.put("_os_type", "2");
        params.put("_os_version", android.os.Build.VERSION.RELEASE);
        params.put("model", android.os.Build.MODEL);
        params.put("cuid", AppInfo.cuid);
        params.put("net_type", "0");
        params.put("ad", "");
        return params;
    }

    /**
     * Click events use da_type 2; page number, position and area are sent as given.
     */
    public static void onClick(String da_page, int da_page_num, int da_locate,
                               String da_area, String extraParam) {
            LogDebug.d("AlsLog", "on click");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("da_type", 2);
                jsonObject.put("da_page", da_page);
                jsonObject.put("da_page_num", da_page_num);
                jsonObject.put("da_locate", da_locate);
                jsonObject.put("da_area", da_area);
                // The timestamp comes from approximate server time rather than the raw device
                // clock.
                jsonObject.put("origin_time", DateUtils.getApproximateServerTimeLong());
                jsonObject.put("extra_param", extraParam);
                // Inserting "[" at index 0 and appending "]" turns {"da_type":2,...} into
                // [{"da_type":2,...}], a one-element array.
                StringBuilder da_ad_str = new StringBuilder(jsonObject.toString());
                da_ad_str.insert(0, "[").append("]");
                Map<String, String> params = buildBaseParams();
                // The network class is read at send time, not when the base map is built.
                params.put("net_type", String.valueOf(NetUtils.getMobileNetworkClass()));
                params.put("ad", da_ad_str.toString());
                OkHttpUtils
                        .post()
                        .url("http://als.example/clog/clog")
                        .addHeader("Content-Type",
                                "application/x-www-form-urlencoded;charset=utf-8")
                        .params(params).build().execute(null);
            } catch (JSONException e) {
                // The request is built inside the try, so on JSONException nothing is sent.
                e.printStackTrace();
            }

    }

    /**
     * Impression events use da_type 3 with an empty area.
     */
    public static void onShow(String da_page, int da_page_num, int da_locate,
                              String extraParam) {
            LogDebug.d("AlsLog", "on show");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("da_type", 3);
                jsonObject.put("da_page", da_page);
                jsonObject.put("da_page_num", da_page_num);
                jsonObject.put("da_locate", da_locate);
                jsonObject.put("da_area", "");
                jsonObject.put("origin_time", DateUtils.getApproximateServerTimeLong());
                jsonObject.put("extra_param", extraParam);
                StringBuilder da_ad_str = new StringBuilder(jsonObject.toString());
                da_ad_str.insert(0, "[").append("]");
                Map<String, String> params = buildBaseParams();
                params.put("net_type", String.valueOf(NetUtils.getMobileNetworkClass()));
                params.put("ad", da_ad_str.toString());
                OkHttpUtils
                        .post()
                        .url("http://als.example/clog/clog")
                        .addHeader("Content-Type",
                                "application/x-www-form-urlencoded;charset=utf-8")
                        .params(params).build().execute(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }

    /**
     * 跳出页，不点击任何可点元素即退出界面
     */
    public static void onDiscard(String da_page, String extraParam) {
            LogDebug.d("AlsLog", "on discard");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("da_type", 5);
                jsonObject.put("da_page", da_page);
                jsonObject.put("da_page_num", 1);
                jsonObject.put("da_locate", 0);
                jsonObject.put("da_area", "");
                jsonObject.put("origin_time", DateUtils.getApproximateServerTimeLong());
                jsonObject.put("extra_param", extraParam);
                StringBuilder da_ad_str = new StringBuilder(jsonObject.toString());
                da_ad_str.insert(0, "[").append("]");
                Map<String, String> params = buildBaseParams();
                params.put("net_type", String.valueOf(NetUtils.getMobileNetworkClass()));
                params.put("ad", da_ad_str.toString());
                OkHttpUtils
                        .post()
                        .url("http://als.example/clog/clog")
                        .addHeader("Content-Type",
                                "application/x-www-form-urlencoded;charset=utf-8")
                        .params(params).build().execute(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }


}
