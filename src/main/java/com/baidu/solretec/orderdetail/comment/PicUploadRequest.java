/*
 * Sends an image stream to the picture-upload endpoint and parses the JSON reply into a page
 * result holding the upload's result data. upload builds a URL without query parameters, creates
 * the request, and then writes the stream into the request's body. The parseString override sends
 * every reply to parseResult, which yields at most one item.
 */
package com.baidu.solretec.orderdetail.comment;

import android.content.Context;

import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.orderdetail.comment.CommentCreateResultBean.CommentCreateResultData;
import com.solretec.volley.Response;

import java.io.InputStream;
import java.util.ArrayList;

import com.google.gson.Gson;

public class PicUploadRequest extends com.solretec.volley.extra.ParsedBodyRequest {

	@Override
	public Object parseString(String response) throws Exception {
		return parseResult(response);
	}

	public PicUploadRequest(Context context, String url,
			Response.Listener<PageResult<CommentCreateResultData>> listener,
			Response.ErrorListener errorListener) {
		super(context, url, listener, errorListener);
	}

	public PageResult<CommentCreateResultData> parseResult(String response)
			throws Exception {
		// The empty bean is replaced by the parse result, so a reply that parses to null leaves
		// bean null, and the check below then returns an empty list.
		CommentCreateResultBean bean = new CommentCreateResultBean();
		Gson gson = new Gson();
		bean = gson.fromJson(response, CommentCreateResultBean.class);
		ArrayList<CommentCreateResultData> docs = new ArrayList<CommentCreateResultData>();
		if (bean != null && bean.data != null) {
			docs.add(bean.data);
		}
		return new PageResult<CommentCreateResultData>(docs, 0);
	}

	public static PicUploadRequest upload(Context context, InputStream stream,
			Response.Listener<PageResult<CommentCreateResultData>> listener,
			Response.ErrorListener errorListener) {
		String url = NetworkHelper.prefixUrl(context,
				"/naserver/ugc/addpic");
		PicUploadRequest request = new PicUploadRequest(context, url, listener,
				errorListener);
		// The picture data can only be attached after construction, because it is written into the
		// entity that belongs to this request instance.
		NetworkHelper.addPicData(request.getEntity(), stream);
		return request;
	}
}
