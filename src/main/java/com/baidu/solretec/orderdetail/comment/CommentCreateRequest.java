/*
 * Builds and parses a request that adds a comment for a bill. The factory always sends billId, the
 * score as a string and a log page tag. It adds content, picId and item only when they are
 * non-empty, and turns the whole map into a URL for the add path. The response JSON is mapped to
 * CommentCreateResultBean, and only its data part is handed back.
 */
package com.baidu.solretec.orderdetail.comment;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

public class CommentCreateRequest extends BaseRequest {
    @Override
    public Object getObjectByGson(String result) throws Exception {
        return parseCreateResult(result);
    }

    public CommentCreateRequest(Context context, String url,
                              Response.Listener<CommentCreateResultBean.CommentCreateResultData> listener,
                              Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    public CommentCreateResultBean.CommentCreateResultData parseCreateResult(String result)
            throws Exception{
        // The freshly created bean is replaced straight away by the Gson result, which is null for
        // an empty body. The return expression then yields null in that case and also when data is
        // missing.
        CommentCreateResultBean bean = new CommentCreateResultBean();
        bean = new Gson().fromJson(result,CommentCreateResultBean.class);
        return bean!=null && bean.data!=null?bean.data:null;
    }

    public static CommentCreateRequest createCommentRequest(Context context,String billId,
                                                            int score,String content,
                                                            String picId,String item,
                                                            Response.Listener<CommentCreateResultBean.CommentCreateResultData> listener,
                                                            Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("billId",billId);
        params.put("score",String.valueOf(score));
        // TextUtils.isEmpty treats null and an empty string alike, so blank optional fields are
        // left out of the URL instead of being sent empty.
        if(!TextUtils.isEmpty(content)){
            params.put("content",content);
        }
        if(!TextUtils.isEmpty(picId)){
            params.put("picId",picId);
        }
        if(!TextUtils.isEmpty(item)){
            params.put("item",item);
        }
        params.put("logpage", "CommentCreate");
        String url = NetworkHelper.buildUrl(context,"/naserver/ugc/add",params);

        return new CommentCreateRequest(context,url,listener,errorListener);
    }
}
