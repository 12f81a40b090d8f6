/*
 * Builds a request to the user bindcode endpoint and parses the reply into an OrderPhoneBindBean.
 * Its path and parameters match BindCodeRequest, and only the returned class differs. The static
 * sendBindCode builds the URL with NetworkHelper.buildUrl and hands it, with both listeners, to
 * the constructor.
 */
package com.baidu.solretec.submit.bind;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response.ErrorListener;
import com.solretec.volley.Response.Listener;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

public class BindCodeResendRequest extends BaseRequest {

    public BindCodeResendRequest(Context context, String url, Listener<OrderPhoneBindBean> listener,
                              ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    /**
     * Sends the base class's parse hook to parseResponse.
     */
    @Override
    public Object getObjectByGson(String str) throws Exception{
        return parseResponse(str);
    }

    /**
     * Returns null for a null body. Gson maps the JSON fields onto OrderPhoneBindBean.
     */
    public OrderPhoneBindBean parseResponse(String str) throws Exception{
        OrderPhoneBindBean entity = null;
        if(str != null){
            entity = new Gson().fromJson(str, OrderPhoneBindBean.class);
        }
        return entity;
    }

    /**
     * Callers get back a request object carrying the caller's listeners, and the phone and bduss
     * values go into the query.
     */
    public static BindCodeResendRequest sendBindCode(Context context, String bduss, String phone, Listener<OrderPhoneBindBean> listener, ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceType", "NA");
        params.put("phone", phone);
        params.put("bduss",bduss);
        params.put("logpage", "PhoneChange");
        String serverPath = NetworkHelper.buildUrl(context, "/naserver/user/bindcode", params);
        return new BindCodeResendRequest(context, serverPath, listener, errorListener);
    }
}
