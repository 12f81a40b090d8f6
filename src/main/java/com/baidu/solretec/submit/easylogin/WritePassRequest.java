/*
 * Builds the request that sends a username, password and phone number to the writepass server
 * path, and turns its reply text into a JSONObject. EasyLoginHelper.submitPassword creates it
 * through create and runs it.
 */
package com.baidu.solretec.submit.easylogin;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WritePassRequest extends BaseRequest {

    @Override
    public Object getObjectByGson(String json) throws Exception {
        // Parsing uses org.json rather than Gson; the result is whatever parseJson returns.
        return parseJson(json);
    }

    public WritePassRequest(Context context, String url, Map<String, String> params,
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

    public static WritePassRequest create(Context context, String username, String password, String phone,
                                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", password);
        params.put("phone", phone);
        // NetworkHelper.prefixUrl turns the relative path into a full URL using the given context.
        String url = NetworkHelper.prefixUrl(context, "/naserver/user/writepass");
        return new WritePassRequest(context, url, params, listener, errorListener);
    }
}
