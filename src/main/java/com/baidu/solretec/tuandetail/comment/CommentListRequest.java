/*
 * Builds and parses a request for one page of unfiltered comments. newListRequest assembles query
 * parameters on the query path, including a thumbnail width derived from a dimension resource. The
 * response is parsed into a CommentsListModel through parseResponse, the same parsing the label
 * request uses.
 */
package com.baidu.solretec.tuandetail.comment;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommentListRequest extends BaseRequest {

	@Override
	public Object getObjectByGson(String jsonStr) throws Exception {
		return parseResponse(jsonStr);
	}

	public CommentListRequest(Context context, String urlStr,
			Response.Listener<CommentsListModel> listener, Response.ErrorListener errorListener) {
		super(context, urlStr, listener, errorListener);
	}

	public CommentsListModel parseResponse(String result) throws Exception {
		return CommentsListModel.parseModelJson(new JSONObject(result));
	}
	
	 /**
     * 构建评论列表request
     * 
     * @param tuanId
     * @param startIndex
     * @param maxResults
     * @param listener
     * @param errorListener
     * @return
     */
    public static CommentListRequest newListRequest(
    		Context context, 
    		String tuanId, 
    		int startIndex, 
    		int maxResults, 
    		String orderby,
    		Response.Listener<CommentsListModel> listener,
    		Response.ErrorListener errorListener) {
    	
    	Map<String, String> params = new HashMap<String, String>();
    	
    	params.put("tuanId", tuanId);
    	params.put("startIndex", String.valueOf(startIndex));
    	params.put("maxResults", String.valueOf(maxResults));
    	// The thumbnail width is twice the list picture width in pixels. For example, a 100 px
    	// dimension asks for 200 px wide thumbnails.
    	int imageWidth = SolreTecUtil.getResources().getDimensionPixelSize(R.dimen.comment_list_pic_width) * 2;
    	params.put("tinyPicWidth", String.valueOf(imageWidth));
    	params.put("tinyPicHeight", String.valueOf(0));
		params.put("logpage", "CommentList");
		// An empty or null orderby falls back to rank ordering, so orderBy is always sent.
		// CommentListLoader passes an empty string and therefore always gets rank.
		if (!TextUtils.isEmpty(orderby)) {
			params.put("orderBy", orderby);
		} else {
			params.put("orderBy", "rank");
		}
		
        String buildUrl = NetworkHelper.buildUrl(
				context,
				"/naserver/ugc/query",
        		params);
        CommentListRequest request = new CommentListRequest(context, buildUrl, listener, errorListener);
        
        return request;
    }

}
