/*
 * Builds a request to the user checkphone endpoint for a phone number and parses the reply into an
 * OrderPhoneBindBean. The static checkPhone puts the fixed and caller-supplied parameters in a
 * map, builds the URL with NetworkHelper.buildUrl and wraps it in a request with the caller's
 * listeners.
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

public class CheckPhoneRequest extends BaseRequest {

    public CheckPhoneRequest(Context context, String url, Listener<OrderPhoneBindBean> listener,
                              ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    /**
     * Connects the base class's parse hook to parseResponse.
     */
    @Override
    public Object getObjectByGson(String str) throws Exception{
        return parseResponse(str);
    }

    /**
     * Returns null when the body is null, and otherwise returns the bean that Gson parses from the
     * JSON.
     */
    public OrderPhoneBindBean parseResponse(String str) throws Exception{
        OrderPhoneBindBean entity = null;
        if(str != null){
            entity = new Gson().fromJson(str, OrderPhoneBindBean.class);
        }
        return entity;
    }

    /**
     * The parameter names and fixed values here match the other phone requests, and only the path
     * differs.
     */
    public static CheckPhoneRequest checkPhone(Context context, String bduss, String phone, Listener<OrderPhoneBindBean> listener, ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceType", "NA");
        params.put("bduss",bduss);
        params.put("phone", phone);
        params.put("logpage", "PhoneChange");
        String serverPath = NetworkHelper.buildUrl(context, "/naserver/user/checkphone", params);
        return new CheckPhoneRequest(context, serverPath, listener, errorListener);
    }
}
