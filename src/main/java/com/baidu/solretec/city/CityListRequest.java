/*
 * Builds and parses the request for the city list. fetchCityList puts the stored version_md5 and a
 * log page on the city-list URL. getObjectByGson, the BaseRequest hook overridden here, maps the
 * response text onto CityBaseBean for the listener.
 */
package com.baidu.solretec.city;

import com.baidu.bainuosdk.city.CityBaseBean;

import com.baidu.bainuosdk.city.CitySelectPrefs;

import android.content.Context;

import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.HashMap;

import com.google.gson.Gson;

public class CityListRequest extends BaseRequest {

    public CityListRequest(Context context, String url, Response.Listener<CityBaseBean> listener,
            Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    @Override
    public Object getObjectByGson(String jsonStr) throws Exception {
        return parseCityBase(jsonStr);
    }

    /**
     * Any parse error is swallowed and gives null, so callers get null instead of an exception
     * despite the throws clause.
     */
    public CityBaseBean parseCityBase(String jsonStr) throws Exception {
        CityBaseBean cb = null;
        try {
            Gson gson = new Gson();
            cb = gson.fromJson(jsonStr, CityBaseBean.class);
        } catch (Exception e) {
        }
        return cb;
    }

    public static CityListRequest fetchCityList(Context context,
            Response.Listener<CityBaseBean> listener,
            Response.ErrorListener errorListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The md5 comes from CitySelectPrefs, which LoadCityListTask updates only after it has
        // written a response to the database.
        params.put("version_md5", CitySelectPrefs.getInstance(context).getVersionMd5());
        params.put("logpage", "CitySelect");
        final String CITY_LIST_URL = NetworkHelper.buildUrl(context, "/naserver/common/citylist", params);
        return new CityListRequest(context, CITY_LIST_URL, listener, errorListener);
    }

}
