/*
 * Volley request for the token endpoint: createTokenRequest builds the form parameters and URL,
 * the constructor sets a fixed retry policy, and getObjectByGson parses responses from JSON into
 * TokenBean.
 */
package com.baidu.bainuosdk;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;
import com.solretec.volley.RetryPolicy;
import com.solretec.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

/**
 * Token 请求接口对应的request类
 */
public class TokenRequest extends BaseRequest {

    @Override
    public Object getObjectByGson(String json) throws Exception {
        return parseToken(json);
    }

    public TokenRequest(Context context, String url, Map<String, String> params, Response.Listener<TokenBean> listener, Response.ErrorListener errorListener) {
        super(context, url, true, params, listener, errorListener);
        // The policy reports a fixed 5000 ms timeout and a retry count of 3, and its retry method
        // changes neither.
        setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 5 * 1000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 3;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {

            }
        });
    }

    /**
     * 解析Token
     */
    public TokenBean parseToken(String json) throws Exception {
        TokenBean tokenBean = null;
        // Null JSON gives a null bean, which TokenManager treats as a failed response.
        if (json != null) {
            Gson gson = new Gson();
            tokenBean = gson.fromJson(json, TokenBean.class);
        }
        return tokenBean;
    }

    /**
     * 创建获取Token请求的方法
     */
    public static TokenRequest createTokenRequest(Context context, String appId, String appKey, Response.Listener<TokenBean> listener, Response.ErrorListener errorListener){
        Map<String, String> params = new HashMap<String, String>();
        // "appid" and "appId" are separate keys because map keys are case-sensitive; the first is
        // always "platform" and the second is the caller's app id.
        params.put("appid", "platform");
        params.put("tn", "android");
        params.put("packagename", context.getPackageName());
        params.put("appId", appId);
        params.put("appKey", appKey);
        // This is the same path that TokenManager.isAuthErrorCode checks when it treats codes 1 to
        // 3 as auth errors.
        String url = NetworkHelper.prefixUrl(context, "/naserver/common/checkpermission");
        TokenRequest request = new TokenRequest(context, url, params, listener, errorListener);
        return request;
    }
}
