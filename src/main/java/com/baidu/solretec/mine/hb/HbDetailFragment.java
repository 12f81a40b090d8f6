/*
 * Shows a paged list of hb transactions in a pull-to-refresh list. On first creation, one
 * transactions list is wired into both HbTransactionAdapter and a PagedListController. The
 * controller also gets an empty-state tip, a load-more footer and HbPageLoader, and loading starts
 * only when the user is logged in. HbPageLoader fetches one page per HbDetailRequest and passes
 * results or errors to the controller's callback. After a response it calls refreshList to redraw
 * and set status 2. At most one request is pending, and it is cancelled in onDestroy.
 */
package com.baidu.solretec.mine.hb;

import com.baidu.bainuosdk.mine.hb.HbDetailRequest;
import com.baidu.bainuosdk.mine.hb.HbModel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.LoadingPage;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.account.AccountHelper;
import com.baidu.bainuosdk.app.DataCallback;
import com.baidu.bainuosdk.app.LoadMoreHolder;
import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.app.PageTipHolder;
import com.baidu.bainuosdk.app.PagedListController;
import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.pulltorefresh.library.PullToRefreshListView;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

import java.util.ArrayList;

public class HbDetailFragment extends LoadingPage {
    private PullToRefreshListView listView;
    /**
     * Set to the application context in onViewCreated. It is used to inflate rows and to build
     * requests.
     */
    Context context = null;
    HbTransactionAdapter adapter = null;
    /**
     * The backing list shared by the adapter and the pager. The adapter's getCount and getItem
     * read from here.
     */
    ArrayList<HbModel.LuckyMoneyTransaction> transactions
            = new ArrayList<HbModel.LuckyMoneyTransaction>();
    private int page = 0;
    private PagedListController<HbModel.LuckyMoneyTransaction> pager = null;
    private HbPageLoader loader;


    @Override
    public int getLayoutResId() {
        return R.layout.hb_detail_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = NuomiApplication.mContext;
        if (!mHaveCache) {
            SolreTecUtil.onEventTracked("groupbuynewcommentpg.my.redpacket");
            listView = (PullToRefreshListView) mContentView.findViewById(R.id.hb_list_view);
            listView.a(false);
            adapter = new HbTransactionAdapter(context, transactions);
            final ListView refreshableView = (ListView) listView.i();

            refreshableView.setAdapter(adapter);
            pager = new PagedListController<>(listView, adapter, transactions);
            loader = new HbPageLoader(context);
            PageTipHolder emptyHolder = new PageTipHolder(R.string.no_balance_detail_hint);
            LoadMoreHolder loadMoreHolder = new LoadMoreHolder();
            pager.setLoadMoreView(loadMoreHolder);
            pager.setEmptyView(emptyHolder);
            pager.setLoader(loader);
            // While logged out nothing is loaded, the list stays empty and no status is set.
            if (AccountHelper.isLoggedIn()) {
                pager.showLoading();
                onStatusChanged(12);
            }
        }
    }

    /**
     * Cancels the pending page request so that no response is delivered after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loader != null) {
            loader.cancel();
        }
    }

    /**
     * Passes null rather than the given listener to the base title setup, then hides the
     * right-side title button.
     */
    @Override
    protected void initTitle(View.OnClickListener leftButtonClickListener) {
        super.initTitle(null);
        btnRightTv.setVisibility(View.GONE);
    }

    /**
     * Restarts from the first page through the pager, but only when logged in and only after the
     * pager exists.
     */
    @Override
    public void retryLoadingPage() {
        if (pager != null) {
            page = 0;
            if (AccountHelper.isLoggedIn()) {
                pager.showLoading();
            }
        }
    }


    @Override
    public int getTitleResId() {
        return R.string.mine_balance_detail_title;
    }

    /**
     * Item data always comes from the fragment's transactions list. Rows are reused through a
     * TransactionViewHolder stored as the view's tag.
     */
    class HbTransactionAdapter extends ArrayAdapter {
        @SuppressWarnings("unchecked")
        public HbTransactionAdapter(Context context, ArrayList<HbModel.LuckyMoneyTransaction> list) {
            super(context, 0, list);
        }

        @Override
        public int getCount() {
            return transactions.size();
        }

        @Override
        public Object getItem(int position) {
            return getTransaction(position);
        }

        public HbModel.LuckyMoneyTransaction getTransaction(int position) {
            return transactions.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TransactionViewHolder holder;
            // A recycled row already carries the holder set as its tag below, so only new rows are
            // inflated and have their views looked up.
            if (convertView != null) {
                holder = (TransactionViewHolder) convertView.getTag();
            } else {
                convertView = SolreTecUtil.inflateView(R.layout.hb_detail_item_view, context);
                holder = new TransactionViewHolder();
                holder.dateText = (TextView) convertView.findViewById(R.id.date);
                holder.descText = (TextView) convertView.findViewById(R.id.desc);
                holder.moneyText = (TextView) convertView.findViewById(R.id.money);
                holder.statusText = (TextView) convertView.findViewById(R.id.status);
                convertView.setTag(holder);
            }
            holder.bind(getTransaction(position));
            return convertView;
        }

        class TransactionViewHolder {
            TextView dateText;
            TextView descText;
            TextView moneyText;
            TextView statusText;

            private void bind(HbModel.LuckyMoneyTransaction transaction) {
                if (dateText != null) {
                    dateText.setText(CommonUtils.formatTimestamp(
                            "yyyy-MM-dd kk:mm", transaction.time));
                }
                if (descText != null) {
                    String dealName = transaction.dealName;
                    if (!TextUtils.isEmpty(dealName)) {
                        // Only the text before the first space is shown. For example, "Cafe Latte
                        // Set" becomes "Cafe". The space check runs on the trimmed name, but the
                        // split runs on the name as given.
                        if (dealName.trim().contains(" ")) {
                            String[] names = dealName.split(" ");
                            if (names != null && names.length > 0) {
                                dealName = names[0];
                            }
                        }
                        descText.setText(dealName);
                    } else {
                        descText.setText("");
                    }
                }
                if (moneyText != null) {
                    // The amount is the sign from signOf followed by the money converted by
                    // centsToYuanLong and formatted with mine_lucky_money_unit. For example, type
                    // 2 yields a leading minus.
                    moneyText.setText(signOf(transaction.type) + NuomiApplication.mContext
                            .getString(R.string.mine_lucky_money_unit,
                                    CommonUtils.centsToYuanLong(transaction.money)));
                    // types 1 and 3 add money, the rest take it away
                    moneyText.setTextColor(SolreTecUtil.getResources().getColor(
                            (transaction.type == 1
                                    || transaction.type == 3)
                                    ? R.color.mine_pink : R.color.mine_green));
                }
                // When getTypeName is empty, the status text is not written, so a recycled row
                // keeps whatever it showed before.
                if (statusText != null && !TextUtils.isEmpty(transaction.getTypeName())) {
                    statusText.setText(transaction.getTypeName());
                }
            }

            /**
             * Types 1 and 3 get a plus sign and types 2 and 4 get a minus sign. Any other type
             * gets no sign, while bind still colors it green.
             */
            private String signOf(int type) {
                String sign = "";
                switch (type) {
                    case 1:
                    case 3:
                        sign = "+";
                        break;
                    case 2:
                    case 4:
                        sign = "-";
                        break;
                }
                return sign;
            }
        }
    }

    /**
     * Adapts HbDetailRequest to the pager's PageLoader interface and keeps at most one live
     * request in the request field.
     */
    class HbPageLoader implements PagedListController.PageLoader<HbModel.LuckyMoneyTransaction> {
        private HbDetailRequest request;

        public HbPageLoader(Context context) {
        }

        @Override
        public void loadPage(final int page,
                             final DataCallback<HbModel.LuckyMoneyTransaction> callback) {
            // Cancelling first means that if a page load starts while another is pending, the
            // older response is dropped.
            cancelRequest();
            // The page number is sent as a string, for example "0" for the first page.
            request = HbDetailRequest.create(context, "" + page,
                    new Response.Listener<HbModel.LuckyMoneyDetailBean>() {
                        @Override
                        public void onResponse(HbModel.LuckyMoneyDetailBean response) {
                            handleDetail(response);
                        }

                        private void handleDetail(HbModel.LuckyMoneyDetailBean bean) {
                            // A null bean or a total size of zero is reported through
                            // callback.onError, using TIMEOUT_ERROR_CODE and the no-detail hint
                            // text. On success, the flag passed with the result is true only for
                            // page 0.
                            if (bean != null && bean.getTotalSize() > 0) {
                                callback.onSuccess(
                                        new PageResult(bean.getLuckyMoneyTransactions(),
                                                bean.data.have_more), page == 0);
                            } else {
                                VolleyError error =
                                        NetworkHelper.createVolleyError(PagedListController.TIMEOUT_ERROR_CODE,
                                        SolreTecUtil.getString(R.string.no_balance_detail_hint), null);
                                callback.onError(error);
                                HbDetailFragment.this.onStatusChanged(13, NetworkHelper.getErrorMessage(error));
                            }
                            // Runs after either branch, so the adapter redraws and status 2 is set
                            // last.
                            HbDetailFragment.this.refreshList();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The callback receives the error before the page status changes. Code
                            // -1 gives status 14, and any other code gives status 13 with the
                            // message.
                            callback.onError(error);
                            if (NetworkHelper.getErrorCode(error) == -1) {
                                onStatusChanged(14);
                            } else {
                                onStatusChanged(13, NetworkHelper.getErrorMessage(error));
                            }
                        }
                    });
            request.execute();

        }

        /**
         * The first page is page 0, which is also the only page whose successful result is flagged
         * as first.
         */
        @Override
        public void loadFirstPage(
                DataCallback<HbModel.LuckyMoneyTransaction> callback) {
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
     * Synchronized on the fragment. It tells the adapter that transactions may have changed, then
     * sets status 2.
     */
    public synchronized void refreshList() {
        adapter.notifyDataSetChanged();
        onStatusChanged(2);
    }
}
