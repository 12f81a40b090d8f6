/*
 * Builds the comment-summary request for a deal's detail page and parses its reply. create gathers
 * the query parameters into a URL for "/naserver/ugc/brief" and wraps it with the success and
 * failure listeners. getObjectByGson, the parse hook of BaseRequest, passes the body to
 * parseComments, which turns the "data" object into a CommentInfoModel.
 */
package com.baidu.solretec.tuandetail;

import android.content.Context;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.util.CommonUtils;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import org.json.JSONObject;

public class CommentBriefRequest extends BaseRequest {

    /**
     * 团单详情页的评论摘要
     * @param dealId            团单id
     * @param onSuccess         成功回调
     * @param onFailue          失败回调
     */
    public static CommentBriefRequest create(Context context, String dealId,
            Response.Listener<CommentInfoModel> onSuccess,
            Response.ErrorListener onFailue) {
        Map<String, String> postData = new HashMap<String, String>();
        // Pixel size of the comment-list picture dimension; it is doubled further down for the
        // thumbnail width.
        int width = SolreTecUtil.getResources().getDimensionPixelSize(R.dimen.comment_list_pic_width);
        // A null or empty dealId still sends the key, with an empty value.
        if (!CommonUtils.isEmptyOrNull(dealId)) {
            postData.put("tuanId", dealId);
        } else {
            postData.put("tuanId", "");
        }
        // Asks the server for three comments in the summary.
        postData.put("commentNum", "3");
        // 添加cityID
        String cityId = SolreTecUtil.getCityId();
        // Only null is replaced here, so an empty city id is sent as it is.
        if (cityId != null) {
            postData.put("city_id", cityId);
        } else {
            postData.put("city_id", "");
        }

        // Thumbnails are requested at twice the list picture width. For example, a 90 px dimension
        // gives tinyPicWidth "180". The height is sent as 0.
        postData.put("tinyPicWidth", String.valueOf(width * 2));
        postData.put("tinyPicHeight", String.valueOf(0));
        postData.put("logpage", "DealDetail");
        String url = NetworkHelper.buildUrl(context, "/naserver/ugc/brief", postData);
        return new CommentBriefRequest(context, url, onSuccess, onFailue);
    }

    /**
     * 构造
     *
     */
    public CommentBriefRequest(Context context, String url,
            Response.Listener<CommentInfoModel> listener,
            Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    /**
     * Returns null when the body has no "data" object. A body that is not valid JSON throws to the
     * caller. Gson maps only the contents of "data".
     */
    public CommentInfoModel parseComments(String data) throws Exception {
        CommentInfoModel result = null;
        JSONObject obj = new JSONObject(data);
        JSONObject dataObj = obj.optJSONObject("data");
        if (dataObj == null) {
            return result;
        }
        Gson gson = new Gson();
        result = gson.fromJson(dataObj.toString(), CommentInfoModel.class);
        return result;
    }

    @Override
    public Object getObjectByGson(String data) throws Exception {
        return parseComments(data);
    }

}
