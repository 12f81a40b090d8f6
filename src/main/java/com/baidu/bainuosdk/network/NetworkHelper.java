/*
 * Static helpers used by the requests: they read the message, code and JSON body of a VolleyError
 * and build errors whose errorCode holds the server errno. They also prefix paths with the map
 * host from AppConfig, with or without a signed common query, and merge caller params with the
 * signed common params for POST bodies.
 */
package com.baidu.bainuosdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuosdk.app.AppConfig;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.tuan.core.util.ParamSigner;
import com.solretec.volley.NetworkResponse;
import com.solretec.volley.VolleyError;
import com.solretec.volley.extra.MultipartEntity;

import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NetworkHelper {

    /**
     * Returns null for a null error, so callers may get a null message, e.g. in the toast in
     * BaseRequest.
     */
    public static String getErrorMessage(VolleyError error) {
        return error == null ? null : error.getMessage();
    }

    public static int getErrorCode(VolleyError error) {
        // A null error reads as -1, the same code createSimpleError gives, so a no-network error
        // and a missing error look alike.
        return error == null ? -1 : error.errorCode;
    }

    public static JSONObject getErrorBody(VolleyError error) {
        if (error == null || error.networkResponse == null
                || error.networkResponse.data == null) {
            return null;
        }

        JSONObject body = null;
        try {
            // The body is decoded with the platform default charset. For business errors it holds
            // the "data" text stored by checkBusinessError, and data that is not a JSON object
            // gives null after logging.
            body = new JSONObject(new String(error.networkResponse.data));
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return body;
    }

    public static VolleyError createVolleyError(int errno, String errmsg,
                                                NetworkResponse response) {
        VolleyError error = new VolleyError(errmsg, response);
        // errno is kept in errorCode, which getErrorCode reads back.
        error.errorCode = errno;
        return error;
    }

    public static VolleyError createSimpleError(String errmsg) {
        return createVolleyError(-1, errmsg, null);
    }

    /**
     * Builds host + path + "?" + the signed common query. urlPath must not already carry a query,
     * or the result will hold two '?'.
     */
    public static String buildUrl(Context context, String urlPath,
                                  Map<String, String> params) {
        StringBuilder sb = new StringBuilder(AppConfig.getMapUrl());
        sb.append(urlPath).append(
                CommonParamsBuilder.buildQueryString(context, params));
        return sb.toString();
    }

    /**
     * context is not used. The path is appended as given, with no common params or signing.
     */
    public static String prefixUrl(Context context, String url) {
        StringBuilder urlBuilder = new StringBuilder(AppConfig.getMapUrl());
        urlBuilder.append(url);
        return urlBuilder.toString();
    }

    public static void addPicData(MultipartEntity entity, InputStream inputStream) {
        CommonParamsBuilder.addCommonParams(entity, inputStream);
    }

    /**
     * Caller params override common ones. Then every empty or null value is removed, and the rest
     * is signed. Example: caller {"cityid":"","id":"5"} replaces the common cityid with "", which
     * is then removed, so no cityid is sent at all.
     */
    public static Map mergeParams(Context context, Map<String, String> params, boolean isSkipDynamic) {

        Map<String, String> commonParams = CommonParamsBuilder.buildCommonParams(context, isSkipDynamic);
        // params must be non-null, since HashMap.putAll throws on null.
        commonParams.putAll(params);
        Iterator<String> keyIteror = commonParams.keySet().iterator();
        // Keys are collected first and removed afterwards, because removing during keySet
        // iteration would throw ConcurrentModificationException.
        List<String> keyToRemoveList = new LinkedList<String>();
        while (keyIteror.hasNext()) {
            String key = keyIteror.next();
            String value = commonParams.get(key);
            //去掉为空的key,不论是否签名
            if (TextUtils.isEmpty(value)) {
                keyToRemoveList.add(key);
            }
        }

        for (String key : keyToRemoveList) {
            commonParams.remove(key);
        }

        // 签名
        ParamSigner.signParams(commonParams, isSkipDynamic);
        return commonParams;
    }


}
