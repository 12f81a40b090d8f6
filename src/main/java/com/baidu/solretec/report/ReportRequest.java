/*
 * Builds and parses the log reporting request. create puts the non-empty log fields on the
 * record-log URL, and getObjectByGson maps the response text onto BaseNetBean.
 */
package com.baidu.solretec.report;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;

import com.google.gson.Gson;

public class ReportRequest extends BaseRequest {

    public ReportRequest(Context context, String url, Response.Listener<BaseNetBean> listener,
                             Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    @Override
    public Object getObjectByGson(String jsonStr) throws Exception {
        return parseBean(jsonStr);
    }

    /**
     * Null input returns null before Gson is created; malformed JSON is swallowed and also gives
     * null.
     */
    public BaseNetBean parseBean(String jsonStr) throws Exception {
        BaseNetBean cb = null;
        try {
            if (jsonStr == null) {
                return null;
            }
            Gson gson = new Gson();
            cb = gson.fromJson(jsonStr, BaseNetBean.class);
        } catch (Exception e) {
        }
        return cb;
    }

    /**
     * Null or empty values are left off the URL rather than sent blank. For example, with only
     * logPage set, the parameters carry logpage alone.
     */
    public static ReportRequest create(Context context, String logPage, String logKey, String logDetail,
                                           Response.Listener<BaseNetBean> listener,Response.ErrorListener errorListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(logPage)){
            params.put("logpage",logPage);
        }
        if (!TextUtils.isEmpty(logKey)){
            params.put("bnslogkey", logKey);
        }
        if (!TextUtils.isEmpty(logDetail)){
            params.put("bnslogdetail",logDetail);
        }
        final String REPORT_URL = NetworkHelper.buildUrl(context, "/naserver/common/recordlog", params);
        return new ReportRequest(context, REPORT_URL, listener, errorListener);
    }

}
