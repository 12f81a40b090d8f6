/*
 * Builds the request that adds a voucher and turns its JSON reply into an AddVoucher object. The
 * static factory newRequest copies the caller's parameters as strings, folds them into the URL
 * through NetworkHelper.buildUrl, and passes that URL to the BaseRequest constructor.
 * getObjectByGson later parses the response body and returns either the mapped object or null.
 */
package com.baidu.solretec.submit.promo;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.json.JSONObject;

public class AddVoucherRequest extends BaseRequest {

    private int type;

    public AddVoucherRequest(Context context, int type, String url, Response.Listener<Object> listener,
                             Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
        this.type = type;

    }

    @Override
    public Object getObjectByGson(String result) throws Exception {
        // Stays null unless the body is non-null and has a "data" object, so callers must handle a
        // null result; a body that is not valid JSON makes the JSONObject constructor throw
        // instead.
        AddVoucher addVoucher = null;
        if (result != null) {
            JSONObject json = new JSONObject(result);
            json = json.optJSONObject("data");
            if (json != null) {
                Type voucherType = new TypeToken<AddVoucher>() {
                }.getType();
                Gson gson = new Gson();
                addVoucher = gson.fromJson(json.toString(), voucherType);
            }
        }
        return addVoucher;
    }

    public static AddVoucherRequest newRequest(Context context, String url, Map<String, String> params, int type,
                                               Response.Listener<Object> listener, Response.ErrorListener errorListener) {


        Map<String, String> paramsS = new HashMap<String, String>();
        for (String key : params.keySet()) {
            // String.valueOf turns a null map value into the text "null" rather than dropping the
            // key.
            paramsS.put(key, String.valueOf(params.get(key)));
        }

        String newUrl = NetworkHelper.buildUrl(context, url, paramsS);


        return new AddVoucherRequest(context, type, newUrl, listener, errorListener);
    }
}
