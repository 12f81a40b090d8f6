/*
 * Builds and parses the account-check request for a phone number. create puts the query parameters
 * together and gets the URL from NetworkHelper, then the constructor passes it and the listeners
 * to BaseRequest. getObjectByGson turns the raw response body into a JSONObject through parseJson.
 */
package com.baidu.solretec.submit.easylogin;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckAccountRequest extends BaseRequest {

    @Override
    public Object getObjectByGson(String json) throws Exception {
        // This delegates to parseJson, so the parsed result is a plain JSONObject and not a mapped
        // type.
        return parseJson(json);
    }

    public CheckAccountRequest(Context context, String url, Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    /**
     * A null body gives null, and any other text is parsed as JSON, so malformed text throws
     * JSONException to the caller.
     */
    public JSONObject parseJson(String jsonData) throws Exception {
        if (jsonData == null) {
            return null;
        } else {
            return new JSONObject(jsonData);
        }
    }

    public static CheckAccountRequest create(Context context, String phone,
                                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        // The phone number is sent as the username, and sms and from are fixed values sent with
        // every check.
        params.put("username", phone);
        params.put("sms", "1");
        params.put("from", "na");
        String url = NetworkHelper.buildUrl(context, "/naserver/user/checkaccount", params);
        return new CheckAccountRequest(context, url, listener, errorListener);
    }
}
