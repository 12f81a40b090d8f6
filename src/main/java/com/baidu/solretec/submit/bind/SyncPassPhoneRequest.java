/*
 * Builds a request to the user Syncpassphone endpoint and parses the reply into a
 * CheckPhoneBaseBean instead of the OrderPhoneBindBean the other requests use. The static
 * syncPassPhone builds the URL with NetworkHelper.buildUrl from a map of fixed values and passes
 * it, with the caller's listeners, to the constructor.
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

public class SyncPassPhoneRequest extends BaseRequest {

    public SyncPassPhoneRequest(Context context, String url, Listener<CheckPhoneBaseBean> listener,
                              ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    /**
     * Points the base class's parse hook at parseResponse.
     */
    @Override
    public Object getObjectByGson(String str) throws Exception{
        return parseResponse(str);
    }

    /**
     * Returns null when the body is null. Otherwise Gson maps the JSON onto CheckPhoneBaseBean.
     */
    public CheckPhoneBaseBean parseResponse(String str) throws Exception{
        CheckPhoneBaseBean entity = null;
        if(str != null){
            entity = new Gson().fromJson(str, CheckPhoneBaseBean.class);
        }
        return entity;
    }

    /**
     * The listeners must accept CheckPhoneBaseBean, which matches the type that parseResponse
     * returns.
     */
    public static SyncPassPhoneRequest syncPassPhone(Context context, String bduss, String phone, Listener<CheckPhoneBaseBean> listener, ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        // The query is built only from the two fixed values put in the map here.
        params.put("deviceType", "NA");
        params.put("logpage", "PhoneChange");
        String serverPath = NetworkHelper.buildUrl(context, "/naserver/user/Syncpassphone", params);
        return new SyncPassPhoneRequest(context, serverPath, listener, errorListener);
    }
}
