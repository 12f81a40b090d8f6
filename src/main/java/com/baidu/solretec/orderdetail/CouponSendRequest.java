/*
 * Builds a request to the coupon-send endpoint. The static factory puts a fixed log page tag into
 * a parameter map, together with the certificates, mobile, order id and user id. NetworkHelper
 * turns the path and the map into a URL, and the result is wrapped with the caller's listeners.
 * The response body is never parsed, because getObjectByGson returns null whatever text it gets.
 */
package com.baidu.solretec.orderdetail;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class CouponSendRequest extends BaseRequest {

    public CouponSendRequest(Context context, String url, Response.Listener<Object> listener,
                             Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    @Override
    public Object getObjectByGson(String result) throws Exception {
        return null;
    }

    public static CouponSendRequest createCouponSendRequest(Context context, String certificates,
                                                            String mobile, String orderId, String userId,
                                                            Response.Listener<Object> listener,
                                                            Response.ErrorListener errorListener) {

        // A HashMap keeps no key order, so this code does not fix the order of the parameters in
        // the URL.
        Map<String, String> params = new HashMap<String, String>();
        params.put("logpage", "OrderDetail");
        params.put("certificates", certificates);
        params.put("mobile", mobile);
        params.put("orderId", orderId);
        params.put("userId", userId);
        String url = NetworkHelper.buildUrl(context, "/naserver/user/nuomicouponsend", params);
        return new CouponSendRequest(context, url, listener, errorListener);
    }
}
