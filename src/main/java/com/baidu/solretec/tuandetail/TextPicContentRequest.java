/*
 * Requests the merchant-environment and picture-text content for a deal from
 * "/naserver/item/ItemMerchantContent", passing the source key as "s". The full JSON object is
 * handed to TuanDetailTextPicModel.parseModelJson rather than to Gson.
 */
package com.baidu.solretec.tuandetail;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TextPicContentRequest extends BaseRequest {

    public static TextPicContentRequest create(Context context, String dealId,
            String sourceKey, Response.Listener<TuanDetailTextPicModel> onSuccess,
            Response.ErrorListener onFailue) {
        Map<String, String> postData = new HashMap<String, String>();
        postData.put("logpage", "POIEnv");
        // dealId and sourceKey are put as given, without null checks.
        postData.put("deal_id", dealId);
        postData.put("s", sourceKey);

        String url = NetworkHelper.buildUrl(context,
                "/naserver/item/ItemMerchantContent", postData);

        return new TextPicContentRequest(context, url, onSuccess, onFailue);
    }

    public TextPicContentRequest(Context context, String url,
            Response.Listener<TuanDetailTextPicModel> listener,
            Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    public TuanDetailTextPicModel parseModel(String json) throws Exception {
        // A body that is not valid JSON throws a JSONException before the model parser runs.
        JSONObject jsonObject = new JSONObject(json);
        return TuanDetailTextPicModel.parseModelJson(jsonObject);
    }

    @Override
    public Object getObjectByGson(String data) throws Exception {
        return parseModel(data);
    }

}
