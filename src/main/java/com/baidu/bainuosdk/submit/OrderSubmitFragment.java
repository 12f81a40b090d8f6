/*
 * Order submission page. onViewCreated reads the deal arguments, wires the amount stepper and the
 * voucher picker, shows the login state and starts the init request. The init response fills
 * initModel, which every price calculation depends on. totalMoney is price times count, and
 * payMoney subtracts the chosen voucher, capped at that total. A change of amount and the voucher
 * page's result both call bindAmounts, after the voucher is checked again. submit builds the
 * create-order request from the same values and, when pay parameters come back, hands off to
 * CommonUtils.startPayment. AccountLoginFragment does the sign-in; this class refreshes the view
 * when it succeeds.
 */
package com.baidu.bainuosdk.submit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.app.R;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.bainuosdk.submit.promo.PromoteFragment;
import com.baidu.solretec.account.AccountHelper;
import com.baidu.solretec.submit.AccountLoginFragment;
import com.baidu.solretec.submit.CreateOrderRequest;
import com.baidu.solretec.submit.InitOrderModel;
import com.baidu.solretec.submit.InitOrderRequest;
import com.baidu.solretec.submit.OrderActivitylModel;
import com.baidu.solretec.submit.OrderCreateModel;
import com.baidu.solretec.submit.OrderPayParams;
import com.baidu.solretec.submit.OrderPromoUtils;
import com.baidu.solretec.submit.SubmitInfoAmountItem;
import com.baidu.solretec.submit.promo.Voucher;
import com.baidu.solretec.util.CommonUtils;
import com.baidu.solretec.util.ToastManager;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

import java.util.ArrayList;
import java.util.Map;

/**
 * 提交订单: 参数dealid, deal_type, deal_s; 载入下单数据 (/trade/orderdatainit), 选数量与代金券,
 * 未登录时在本页用手机号和验证码登录 (AccountLoginFragment), 登录后下单 (/trade/ordercreate) 并去支付
 */
public class OrderSubmitFragment extends AccountLoginFragment
        implements SubmitInfoAmountItem.AmountChangeListener {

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

    /**
     * Read once from the arguments dealid, deal_type and deal_s, and passed unchanged to both the
     * init and the create request.
     */
    private String dealId;
    private String dealType;
    private String dealSource;
    private InitOrderModel initModel;
    /**
     * Purchase quantity, starting at 1; only a positive amount from the stepper replaces it.
     */
    private int count = 1;
    /**
     * The chosen voucher, or null; cleared when a new quantity makes it unusable.
     */
    private Voucher voucher;

    private SubmitInfoAmountItem amountItem;
    private TextView totalView;
    private TextView voucherView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When mHaveCache is set none of the setup below runs, including the init request, so the
        // page keeps what it already shows.
        if (mHaveCache) {
            return;
        }
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        dealId = args.getString("dealid");
        dealType = args.getString("deal_type");
        dealSource = args.getString("deal_s");
        bindViews(mContentView);
        amountItem = new SubmitInfoAmountItem("amount", 1,
                (RelativeLayout) mContentView.findViewById(R.id.submit_amount_item),
                getString(R.string.submit_amount_title), null, null, 0);
        // minAmount 1 stops the stepper from going below one item.
        amountItem.minAmount = 1;
        amountItem.setAmount(count);
        amountItem.updateButtons();
        // The listener is attached after the first setAmount, so that initial value cannot reach
        // onAmountChanged.
        amountItem.setListener(this);
        totalView = (TextView) mContentView.findViewById(R.id.submit_total);
        voucherView = (TextView) mContentView.findViewById(R.id.submit_voucher);
        voucherView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the vouchers that the current total may use are offered.
                ArrayList<Voucher> usable = new ArrayList<Voucher>();
                // Before the init response arrives the list stays empty, so the voucher page opens
                // with no choices.
                if (initModel != null && initModel.vouchers != null) {
                    for (Voucher item : initModel.vouchers) {
                        // Each voucher is judged against the undiscounted total, price times the
                        // current count.
                        if (OrderPromoUtils.isVoucherUsable(totalMoney(), item)) {
                            usable.add(item);
                        }
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("vouchers", usable);
                // The choice comes back through onActivityResult below, which reads voucher_id.
                startActivityForResult(PromoteFragment.class.getName(), bundle);
            }
        });
        showLoginState();
        // The request is started only after the views are bound, because its response writes into
        // them.
        retryLoadingPage();
    }

    /**
     * Signed in: the bound phone and the order button; else the phone and code fields to sign in.
     */
    private void showLoginState() {
        boolean loggedIn = AccountHelper.checkPayLogin();
        mContentView.findViewById(R.id.submit_login_area).setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        phoneArea.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        refreshButtonStates();
        if (loggedIn) {
            // Enabling here comes after refreshButtonStates, so a signed-in user's button ends up
            // enabled whatever state that call set.
            commitButton.setEnabled(true);
            // The phone number arrives later through the callback, which fills the phone area.
            AccountHelper.fetchSecureMobile(new AccountHelper.SecureMobileCallback() {
                @Override
                public void onMobileReceived(String mobile) {
                    showPhoneNumber(mobile);
                }
            });
        }
    }

    @Override
    protected void onLoginSucceeded() {
        // Running showLoginState again swaps the login fields for the phone area and enables
        // submission.
        showLoginState();
    }

    @Override
    protected void onPhoneBound(String phone) {
    }

    /**
     * The conflict dialog's login: signing in with the existing account, as the direct login does.
     */
    @Override
    public void onLogin() {
        // A failed or cancelled login leaves the page unchanged; only success refreshes it.
        AccountHelper.login(getActivity(), new AccountHelper.LoginListener() {
            @Override
            public void OnLoginSuccess() {
                onLoginSucceeded();
            }

            @Override
            public void OnLoginFailed() {
            }

            @Override
            public void OnLoginCanceled() {
            }
        });
    }

    /**
     * A cancelled conflict dialog leaves the page as it is.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    protected void onSubmitOrder() {
        // Goes straight to submit, which does nothing until initModel has loaded.
        submit();
    }

    @Override
    public void onAmountChanged(SubmitInfoAmountItem item, boolean done, boolean rangeChanged) {
        // A zero or negative amount is ignored, and the previous count is kept.
        if (item.getAmount() > 0) {
            count = item.getAmount();
            // A new count changes the total, so a voucher that isVoucherUsable rejects at the new
            // total is dropped before the display refreshes.
            if (voucher != null && !OrderPromoUtils.isVoucherUsable(totalMoney(), voucher)) {
                voucher = null;
            }
            bindAmounts();
        }
    }

    /**
     * The voucher page hands back its choice (bundle_extra, voucher_id).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK reply is accepted without checking the request code; an unknown or missing
        // voucher_id sets voucher to null, which means no voucher.
        Bundle back = data == null ? null : data.getBundleExtra("bundle_extra");
        // initModel must already be loaded, because findVoucher reads its voucher list.
        if (resultCode == Activity.RESULT_OK && back != null && initModel != null) {
            voucher = findVoucher(back.getString("voucher_id"));
            bindAmounts();
        }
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
                        // The model is stored first so that bindAmounts computes from its price.
                        initModel = model;
                        ((TextView) mContentView.findViewById(R.id.submit_title)).setText(model.title);
                        ((TextView) mContentView.findViewById(R.id.submit_price))
                                .setText(CommonUtils.centsToYuanString(model.price));
                        bindAmounts();
                        onStatusChanged(2);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error code of -1 from NetworkHelper gives status 14; any other error
                        // gives 13, the same status as an empty response.
                        onStatusChanged(NetworkHelper.getErrorCode(error) == -1 ? 14 : 13);
                    }
                }).execute();
    }

    private Voucher findVoucher(String id) {
        if (id == null || initModel.vouchers == null) {
            return null;
        }
        for (Voucher v : initModel.vouchers) {
            // Vouchers are matched by coupon_id, and the first match wins.
            if (id.equals(v.coupon_id)) {
                return v;
            }
        }
        return null;
    }

    private long totalMoney() {
        // Price 1990 with count 3 gives 5970; before the init model arrives the total is 0.
        return initModel == null ? 0 : initModel.price * count;
    }

    /**
     * The voucher takes off its money, at most the total.
     */
    private long payMoney() {
        // voucher.money is a string, and an unparseable value counts as 0. With a total of 5970, a
        // voucher of 10000 takes off only 5970, so 0 is paid; a voucher of 500 leaves 5470.
        long off = voucher == null ? 0 : Math.min(totalMoney(),
                CommonUtils.parseLongOrDefault(voucher.money, 0));
        return totalMoney() - off;
    }

    private void bindAmounts() {
        totalView.setText(CommonUtils.centsToYuanString(payMoney()));
        // Shows the amount to pay, not the full total, together with the voucher's name or the
        // promote_none text.
        voucherView.setText(voucher == null ? getString(R.string.promote_none) : voucher.name);
    }

    /**
     * The order is created and paid (the button signs in first while nobody is signed in).
     */
    private void submit() {
        // Nothing is sent before the init model loads, since the price comes from it.
        if (initModel == null) {
            return;
        }
        showProgressView();
        // The total is read once, so the price, total and discount sent all agree; the discount is
        // total minus payMoney, so 5970 minus 5470 sends 500.
        long total = totalMoney();
        // The deal price, count, total, voucher coupon_id (empty when there is none), discount and
        // final pay amount are sent as decimal strings; the literal arguments are passed
        // unchanged.
        CreateOrderRequest.buildRequest(NuomiApplication.mContext, "", dealId, "[]", "", dealSource,
                String.valueOf(initModel.price), String.valueOf(count), String.valueOf(total),
                voucher == null ? "" : voucher.coupon_id, String.valueOf(total - payMoney()), "0", "0",
                String.valueOf(payMoney()), null, "", dealType, "", "0", "3", "",
                new Response.Listener<OrderCreateModel>() {
                    @Override
                    public void onResponse(OrderCreateModel model) {
                        // The progress dialog is hidden first on both outcomes.
                        hideProgressView();
                        OrderPayParams params = OrderPayParams.newInstance(model);
                        // When newInstance gives no parameters the order is not paid, and the
                        // model's errmsg, or null when there is no model, is shown instead.
                        if (params == null) {
                            ToastManager.getInstance().show(NuomiApplication.mContext,
                                    model == null ? null : model.errmsg);
                            return;
                        }
                        // Payment starts from this fragment, with the deal source passed along.
                        CommonUtils.startPayment(OrderSubmitFragment.this, params, dealSource);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgressView();
                        // A network failure shows the message NetworkHelper gives for the error.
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
