/*
 * Builds the seller-list request for a deal and city against "/naserver/shop/sellerlist". The
 * whole reply is parsed with Gson into a SellerLocationBean, without first extracting a "data"
 * object.
 */
package com.baidu.solretec.tuandetail;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

public class SellerLocationRequest extends BaseRequest {

    /**
     * @param dealId     团单id
     * @param cityId     cityId
     * @param onSuccess  成功回调
     * @param onFailue   失败回调
     */
    public static SellerLocationRequest create(Context context, String dealId, String cityId,
            Response.Listener<SellerLocationBean> onSuccess,
            Response.ErrorListener onFailue) {
        Map<String, String> postData = new HashMap<String, String>();
        // Values are put as given, with no null or empty normalisation. The city key here is
        // "cityId", not "city_id".
        postData.put("deal_id", dealId);
        postData.put("cityId", cityId);
        postData.put("logpage", "PoiList");
        String url = NetworkHelper.buildUrl(context, "/naserver/shop/sellerlist", postData);

        return new SellerLocationRequest(context, url, onSuccess, onFailue);
    }

    public SellerLocationRequest(Context context, String url,
            Response.Listener<SellerLocationBean> listener,
            Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    /**
     * Gson maps the full body. Malformed JSON makes fromJson throw to the caller.
     */
    public SellerLocationBean parseJson(String json) throws Exception {
        Gson gson = new Gson();
        return gson.fromJson(json, SellerLocationBean.class);
    }

    @Override
    public Object getObjectByGson(String data) throws Exception {
        return parseJson(data);
    }

}
