/*
 * Shows the signed-in user's order categories as a tappable list and opens each category's link
 * when a row is tapped. On first creation, onViewCreated builds a pull-to-refresh list whose
 * adapter and PagedListController share the categories list, and hands loading to OrderDataLoader.
 * The loader keeps one MineOrderRequest at a time. It passes the parsed categories or an error to
 * the controller's callback and reports each outcome to the page through onStatusChanged.
 * onViewCreated and retryLoadingPage start loading only for a logged-in user, and onDestroy
 * cancels a request still pending.
 */
package com.baidu.bainuosdk.mine.order;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.LoadingPage;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.account.AccountHelper;
import com.baidu.bainuosdk.app.DataCallback;
import com.baidu.bainuosdk.app.DeepLinkRouter;
import com.baidu.bainuosdk.app.LoadMoreHolder;
import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.app.PagedListController;
import com.baidu.bainuosdk.app.R;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.pulltorefresh.library.PullToRefreshBase;
import com.baidu.pulltorefresh.library.PullToRefreshListView;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;
import com.solretec.volley.extra.NImageView;

import java.util.ArrayList;

public class MineOrderFragment extends LoadingPage {

    /**
     * Application context, set in onViewCreated. The loader and the adapter's row inflation both
     * read this field instead of their constructor argument, so it must be set before either runs.
     */
    Context context = null;
    OrderCategoryAdapter adapter = null;
    /**
     * Shared backing list: the adapter counts and indexes it directly and the PagedListController
     * is given the same instance, so both see the same rows.
     */
    ArrayList<MineOrderData.OrderCategory> categories = new ArrayList<MineOrderData.OrderCategory>();
    private PullToRefreshListView orderListView;
    private OrderDataLoader loader;
    private int pageIndex = 0;
    private PagedListController<MineOrderData.OrderCategory> listHelper = null;

    /**
     * Supplies rows to the PagedListController. The page index is never sent, so every call
     * fetches the full category list as a single page.
     */
    class OrderDataLoader implements PagedListController.PageLoader<MineOrderData.OrderCategory> {

        private MineOrderRequest request;

        public OrderDataLoader(Context context) {
        }

        @Override
        public void loadPage(int index, final DataCallback<MineOrderData.OrderCategory> callback) {
            // The previous request is cancelled first, so at most one request from this loader is
            // pending.
            cancelRequest();
            request = MineOrderRequest.create(context,
                    new Response.Listener<MineOrderData>() {

                        @Override
                        public void onResponse(final MineOrderData data) {
                            handleData(data);
                        }

                        // Success needs both the parsed object and its data field; the whole
                        // category list is handed over in one PageResult.
                        public void handleData(final MineOrderData data) {
                            if (data != null && data.data != null) {
                                // A reply without the data field takes the error path below.
                                callback.onSuccess(new PageResult(
                                        data.data.ordercategory, 0), false);
                                onStatusChanged(2);
                            } else {
                                // A missing payload is reported with the controller's timeout
                                // error code and a no-data message, so the controller treats it
                                // like any other failed load.
                                VolleyError error = NetworkHelper.createVolleyError(
                                        PagedListController.TIMEOUT_ERROR_CODE,
                                        SolreTecUtil.getString(R.string.error_no_data), null);
                                callback.onError(error);
                                onStatusChanged(13);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            callback.onError(error);
                            // An error code of -1 selects a different page status than other
                            // failures; the controller callback is told first in both cases.
                            if (NetworkHelper.getErrorCode(error) == -1) {
                                onStatusChanged(14);
                            } else {
                                onStatusChanged(13);
                            }
                        }
                    });
            request.execute();
        }

        @Override
        public void loadFirstPage(DataCallback<MineOrderData.OrderCategory> callback) {
            loadPage(0, callback);
        }

        public void cancel() {
            cancelRequest();
        }

        private void cancelRequest() {
            if (request != null) {
                request.cancel();
            }
        }

    }

    /**
     * Renders each category as an icon, a title and a divider, and routes taps to the category's
     * link.
     */
    class OrderCategoryAdapter extends ArrayAdapter implements
            AdapterView.OnItemClickListener {

        public OrderCategoryAdapter(Context context,
                                    ArrayList<MineOrderData.OrderCategory> categories) {
            super(context, 0, categories);
        }

        @Override
        public int getCount() {
            // Counts the fragment's categories field directly; it is the same list given to the
            // superclass, so both agree.
            return categories.size();
        }

        public MineOrderData.OrderCategory getCategory(int position) {
            return categories.get(position);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not read, so the holder
            // stored as the tag is attached but never looked up again.
            View result = SolreTecUtil.inflateView(R.layout.mine_order_item,
                    context);
            CategoryViewHolder cholder = new CategoryViewHolder();
            cholder.icon = (NImageView) result
                    .findViewById(R.id.icon);
            cholder.title = (TextView) result
                    .findViewById(R.id.title);
            cholder.divider = result.findViewById(R.id.divider);
            result.setTag(cholder);

            MineOrderData.OrderCategory category = getCategory(position);

            cholder.title.setText(category.name);
            cholder.icon.setImageResource(0);
            cholder.icon.setImageUrl(category.icon);
            // The last row hides its divider. With three categories, position 2 equals getCount()
            // - 1 and gets GONE, while positions 0 and 1 stay VISIBLE.
            if (position == getCount() - 1) {
                cholder.divider.setVisibility(View.GONE);
            } else {
                cholder.divider.setVisibility(View.VISIBLE);
            }
            return result;
        }

        @Override
        public Object getItem(int position) {
            return getCategory(position);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            try {
                // ArrayAdapter reports an item's id as its position, so the id indexes categories.
                // Any exception from the lookup or the navigation is logged instead of escaping
                // the click handler.
                MineOrderData.OrderCategory mo = getCategory((int) id);
                DeepLinkRouter.navigate(getContext(), mo.schema);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }

        }


        class CategoryViewHolder {
            NImageView icon;
            TextView title;
            View divider;
        } // for listview item

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = NuomiApplication.mContext;
        // Setup runs only while mHaveCache is false; otherwise the fields built here keep whatever
        // they already hold.
        if (!mHaveCache) {
            orderListView = (PullToRefreshListView) mContentView
                    .findViewById(R.id.order_list_view);

            orderListView.a(false);
            orderListView.setMode(PullToRefreshBase.Mode.DISABLED);
            adapter = new OrderCategoryAdapter(context, categories);
            orderListView.a(adapter);
            listHelper = new PagedListController<MineOrderData.OrderCategory>(orderListView, adapter,
                    categories);
            loader = new OrderDataLoader(context);
            LoadMoreHolder loadMoreHolder = new LoadMoreHolder();
            listHelper.setLoadMoreView(loadMoreHolder);
            listHelper.setLoader(loader);
            // Nothing here starts a load for a logged-out user.
            if (AccountHelper.isLoggedIn()) {
                listHelper.showLoading();
                onStatusChanged(12);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the loader's pending request so its listeners do not run after the fragment is
        // destroyed.
        if (loader != null)
            loader.cancel();
    }

    @Override
    protected void initTitle(View.OnClickListener listener) {
        // Passes null instead of the given listener, and hides the right-hand title button, which
        // this page does not use.
        super.initTitle(null);
        btnRightTv.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_order_layout;
    }

    @Override
    public int getTitleResId() {
        return R.string.user_order;
    }

    @Override
    public void retryLoadingPage() {
        // Does nothing before onViewCreated has built listHelper. Otherwise it resets pageIndex
        // and, for a logged-in user, puts the controller back into its loading state.
        if (listHelper != null) {
            pageIndex = 0;
            if (AccountHelper.isLoggedIn())
                listHelper.showLoading();
        }
    }
}
