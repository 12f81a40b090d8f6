/*
 * Builds and parses a request for one page of comments filtered by a label. newLabelRequest turns
 * its arguments into query parameters on the querybylabel path. The base request later hands the
 * response body to getObjectByGson, which parses it into a CommentsListModel through
 * parseResponse.
 */
package com.baidu.solretec.tuandetail.comment;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommentLabelRequest extends BaseRequest {

	@Override
	public Object getObjectByGson(String jsonStr) throws Exception {
		// Parsing goes through parseResponse, so the base request and direct callers share one
		// path. A malformed body makes the JSONObject constructor throw.
		return parseResponse(jsonStr);
	}

	public CommentLabelRequest(Context context, String urlStr,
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
    public static CommentLabelRequest newLabelRequest(
    		Context context, 
    		String tuanId, 
    		String label,
    		int startIndex, 
    		int maxResults, 
    		String orderby,
    		int revertCount,
    		Response.Listener<CommentsListModel> listener,
    		Response.ErrorListener errorListener) {
    	
    	Map<String, String> params = new HashMap<String, String>();
    	
    	params.put("tuanId", tuanId);
    	params.put("startIndex", String.valueOf(startIndex));
    	params.put("maxResults", String.valueOf(maxResults));
    	params.put("label", label);
    	// revertCount is sent under the key type, not under its own name.
    	params.put("type", String.valueOf(revertCount));
		// An empty or null orderby falls back to time ordering, so orderBy is always sent. For
		// example, the empty string passed by CommentListLoader yields orderBy=time.
		if (!TextUtils.isEmpty(orderby)) {
			params.put("orderBy", orderby);
		} else {
			params.put("orderBy", "time");
		}
		
		params.put("logpage", "CommentList");
    	
        String buildUrl = NetworkHelper.buildUrl(
        		context,
        		"/naserver/ugc/querybylabel",
        		params);
        CommentLabelRequest request = new CommentLabelRequest(context, buildUrl, listener, errorListener);
        
        return request;
    }

}
