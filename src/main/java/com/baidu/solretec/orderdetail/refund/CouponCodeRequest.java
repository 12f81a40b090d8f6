/*
 * Builds the request that fetches an order's coupon codes for the refund page and parses the JSON
 * reply into a CouponCodeBean with Gson. requestCouponCodes only constructs the request, so the
 * caller still has to dispatch it.
 */
package com.baidu.solretec.orderdetail.refund;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.orderdetail.refund.RefundModel.CouponCodeBean;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

public class CouponCodeRequest extends BaseRequest {
	/**
	 * Hands parsing to parseCouponCodeBean, so a null body yields null instead of a Gson call.
	 */
	@Override
	public Object getObjectByGson(String str) throws Exception {
		return parseCouponCodeBean(str);
	}

	public CouponCodeRequest(Context context, String url,
			Response.Listener<CouponCodeBean> listener, Response.ErrorListener errorListener) {
		super(context, url, listener, errorListener);
	}

	public CouponCodeBean parseCouponCodeBean(String str) throws Exception {
		return (str != null ? new Gson().fromJson(str, CouponCodeBean.class) : null);
	}

	public static CouponCodeRequest requestCouponCodes(Context context, String orderId, Response.Listener<CouponCodeBean> listener, Response.ErrorListener errorListener) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("orderId", orderId);
		param.put("logpage", "Refund");

		// The order id and a fixed logpage value are the only parameters passed to
		// NetworkHelper.buildUrl along with the endpoint path.
		String url = NetworkHelper.buildUrl(context, "/naserver/trade/couponapply", param);

		CouponCodeRequest request = new CouponCodeRequest(context, url, listener, errorListener);

		return request;
	}
}
