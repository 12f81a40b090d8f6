/*
 * Holds the current filter and sort choices of a paged deal list and turns each page load into
 * either a cinema-list or a POI-list network request. The public filter fields are read when a
 * request is built, so a change takes effect on the next load; setFilter and setFilters change
 * them and reload page 0. Each new request first cancels any pending one. The response handler
 * records from the first returned entity whether the page holds POI headers, then passes the
 * result to the stored DataCallback.
 */
package com.baidu.bainuosdk.tuanlist;

import android.content.Context;

import com.baidu.bainuosdk.app.DataCallback;
import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.app.PagedListController;
import com.baidu.solretec.home.FilterData;
import com.baidu.bainuosdk.tuanlist.cinema.CinemaListRequest;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

import java.util.ArrayList;

public class PoiListLoader implements PagedListController.PageLoader<PoiEntity> {
    public String cityId;
    public String location = "0,68";
    public FilterData categoryFilter = new FilterData("0", "全部分类", null);

    public FilterData bizAreaFilter = new FilterData("0", "全城·常去", "bizarea_id");
    public FilterData nearestSort = new FilterData("5", "离我最近", "sort_type");
    public FilterData smartSort = new FilterData("0", "智能排序", "sort_type");

    public FilterData nearestSortOption = new FilterData("5", "离我最近", "sort_type");

    public FilterData subCategoryFilter;
    public FilterData sortFilter;
    /**
     * Replaced on each loadPage call and read by the response handlers when they fire; setFilter
     * and setFilters reload through it, so loadPage or loadFirstPage must have stored a listener
     * before they are called.
     */
    private DataCallback<PoiEntity> resultListener;
    private Context context;

    private PoiListRequest listRequest;
    private CinemaListRequest cinemaRequest;

    /**
     * Reset to false as each request starts and set from the first entity of a non-empty response,
     * so it stays false while a request is pending or after an empty page.
     */
    private boolean poiMode = false;

    public FilterData districtFilter;

    public FilterData getSubCategoryFilter() {
        return subCategoryFilter;
    }

    private FilterData regionFilter;

    /**
     * The given filter replaces the default all-categories filter.
     */
    public PoiListLoader(Context context, FilterData filter) {
        this.context = context;
        this.categoryFilter = filter;
    }

    public boolean isPoiMode() {
        return poiMode;
    }

    @Override
    public void loadPage(int pageIndex, DataCallback<PoiEntity> resultListener) {
        this.resultListener = resultListener;
        loadPage(pageIndex);

    }

    @Override
    public void loadFirstPage(DataCallback<PoiEntity> resultListener) {
        loadPage(0, resultListener);
    }

    private void loadPage(final int pageIndex) {
        requestPage(pageIndex);
    }

    private void requestPage(final int pageIndex) {
        poiMode = false;

        // 影院分类使用影院列表接口
        if (String.valueOf(345).equals(categoryFilter.getValue())) {

            // Any earlier request still pending is cancelled before the new one is built, so a
            // slow old page does not arrive after a new filter change.
            cancelRequests();

            // Takes the same filters as the POI request below, but no city id, and adds a true
            // flag and a null argument.
            cinemaRequest = CinemaListRequest
                    .buildCinemaListRequest(
                            context,
                            true,
                            null,
                            pageIndex,
                            categoryFilter,
                            bizAreaFilter,
                            nearestSort,
                            subCategoryFilter,
                            regionFilter,
                            districtFilter,
                            sortFilter,
                            new Response.Listener() {
                                @Override
                                public void onResponse(Object response) {
                                    PageResult<PoiEntity> result = (PageResult<PoiEntity>) response;
                                    handleResponse(result);
                                }

                                public void handleResponse(PageResult<PoiEntity> result) {
                                    try {
                                        ArrayList<PoiEntity> entities = result.getItems();
                                        if (entities != null && entities.size() > 0) {
                                            // The mode of the whole page is taken from its first
                                            // entity only.
                                            poiMode = entities.get(0).isPoiType;
                                        }
                                        // The second argument is true only for page 0.
                                        resultListener.onSuccess(result, pageIndex == 0);
                                    } catch (Exception e) {
                                        // If reading the result throws, for example when a null
                                        // result fails on getItems, the listener still gets
                                        // onSuccess, with a null result and true.
                                        resultListener.onSuccess(null, true);
                                    }
                                }

                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    resultListener.onError(error);
                                }
                            });
            cinemaRequest.start(resultListener, pageIndex);
        } else {
            cancelRequests();

            // Unlike the cinema branch, this request also carries cityId.
            listRequest = PoiListRequest
                    .buildPoiListRequest(
                            context,
                            pageIndex,
                            cityId,
                            categoryFilter,
                            bizAreaFilter,
                            nearestSort,
                            subCategoryFilter,
                            regionFilter,
                            districtFilter,
                            sortFilter,
                            new Response.Listener() {
                                @Override
                                public void onResponse(Object response) {
                                    PageResult<PoiEntity> result = (PageResult<PoiEntity>) response;
                                    handleResponse(result);
                                }

                                public void handleResponse(PageResult<PoiEntity> result) {
                                    try {
                                        ArrayList<PoiEntity> entities = result.getItems();
                                        if (entities != null && entities.size() > 0) {
                                            poiMode = entities.get(0).isPoiType;
                                        }
                                        resultListener.onSuccess(result, pageIndex == 0);
                                    } catch (Exception e) {
                                        resultListener.onSuccess(null, true);
                                    }
                                }

                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    resultListener.onError(error);
                                }
                            });
            listRequest.start(resultListener, pageIndex);
        }

    }

    /**
     * Level 1 replaces the category and clears sub-category, district and sort, so choices made
     * under the previous category are not sent with the new one; the region is kept. Levels 2 and
     * 3 replace the business area, and any other level replaces nearestSort. Each call reloads
     * page 0.
     */
    public void setFilter(FilterData fd, int level) {
        if (level == 1) {
            categoryFilter = fd;
            subCategoryFilter = null;
            districtFilter = null;
            sortFilter = null;
        } else if (level == 2 || level == 3) {
            bizAreaFilter = fd;
        } else {
            nearestSort = fd;
        }
        loadPage(0);
    }

    /**
     * 选中筛选项
     */
    public void setFilters(FilterData fdRegion, FilterData fdSubCat, FilterData fdDist, FilterData sort) {
        // All four fields are replaced together, and a null argument leaves its field null; page 0
        // is then reloaded.
        subCategoryFilter = fdSubCat;
        districtFilter = fdDist;
        sortFilter = sort;
        regionFilter = fdRegion;

        loadPage(0);
    }

    /**
     * Only cancels pending requests and does not load a page.
     */
    public void refresh() {
        cancelRequests();
    }

    /**
     * Both requests are cancelled whichever branch started them, and a null request is skipped.
     */
    private void cancelRequests() {
        if (cinemaRequest != null) {
            cinemaRequest.cancel();
        }

        if (listRequest != null) {
            listRequest.cancel();
        }
    }
}
