/*
 * Builds the request that submits a coupon refund for an order and parses the JSON reply into a
 * RefundApplyBean with Gson. The request carries the selected certificates, a reason code and free
 * reason text. requestRefund only assembles the URL and the request object, so dispatching it is
 * left to the caller.
 */
package com.baidu.solretec.orderdetail.refund;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.orderdetail.refund.RefundModel.RefundApplyBean;
import com.solretec.volley.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

public class RefundApplyRequest extends BaseRequest {
	@Override
	public Object getObjectByGson(String str) throws Exception {
		// Parsing works like the coupon-code request: null input returns null, and otherwise Gson
		// maps the whole body onto RefundApplyBean.
		return parseRefundApplyBean(str);
	}

	public RefundApplyRequest(Context context, String url, Response.Listener<RefundApplyBean> listener, Response.ErrorListener errorListener) {
		super(context, url, listener, errorListener);
	}

	public RefundApplyBean parseRefundApplyBean(String str) throws Exception {
		return (str != null ? new Gson().fromJson(str, RefundApplyBean.class) : null);
	}

	public static RefundApplyRequest requestRefund(Context context, String orderId, String certificates, String reason, String reasonDetail,
			Response.Listener<RefundApplyBean> listener, Response.ErrorListener errorListener) {
		Map<String, String> param = new HashMap<String, String>();

		param.put("orderId", orderId);
		param.put("certificates", certificates);
		param.put("reason", reason);
		try {
			// Only the free-text reason is URL-encoded as UTF-8 here, while orderId, certificates
			// and reason go to buildUrl as given. reasonDetail must not be null, because
			// URLEncoder.encode rejects null.
			param.put("reasonDetail", URLEncoder.encode(reasonDetail, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		// refundWay and logpage are fixed values that every submission carries.
		param.put("refundWay", "2");
		param.put("logpage", "Refund");

		String url = NetworkHelper.buildUrl(context, "/naserver/trade/couponrefund", param);

		RefundApplyRequest request = new RefundApplyRequest(context, url, listener, errorListener);

		return request;
	}
}
