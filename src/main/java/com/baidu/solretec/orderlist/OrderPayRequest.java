/*
 * Requests payment details for an existing order and parses the reply into an OrderCreateModel.
 * createOrderPayRequest adds the order id and signature to a set of fixed cashier parameters and
 * builds the URL. When the reply arrives, getObjectByGson wraps the body in a JSONObject and
 * leaves the field mapping to OrderCreateModel.parseModelJson.
 */
package com.baidu.solretec.orderlist;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.submit.OrderCreateModel;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderPayRequest extends BaseRequest {

    @Override
    public Object getObjectByGson(String response) throws Exception {
        return parseOrderPayModel(response);
    }

    public OrderPayRequest(Context context, String url, Response.Listener<OrderCreateModel> listener, Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);

    }

    public OrderCreateModel parseOrderPayModel(String response) throws Exception {
        // A body that is not a JSON object makes this constructor throw JSONException, which
        // propagates out of getObjectByGson.
        JSONObject orderJson = new JSONObject(response);
        return OrderCreateModel.parseModelJson(orderJson);
    }

    public static OrderPayRequest createOrderPayRequest(Context context, String orderId, String sign, Response.Listener<OrderCreateModel> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // The caller's signature travels under the short key s; every other entry is a constant
        // and is the same on every call.
        params.put("s", sign);
        params.put("service", "cashier");
        params.put("sdk", "1");
        params.put("tn", "tuanapp_android");
        params.put("deviceType", "ANDROID");
        params.put("signType", "1");
        params.put("customerId", "4");
        params.put("logpage","OrderList");

        String url = NetworkHelper.buildUrl(context, "/naserver/trade/orderpay", params);
        return new OrderPayRequest(context, url, listener, errorListener);
    }
}
