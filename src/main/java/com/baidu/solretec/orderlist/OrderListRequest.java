/*
 * Fetches one page of the order list and turns the JSON reply into a PageResult. The static
 * factory builds the query with a fixed page size of 15 and a one-based page number, then hands
 * that same number to the constructor. The framework's getObjectByGson calls parseOrderList, which
 * maps the reply with Gson and uses the stored page to decide whether more pages follow.
 */
package com.baidu.solretec.orderlist;

import android.content.Context;

import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

public class OrderListRequest extends BaseRequest {
    /**
     * One-based page number, already incremented by createOrderListRequest; it only feeds the
     * has-more check.
     */
    private final int page;

    @Override
    public Object getObjectByGson(String response) throws Exception{
        return parseOrderList(response);
    }

    public OrderListRequest(Context context, int page,
                            String url, Response.Listener<PageResult<OrderListData.OrderListItemBean>> listener,
                            Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
        this.page = page;
    }

    public PageResult<OrderListData.OrderListItemBean> parseOrderList(String response) throws Exception {
        OrderListData result = new OrderListData();
        Gson gson = new Gson();
        result = gson.fromJson(response, OrderListData.class);
        // Number of orders covered up to and including this page at 15 per page, so it must match
        // the pageSize sent in the request.
        int currenPage = page * 15;

        // 1 when more pages remain, 0 otherwise
        int hasMore = 0;
        ArrayList<OrderListData.OrderListItemBean> currentPageData = new ArrayList<>();
        // A null parse result or a missing data block yields an empty list with hasMore 0.
        if (result != null && result.data != null) {
            if (result.data.list.size() > 0) {
                currentPageData.addAll(result.data.list);
            }
            // Example: a total of 40 on page 2 gives 40 > 30, so hasMore is 1; on page 3, 40 > 45
            // fails and it is 0.
            hasMore = result.data.total > currenPage ? 1 : 0;
        }

        return new PageResult<OrderListData.OrderListItemBean>(currentPageData, hasMore);
    }

    public static OrderListRequest createOrderListRequest(Context context, String logPage, int page, String type,
                                            String status, Response.Listener<PageResult<OrderListData.OrderListItemBean>> listener,
                                            Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("logpage", logPage);
        // Callers pass a zero-based page, but the server's pn and the stored page are one-based,
        // so page 0 is sent as pn=1.
        page++;
        params.put("pn", String.valueOf(page));
        params.put("pageSize", String.valueOf(15));
        params.put("type", type);
        params.put("status", status);

        String url = NetworkHelper.buildUrl(context, "/naserver/trade/orderlist", params);
        return new OrderListRequest(context, page, url, listener, errorListener);
    }
}
