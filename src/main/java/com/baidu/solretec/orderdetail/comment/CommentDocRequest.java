/*
 * Builds the request for a bill's comment-creation detail document and turns the JSON reply into a
 * page result. create puts billId and the fixed logpage value into the query through
 * NetworkHelper.buildUrl. The getObjectByGson override sends every response body to parseDoc,
 * which wraps the single data object in a list.
 */
package com.baidu.solretec.orderdetail.comment;

import android.content.Context;

import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.orderdetail.comment.CommentCreateDocNetBean.CommentCreateDocBean;
import com.solretec.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

public class CommentDocRequest extends BaseRequest {
	
	@Override
	public Object getObjectByGson(String response) throws Exception {
		return parseDoc(response);
	}

	public CommentDocRequest(Context context, String url,
			Response.Listener<PageResult<CommentCreateDocBean>> listener,
			Response.ErrorListener errorListener) {
		super(context, url, listener, errorListener);
	}

	public PageResult<CommentCreateDocBean> parseDoc(String response)
			throws Exception {
		Gson gson = new Gson();
		CommentCreateDocNetBean bean = gson.fromJson(response,
				CommentCreateDocNetBean.class);
		ArrayList<CommentCreateDocBean> docs = new ArrayList<CommentCreateDocBean>();
		// A reply that parses to null, or that has no data object, yields an empty list rather
		// than null, so listeners can always read the items.
		if (bean != null && bean.data != null) {
			docs.add(bean.data);
		}
		// The reply holds one document, so the list has at most one entry and the second argument
		// is passed as 0.
		return new PageResult<CommentCreateDocBean>(docs, 0);
	}

	public static CommentDocRequest create(Context context, String billId,
			Response.Listener<PageResult<CommentCreateDocBean>> listener,
			Response.ErrorListener errorListener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("billId", billId);
		params.put("logpage", "CommentCreate");
		String url = NetworkHelper.buildUrl(context, "/naserver/ugc/detail",
				params);
		return new CommentDocRequest(context, url, listener, errorListener);
	}

}
