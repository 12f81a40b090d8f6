/*
 * Builds a request to the user bindphone endpoint, which carries a phone number and a code, and
 * parses the reply into an OrderPhoneBindBean. The static sendBindPhone gathers five parameters,
 * builds the URL with NetworkHelper.buildUrl and passes it to the constructor with the caller's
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

public class BindPhoneRequest extends BaseRequest {

    public BindPhoneRequest(Context context, String url, Listener<OrderPhoneBindBean> listener,
                              ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    /**
     * Hands the base class's parse hook to parseResponse.
     */
    @Override
    public Object getObjectByGson(String str) throws Exception{
        return parseResponse(str);
    }

    /**
     * A null body yields a null bean. Otherwise Gson maps the JSON onto OrderPhoneBindBean.
     */
    public OrderPhoneBindBean parseResponse(String str) throws Exception{
        OrderPhoneBindBean entity = null;
        if(str != null){
            entity = new Gson().fromJson(str, OrderPhoneBindBean.class);
        }
        return entity;
    }

    public static BindPhoneRequest sendBindPhone(Context context, String bduss, String phone, String code, Listener<OrderPhoneBindBean> listener, ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceType", "NA");
        params.put("phone", phone);
        // Apart from the path, code is the only parameter that this request adds to those sent by
        // the bindcode requests.
        params.put("code",code);
        params.put("bduss",bduss);
        params.put("logpage", "PhoneChange");
        String serverPath = NetworkHelper.buildUrl(context, "/naserver/user/bindphone", params);
        return new BindPhoneRequest(context, serverPath, listener, errorListener);
    }
}
