/*
 * Requests a page of cinemas and reads each one into a PoiEntity row, reusing PoiListRequest's
 * response and filter handling. buildCinemaListRequest builds the query. readPage replaces the
 * merchant parsing and decides on its own whether another page may follow, since it reads no such
 * value from the response.
 */
package com.baidu.bainuosdk.tuanlist.cinema;

import android.content.Context;

import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.bainuosdk.tuanlist.PoiEntity;
import com.baidu.bainuosdk.tuanlist.PoiListRequest;
import com.baidu.solretec.home.FilterData;
import com.google.gson.Gson;
import com.solretec.volley.Response;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 影院列表 (/naserver/movie/cinemalist): 每个影院为一行
 */
public class CinemaListRequest extends PoiListRequest {

    public CinemaListRequest(Context context, String url,
            Response.Listener<PageResult<PoiEntity>> listener, Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    /**
     * The "data" object holds the cinemas; a full page means there may be more.
     */
    @Override
    protected PageResult<PoiEntity> readPage(JSONObject data, ArrayList<PoiEntity> entities) {
        CinemaListData list = new Gson().fromJson(data.toString(), CinemaListData.class);
        if (list.list != null) {
            for (CinemaListData.CinemaListItem item : list.list) {
                PoiEntity entity = new PoiEntity();
                entity.cinemaListItem = item;
                entities.add(entity);
            }
        }
        // A full page counts as having more: 15 or more cinemas give 1, and 14 give 0.
        return new PageResult<PoiEntity>(entities, entities.size() >= PAGE_SIZE ? 1 : 0);
    }

    /**
     * nearby: the list is sorted by distance; favourId: the promotion the search came from. Null
     * filters, and filters without a key, are left out.
     */
    public static CinemaListRequest buildCinemaListRequest(Context context, boolean nearby,
            String favourId, int pageIndex, FilterData f1, FilterData f2, FilterData f3,
            FilterData f4, FilterData f5, FilterData f6, FilterData f7,
            Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page_idx", String.valueOf(pageIndex));
        // The cinema endpoint takes page_size, where the merchant list takes goods_per_page and
        // poi_per_page.
        params.put("page_size", String.valueOf(PAGE_SIZE));
        // Sent as "1" or "0" in every request, never left out.
        params.put("nearby", nearby ? "1" : "0");
        if (favourId != null) {
            params.put("favour_id", favourId);
        }
        // Filters go in after the fixed parameters, so a filter keyed page_idx or nearby would
        // overwrite them.
        putFilters(params, f1, f2, f3, f4, f5, f6, f7);
        return new CinemaListRequest(context,
                NetworkHelper.buildUrl(context, "/naserver/movie/cinemalist", params),
                listener, errorListener);
    }
}
