/*
 * Builds and parses the request for search hot words. fetchHotWords puts three fixed query
 * parameters on the searchhotword path through NetworkHelper.buildUrl and wraps the URL in a
 * HotWordRequest. BaseRequest hands the response text to getObjectByGson, which lets Gson map it
 * onto a HotWordBean. If parsing fails, the result is null instead of an exception.
 */
package com.baidu.solretec.home.search;

import android.content.Context;

import com.solretec.volley.Response;
import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;

import java.util.HashMap;

import com.google.gson.Gson;

public class HotWordRequest extends BaseRequest {
    @Override
    public Object getObjectByGson(String jsonText) throws Exception {
        // Routes the BaseRequest parsing hook to the Gson mapping below, so listeners receive a
        // HotWordBean.
        return parseHotWords(jsonText);
    }

    public HotWordRequest(Context context, String url,
                          Response.Listener<HotWordBean> listener,
                          Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);

    }

    public HotWordBean parseHotWords(String jsonText) throws Exception {
        HotWordBean bean = null;
        // Any Gson failure is swallowed here, so malformed JSON yields null and not a thrown
        // exception.
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(jsonText, HotWordBean.class);
        } catch(Exception ex) {

        }
        return bean;
    }

    public static HotWordRequest fetchHotWords(Context context, Response.Listener<HotWordBean> listener,
                        Response.ErrorListener errorListener) {
        // The hot word type, count and log page are fixed; callers cannot change them.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("hotword_type", "3");
        params.put("hotword_num", "9");
        params.put("logpage", "Search");

        String url = NetworkHelper.buildUrl(context, "/naserver/search/searchhotword", params);
        return new HotWordRequest(context, url, listener, errorListener);
    }
}
