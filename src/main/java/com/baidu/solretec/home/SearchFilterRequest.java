/*
 * Fetches the search filter options with no query parameters. The response's data object is cached
 * in DbHelper and handed to DealModel for parsing. parseResponse always returns null, so the
 * parsed filters are read from DealModel, not from the response value.
 */
package com.baidu.solretec.home;

import android.content.Context;

import com.baidu.solretec.database.DbHelper;
import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.util.ErrorLogger;
import com.solretec.volley.Response;

import java.util.HashMap;

import org.json.JSONObject;

public class SearchFilterRequest extends BaseRequest {

    private static Context context;
    private static boolean useCache;

    @Override
    public Object getObjectByGson(String data) throws Exception {
        return parseResponse(data);
    }

    public SearchFilterRequest(Context context, String url,
            Response.Listener<HomeInfo> listener, Response.ErrorListener errorListener, boolean useCache) {
        super(context, url, listener, errorListener);
        this.useCache = useCache;
        this.context = context;
    }

    /**
     * 解析网络请求数据
     */
    public HomeInfo parseResponse(String jsonData) throws Exception {

        // Invalid JSON throws here, before any cache write or DealModel update.
        JSONObject jobject = new JSONObject(jsonData);
        if (jobject != null) {
            JSONObject jObjectData = jobject.optJSONObject("data");

            if (jObjectData != null) {

                // A failed cache write is only logged, so DealModel still receives the data below.
                try {

                    DbHelper.getInstance(context).clearFilterData();
                    DbHelper.getInstance(context).insertFilterData(jObjectData.toString());
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }

                // Runs only when the response has a data object; otherwise neither the cache nor
                // DealModel changes.
                DealModel.getInstance().parseFilterDataJson(jObjectData);
            }
        }
        return null;
    }

    public static SearchFilterRequest create(Context context, Response.Listener<HomeInfo> listener,
            Response.ErrorListener errorListener, boolean useCache) {

        HashMap<String, String> params = new HashMap<String, String>();

        String url = NetworkHelper.buildUrl(context, "/naserver/common/searchfilter", params);
        return new SearchFilterRequest(context, url, listener, errorListener, useCache);
    }

}
