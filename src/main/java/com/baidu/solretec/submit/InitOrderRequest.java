/*
 * Builds and parses the call that loads initial order data before the submit form is shown.
 * buildRequest chooses between two endpoints depending on needDealId and sends the current city
 * from SolreTecUtil with the deal identifiers. NetworkHelper.buildUrl builds the URL, and the
 * constructor passes it to BaseRequest. The getObjectByGson override delegates to parseModel,
 * which maps the response's "data" object onto InitOrderModel.
 */
package com.baidu.solretec.submit;

import android.content.Context;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.util.ErrorLogger;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import org.json.JSONObject;

public class InitOrderRequest extends BaseRequest {

	@Override
	public Object getObjectByGson(String jsonData) throws Exception {
		return parseModel(jsonData);
	}
	
	public InitOrderRequest(Context context, String url, Response.Listener<InitOrderModel> listener,
			Response.ErrorListener errorListener) {
		super(context, url, listener, errorListener);
	}

	/**
	 * Returns null for a null body or a missing "data" object. A parse or mapping failure is
	 * passed to ErrorLogger and also yields null.
	 */
	public InitOrderModel parseModel(String jsonData) throws Exception{
		InitOrderModel initOrderMo = null;
		if(jsonData == null)
			return null;
		try {
			JSONObject jsonObj = new JSONObject(jsonData);
			JSONObject dataObj = jsonObj.optJSONObject("data");
			if (dataObj == null) {
				return initOrderMo;
			}
			initOrderMo = new Gson().fromJson(
					dataObj.toString(),
					InitOrderModel.class);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
		return initOrderMo;
	}

	public static InitOrderRequest buildRequest(Context context, String preId, String itemType, String dealId, boolean needDealId,
												 Response.Listener<InitOrderModel> listener, Response.ErrorListener errorListener) {
		String url = "";
		Map<String, String> params = new HashMap<String, String>();
		// When true, the request goes to orderdatainit and also carries deal_type. When false, it
		// goes to orderpreinit without deal_type. In both branches preId is sent as deal_id and
		// dealId as s.
		if (needDealId) {
			params.put("city_id", SolreTecUtil.getCityId());
			params.put("deal_id", preId);
			params.put("deal_type", itemType);
			params.put("pageType", "normalpay");
			params.put("deviceType", "ANDROID");
			params.put("s", dealId);
			params.put("logpage", "OrderSubmit");
			url = NetworkHelper.buildUrl(context, "/naserver/trade/orderdatainit", params);
		} else {
			params.put("city_id", SolreTecUtil.getCityId());
			params.put("pageType", "normalpay");
			params.put("deviceType", "ANDROID");
			params.put("logpage", "OrderSubmit");
			params.put("deal_id", preId);
			params.put("s", dealId);
			url = NetworkHelper.buildUrl(context, "/naserver/trade/orderpreinit", params);
		}


		return new InitOrderRequest(context, url, listener, errorListener);
	}
}
