/*
 * Requests the search-prophet endpoint for a keyword and maps the reply's "data" object to a
 * SearchProphetBean with Gson. create sets keywords, support_understand=1 and logpage in the URL
 * and returns the request unstarted, so the caller must start it.
 */
package com.baidu.bainuosdk.home.search;

import com.baidu.solretec.home.search.SearchProphetBean;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;

import com.google.gson.Gson;
import org.json.JSONObject;

public class SearchProphetRequest extends BaseRequest {

    @Override
    public Object getObjectByGson(String response) throws Exception {
        return parseResponse(response);
    }

    public SearchProphetRequest(Context context, String urlString,
                                Response.Listener<SearchProphetBean> listener,
                                Response.ErrorListener errorListener) {
        super(context, urlString, listener, errorListener);
    }

    /**
     * Returns null when there is no "data" object. A body that is not JSON makes the JSONObject
     * constructor throw, and Gson throws when the data does not match the bean's field types.
     */
    public SearchProphetBean parseResponse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        JSONObject jsonData = json.optJSONObject("data");
        if (jsonData == null) {
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(jsonData.toString(), SearchProphetBean.class);
    }

    /**
     * Only builds the request; nothing in this method sends it.
     */
    public static SearchProphetRequest create(
            Context context,
            String keyword,
            Response.Listener<SearchProphetBean> listener,
            Response.ErrorListener errorListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("keywords", keyword);
        params.put("support_understand", "1");
        params.put("logpage", "SearchCtrl");

        String url = NetworkHelper.buildUrl(context, "/naserver/search/searchprophet", params);

        SearchProphetRequest request = new SearchProphetRequest(
                context,
                url,
                listener,
                errorListener);

        return request;
    }
}
