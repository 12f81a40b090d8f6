/*
 * Builds and parses the order-result request used by the paid-result page. newInstance assembles
 * the query parameters, has NetworkHelper build the URL for /naserver/trade/orderresult, and wraps
 * it with the caller's listeners. getObjectByGson turns response text into a
 * PaidDoneOrderPageBeanData by reading the top-level data object with Gson.
 */
package com.baidu.bainuosdk.pay;

import android.content.Context;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import org.json.JSONObject;

public class OrderResultRequest extends BaseRequest {

    public OrderResultRequest(Context context, String url,
            Response.Listener<PaidDoneOrderPageBeanData> listener, Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    @Override
    public PaidDoneOrderPageBeanData getObjectByGson(String resultString) throws Exception {
        PaidDoneOrderPageBeanData bean = null;
        JSONObject jsonObj = null;
        if (resultString != null) {
            jsonObj = new JSONObject(resultString);
            JSONObject jsonData = jsonObj.optJSONObject("data");
            if (jsonData != null) {
                Gson gson = new Gson();
                bean = gson.fromJson(jsonData.toString(), PaidDoneOrderPageBeanData.class);
            }
        }
        return bean;
    }

    public static OrderResultRequest newInstance(Context mContext, String orderId, String cityId,
            String bduss, String source, Response.Listener<PaidDoneOrderPageBeanData> listener,
            Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("areaId", cityId);
        params.put("bduss", bduss);
        // This second areaId put replaces the first, so the value sent comes from
        // SolreTecUtil.getCityId() rather than the cityId argument.
        params.put("areaId", SolreTecUtil.getCityId());
        params.put("logpage", "Success");
        params.put("s", source);
        // 拼装订单结果请求
        String url = NetworkHelper.buildUrl(mContext, "/naserver/trade/orderresult", params);
        return new OrderResultRequest(mContext, url, listener, errorListener);
    }
}
