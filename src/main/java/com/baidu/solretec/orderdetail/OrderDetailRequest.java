/*
 * Fetches the details of one order. The factory builds a URL for the order-detail path from the
 * order id and a fixed log page tag. getObjectByGson hands the response text to parseOrderDetail.
 * That method maps the JSON onto OrderDetailData with Gson and wraps its single data bean in a
 * PageResult list, so callers get a page of zero or one item.
 */
package com.baidu.solretec.orderdetail;

import android.content.Context;

import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.network.BaseRequest;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.solretec.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

public class OrderDetailRequest extends BaseRequest {
    @Override
    public Object getObjectByGson(String result) throws Exception {
        return parseOrderDetail(result);
    }

    public OrderDetailRequest(Context context, String url,
                              Response.Listener<PageResult<OrderDetailData.OrderDetailBean>> listener,
                              Response.ErrorListener errorListener) {
        super(context, url, listener, errorListener);
    }

    public PageResult<OrderDetailData.OrderDetailBean> parseOrderDetail(String result) throws Exception {
        // Gson returns null for an empty body, so both the wrapper and its data field are checked;
        // a missing part yields an empty list instead of a null result.
        OrderDetailData orderData = new Gson().fromJson(result,OrderDetailData.class);
        ArrayList<OrderDetailData.OrderDetailBean> data =
                new ArrayList<OrderDetailData.OrderDetailBean>();
        if(orderData!=null && orderData.data!=null){
            data.add(orderData.data);
        }
        // The list given here holds at most one bean, and the second argument is always passed as
        // 0.
        PageResult<OrderDetailData.OrderDetailBean> pageResult =
                new PageResult<OrderDetailData.OrderDetailBean>(data, 0);
        return pageResult;
    }

    public static OrderDetailRequest createOrderDetailRequest(Context context, String orderId,
                                                              Response.Listener
                                                        <PageResult<OrderDetailData.OrderDetailBean>>
                                                                      listener,
                                                              Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("logpage", "OrderDetail");
        params.put("orderId", orderId);
        String orderDetailUrl =
                NetworkHelper.buildUrl(context, "/naserver/trade/orderdetail", params);
        return new OrderDetailRequest(context, orderDetailUrl, listener, errorListener);
    }

}
