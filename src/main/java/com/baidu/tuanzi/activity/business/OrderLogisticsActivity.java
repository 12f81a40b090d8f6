/*
 * Shows the shipment tracking for one order. The activity reads the order id from the intent,
 * posts a logistics-info request for it, and fills two header text views and a list of tracking
 * steps from the response. A SwitchCommonLayoutUtil built around the list swaps between the
 * loading, main, empty, error and no-network pages. The error and no-network pages share one retry
 * listener that just reruns loadLogistics. initViews must run before loadLogistics, because the
 * request callbacks write to the views, the switcher and the adapter that initViews creates.
 */
package com.baidu.tuanzi.activity.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.list.core.SwitchCommonLayoutUtil;
import com.baidu.model.PapiBuscolumnLogisticsinfo;
import com.baidu.tuanzi.R;

public class OrderLogisticsActivity extends TitleActivity {
    private SwitchCommonLayoutUtil switchLayoutUtil;

    private String goid;

    private TextView deliveryCompanyView;
    private TextView orderNumberView;
    private ListView logisticsListView;
    private OrderLogisticsAdapter adapter;

    /**
     * Shared by both failure pages, so a tap on either one repeats the whole request, loading
     * animation included.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadLogistics();
        }
    };

    /**
     * Start this activity through this intent, because onCreate reads the id only from the "goid"
     * extra; if the extra is missing, goid is null and is passed to the request URL builder as is.
     */
    public static Intent createIntent(Context context, String goid) {
        Intent intent = new Intent(context, OrderLogisticsActivity.class);
        intent.putExtra("goid", goid);
        return intent;
    }

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_logistics);

        goid = getIntent().getStringExtra("goid");
        initViews();
        loadLogistics();
    }

    private void initViews() {
        setTitleText("查看物流");
        deliveryCompanyView = (TextView) this.findViewById(R.id.delivery_company);
        orderNumberView = (TextView) this.findViewById(R.id.order_number);
        logisticsListView = (ListView) this.findViewById(R.id.order_logistics_list_view);
        // The switcher is built around the list view, and every page change in loadLogistics goes
        // through it.
        switchLayoutUtil = new SwitchCommonLayoutUtil(this, logisticsListView);
        switchLayoutUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK,
            retryClickListener);
        switchLayoutUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR,
            retryClickListener);

        adapter = new OrderLogisticsAdapter(this);
        logisticsListView.setAdapter(adapter);
    }

    private void loadLogistics() {
        // Shown on every call, retries included, so an earlier error page is replaced while the
        // new request is pending.
        switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ANIMATION);

        API.post(PapiBuscolumnLogisticsinfo.Input.getUrlWithParam(goid),
            PapiBuscolumnLogisticsinfo.class,
            new GsonCallBack<PapiBuscolumnLogisticsinfo>() {
                @Override
                public void onResponse(PapiBuscolumnLogisticsinfo data) {
                    // The header fields are filled before the empty check, so the company and
                    // number show even when there are no tracking steps.
                    deliveryCompanyView.setText(data.company);
                    orderNumberView.setText(data.sid);

                    // A null list and an empty list both lead to the no-content page with the
                    // no-record message; the adapter keeps the data it had before.
                    if (data.logistics == null || data.logistics.size() == 0) {
                        switchLayoutUtil.setEmptyMessage(getString(R.string.no_record_please_wait), "");
                        switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_CONTENT);
                        return;
                    }
                    // The main page is shown first, then the adapter gets the new list and
                    // notifyDataSetChanged redraws the rows from it.
                    switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);

                    adapter.setData(data.logistics);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onErrorResponse(APIError error) {
                    // Failures are split by connectivity when the error arrives: if connected, the
                    // loading-error page shows, otherwise the no-network page; both pages carry
                    // the retry listener.
                    if (NetUtils.isNetworkConnected()) {
                        switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR);
                    } else {
                        switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK);
                    }
                }
            });
    }
}
