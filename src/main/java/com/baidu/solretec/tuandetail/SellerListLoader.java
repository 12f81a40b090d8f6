/*
 * Supplies seller pages to a PagedListController by issuing a SellerLocationRequest for the deal
 * in the current city. Every page index, including 0 from loadFirstPage, builds the same query;
 * the index only reaches request.start. A successful reply becomes one PageResult passed to
 * callback.onSuccess with true, and errors go to callback.onError. Each new request cancels the
 * one it replaces, and cancelLoad stops whatever is in flight.
 */
package com.baidu.solretec.tuandetail;

import android.content.Context;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.app.DataCallback;
import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.app.PagedListController;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class SellerListLoader implements PagedListController.PageLoader<SellerLocationBean.Seller> {

    private SellerLocationRequest request;
    private Future<?> pending = null;
    private Context context;

    private String dealId;

    /**
     * The callback argument is not stored; each load call supplies its own, and that one receives
     * the results.
     */
    public SellerListLoader(Context context, String dealId, DataCallback<SellerLocationBean.Seller> callback) {
        this.context = context;
        this.dealId = dealId;
    }

    @Override
    public void loadPage(final int pageIndex, DataCallback<SellerLocationBean.Seller> callback) {
        requestPage(pageIndex, callback);
    }

    @Override
    public void loadFirstPage(DataCallback<SellerLocationBean.Seller> callback) {
        loadPage(0, callback);
    }

    private void requestPage(final int pageIndex, final DataCallback<SellerLocationBean.Seller> callback) {
        // A new request starts only when no pending future is running. Any earlier request object
        // is cancelled before it is replaced.
        if (pending == null || pending.isCancelled() || pending.isDone()) {
            if (request != null) {
                request.cancel();
            }
            // The city id is read at request time, so it follows the current city rather than the
            // one in use when the loader was created.
            request = SellerLocationRequest.create(context, dealId, SolreTecUtil.getCityId(),
                    new Response.Listener<SellerLocationBean>() {
                        @Override
                        public void onResponse(SellerLocationBean response) {
                            handleSellers(response);
                        }

                        void handleSellers(SellerLocationBean result) {
                            // A null response or null data produces no callback at all, neither
                            // success nor error.
                            if (result == null || result.data == null) {
                                return;
                            }
                            // Copies the first seller_num entries of seller_list. seller_num must
                            // not exceed the array length, or the loop throws; a seller_num of 0
                            // yields an empty page.
                            final int sellerNum = result.data.seller_num;
                            final List<SellerLocationBean.Seller> sellerList = new ArrayList<SellerLocationBean.Seller>(
                                    sellerNum);
                            for (int i = 0; i < sellerNum ; i++) {
                                sellerList.add(result.data.seller_list[i]);
                            }
                            PageResult<SellerLocationBean.Seller> mPageResult = new PageResult<SellerLocationBean.Seller>(
                                    new ArrayList<SellerLocationBean.Seller>(sellerList), 0);
                            if (mPageResult != null)
                                callback.onSuccess(mPageResult, true);
                            return;

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    callback.onError(error);
                }
            });
            // pageIndex is passed here along with the callback; the query parameters do not
            // include it.
            request.start(callback, pageIndex);
        }
    }

    /**
     * Cancels the pending future if it is still running, then the current network request.
     */
    public void cancelLoad() {
        if (pending != null && !pending.isDone() && !pending.isCancelled()) {
            pending.cancel(true);
        }
        if (request != null) {
            request.cancel();
        }
    }

}
