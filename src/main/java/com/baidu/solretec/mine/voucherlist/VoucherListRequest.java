/*
 * Builds the request for the user's voucher list and maps the JSON reply onto
 * VoucherModel.VoucherBean with Gson. The static factory adds the "logpage" parameter and builds
 * the URL. The overridden getObjectByGson sends the raw response through parseVoucherList.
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

public class VoucherListRequest extends BaseRequest {

    public VoucherListRequest(final Context context, final String url,
            Response.Listener<VoucherModel.VoucherBean> listener, Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    /**
     * Parses the full body as a VoucherBean. Exceptions are logged through ErrorLogger and turned
     * into a null result, so a malformed list reply reaches the listener as null rather than as an
     * error.
     */
    public VoucherModel.VoucherBean parseVoucherList(String jsonData) throws Exception {
        VoucherModel.VoucherBean voucherListModel = null;
        try {
            voucherListModel = (VoucherModel.VoucherBean) new Gson().fromJson(jsonData,
                    VoucherModel.VoucherBean.class);
        } catch (Exception e) {
            ErrorLogger.log(e);
            voucherListModel = null;
        }
        return voucherListModel;
    }

    @Override
    public Object getObjectByGson(String response) throws Exception {
        return parseVoucherList(response);
    }

    /**
     * Returns the request unexecuted; the caller must start it.
     */
    public static VoucherListRequest requestVoucherList(Context context,
            Response.Listener<VoucherModel.VoucherBean> listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("logpage", "MyVoucher");
        String url = NetworkHelper.buildUrl(context, "/naserver/user/voucherlist",
                params);
        return new VoucherListRequest(context, url, listener, errorListener);
    }
}
