/*
 * Loads the full category tree for the all-categories page. The factory builds a URL with logpage
 * set to AllCat and no other parameters. The framework's getObjectByGson then calls
 * parseCategoryList, which keeps only the reply's data object and maps it with Gson into
 * MoreCategoryData.
 */
package com.baidu.solretec.othercatagory;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import org.json.JSONObject;

public class CategoryListRequest extends BaseRequest {
    @Override
    public Object getObjectByGson(String response) throws Exception {
        return parseCategoryList(response);
    }

    public CategoryListRequest(Context context, String url,
                               Response.Listener<MoreCategoryData> listener, Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    public MoreCategoryData parseCategoryList(String response) throws Exception {
        // optJSONObject returns null rather than throwing when data is absent or is not an object.
        JSONObject data = new JSONObject(response).optJSONObject("data");
        Gson gson = new Gson();
        // The object is turned back into text so Gson can map it; only fields inside data reach
        // MoreCategoryData.
        return gson.fromJson(data.toString(), MoreCategoryData.class);
    }


    public static CategoryListRequest createCategoryListRequest(Context context, Response.Listener<MoreCategoryData> listner, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("logpage", "AllCat");
        String url = NetworkHelper.buildUrl(context, "/naserver/common/categorylist", params);
        return new CategoryListRequest(context, url, listner, errorListener);
    }
}
