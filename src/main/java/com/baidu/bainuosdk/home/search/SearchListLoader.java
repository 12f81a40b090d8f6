/*
 * Pages search results into a PagedListController by routing each page request to either a cinema
 * list request or a keyword POI search, both built from the filter fields held here. loadPage
 * keeps the DataCallback it is given, and every response, error or filter-driven reload reports to
 * that same callback. Changing filters through setFilter or setFilters reloads from page 0, so one
 * of the load methods has to have run first to supply the callback. Only one request of each kind
 * stays live, because starting a new one cancels the previous one.
 */
package com.baidu.bainuosdk.home.search;

import android.content.Context;

import com.baidu.bainuosdk.app.DataCallback;
import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.app.PagedListController;
import com.baidu.solretec.home.FilterData;
import com.baidu.bainuosdk.tuanlist.PoiEntity;
import com.baidu.bainuosdk.tuanlist.cinema.CinemaListRequest;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

import java.util.ArrayList;

public class SearchListLoader implements PagedListController.PageLoader<PoiEntity> {

    /**
     * Set by loadPage and reused by later filter reloads; it is null until loadPage has run.
     */
    private DataCallback<PoiEntity> pageListener;
    private Context context;
    public String favourId;
    public String keyword;

    public boolean cinemaMode;

    /**
     * All filters start with value "0". categoryFilter has a null key, so SearchPoiRequest.create
     * adds no category parameter for it.
     */
    public FilterData categoryFilter = new FilterData("0", "全部分类", null);
    public FilterData areaFilter = new FilterData("0", "全城·常去", "bizarea_id");
    public FilterData sortFilter = new FilterData("0", "智能排序", "sort_type");
    public FilterData defaultSortFilter = new FilterData("0", "智能排序", "sort_type");
    /**
     * Optional sub-filters that are sent only when non-null; setFilter with type 1 clears them.
     */
    public FilterData regionFilter;
    public FilterData streetFilter;
    public FilterData brandFilter;
    /**
     * Only the cinema request receives this filter; the POI search has no type parameter.
     */
    private FilterData typeFilter;

    private CinemaListRequest cinemaRequest;
    private SearchPoiRequest poiRequest;

    /**
     * Reset before every fetch, then set from the first item of a non-empty POI result.
     */
    private boolean poiMode = false;
    private boolean pending = false;

    public FilterData getRegionFilter() {
        return regionFilter;
    }

    public SearchListLoader(Context context, String source, boolean cinemaMode) {
        this.context = context;
        this.cinemaMode = cinemaMode;
        favourId = source;
    }

    @Override
    public void loadPage(int pageIndex, DataCallback<PoiEntity> listener) {
        pageListener = listener;
        fetchPage(pageIndex);
    }

    @Override
    public void loadFirstPage(DataCallback<PoiEntity> listener) {
        loadPage(0, listener);
    }

    /**
     * Clearing poiMode here means it only ever reflects the latest POI response.
     */
    private void fetchPage(int page_idx) {
        poiMode = false;
        if (cinemaMode) {
            fetchCinemaPage(page_idx, favourId);
        } else {
            fetchPoiPage(page_idx);
        }
    }

    private void fetchCinemaPage(final int page, String favourId) {
        // Cancels the earlier cinema request so a late response for an old page or filter set does
        // not reach the callback.
        if (cinemaRequest != null) {
            cinemaRequest.cancel();
        }
        cinemaRequest = CinemaListRequest.buildCinemaListRequest(
                context,
                false,
                favourId,
                page,
                categoryFilter,
                areaFilter,
                sortFilter,
                regionFilter,
                typeFilter,
                streetFilter,
                brandFilter,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((PageResult<PoiEntity>) response);
                    }

                    public void handleResponse(final PageResult<PoiEntity> result) {
                        try {
                            // The second argument is true only for page 0. Any exception here, for
                            // example a failed cast, is reported as onSuccess(null, true).
                            pageListener.onSuccess(result, page == 0);
                        } catch (Exception e) {
                            pageListener.onSuccess(null, true);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pageListener.onError(volleyError);
                    }
                });
        // start also receives the callback and page index.
        cinemaRequest.start(pageListener, page);
    }

    private void fetchPoiPage(final int pageIndex) {
        if (poiRequest != null) {
            poiRequest.cancel();
        }
        poiRequest = SearchPoiRequest.create(
                context,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((PageResult<PoiEntity>) response);
                    }

                    public void handleResponse(final PageResult<PoiEntity> result) {
                        try {
                            ArrayList<PoiEntity> items = result.getItems();
                            // A null or empty list leaves poiMode false.
                            if (items != null && items.size() > 0) {
                                poiMode = items.get(0).isPoiType;
                            }
                            pageListener.onSuccess(result, pageIndex == 0);
                        } catch (Exception e) {
                            pageListener.onSuccess(null, true);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pageListener.onError(volleyError);
                    }
                },
                keyword,
                pageIndex,
                favourId,
                categoryFilter,
                areaFilter,
                sortFilter,
                regionFilter,
                streetFilter,
                brandFilter);
        poiRequest.start(pageListener, pageIndex);
    }

    /**
     * filterType 1 sets the category and clears the region, street and brand filters. Types 2 and
     * 3 both set the area filter, and any other value sets the sort filter. Every call reloads
     * page 0.
     */
    public void setFilter(FilterData item, int filterType) {
        if (filterType == 1) {
            categoryFilter = item;
            regionFilter = null;
            streetFilter = null;
            brandFilter = null;
        } else if (filterType == 2 || filterType == 3) {
            areaFilter = item;
        } else {
            sortFilter = item;
        }

        fetchPage(0);
    }

    /**
     * Replaces all four sub-filters together, nulls included, and then reloads page 0.
     */
    public void setFilters(FilterData typeFilter, FilterData regionFilter, FilterData streetFilter, FilterData brandFilter) {
        this.regionFilter = regionFilter;
        this.streetFilter = streetFilter;
        this.brandFilter = brandFilter;
        this.typeFilter = typeFilter;
        fetchPage(0);
    }
}
