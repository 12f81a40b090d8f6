/*
 * Builds and parses the order money-check call for the submit flow. buildRequest packs the
 * caller's deal, coupon, red-packet and count values, plus fixed fields, into a parameter map.
 * NetworkHelper.buildUrl turns that map into the URL for /naserver/trade/ordercheckmoney, and the
 * constructor hands the URL and both listeners to BaseRequest. The getObjectByGson override
 * delegates to parseModel, which maps only the JSON "data" object onto CheckMoneyModel.
 */
package com.baidu.solretec.submit;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import org.json.JSONObject;

public class CheckMoneyRequest extends BaseRequest {

	public CheckMoneyRequest(Context context, String url,
			Response.Listener<CheckMoneyModel> listener, Response.ErrorListener errorListener) {
		super(context, url, listener, errorListener);
	}

	@Override
	public Object getObjectByGson(String jsonData) throws Exception {
		return parseModel(jsonData);
	}

	/**
	 * Returns null in three cases: a null body, a body with no "data" object, or a JSON parse or
	 * Gson mapping failure. In the failure case the catch discards the exception while
	 * checkMoneyMo is still null.
	 */
	public CheckMoneyModel parseModel(String jsonData) throws Exception {
		CheckMoneyModel checkMoneyMo = null;
		if(jsonData == null)
			return null;
		try {
			JSONObject jsonObj = new JSONObject(jsonData);
			JSONObject dataObj = jsonObj.optJSONObject("data");
			if (dataObj == null)
				return checkMoneyMo;
			checkMoneyMo = new Gson().fromJson(
					dataObj.toString(),
					CheckMoneyModel.class);
		} catch (Exception ex) {
		}
		return checkMoneyMo;
	}

    public static CheckMoneyRequest buildRequest(Context context, String dealList, String activityId,
                                          String coupon, long coupon_money, int bonus, int dealHbMoney, String dealOption,
                                          int deal_type, int count, String itemId,
                                          Response.Listener<CheckMoneyModel> listener, Response.ErrorListener errorListener) {
        // Numeric arguments become decimal strings, so coupon_money 1500 is sent as "1500". Each
        // key is sent once, and HashMap gives the parameters no fixed order.
        Map<String, String> params = new HashMap<String, String>();
        params.put("dealList", dealList);
        params.put("activityId", activityId);
        params.put("giftCardId", coupon);
        params.put("giftCardMoney", String.valueOf(coupon_money));
        params.put("redPacketMoney", String.valueOf(bonus));
        params.put("deal_hb_money", String.valueOf(dealHbMoney));
        params.put("dealOption", dealOption);
        params.put("logpage", "OrderSubmit");
        params.put("deal_type", String.valueOf(deal_type));
        params.put("count", String.valueOf(count));
        params.put("dealId", itemId);
        // The three delivery and shipping counts are sent as the constant "0" whatever the deal
        // is.
        params.put("delivery_costs", "0");
        params.put("free_ship_costs", "0");
        params.put("nodeliverycost_count", "0");
        // These two fixed values mark the client platform; the order-create request uses a
        // different tn value.
        params.put("tn", "android");
        params.put("deviceType", "ANDROID");
        String url = NetworkHelper.buildUrl(context, "/naserver/trade/ordercheckmoney", params);

        return new CheckMoneyRequest(context, url, listener, errorListener);
    }
}
