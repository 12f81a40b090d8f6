/*
 * Builds and parses the final order-creation call. buildRequest copies about twenty
 * caller-supplied strings (prices, counts, gift card, promotion, address, delivery) into request
 * parameters. It adds fixed cashier and client fields, and NetworkHelper.buildUrl turns the map
 * into the URL for /naserver/trade/ordercreate. The getObjectByGson override sends the body
 * through parseModel, which hands the whole JSON object to OrderCreateModel.parseModelJson.
 */
package com.baidu.solretec.submit;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CreateOrderRequest extends BaseRequest {

	@Override
	public Object getObjectByGson(String jsonData) throws Exception {
		return parseModel(jsonData);
	}
	
	public CreateOrderRequest(Context context, String url, Response.Listener<OrderCreateModel> listener,
			Response.ErrorListener errorListener) {
		super(context, url, listener, errorListener);
	}
	
	/**
	 * Unlike the sibling requests, this method neither null-checks nor catches anything. A body
	 * that is not a JSON object makes the JSONObject constructor throw, and that exception leaves
	 * getObjectByGson. Reading fields out of the object is left entirely to
	 * OrderCreateModel.parseModelJson.
	 */
	public OrderCreateModel parseModel(String jsonData) throws Exception {
		JSONObject josnObject = new JSONObject(jsonData);
		return OrderCreateModel.parseModelJson(josnObject);
	}
	
	public static CreateOrderRequest buildRequest(Context context, String preId, String itemId, String dealOption, String areaId, String s_method,
												   String price, String amount, String total_money, String giftCardId,
												   String giftcardMoney, String delivery_price, String promo_money, String money,
												   String promoDetail, String addressId,String deal_type, String shipping,
												   String srcDis, String baifubao_usetype, String activityId,
												   Response.Listener<OrderCreateModel> listener, Response.ErrorListener errorListener) {
		Map<String, String> params = new HashMap<String, String>();
		// The preId argument travels as cancelOrderId, and amount is sent as count.
		params.put("cancelOrderId", preId);
		params.put("dealId", itemId);
		params.put("dealOption", dealOption);
		params.put("areaId", areaId);
		params.put("s", s_method);
		params.put("price", price);
		params.put("count", amount);
		params.put("totalMoney", total_money);
		params.put("giftCardId", giftCardId);
		params.put("giftCardMoney", giftcardMoney);
		params.put("deliveryCost", delivery_price);
		params.put("promoMoney", promo_money);
		params.put("money", money);
		// promoDetail is omitted when it is null or the literal text "null"; any other value,
		// including an empty string, is sent.
		if (promoDetail != null && !promoDetail.equals("null")) {
			params.put("promoDetail", promoDetail);
		}
		params.put("deal_type", deal_type);
		params.put("address_id", addressId);
		params.put("delivery", shipping);
		params.put("redPacketMoney", srcDis);
		params.put("baifubaoUseType", baifubao_usetype);
		params.put("activityId", activityId);
		// From here on the values are constants: the page tag, cashier service, sdk flag, client
		// tn, device type, signType and customerId.
		params.put("logpage", "OrderCreate");
		params.put("service", "cashier");
		params.put("sdk", "1");
		params.put("tn", "tuanapp_android");
		params.put("deviceType", "ANDROID");
		params.put("signType", "1");
		params.put("customerId", "4");

		String url = NetworkHelper.buildUrl(context, "/naserver/trade/ordercreate", params);

		return new CreateOrderRequest(context, url, listener, errorListener);
	}
}
