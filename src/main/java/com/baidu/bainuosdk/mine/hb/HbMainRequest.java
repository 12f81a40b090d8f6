/*
 * Fetches the lucky-money home page data. create builds the page URL with only a log page tag, and
 * the response text flows through getObjectByGson into parseBean, which maps it onto
 * LuckyMoneyMainBean with Gson. HbFragment holds one instance at a time and cancels the previous
 * one before creating the next.
 */
package com.baidu.bainuosdk.mine.hb;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.util.ErrorLogger;
import com.solretec.volley.Response;

import java.util.HashMap;

import com.google.gson.Gson;

/**
 * 我的红包首页
 *
 */
public class HbMainRequest extends BaseRequest {

    public HbMainRequest(final Context context, final String url,
            final Response.Listener<HbModel.LuckyMoneyMainBean> listener,
            final Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    @Override
    public Object getObjectByGson(String response) throws Exception {
        return parseBean(response);
    }

    /**
     * Yields null for a null response or when Gson throws. The failure is logged rather than
     * rethrown, so the listener side has to cope with a null bean.
     */
    public HbModel.LuckyMoneyMainBean parseBean(String json) throws Exception {
        HbModel.LuckyMoneyMainBean bean = null;
        try {
            if (json == null) {
                bean = null;
            } else {
                bean = new Gson().fromJson(json, HbModel.LuckyMoneyMainBean.class);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            bean = null;
        }
        return bean;
    }

    public static HbMainRequest create(Context context, Response.Listener<HbModel.LuckyMoneyMainBean> listener,
            Response.ErrorListener errorListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("logpage", "HongBao");
        String url = NetworkHelper.buildUrl(context, "/naserver/redbag/HbPage", params);
        return new HbMainRequest(context, url, listener, errorListener);
    }
}
