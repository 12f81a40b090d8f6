/*
 * Builds the request for the voucher help endpoint and maps its JSON reply onto
 * VoucherModel.WapurlBean with Gson. The static factory adds only the "logpage" parameter to the
 * URL. The overridden getObjectByGson passes the raw response to parseWapurl.
 */
package com.baidu.solretec.mine.voucherlist;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.util.ErrorLogger;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

public class VoucherHelpRequest extends BaseRequest {

    public VoucherHelpRequest(final Context context, final String url,
            Response.Listener<VoucherModel.WapurlBean> listener, Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    /**
     * Parses the whole response body as a WapurlBean. A Gson failure goes to ErrorLogger and gives
     * null instead of an exception.
     */
    public VoucherModel.WapurlBean parseWapurl(String response) throws Exception {
        VoucherModel.WapurlBean wapurlModel = null;
        try {
            wapurlModel = new Gson().fromJson(response, VoucherModel.WapurlBean.class);
        } catch (Exception e) {
            ErrorLogger.log(e);
            wapurlModel = null;
        }
        return wapurlModel;
    }

    @Override
    public Object getObjectByGson(String response) throws Exception {
        return parseWapurl(response);
    }

    /**
     * Unlike the add-voucher request this one needs no user input, only the fixed "logpage" value.
     */
    public static VoucherHelpRequest requestVoucherHelp(Context context,
            Response.Listener<VoucherModel.WapurlBean> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("logpage", "MyVoucher");
        String url = NetworkHelper.buildUrl(
                context,
                "/naserver/user/voucherhelp",
                params);
        return new VoucherHelpRequest(context, url, listener, errorListener);
    }

}
