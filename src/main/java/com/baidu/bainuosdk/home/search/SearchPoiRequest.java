/*
 * Builds the keyword search URL and turns the JSON reply into a PageResult of PoiEntity rows.
 * create collects the keyword, page index, page size and filter key/value pairs into query
 * parameters, and it also stores the keyword in a static field that parseResponse copies into
 * every row. Parsing passes the "data" object to the DealModel singleton, maps it with Gson, and
 * builds rows from the first non-empty list among poi_list, tuan_list and nosearch_list. When
 * tuan_more is 0, recommendation rows from nosearch_list are appended after those rows.
 */
package com.baidu.bainuosdk.home.search;

import com.baidu.solretec.home.DealModel;

import android.content.Context;

import com.baidu.bainuosdk.app.PageResult;
import com.baidu.solretec.home.FilterData;
import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.tuanzi.activity.business.model.CommonItemData;
import com.baidu.bainuosdk.tuanlist.PoiEntity;
import com.solretec.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.Gson;
import org.json.JSONObject;

public class SearchPoiRequest extends BaseRequest {

    /**
     * Because this field is static, it holds the keyword from the most recent create call for
     * every instance. A reply parsed after a newer create therefore carries the newer keyword.
     */
    private static String keyword;

    @Override
    public Object getObjectByGson(String response) throws Exception {
        return parseResponse(response);
    }

    public SearchPoiRequest(Context context, String urlString,
                            Response.Listener<PageResult<PoiEntity>> listener,
                            Response.ErrorListener errorListener) {
        super(context, urlString, listener, errorListener);
    }

    /**
     * Returns null when the reply has no "data" object. A body that is not valid JSON makes the
     * JSONObject constructor throw.
     */
    public PageResult<PoiEntity> parseResponse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        JSONObject jsonData = json.optJSONObject("data");
        if (jsonData == null) {
            return null;
        }
        // The same data is handed to the DealModel singleton before it is mapped here.
        DealModel.getInstance().parsePoiListJson(jsonData);
        Gson gson = new Gson();
        String jsonString = jsonData.toString();
        CommonItemData temData = gson.fromJson(jsonString, CommonItemData.class);
        ArrayList<PoiEntity> entitys = new ArrayList<>();

        // Only one branch runs: POI rows take priority over group-buy rows, and group-buy rows
        // take priority over no-search rows.
        if (temData.poi_list.size() > 0) {
            for (int i = 0; i < temData.poi_list.size(); i++) {
                PoiEntity poiEntity = new PoiEntity();
                // SearchListLoader reads isPoiType from the first row to set its poiMode.
                poiEntity.isPoiType = true;
                poiEntity.isNoSearchType = false;
                poiEntity.poiItem = temData.poi_list.get(i);
                entitys.add(poiEntity);
                poiEntity.poiItem.keywords = keyword;
            }
        } else if (temData.tuan_list.length > 0) {
            // Builds one row per group-buy entry, adding that entry to the row's
            // poiItem.tuan_list.
            for (int i = 0; i < temData.tuan_list.length; i++) {
                PoiEntity poiEntity = new PoiEntity();
                poiEntity.isPoiType = false;
                poiEntity.isNoSearchType = false;
                poiEntity.poiItem.tuan_list.add(temData.tuan_list[i]);
                poiEntity.poiItem.keywords = keyword;
                entitys.add(poiEntity);
            }
        } else if (temData.nosearch_list.size() > 0) {
            for (int i = 0; i < temData.tuan_list.length; i++) {
                PoiEntity poiEntity = new PoiEntity();
                poiEntity.isPoiType = true;
                poiEntity.isNoSearchType = true;
                poiEntity.poiItem.tuan_list.add(temData.tuan_list[i]);
                poiEntity.poiItem.keywords = keyword;
                entitys.add(poiEntity);
            }

            // If no rows were built, a single placeholder row is added whose recommend_name says
            // there are no group-buys related to the quoted keyword.
            if (entitys.size() == 0) {
                PoiEntity poiEntity = new PoiEntity();
                poiEntity.isPoiType = true;
                poiEntity.isNoSearchType = true;
                poiEntity.poiItem.recommend_name = "暂无\"" + keyword + "\"相关团购";
                poiEntity.poiItem.keywords = keyword;
                entitys.add(poiEntity);
            }
        }

        // tuan_more becomes the page's has-more value, and a value of 0 also enables the appended
        // recommendations.
        int tuanHasMore = temData.tuan_more;

        // Example: with tuan_more 0 and two nosearch entries, two recommendation rows follow
        // whatever rows the branches above produced.
        if (tuanHasMore == 0 && temData.nosearch_list.size() > 0) {
            addNoSearchItems(temData, entitys);
        }

        return new PageResult<>(entitys, tuanHasMore);
    }

    /**
     * Each new row is flagged as both a POI row and a no-search row, and it copies tuan_list,
     * tuan_num, recommend_name and recommend_type from its nosearch entry.
     */
    private void addNoSearchItems(CommonItemData temData, ArrayList<PoiEntity> entitys) {
        for (int i = 0; i < temData.nosearch_list.size(); i++) {
            PoiEntity poiEntity = new PoiEntity();
            poiEntity.isPoiType = true;
            poiEntity.isNoSearchType = true;
            poiEntity.poiItem.tuan_list = temData.nosearch_list.get(i).tuan_list;
            poiEntity.poiItem.tuan_num = temData.nosearch_list.get(i).tuan_num;
            poiEntity.poiItem.recommend_name = temData.nosearch_list.get(i).recommend_name;
            poiEntity.poiItem.recommend_type = temData.nosearch_list.get(i).recommend_type;
            poiEntity.poiItem.keywords = keyword;
            entitys.add(poiEntity);
        }
    }

    /**
     * pageIndex is sent as page_idx and source as favour_id. The request is returned without being
     * started.
     */
    public static SearchPoiRequest create(
            Context context,
            Response.Listener<PageResult<PoiEntity>> listener,
            Response.ErrorListener errorListener,
            String keywords,
            int pageIndex,
            String source,
            FilterData catFilter,
            FilterData areaFilter,
            FilterData sortFilter,
            FilterData regionFilter,
            FilterData streetFilter,
            FilterData brandFilter) {

        HashMap<String, String> params = new HashMap<>();
        keyword = keywords;
        params.put("keywords", keywords);
        params.put("logpage", "SearchList");
        params.put("source", "keyword_search");
        params.put("page_idx", String.valueOf(pageIndex));
        // 15 is sent as both the goods page size and the POI page size.
        int pageSize = 15;
        params.put("goods_per_page", String.valueOf(pageSize));
        params.put("poi_per_page", String.valueOf(pageSize));
        params.put("favour_id", source);

        // A filter with a null key adds nothing. Map keys are unique, so a later put with the same
        // key overwrites an earlier one.
        if (catFilter.getKey() != null) {
            params.put(catFilter.getKey(), catFilter.getValue());
        }
        if (areaFilter.getKey() != null) {
            params.put(areaFilter.getKey(), areaFilter.getValue());
        }

        // The area filter's parent pair is sent as a separate parameter when it has a key.
        if (areaFilter.parent != null && areaFilter.parent.key != null) {
            params.put(areaFilter.parent.key, areaFilter.parent.value);
        }
        // Unlike the category and area filters, the sort filter is added without a key check.
        params.put(sortFilter.getKey(), sortFilter.getValue());

        // Null sub-filters are skipped.
        if (regionFilter != null) {
            params.put(regionFilter.getKey(), regionFilter.getValue());
        }
        if (streetFilter != null) {
            params.put(streetFilter.getKey(), streetFilter.getValue());
        }
        if (brandFilter != null) {
            params.put(brandFilter.getKey(), brandFilter.getValue());
        }


        String url = NetworkHelper.buildUrl(context, "/naserver/search/searchitem", params);

        SearchPoiRequest request = new SearchPoiRequest(
                context,
                url,
                listener,
                errorListener);

        return request;
    }
}
