/*
 * Requests searches related to a deal from "/naserver/item/ItemRelatedSearch". create builds the
 * URL from the deal id, the current city id and a logpage tag. getObjectByGson sends the reply
 * through parseSearch, which yields a DetailSearchInfoModel.
 */
package com.baidu.solretec.tuandetail;

import android.content.Context;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.util.CommonUtils;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import org.json.JSONObject;

public class RelatedSearchRequest extends BaseRequest {
    /**
     * 关联搜索 团单id
     * @param dealId            团单id
     * @param onSuccess         成功回调
     * @param onFailue          失败回调
     */
    public static RelatedSearchRequest create(Context context, String dealId,
            Response.Listener<DetailSearchInfoModel> onSuccess,
            Response.ErrorListener onFailue) {
        Map<String, String> postData = new HashMap<String, String>();
        // A null or empty dealId is sent as an empty deal_id rather than left out.
        if (!CommonUtils.isEmptyOrNull(dealId)) {
            postData.put("deal_id", dealId);
        } else {
            postData.put("deal_id", "");
        }
        String cityId = SolreTecUtil.getCityId();
        // Both a null and an empty city id become "", because isEmptyOrNull covers both cases.
        if (!CommonUtils.isEmptyOrNull(cityId)) {
            postData.put("city_id", cityId);
        } else {
            postData.put("city_id", "");
        }
        postData.put("logpage", "DealDetail");
        String url = NetworkHelper.buildUrl(context, "/naserver/item/ItemRelatedSearch", postData);
        return new RelatedSearchRequest(context, url, onSuccess, onFailue);
    }

    /**
     * 构造
     *
     */
    public RelatedSearchRequest(Context context, String url,
            Response.Listener<DetailSearchInfoModel> listener,
            Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    /**
     * Returns null when the reply has no "data" object. Invalid JSON throws a JSONException to the
     * caller, and Gson maps only what "data" contains.
     */
    public DetailSearchInfoModel parseSearch(String data) throws Exception {
        DetailSearchInfoModel result = null;
        JSONObject obj = new JSONObject(data);
        JSONObject dataObj = obj.optJSONObject("data");
        if (dataObj == null) {
            return result;
        }
        Gson gson = new Gson();
        result = gson.fromJson(dataObj.toString(), DetailSearchInfoModel.class);
        return result;
    }

    @Override
    public Object getObjectByGson(String data) throws Exception {
        return parseSearch(data);
    }

}
