/*
 * Builds and parses the promotion-check call made while an order is being filled in. buildRequest
 * turns the chosen item and its SubmitDealOptions into request parameters. The "amount" option
 * becomes the count, and every other option is serialized with Gson into a JSON array. The URL
 * comes from NetworkHelper.buildUrl for /naserver/trade/ordercheckpromo. The getObjectByGson
 * override delegates to parseModel, which maps the response's "data" object onto CheckPromoModel.
 */
package com.baidu.solretec.submit;

import com.baidu.bainuosdk.submit.OrderSubmitFragment;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import org.json.JSONObject;

public class CheckPromoRequest extends BaseRequest {

	@Override
	public Object getObjectByGson(String jsonData) throws Exception {
		return parseModel(jsonData);
	}
	
	/**
	 * Returns null for a null body, for a missing "data" object, or when parsing or mapping
	 * throws, because the exception is ignored before checkPromoMo is assigned.
	 */
	public CheckPromoModel parseModel(String jsonData) throws Exception{
		CheckPromoModel checkPromoMo = null;
		if(jsonData == null)
			return null;
		try {
			JSONObject jsonObj = new JSONObject(jsonData);
			JSONObject dataObj = jsonObj.optJSONObject("data");
			if (dataObj == null)
				return checkPromoMo;
			checkPromoMo = new Gson().fromJson(
					dataObj.toString(),
					CheckPromoModel.class);
		} catch (Exception ex) {
			//ignore
		}
		return checkPromoMo;
	}
	
	public CheckPromoRequest(Context context, String url, Response.Listener<CheckPromoModel> listener,
			Response.ErrorListener errorListener) {
		super(context, url, listener, errorListener);
	}
	
	public static CheckPromoRequest buildRequest(Context context, String itemId, String itemType, OrderSubmitFragment.SubmitDealOptions m_submitDealOptions,
						  Response.Listener<CheckPromoModel> listener, Response.ErrorListener errorListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("deal_id", itemId);
		params.put("deal_type", itemType);
		params.put("logpage", "OrderSubmit");
		// With no options object or no optionMap, only deal_id, deal_type and logpage are sent;
		// dealOption, dealId and count are added only inside this block.
		if (null != m_submitDealOptions) {
			if (null != m_submitDealOptions.optionMap) {
				// A one-element array holds the deal id and count that the loop below fills in.
				OrderSubmitFragment.DealListItem[] dealListItems = {new OrderSubmitFragment.DealListItem()};
				dealListItems[0].itemId = itemId;
				List<OrderSubmitFragment.DealOptionItem> dealOptionItems = new ArrayList<OrderSubmitFragment.DealOptionItem>();
				for (String key : m_submitDealOptions.optionMap.keySet()) {
					OrderSubmitFragment.DealOptionItem optionItem = m_submitDealOptions.optionMap.get(key);
					if(key!=null && optionItem!=null) {
						// The "amount" entry, matched ignoring case, supplies the count instead of
						// being sent as an option. Entries with a null key or value are skipped.
						// Example: a map with amount (count 2) and one size option sends count "2"
						// and a one-element dealOption array.
						if (key.equalsIgnoreCase("amount")) {
							dealListItems[0].num = optionItem.count;
						} else {
							dealOptionItems.add(optionItem);
						}
					}
				}

				// An option map holding only "amount" still sends dealOption, as the literal empty
				// array "[]".
				if (dealOptionItems.size() > 0) {
					OrderSubmitFragment.DealOptionItem[] itemOptions = new OrderSubmitFragment.DealOptionItem[dealOptionItems.size()];
					dealOptionItems.toArray(itemOptions);
					String dealJson = new Gson().toJson(itemOptions);
					params.put("dealOption", dealJson);
				} else {
				    params.put("dealOption", "[]");
				}

				// dealId repeats the same itemId already sent as deal_id.
				params.put("dealId", dealListItems[0].itemId);
				params.put("count", String.valueOf(dealListItems[0].num));
			}
		}

		String url = NetworkHelper.buildUrl(context, "/naserver/trade/ordercheckpromo", params);

		return new CheckPromoRequest(context, url, listener, errorListener);
	}
}
