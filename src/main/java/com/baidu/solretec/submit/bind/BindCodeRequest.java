/*
 * Builds a request to the user bindcode endpoint for one phone number and parses the reply. The
 * static sendBindCode puts the parameters in a map, turns them into a URL with
 * NetworkHelper.buildUrl and wraps that URL in a new request with the caller's listeners. The
 * response body is parsed into an OrderPhoneBindBean by parseResponse.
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

public class BindCodeRequest extends BaseRequest {

    public BindCodeRequest(Context context, String url, Listener<OrderPhoneBindBean> listener,
                              ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    /**
     * Routes the base class's parse hook to parseResponse, so both return the same bean.
     */
    @Override
    public Object getObjectByGson(String str) throws Exception{
        return parseResponse(str);
    }

    /**
     * A null body gives a null bean instead of an exception. A new Gson is created on each call.
     */
    public OrderPhoneBindBean parseResponse(String str) throws Exception{
        OrderPhoneBindBean entity = null;
        if(str != null){
            entity = new Gson().fromJson(str, OrderPhoneBindBean.class);
        }
        return entity;
    }

    /**
     * The four parameters end up in the URL built by NetworkHelper.buildUrl, and logpage is always
     * the fixed value PhoneChange.
     */
    public static BindCodeRequest sendBindCode(Context context, String bduss, String phone, Listener<OrderPhoneBindBean> listener, ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceType", "NA");
        params.put("phone", phone);
        params.put("bduss",bduss);
        params.put("logpage", "PhoneChange");
        String serverPath = NetworkHelper.buildUrl(context, "/naserver/user/bindcode", params);
        return new BindCodeRequest(context, serverPath, listener, errorListener);
    }
}
