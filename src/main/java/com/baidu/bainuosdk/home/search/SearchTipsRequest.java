/*
 * Asks for up to 10 suggested words for a partial search word and maps the whole reply to a
 * TipsWordBean with Gson. create builds the URL and returns the request without starting it.
 */
package com.baidu.bainuosdk.home.search;

import com.baidu.solretec.home.search.TipsWordBean;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;

import com.google.gson.Gson;

public class SearchTipsRequest extends BaseRequest {

    @Override
    public Object getObjectByGson(String response) throws Exception {
        return parseResponse(response);
    }

    public SearchTipsRequest(Context context, String urlString,
                             Response.Listener<TipsWordBean> listener,
                             Response.ErrorListener errorListener) {
        super(context, urlString, listener, errorListener);
    }

    /**
     * Unlike the other search requests, this maps the entire body rather than a "data" child, so
     * TipsWordBean has to match the top level of the reply.
     */
    public TipsWordBean parseResponse(String response) throws Exception {
        Gson gson = new Gson();
        return gson.fromJson(response, TipsWordBean.class);
    }

    public static SearchTipsRequest create(
            Context context,
            String searchWord,
            Response.Listener<TipsWordBean> listener,
            Response.ErrorListener errorListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("search_word", searchWord);
        // sugnum requests at most 10 suggestions.
        params.put("sugnum", "10");
        params.put("logpage", "Search");

        String url = NetworkHelper.buildUrl(context, "/naserver/search/searchsugword", params);
        SearchTipsRequest request = new SearchTipsRequest(
                context,
                url,
                listener,
                errorListener);

        return request;
    }
}
