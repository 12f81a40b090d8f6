/*
 * Builds and parses the paged lucky-money history request. create puts the page index, a fixed
 * type of 2 and a log page tag into a URL built by NetworkHelper, then wraps that URL in this
 * request. getObjectByGson hands the raw response text to parseBean, which maps it onto
 * LuckyMoneyDetailBean with Gson.
 */
package com.baidu.bainuosdk.mine.hb;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;

import com.google.gson.Gson;

/**
 * 红包历史明细分页
 */
public class HbDetailRequest extends BaseRequest {
    public HbDetailRequest(final Context context, final String url,
            final Response.Listener<HbModel.LuckyMoneyDetailBean> listener,
            final Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    @Override
    public Object getObjectByGson(String response) throws Exception {
        return parseBean(response);
    }

    /**
     * Returns null for a null response and also for any Gson failure, because the exception is
     * swallowed here, so a caller can receive a null bean.
     */
    public HbModel.LuckyMoneyDetailBean parseBean(String json) throws Exception {
        HbModel.LuckyMoneyDetailBean bean = null;
        try {
            if (json == null) {
                bean = null;
            } else {
                bean = new Gson().fromJson(json, HbModel.LuckyMoneyDetailBean.class);
            }
        } catch (Exception ignore) {
        }
        return bean;
    }

    public static HbDetailRequest create(Context context, String pageIndex,
            Response.Listener<HbModel.LuckyMoneyDetailBean> listener, Response.ErrorListener errorListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("index", pageIndex);
        params.put("type", "2");
        params.put("logpage", "RemainMoneyDetail");
        String url = NetworkHelper.buildUrl(context, "/naserver/redbag/HbDetail", params);
        return new HbDetailRequest(context, url, listener, errorListener);
    }
}
