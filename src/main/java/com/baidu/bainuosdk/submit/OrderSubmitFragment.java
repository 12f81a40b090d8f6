package com.baidu.bainuosdk.submit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.bainuosdk.LoadingPage;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.app.R;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.bainuosdk.submit.promo.PromoteFragment;
import com.baidu.solretec.account.AccountHelper;
import com.baidu.solretec.submit.CreateOrderRequest;
import com.baidu.solretec.submit.InitOrderModel;
import com.baidu.solretec.submit.InitOrderRequest;
import com.baidu.solretec.submit.OrderActivitylModel;
import com.baidu.solretec.submit.OrderCreateModel;
import com.baidu.solretec.submit.OrderPayParams;
import com.baidu.solretec.submit.promo.Voucher;
import com.baidu.solretec.util.CommonUtils2;
import com.baidu.solretec.util.ToastManager;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

/**
 * 提交订单: 参数dealid, deal_type, deal_s; 载入下单数据 (/trade/orderdatainit), 选数量与代金券,
 * 登录后下单 (/trade/ordercreate) 并去支付
 */
public class OrderSubmitFragment extends LoadingPage {

    /**
     * 一种优惠组合: 活动, 代金券, 共减的金额 (分)
     */
    public static class ActivityOption {
        public OrderActivitylModel activity;
        public Voucher voucher;
        public long amount;
    }

    /**
     * 团单选项, amount为购买数量
     */
    public static class SubmitDealOptions {
        public Map<String, DealOptionItem> optionMap;
    }

    public static class DealListItem {
        public String itemId;
        public int num;
    }

    public static class DealOptionItem {
        public String optionId;
        public String value;
        public int count;
    }

    private String dealId;
    private String dealType;
    private String dealSource;
    private InitOrderModel initModel;
    private int count = 1;
    private Voucher voucher;

    private TextView countView;
    private TextView totalView;
    private TextView voucherView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle back = getBackwardArguments();
        if (back != null && initModel != null) {
            voucher = findVoucher(back.getString("voucher_id"));
            bindAmounts();
        }
        if (mHaveCache) {
            return;
        }
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        dealId = args.getString("dealid");
        dealType = args.getString("deal_type");
        dealSource = args.getString("deal_s");
        countView = (TextView) mContentView.findViewById(R.id.submit_count);
        totalView = (TextView) mContentView.findViewById(R.id.submit_total);
        voucherView = (TextView) mContentView.findViewById(R.id.submit_voucher);
        mContentView.findViewById(R.id.submit_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count > 1) {
                    count--;
                    bindAmounts();
                }
            }
        });
        mContentView.findViewById(R.id.submit_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                bindAmounts();
            }
        });
        voucherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("vouchers", initModel == null || initModel.vouchers == null
                        ? new ArrayList<Voucher>() : initModel.vouchers);
                startActivityForResult(PromoteFragment.class.getName(), bundle);
            }
        });
        mContentView.findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        retryLoadingPage();
    }

    @Override
    public void retryLoadingPage() {
        onStatusChanged(12);
        InitOrderRequest.buildRequest(NuomiApplication.mContext, dealId, dealType, dealSource, true,
                new Response.Listener<InitOrderModel>() {
                    @Override
                    public void onResponse(InitOrderModel model) {
                        if (model == null) {
                            onStatusChanged(13);
                            return;
                        }
                        initModel = model;
                        ((TextView) mContentView.findViewById(R.id.submit_title)).setText(model.title);
                        ((TextView) mContentView.findViewById(R.id.submit_price))
                                .setText(CommonUtils2.centsToYuanString(model.price));
                        bindAmounts();
                        onStatusChanged(2);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onStatusChanged(NetworkHelper.getErrorCode(error) == -1 ? 14 : 13);
                    }
                }).execute();
    }

    private Voucher findVoucher(String id) {
        if (id == null || initModel.vouchers == null) {
            return null;
        }
        for (Voucher v : initModel.vouchers) {
            if (id.equals(v.coupon_id)) {
                return v;
            }
        }
        return null;
    }

    private long totalMoney() {
        return initModel == null ? 0 : initModel.price * count;
    }

    /**
     * The voucher takes off its money, at most the total.
     */
    private long payMoney() {
        long off = voucher == null ? 0 : Math.min(totalMoney(),
                CommonUtils2.parseLongOrDefault(voucher.money, 0));
        return totalMoney() - off;
    }

    private void bindAmounts() {
        countView.setText(String.valueOf(count));
        totalView.setText(CommonUtils2.centsToYuanString(payMoney()));
        voucherView.setText(voucher == null ? getString(R.string.promote_none) : voucher.name);
    }

    /**
     * Without a login, the login comes first; then the order is created and paid.
     */
    private void submit() {
        if (initModel == null) {
            return;
        }
        if (!AccountHelper.checkPayLogin()) {
            AccountHelper.login3(this);
            return;
        }
        showProgressView();
        long total = totalMoney();
        CreateOrderRequest.buildRequest(NuomiApplication.mContext, "", dealId, "[]", "", dealSource,
                String.valueOf(initModel.price), String.valueOf(count), String.valueOf(total),
                voucher == null ? "" : voucher.coupon_id, String.valueOf(total - payMoney()), "0", "0",
                String.valueOf(payMoney()), null, "", dealType, "", "0", "3", "",
                new Response.Listener<OrderCreateModel>() {
                    @Override
                    public void onResponse(OrderCreateModel model) {
                        hideProgressView();
                        OrderPayParams params = OrderPayParams.newInstance(model);
                        if (params == null) {
                            ToastManager.getInstance().show(NuomiApplication.mContext,
                                    model == null ? null : model.errmsg);
                            return;
                        }
                        CommonUtils2.startPayment(OrderSubmitFragment.this, params, dealSource);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressView();
                        ToastManager.getInstance().show(NuomiApplication.mContext,
                                NetworkHelper.getErrorMessage(error));
                    }
                }).execute();
    }

    @Override
    public int getTitleResId() {
        return R.string.order_submit_title;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.order_submit_fragment;
    }
}
