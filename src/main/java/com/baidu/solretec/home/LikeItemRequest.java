/*
 * Fetches the liked-items groupon list, 25 entries with sort_type 0, and turns the response's data
 * object into GrouponData with Gson. Before parsing, that object's JSON replaces the groupon cache
 * in DbHelper, which GrouponListPresenter reads on its first load.
 */
package com.baidu.solretec.home;

import com.baidu.tuanzi.activity.business.model.GrouponData;
import android.content.Context;

import com.baidu.solretec.database.DbHelper;
import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;

import com.google.gson.Gson;
import org.json.JSONObject;

public class LikeItemRequest extends BaseRequest {

    private Context context;

    @Override
    public Object getObjectByGson(String data) throws Exception {
        return parseResponse(data);
    }

    public LikeItemRequest(Context context, String url, Response.Listener<GrouponData> listener,
            Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
        this.context = context;
    }

    /**
     * 解析网络请求数据
     */
    public GrouponData parseResponse(String jsonData) throws Exception {
        GrouponData groupon = null;
        try {
            JSONObject jobject = new JSONObject(jsonData);
            JSONObject jObjectData = jobject.optJSONObject("data");

            // The cache is replaced only when data exists. It is written before Gson parses, so
            // data that Gson rejects is still cached.
            if (jObjectData != null) {
                DbHelper.getInstance(context).clearGroupon();
                DbHelper.getInstance(context).insertGroupon(jObjectData.toString());
            }
            Gson gson = new Gson();
            groupon = gson.fromJson(jObjectData.toString(), GrouponData.class);

        } catch (Exception e) {
        }

        return groupon;
    }

    public static LikeItemRequest create(Context context, Response.Listener<GrouponData> listener,
            Response.ErrorListener errorListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Asks the server for 25 items.
        params.put("tuan_size", "25"); // 拉25条数据
        params.put("sort_type", "0");
        params.put("logpage", "Home");

        String url = NetworkHelper.buildUrl(context, "/naserver/search/likeitem", params);
        return new LikeItemRequest(context, url, listener, errorListener);
    }
}
