package com.baidu.solretec.submit.bind;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response.ErrorListener;
import com.solretec.volley.Response.Listener;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

/**
 * Request for "/naserver/user/getphone". It needs only bduss, not a phone number.
 */
public class GetPhoneRequest extends BaseRequest {

    public GetPhoneRequest(Context context, String url, Listener<OrderPhoneBindBean> listener,
                              ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    @Override
    public Object getObjectByGson(String str) throws Exception{
        return parseResponse(str);
    }

    /**
     * Returns null for a null body. Parse errors from Gson propagate.
     */
    public OrderPhoneBindBean parseResponse(String str) throws Exception{
        OrderPhoneBindBean entity = null;
        if(str != null){
            entity = new Gson().fromJson(str, OrderPhoneBindBean.class);
        }
        return entity;
    }

    public static GetPhoneRequest getPhone(Context context, String bduss, Listener<OrderPhoneBindBean> listener, ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceType", "NA");
        params.put("bduss",bduss);
        params.put("logpage", "PhoneChange");
        // Only deviceType, bduss and logpage are sent in the query string.
        String serverPath = NetworkHelper.buildUrl(context, "/naserver/user/getphone", params);
        return new GetPhoneRequest(context, serverPath, listener, errorListener);
    }
}
