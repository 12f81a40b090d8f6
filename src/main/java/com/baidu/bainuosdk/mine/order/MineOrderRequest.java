/*
 * Builds the request for the user's order-category list and turns the JSON reply into
 * MineOrderData.
 */
package com.baidu.bainuosdk.mine.order;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import org.json.JSONObject;

public class MineOrderRequest extends BaseRequest {

    @Override
    public Object getObjectByGson(String result) throws Exception {
        return parseResponse(result);
    }

    public MineOrderRequest(Context context, String url,
                            Response.Listener<MineOrderData> responseListener, Response.ErrorListener errorListener) {
        super(context, url, responseListener, errorListener);
    }

    /**
     * Null input gives null. Otherwise the text must parse as a JSON object before Gson maps it
     * onto MineOrderData, and any parse or mapping exception is swallowed, leaving null, which
     * MineOrderFragment's handleData sends down its error branch.
     */
    public MineOrderData parseResponse(final String response) throws Exception {
        if (response == null) {
            return null;
        }
        MineOrderData order = null;
        try {
            JSONObject json = new JSONObject(response);

            Gson gson = new Gson();
            order = gson.fromJson(json.toString(), MineOrderData.class);

            return order;

        } catch (Exception e) {

        }
        return order;

    }

    public static MineOrderRequest create(Context context,
                                          Response.Listener<MineOrderData> responseListener, Response.ErrorListener errorListener) {

        Map<String, String> params = new HashMap<>();

        // The only query parameter is logpage=Mine; NetworkHelper.buildUrl combines it with the
        // indexorderlist path.
        params.put("logpage", "Mine");
        String url = NetworkHelper.buildUrl(context,
                "/naserver/user/indexorderlist", params);

        return new MineOrderRequest(context, url, responseListener, errorListener);
    }

}
