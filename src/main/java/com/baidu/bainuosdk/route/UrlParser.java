package com.baidu.bainuosdk.route;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.util.ErrorLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * url解析器
 */
public class UrlParser {

    /**
     * 解析url中param字段
     */
    public static Bundle parseParams(String url) {

        Bundle bundle = new Bundle();
        if (url != null && url.startsWith("baidumap://map/component")) {
            try {
                url = URLDecoder.decode(url, "utf-8");
                // Without a '?', indexOf gives -1 and substring(0) keeps the whole URL.
                String params = url.substring(url.indexOf("?") + 1);
                if (!TextUtils.isEmpty(params)) {
                    String[] paramArray = params.split("&");

                    int length = paramArray.length;
                    for (int i = 0; i < length; i++) {
                        String param = paramArray[i];
                        // This is a prefix match, so any item that begins with "param" counts, and
                        // the first one wins. The length + 1 offset skips "param=". Example:
                        // param={"cid":"7"} yields {"cid":"7"}.
                        if (param.startsWith("param")) {
                            // Invalid JSON yields an empty Bundle; the exception is logged inside
                            // jsonToBundle.
                            return jsonToBundle(param.substring("param".length() + 1));
                        }
                    }

                }
            } catch (UnsupportedEncodingException e) {
                ErrorLogger.logException(e);
            }
        }

        return bundle;
    }

    /**
     * 解析url中target字段
     */
    public static String parseTarget(String url) {

        String target = "";
        if (url != null && url.startsWith("baidumap://map/component")) {
            try {
                url = URLDecoder.decode(url, "utf-8");
                String params = url.substring(url.indexOf("?") + 1);
                if (!TextUtils.isEmpty(params)) {
                    String[] paramArray = params.split("&");

                    int length = paramArray.length;
                    for (int i = 0; i < length; i++) {
                        String param = paramArray[i];

                        if (param.startsWith("target")) {
                            // Example: "target=order_detail " gives "order_detail". With no target
                            // item the result stays "", which RouteRegistry.findEntry maps to the
                            // home entry.
                            target = param.substring("target".length() + 1).trim();
                            break;
                        }
                    }

                }
            } catch (UnsupportedEncodingException e) {
                ErrorLogger.logException(e);
            }
        }

        return target;
    }

    /**
     * convert json format string to Bundle Object
     *
     * @param jsonStr     json formated string
     */
    public static Bundle jsonToBundle(String jsonStr) {
        // parseParams never passes null, so only direct callers can get null back.
        if (jsonStr == null) {
            return null;
        }
        Bundle bundle = new Bundle();

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            for (Iterator<String> iterator = jsonObject.keys(); iterator
                    .hasNext(); ) {
                String key = iterator.next();
                // Each value is stored as text: nested objects and arrays become their JSON text,
                // and a JSON null becomes "null".
                Object object = jsonObject.opt(key);
                // A "cid" key also sets the global SolreTecUtil.appId, which buildCommonParams
                // later sends as cid.
                if ("cid".equals(key)) {
                    SolreTecUtil.appId = String.valueOf(object);
                }
                bundle.putString(key, String.valueOf(object));
            }
        } catch (JSONException e) {
            ErrorLogger.logException(e);
        }
        return bundle;
    }


}
