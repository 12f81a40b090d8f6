/*
 * Builds the request that adds a voucher by its code and turns the server's JSON reply into an
 * AddVoucher. The static factory puts the code and a "logpage" value into the query, and
 * NetworkHelper.buildUrl makes the full URL. The overridden getObjectByGson passes the raw
 * response text to parseVoucher.
 */
package com.baidu.solretec.mine.voucherlist;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.submit.promo.AddVoucher;
import com.solretec.volley.Response;

import java.util.HashMap;

import com.google.gson.Gson;
import org.json.JSONObject;

public class AddVoucherRequest extends BaseRequest {

    public AddVoucherRequest(final Context context, final String url,
            Response.Listener<AddVoucher> listener, Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    // Only parses the response when it carries a "data" object.
    public AddVoucher parseVoucher(String response) throws Exception {
        // Stays null unless every check below passes, so callers get null for a null body, for
        // JSON without a "data" object, or for any parse error.
        AddVoucher payStatus = null;
        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonData = jsonObject.optJSONObject("data");
                if (jsonData != null) {
                    // Gson maps the whole response, not just jsonData, onto AddVoucher; the "data"
                    // lookup above only acts as a gate.
                    payStatus = new Gson().fromJson(response, AddVoucher.class);
                }
            }
        } catch (Exception e) {
        }
        // Any exception in the block above is swallowed, so it returns null here and never throws.
        return payStatus;
    }

    @Override
    public Object getObjectByGson(String response) throws Exception {
        return parseVoucher(response);
    }

    /**
     * Produces the request without running it; the caller must start it.
     */
    public static AddVoucherRequest requestAddVoucher(Context context, String code,
            Response.Listener<AddVoucher> listener, Response.ErrorListener errorListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("logpage", "MyVoucher");
        String url = NetworkHelper.buildUrl(context, "/naserver/user/addvoucher", params);
        return new AddVoucherRequest(context, url, listener, errorListener);
    }

}
