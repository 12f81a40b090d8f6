/*
 * Shows the user's orders in a pull-to-refresh list that loads in pages, with optional not-paid
 * and paid tabs. The root view is inflated once and kept when the fragment is shown again, so the
 * set-up methods run only the first time. A PagedListController drives loading: it calls an
 * OrderListLoader and fills the same items list that the adapter displays, and loadCallback
 * handles scrolling and errors. Results coming back from the detail, comment or login screens go
 * through onActivityResult and refreshFromBundle, which reload the list when a refund, a score or
 * fromwhere 5 is reported.
 */
package com.baidu.solretec.orderlist;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecBasePage;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.SdkConstants;
import com.baidu.solretec.account.AccountHelper;
import com.baidu.solretec.account.PassDebugLoginActivity;
import com.baidu.bainuosdk.app.DataCallback;
import com.baidu.bainuosdk.app.LoadMoreHolder;
import com.baidu.bainuosdk.app.MainActivity;
import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.app.PageTipHolder;
import com.baidu.bainuosdk.app.PagedListController;
import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.bainuosdk.tuanlist.TabChangeView;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.ErrorLogger;
import com.baidu.solretec.util.TextViewStyler;
import com.baidu.solretec.util.ToastManager;
import com.baidu.pulltorefresh.library.PullToRefreshListView;
import com.solretec.volley.VolleyError;

import java.util.ArrayList;

public class OrderListFragment extends SolreTecBasePage {
    private View rootView;
    private TabChangeView tabView;

    private PullToRefreshListView pullListView;
    private ListView listView;
    private OrderListAdapter adapter;
    private PageTipHolder emptyView;
    private LoadMoreHolder footerView;

    private PagedListController<OrderListData.OrderListItemBean> pagedLoader;
    private OrderListLoader loader;
    /**
     * The same list instance is given to the adapter and to the PagedListController, so pages that
     * the controller adds show up through the adapter.
     */
    private final ArrayList<OrderListData.OrderListItemBean> items = new ArrayList<OrderListData.OrderListItemBean>();
    /**
     * 0 means not-paid only, 1 means paid only, and any other value shows both tabs.
     */
    private int listType = 2;//默认
    /**
     * Set by the back arguments or the result bundle; when true, showing the kept view again
     * reloads the list.
     */
    private boolean refunded;

    /**
     * True when onCreateView returns a root view built earlier. onViewCreated then skips all
     * set-up so listeners and adapters are not created twice.
     */
    private boolean viewReused;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        SolreTecUtil.onEventTracked("groupbuyorderlistpg.visit");
        Bundle args = getBackwardArguments();
        if (args != null) {
            refunded = args.getBoolean("refunded", false);
        }
        // The inflated view is kept in rootView and returned again the next time, so list state
        // and scroll position survive.
        if (rootView == null) {
            viewReused = false;
            rootView = SolreTecUtil.inflateView(R.layout.order_list_layout, mInflater);
        } else {
            viewReused = true;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!viewReused) {
            initArguments();
            initTitleBar();
            initTabs();
            initListView();
        } else {
            // When the view is reused, the list reloads only after a refund was reported.
            if (refunded && pagedLoader != null)
                pagedLoader.showLoading();
        }
    }

    /**
     * Detaches the kept root view from its old parent. A View can have only one parent, so it must
     * be removed before onCreateView returns it again.
     */
    @Override
    public void onDestroyView() {
        if (rootView != null) {
            ViewGroup viewParent = (ViewGroup) rootView.getParent();
            if (viewParent != null) {
                viewParent.removeView(rootView);
            }
        }
        super.onDestroyView();
    }

    private void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getInt returns 0 when the key is missing. Arguments without list_type
            // therefore give the not-paid list, not the default 2.
            listType = args.getInt("list_type");
        }
        if (listType == 0) {
            SolreTecUtil.onEventTracked("groupbuymypaymentinpgorderlistpg.visit");
        } else if (listType == 1) {
            SolreTecUtil.onEventTracked("groupbuymypaypaidorderlistpg.visit");
        }
        // Starts the login screen when the user is not logged in. If that screen returns anything
        // other than RESULT_OK, onActivityResult finishes the whole activity.
        if (!AccountHelper.checkPayLogin()) {
            startActivityForResult(PassDebugLoginActivity.class.getName(), null);
        }
    }

    protected void initTitleBar() {
        TextView leftBtn = (TextView) rootView.findViewById(R.id.left_btn);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        TextView closeBtn = (TextView) rootView.findViewById(R.id.close_btn);
        if (SolreTecUtil.isDumiaSdk()) {
            closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.releaseSession(getActivity());
            }
        });

        //Title
        TextView titleText = (TextView) rootView.findViewById(R.id.dh_title);
        TextViewStyler.applyStyle(titleText);
        if (listType == 0) {
            titleText.setText(SolreTecUtil.getString(R.string.orderlist_notpayed));
        } else if (listType == 1) {
            titleText.setText(SolreTecUtil.getString(R.string.orderlist_payed));
        } else {
            titleText.setText(SolreTecUtil.getString(R.string.orderlist_title));
        }
    }

    private void initTabs() {
        //Tabs
        tabView = (TabChangeView) rootView.findViewById(R.id.tabview);
        // Tab 0 is not paid and tab 1 is paid. Tab 1 is selected to match the loader's default
        // status "2".
        tabView.addTab(SolreTecUtil.getString(R.string.orderlist_notpayed));
        tabView.addTab(SolreTecUtil.getString(R.string.orderlist_payed));
        tabView.selectTab(1);
        tabView.setOnTabChangeListener(new TabChangeView.OnTabClickListener() {
            @Override
            public void onTabClick(View v, int tabIndex) {
                // Tab 0 passes true, which switches the loader to status "1", and then the first
                // page loads again.
                loader.switchTab(tabIndex == 0 ? true : false);

                if (tabIndex == 0) {
                    SolreTecUtil.onEventTracked("groupbuyorderlistpg.paymentin");
                } else if (tabIndex == 1) {
                    SolreTecUtil.onEventTracked("groupbuyorderlistpg.paid");
                }
            }
        });

        if (listType == 2) {
            tabView.setVisibility(View.VISIBLE);
        } else {
            tabView.setVisibility(View.GONE);
        }
    }

    protected void initListView() {
        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.deal_list_view);
        pullListView.a(false);
        listView = (ListView) pullListView.i();

        // The adapter gets this fragment so that taps on a row can start the detail, comment and
        // payment screens.
        adapter = new OrderListAdapter(NuomiApplication.mContext, this, items);
        listView.setAdapter(adapter);

        pagedLoader = new PagedListController<OrderListData.OrderListItemBean>(pullListView, adapter, items);
        // listType 0 asks the loader for status "1", listType 1 for status "2", and any other
        // listType keeps the loader's default of status "2".
        if (listType == 0) {
            loader = new OrderListLoader(NuomiApplication.mContext, "1");
        } else if (listType == 1) {
            loader = new OrderListLoader(NuomiApplication.mContext, "2");
        } else {
            loader = new OrderListLoader(NuomiApplication.mContext);
        }

        emptyView = new PageTipHolder(R.string.orderlist_nodata);
        footerView = new LoadMoreHolder();

        pagedLoader.setLoadMoreView(footerView);
        pagedLoader.setEmptyView(emptyView);

        pagedLoader.setLoader(loader);
        pagedLoader.addListener(loadCallback);
        // The first load starts only when the user is logged in. Otherwise the list stays empty
        // until something later calls showLoading.
        if (AccountHelper.isLoggedIn()) {
            pagedLoader.showLoading();
        }
    }

    private DataCallback<OrderListData.OrderListItemBean> loadCallback = new DataCallback<OrderListData.OrderListItemBean>() {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(PageResult<OrderListData.OrderListItemBean> result, boolean isFirstPage) {
            // Only a first page, meaning a fresh load or a tab switch, scrolls back to the top;
            // later pages keep the current scroll position.
            if (isFirstPage) {
                listView.setSelection(0);
            }
        }

        @Override
        public void onProgress(int percentage) {
        }

        // A null error shows the no-data toast. The controller's network error code opens a dialog
        // with the error message, whose buttons register a login listener or go back. Other known
        // SDK error codes register a login listener that reloads after a refund. Any remaining
        // error shows its message as a toast.
        @Override
        public void onError(VolleyError error) {
            if (null == error) {
                ToastManager.getInstance().showToastRes(getActivity(), R.string.error_no_data);
            } else {
                if (NetworkHelper.getErrorCode(error) == PagedListController.NETWORK_ERROR_CODE) {
                    // Building and showing the dialog is wrapped so that any exception is logged
                    // and does not crash the list screen.
                    try {
                        TextView TextView = new TextView(getActivity());
                        TextView.setPadding(20, 20, 20, 20);
                        TextView.setText(error.getMessage());
                        new AlertDialog.Builder(getActivity())
                                .setView(TextView)
                                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AccountHelper.setLoginListener(new AccountHelper.SimpleLoginListener() {

                                            @Override
                                            public void OnLoginSuccess() {
                                                // Clearing the flag makes the next onViewCreated run
                                                // the full set-up again, which also reloads the
                                                // list.
                                                viewReused = false;
                                            }

                                            @Override
                                            public void OnLoginFailed() {
                                            }

                                            @Override
                                            public void OnLoginCanceled() {
                                            }
                                        });
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        goBack();
                                    }
                                })
                                .show();
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                } else if (SdkConstants.ErrorCodeChecker.isKnownErrorCode(NetworkHelper.getErrorCode(error))) {
                    AccountHelper.setLoginListener(new AccountHelper.SimpleLoginListener() {

                        @Override
                        public void OnLoginSuccess() {
                            if (refunded && pagedLoader != null)
                                pagedLoader.showLoading();
                        }

                        @Override
                        public void OnLoginFailed() {
                        }

                        @Override
                        public void OnLoginCanceled() {
                        }
                    });
                } else {
                    ToastManager.getInstance().showToast(getActivity(), NetworkHelper.getErrorMessage(error));
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK with data hands the returned bundle to refreshFromBundle. Any other result
        // code, including a canceled login, finishes the host activity.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                refreshFromBundle(data.getBundleExtra("bundle_extra"));
            }
        } else {
            Activity activity = getActivity();
            if (activity != null)
                activity.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the loader's current request.
        if (loader != null) {
            loader.cancel();
        }
    }

    /**
     * Reloads the list from page one when the returned bundle reports a refund, has a non-empty
     * order_score, or has fromwhere 5. For example, order_score "4" reloads the list, but a bundle
     * that holds only fromwhere 3 does not.
     */
    public void refreshFromBundle(Bundle bundle) {
        if (bundle == null)
            return;
        refunded = bundle.getBoolean("refunded", false);
        String score = bundle.getString("order_score");
        if (refunded || !CommonUtils.isEmptyOrNull(score) || 5 == bundle.getInt("fromwhere")) { // 评论返回或者退款时刷新列表
            if (pagedLoader != null)
                pagedLoader.showLoading();
        }
    }

}
