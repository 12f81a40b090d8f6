/*
 * Loads pages of orders for PagedListController by creating an OrderListRequest with the current
 * tab name, sort type, status and page number. It keeps one request at a time and cancels the
 * previous one before a new load. Results go to the callback that loadPage stored last, and
 * switchTab changes the status and tab name and then reloads page 0 with that callback.
 */
package com.baidu.solretec.orderlist;

import android.content.Context;

import com.baidu.bainuosdk.app.DataCallback;
import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.app.PagedListController;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

public class OrderListLoader implements PagedListController.PageLoader<OrderListData.OrderListItemBean> {

    private DataCallback<OrderListData.OrderListItemBean> callback;
    private OrderListRequest request;

    /**
     * The tab name and status change together in switchTab: "MyPaid" goes with "2" and "MyPaying"
     * with "1".
     */
    private String tabName = "MyPaid";
    private String sortType = "0";
    private String status = "2";
    private Context context;

    public OrderListLoader(Context context) {
        this.context = context;
    }

    public OrderListLoader(Context context, String status) {
        this.context = context;
        this.status = status;
    }

    @Override
    public void loadPage(int page, DataCallback<OrderListData.OrderListItemBean> callback) {
        // The callback is stored so that later responses and switchTab reloads use it. switchTab
        // therefore needs loadPage to have run first.
        this.callback = callback;
        load(page);
    }

    @Override
    public void loadFirstPage(DataCallback<OrderListData.OrderListItemBean> callback) {
        loadPage(0, callback);
    }

    private void load(final int page) {
        if (request != null) {
            request.cancel();
        }

        request = OrderListRequest.createOrderListRequest(context, tabName, page, sortType, status,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object result) {
                        handleResult((PageResult<OrderListData.OrderListItemBean>)result);
                    }

                    public void handleResult(PageResult<OrderListData.OrderListItemBean> result) {
                        // If the callback throws while handling the page, it is called again with
                        // a null result marked as a first page.
                        try {
                            // Only page 0 is reported to the callback as a first page.
                            callback.onSuccess(result, page == 0);
                        } catch (Exception e) {
                            callback.onSuccess(null, true);
                        }
                    }
                }
                , new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onError(error);
                    }
                });

        request.start(callback, page);
    }

    public void switchTab(boolean selected) {
        if (selected) {
            status = "1";
            tabName = "MyPaying";
        } else {
            status = "2";
            tabName = "MyPaid";
        }
        load(0);
    }

    public void cancel() {
        if (request != null) request.cancel();
    }

}
