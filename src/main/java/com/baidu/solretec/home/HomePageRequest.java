/*
 * Fetches the home page data and parses the JSON into HomeInfo with Gson. On success it replaces
 * the cached home JSON in DbHelper. create builds the URL with a fixed logpage parameter, and
 * getObjectByGson hands parsing to parseResponse.
 */
package com.baidu.solretec.home;

import android.content.Context;

import com.baidu.solretec.database.DbHelper;
import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;

import com.google.gson.Gson;

public class HomePageRequest extends BaseRequest {

    private Context context;

    @Override
    public Object getObjectByGson(String data) throws Exception {
        return parseResponse(data);
    }

    public HomePageRequest(Context context, String url,
            Response.Listener<HomeInfo> listener, Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
        this.context = context;
    }

    /**
     * 解析网络请求数据
     */
    public HomeInfo parseResponse(String jsonData) throws Exception {
        Gson gson = new Gson();
        HomeInfo homeInfo = gson.fromJson(jsonData, HomeInfo.class);
        // Gson returns null for empty input. Throwing here keeps the old cache, because the cache
        // is replaced only after a successful parse.
        if (homeInfo == null) {
            throw new Exception("empty home page data");
        }

        // The raw JSON string is stored, not the parsed object.
        DbHelper.getInstance(context).clearHome();
        DbHelper.getInstance(context).insertHome(jsonData);

        return homeInfo;

    }

    public static HomePageRequest create(Context context, Response.Listener<HomeInfo> listener,
            Response.ErrorListener errorListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("logpage", "Home");

        String url = NetworkHelper.buildUrl(context, "/naserver/home/homepage", params);
        return new HomePageRequest(context, url, listener, errorListener);
    }

}
