/*
 * Sends a recharge code for redemption. create puts the code and a log page tag into the URL that
 * NetworkHelper builds for the card exchange path. The response text goes through getObjectByGson
 * to parseBean, which maps it onto the generic BaseNetBean with Gson.
 */
package com.baidu.bainuosdk.mine.hb;

import android.content.Context;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.util.ErrorLogger;
import com.solretec.volley.Response;

import java.util.HashMap;

import com.google.gson.Gson;

/**
 * 充值码兑换
 *
 */
public class HbExchangeRequest extends BaseRequest {
    public HbExchangeRequest(final Context context, final String url, final Response.Listener<BaseNetBean> listener,
            final Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    @Override
    public Object getObjectByGson(String response) throws Exception {
        return parseBean(response);
    }

    /**
     * A null input gives null, and a Gson failure is logged through ErrorLogger and also gives
     * null instead of being rethrown.
     */
    public BaseNetBean parseBean(String json) throws Exception {
        BaseNetBean bean = null;
        try {
            if (json == null) {
                bean = null;
            } else {
                bean = new Gson().fromJson(json, BaseNetBean.class);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            bean = null;
        }
        return bean;
    }

    /**
     * The code is sent exactly as passed in; HbFragment strips every space from it before calling
     * here.
     */
    public static HbExchangeRequest create(Context context, String inputCode, Response.Listener<BaseNetBean> listener,
            Response.ErrorListener errorListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("code", inputCode);
        params.put("logpage", "RemainMoneyAddValue");
        String url = NetworkHelper.buildUrl(context, "/naserver/redbag/cardexchange", params);
        return new HbExchangeRequest(context, url, listener, errorListener);
    }
}
