/*
 * Builds the main deal-detail request to "/naserver/item/ItemDetailNew" and parses its "data"
 * object into a TuanDetailModel. Which location parameters are sent depends on isCinema: "1" sends
 * the device coordinates, and any other value sends seller_id. Gson mapping failures are logged
 * and give null, while invalid JSON still throws.
 */
package com.baidu.solretec.tuandetail;

import android.content.Context;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.ErrorLogger;
import com.solretec.volley.Response;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import org.json.JSONObject;

public class TuanDetailRequest extends BaseRequest {

    /**
     * 创建一个请求
     *
     * @param dealId           团单id
     * @param sellerId         店铺id
     * @param isCinema         是否是电影
     * @param deviceLat        位置lat
     * @param deviceLng        位置lng
     * @param onSuccess        成功回调
     * @param onFailue         失败回调
     */
    public static TuanDetailRequest create(Context context, String dealId,
                                           String sellerId, String isCinema, String deviceLat, String deviceLng, String s, String bizIds,
                                           String last_level_cate_id, Response.Listener<TuanDetailModel> onSuccess,
                                           Response.ErrorListener onFailue) {
        Map<String, String> postData = new HashMap<String, String>();
        // 图片宽度
        int width = SolreTecUtil.getResources().getDimensionPixelSize(R.dimen.comment_list_pic_width);

        // Only null is replaced with "", so an empty city id passes through.
        String cityId = SolreTecUtil.getCityId();
        if (cityId != null)
            postData.put("city_id", cityId);
        else
            postData.put("city_id", "");
        // For example, isCinema "1" sends tuan_lat and tuan_lng and no seller_id, while "0" or
        // null sends seller_id and no coordinates.
        if ("1".equals(isCinema)) {
            postData.put("tuan_lat", deviceLat);
            postData.put("tuan_lng", deviceLng);
        } else {
            postData.put("seller_id", sellerId);
        }
        postData.put("s", s);
        // Thumbnail width is twice the comment picture dimension; a height of 0 is sent as given.
        postData.put("tinyPicWidth", String.valueOf(width * 2));
        postData.put("tinyPicHeight", String.valueOf(0));
        postData.put("logpage", "DealDetail");
        if (!"1".equals(isCinema)) {
            postData.put("seller_id", sellerId);
        }
        postData.put("is_cinema", isCinema);
        postData.put("biz_id", bizIds);
        postData.put("last_level_cate_id", last_level_cate_id);
        // deal_id is left out of the query entirely when dealId is null or empty, unlike the other
        // keys.
        if (!CommonUtils.isEmptyOrNull(dealId)) {
            postData.put("deal_id", dealId);
        }
        String url = NetworkHelper.buildUrl(context,
                "/naserver/item/ItemDetailNew", postData);

        return new TuanDetailRequest(context, url, onSuccess, onFailue);
    }

    public TuanDetailRequest(Context context, String url,
                             Response.Listener<TuanDetailModel> listener,
                             Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    public TuanDetailModel parseDetail(String data) throws Exception {
        TuanDetailModel result = null;
        JSONObject obj = new JSONObject(data);
        // No "data" object means the caller receives null.
        JSONObject dataObj = obj.optJSONObject("data");
        if (dataObj == null) {
            return result;
        }
        // Gson errors are caught and logged, so the caller receives null instead of an exception.
        try {
            Gson gson = new Gson();
            result = gson.fromJson(dataObj.toString(), TuanDetailModel.class);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return result;
    }

    @Override
    public Object getObjectByGson(String data) throws Exception {
        return parseDetail(data);
    }

}
