/*
 * Builds and parses the cinema booking-detail request. create adds cityId, uid and logpage to the
 * query and has NetworkHelper build the URL for the movie bookdetail path. On response,
 * getObjectByGson hands the body to parseResponse. parseResponse deserializes the "data" object
 * into one CinemaDetailData and wraps it as a single-item PageResult.
 */
package com.baidu.solretec.tuandetail.cinema;

import android.content.Context;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import org.json.JSONObject;

/**
 * 电影详情请求
 */
public class CinemaDetailRequest extends BaseRequest{

	public CinemaDetailRequest(Context context, String url,
			Response.Listener<PageResult<CinemaDetailData>> listener,
			Response.ErrorListener errorListener) {
		super(context, url, listener, errorListener);
	}

	public PageResult<CinemaDetailData> parseResponse(String response) throws Exception {
		//解析响应数据
		JSONObject root = new JSONObject(response);
		JSONObject data = root.optJSONObject("data");
		// The whole "data" object maps to one CinemaDetailData, so each response yields exactly
		// one row.
		CinemaDetailData cdData = new Gson().fromJson(data.toString(), CinemaDetailData.class);
		ArrayList<CinemaDetailData> temp = new ArrayList<CinemaDetailData>();
		temp.add(cdData);
		
		//hasmore 表示是否还有更多数据
		int dataIndex = cdData.hasmore;
		
		// The parsed hasmore value goes into PageResult unchanged as its second argument.
		return new PageResult<CinemaDetailData>(temp, dataIndex);
	}

	@Override
	public Object getObjectByGson(String json) throws Exception {
		return parseResponse(json);
	}
	
	/**
	 * 生成请求
     */
	public static CinemaDetailRequest create(
			Context context, String uid,
			Response.Listener<PageResult<CinemaDetailData>> listener,
			Response.ErrorListener errorListener) {

		Map<String, String> params = new HashMap<String, String>();

		// The city comes from SolreTecUtil at the moment the request is built, not from the
		// caller.
		params.put("cityId", SolreTecUtil.getCityId());

		params.put("uid", uid);
		params.put("logpage", "Cinema");
		String url = NetworkHelper.buildUrl(context, "/naserver/movie/bookdetail", params);

		return new CinemaDetailRequest(context, url,
				listener, errorListener);

	}

}
