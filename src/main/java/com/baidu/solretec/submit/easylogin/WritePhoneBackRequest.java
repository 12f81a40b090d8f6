/*
 * Builds the request that sends a phone number, password and token to the writephoneback server
 * path, and parses its reply into a JSONObject. EasyLoginHelper.submitToken creates it once the
 * account check returns a token.
 */
package com.baidu.solretec.submit.easylogin;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WritePhoneBackRequest extends BaseRequest {

    @Override
    public Object getObjectByGson(String json) throws Exception {
        // Parsing uses org.json rather than Gson; the result is whatever parseJson returns.
        return parseJson(json);
    }

    public WritePhoneBackRequest(Context context, String url, Map<String, String> params,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(context, url, params, listener, errorListener);
    }

    public JSONObject parseJson(String jsonData) throws Exception {
        // Null text gives a null result, while text that is not valid JSON makes the JSONObject
        // constructor throw a JSONException.
        if (jsonData == null) {
            return null;
        } else {
            return new JSONObject(jsonData);
        }
    }

    public static WritePhoneBackRequest create(Context context, String phone, String password, String token,
                                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        // The phone number is sent under the username key, whereas WritePassRequest sends a
        // separate username there.
        params.put("username", phone);
        params.put("password", password);
        params.put("token", token);
        // NetworkHelper.prefixUrl turns the relative path into a full URL using the given context.
        String url = NetworkHelper.prefixUrl(context, "/naserver/user/writephoneback");
        return new WritePhoneBackRequest(context, url, params, listener, errorListener);
    }
}
