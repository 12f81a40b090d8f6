/*
 * Builds and parses the account summary request. createRequest assembles the /naserver/user/index
 * URL with fixed query parameters, and getObjectByGson delegates to parseResponse, which maps the
 * body's data object to MineMainData with Gson.
 */
package com.baidu.solretec.mine;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;

import com.google.gson.Gson;
import org.json.JSONObject;

public class MineMainRequest extends BaseRequest {
    public MineMainRequest(Context context, String url, Response.Listener<MineMainData> listener, Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    /**
     * Returns null for a null body and for any parse failure. This includes a body without a data
     * key, because data.toString() then throws inside the try.
     */
    public MineMainData parseResponse(String response) throws Exception {
        MineMainData result = null;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                JSONObject data = json.optJSONObject("data");
                Gson gson = new Gson();
                result = gson.fromJson(data.toString(), MineMainData.class);
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public Object getObjectByGson(String jsonString) throws Exception {
        return parseResponse(jsonString);
    }
    public static MineMainRequest createRequest(Context context,
                                                Response.Listener<MineMainData> listener,
                                                Response.ErrorListener errorListener) {
        // Both parameters are constant on every call, and NetworkHelper.buildUrl combines them
        // with the path.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("logpage", "Mine");
        params.put("deviceType", "NA");
        String url = NetworkHelper.buildUrl(context,
                "/naserver/user/index", params);

        return new MineMainRequest(context, url, listener, errorListener);
    }
}
