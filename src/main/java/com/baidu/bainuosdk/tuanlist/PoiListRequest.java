/*
 * Builds the url for a page of the merchant list and turns the JSON response into a PageResult of
 * PoiEntity rows. buildPoiListRequest puts the page index, the fixed page size and the filters
 * into the url. getObjectByGson extracts the "data" object and hands it to readPage, which
 * subclasses such as CinemaListRequest override to read other row types. putFilters is shared, so
 * every builder treats filters the same way.
 */
package com.baidu.bainuosdk.tuanlist;

import android.content.Context;

import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.home.FilterData;
import com.baidu.tuanzi.activity.business.model.CommonItemData;
import com.google.gson.Gson;
import com.solretec.volley.Response;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分类团购列表 (/naserver/search/poilist): 每个商户及其团单为一行
 */
public class PoiListRequest extends BaseRequest<PageResult<PoiEntity>> {

    /**
     * Rows requested per page; CinemaListRequest also compares a page's size against it to decide
     * whether more may follow.
     */
    protected static final int PAGE_SIZE = 15;

    public PoiListRequest(Context context, String url,
            Response.Listener<PageResult<PoiEntity>> listener, Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    @Override
    public PageResult<PoiEntity> getObjectByGson(String response) throws Exception {
        JSONObject data = new JSONObject(response).optJSONObject("data");
        ArrayList<PoiEntity> entities = new ArrayList<PoiEntity>();
        // A response without "data" gives an empty page with 0 as its second value, rather than an
        // error.
        if (data == null) {
            return new PageResult<PoiEntity>(entities, 0);
        }
        return readPage(data, entities);
    }

    /**
     * Reads a page from the response's "data" object into the entities.
     */
    protected PageResult<PoiEntity> readPage(JSONObject data, ArrayList<PoiEntity> entities) {
        // Gson maps the data object onto CommonItemData; poi_list may be absent, hence the null
        // check.
        CommonItemData items = new Gson().fromJson(data.toString(), CommonItemData.class);
        if (items.poi_list != null) {
            for (CommonItemData.PoiItem poi : items.poi_list) {
                PoiEntity entity = new PoiEntity();
                entity.isPoiType = true;
                entity.poiItem = poi;
                entities.add(entity);
            }
        }
        // The server's tuan_more value is passed through unchanged as the PageResult's second
        // argument.
        return new PageResult<PoiEntity>(entities, items.tuan_more);
    }

    /**
     * Puts each filter's key and value into the params; null filters, and filters without a
     * key, are left out.
     */
    protected static void putFilters(Map<String, String> params, FilterData... filters) {
        for (FilterData filter : filters) {
            // A later filter with the same key overwrites an earlier one, since params is a map;
            // e.g. if f1 and f5 are both keyed "sort", f5's value is kept.
            if (filter != null && filter.getKey() != null) {
                params.put(filter.getKey(), filter.getValue());
            }
        }
    }

    public static PoiListRequest buildPoiListRequest(Context context, int pageIndex, String cityId,
            FilterData f1, FilterData f2, FilterData f3, FilterData f4, FilterData f5,
            FilterData f6, FilterData f7, Response.Listener listener,
            Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page_idx", String.valueOf(pageIndex));
        params.put("goods_per_page", String.valueOf(PAGE_SIZE));
        // Goods and merchants per page both use PAGE_SIZE, so each is 15.
        params.put("poi_per_page", String.valueOf(PAGE_SIZE));
        if (cityId != null) {
            params.put("cityid", cityId);
        }
        putFilters(params, f1, f2, f3, f4, f5, f6, f7);
        return new PoiListRequest(context,
                NetworkHelper.buildUrl(context, "/naserver/search/poilist", params),
                listener, errorListener);
    }
}
