/*
 * Shows the user's shopping cart as a list of items, with a price summary footer under the list
 * and a bottom bar holding the grand total and the checkout button. Fetching the whole cart and
 * each change to one item (add, reduce, delete) all go through loadData. loadData posts the action
 * code and item ids to the cart-list endpoint, then redraws the prices and the list from the cart
 * that comes back. onResume reloads the cart each time unless the logged-in uid differs from the
 * one saved in onPause, in which case the screen closes. Checkout posts to the new-order endpoint
 * and opens either the order detail or the address editor, depending on the reply.
 */
package com.baidu.tuanzi.activity.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.request.OkHttpCall;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.core.SwitchCommonLayoutUtil;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.PapiBuscolumnCartlist;
import com.baidu.model.PapiBuscolumnNeworder;
import com.baidu.tuanzi.R;

/**
 * 购物车
 */
public class ShoppingTrolleyActivity extends TitleActivity {

    /**
     * Also passed to the address editor as the identifier of the screen that opened it.
     */
    public static final String TAG = "ShoppingTrolleyActivity";

    /**
     * Compared with needcard in the order reply; a match opens the address editor with option 3
     * instead of 2.
     */
    public static final int NEED_CARD = 1; //- 需要填写身份信息

    /**
     * Action codes sent as the choice parameter of the cart-list request; ALL also triggers the
     * loading page and clears bid in loadData.
     */
    public static final int ALL = 0; //- 查看购物车
    public static final int ADD = 1; // 添加
    public static final int SUB = 2; // 减少
    public static final int DEL = 3; // 删除

    public static final int MAXNUMBER = 10;

    /**
     * Switches mainLayout between the loading, main, empty, no-network and error pages.
     */
    private SwitchCommonLayoutUtil layoutUtil;
    private DialogUtil dialogUtil;
    private ListView listView;
    private View priceView; //底部价格布局
    private TextView totalPriceFooter; // 底部商品合计
    private TextView mailPrice; // 送货费用
    private TextView mailGapPrice; //包邮差价

    private RelativeLayout goOrderLayout;// 去凑单
    private TextView totalPriceBottom; // 底部总合计

    private Button balanceButton; //底部结算

    private ShoppingTrolleyAdapter adapter; //适配器

    private RelativeLayout mainLayout;

    private RelativeLayout discountGroup; // 促销
    private RelativeLayout discountExtraGroup; // 促销的补充

    /**
     * Stays 0 until the first onPause while logged in; onResume compares it with the current login
     * uid.
     */
    private long uid; //判断用户是否登陆
    /**
     * Only the most recent cart request is held here, because each loadData call overwrites it.
     */
    private OkHttpCall request;

    /**
     * Adds no extras; the screen loads all its content from the server.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ShoppingTrolleyActivity.class);
        return intent;
    }

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_trolley);
        setTitleText(R.string.shopping_trolley_title);

        // initViews must run first, because bindListeners attaches to views that initViews looks
        // up.
        initViews();
        bindListeners();
        StatisticsBase.onViewEvent(this, StatisticsName.STAT_EVENT.SHOP_CART_PV);
    }

    /**
     * Sets up the list with a footer (priceView) holding the subtotal, delivery fee, free-shipping
     * gap and discount rows. It also adds two headers above the first item: a 10dp spacer and a
     * 0.5dp border line.
     */
    private void initViews() {

        dialogUtil = new DialogUtil();

        mainLayout = (RelativeLayout) findViewById(R.id.shopping_trolley_main);
        layoutUtil = new SwitchCommonLayoutUtil(this, mainLayout);

        listView = (ListView) findViewById(R.id.shopping_trolley_listview);

        // view 初始化
        priceView = LayoutInflater.from(this).inflate(R.layout.activity_trolley_priceview, null, false);
        totalPriceFooter = (TextView)priceView.findViewById(R.id.trolley_totalprice_footer);
        mailPrice = (TextView)priceView.findViewById(R.id.trolley_mail_price);
        goOrderLayout = (RelativeLayout)priceView.findViewById(R.id.trolley_go_order);
        discountGroup = (RelativeLayout) priceView.findViewById(R.id.trolley_discount_group);
        discountExtraGroup = (RelativeLayout) priceView.findViewById(R.id.trolley_discount_extra_group);
        mailGapPrice= (TextView)priceView.findViewById(R.id.trolley_mail_gapprice);

        totalPriceBottom = (TextView)findViewById(R.id.trolley_totalprice_bottom);
        balanceButton = (Button)findViewById(R.id.trolley_balance_btn);

        // Headers and footer are added before setAdapter, which older Android list views require.
        listView.addFooterView(priceView);

        View emptyView = new View(ShoppingTrolleyActivity.this);
        emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(10)));
        //添加上下边框
        View borderLineView = new View(ShoppingTrolleyActivity.this);
        borderLineView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(0.5f)));
        borderLineView.setBackgroundColor(getResources().getColor(R.color.common_card_bg_border));
        emptyView.setBackgroundColor(getResources().getColor(R.color.common_activity_background));
        // Added in this order so the spacer sits on top and the border line sits directly above
        // the first item.
        listView.addHeaderView(emptyView);
        listView.addHeaderView(borderLineView);

        adapter = new ShoppingTrolleyAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * Both the no-network and load-error pages retry by reloading the full cart.
     */
    private void bindListeners() {
        //重试操作
        layoutUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK, retryListener);
        layoutUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR, retryListener);

        //去凑单操作
        goOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //生成订单操作
        balanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsBase.onClickEvent(ShoppingTrolleyActivity.this, StatisticsName.STAT_EVENT.SHOP_DETAIL_GOTO_SETTLEMAENT);
                // The waiting dialog is shown before the request; both callbacks in submitOrder
                // dismiss it.
                dialogUtil.showWaitingDialog(ShoppingTrolleyActivity.this,"生成订单中");
                submitOrder();
            }
        });
    }

    /**
     * Saves the uid while logged in so onResume can detect that a different account logged in
     * while this screen was in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();

        //在登陆后更新用户信息,保持uid一致
        // 保证登陆后用户的信息与购物车的信息同步不发生冲突
        if(LoginUtils.getInstance().isLogin()) {
            uid = LoginUtils.getInstance().getUid();
        }
    }

    //提交结算
    private void submitOrder() {

        API.post(PapiBuscolumnNeworder.Input.getUrlWithParam(), PapiBuscolumnNeworder.class,
                new GsonCallBack<PapiBuscolumnNeworder>() {
                    @Override
                    public void onResponse(PapiBuscolumnNeworder response) {
                        dialogUtil.dismissWaitingDialog();
                        // Status 0 opens the new order's detail by its oid. Any other status opens
                        // the address editor, prefilled with the address fields from the reply.
                        // For example, needcard 1 gives option 3 and needcard 0 gives option 2.
                        if(response.status == 0) {
                            startActivity(OrderDetailActivity.createIntent(ShoppingTrolleyActivity.this, response.oid));
                        }else {

                            dialogUtil.dismissWaitingDialog();
                            int option;
                            if(response.needcard == NEED_CARD) //需要身份信息
                                option = 3;
                            else //不需要
                                option = 2;

                            // The last argument is an empty string.
                            Intent intent = new Intent(ModifyShoppingAddressActivity.createIntent(ShoppingTrolleyActivity.this,
                                    TAG, option, response.rid, response.uname, response.phone, response.province,
                                    response.city, response.district, response.street, ""));
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        dialogUtil.dismissWaitingDialog();
                        // Connectivity is checked first. No network gives the generic no-network
                        // toast; otherwise the server's error info is shown, or the generic
                        // load-error text when that info is empty.
                        if (!NetUtils.isNetworkConnected()) {
                            dialogUtil.showToast(R.string.common_no_network);
                        } else {
                            String message = error.getErrorCode().getErrorInfo();
                            if (!TextUtils.isEmpty(message))
                            dialogUtil.showToast(error.getErrorCode().getErrorInfo());
                            else
                                dialogUtil.showToast(R.string.common_loading_error_msg);
                        }
                    }

                }, false);

    }

    /**
     * choice is ALL, ADD, SUB or DEL, and bid and mid identify the item. For ALL, bid is forced to
     * 0 and the loading page is shown. Item actions skip the loading page, so the current list
     * stays visible until the reply arrives. Retry and onResume call this with (0,0,0).
     */
    protected void loadData(int choice, int bid, int mid ) {
        if(choice == ALL){
            layoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ANIMATION);
            bid = 0;
        }
        request = API.post(PapiBuscolumnCartlist.Input.getUrlWithParam(bid, mid,choice), PapiBuscolumnCartlist.class,
                new GsonCallBack<PapiBuscolumnCartlist>() {
                    @Override
                    public void onResponse(PapiBuscolumnCartlist response) {
                        // A null or empty cart disables checkout and shows the empty page; a
                        // non-empty one enables checkout and shows the main page.
                        if (response == null || response.list.size() == 0) {
                            balanceButton.setEnabled(false);
                            layoutUtil.setEmptyMessage(getString(R.string.shopping_trolley_empty),"");
                            layoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_CONTENT);
                        } else {
                            balanceButton.setEnabled(true);
                            layoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
                        }
                        // A null reply stops here, leaving the prices and list as they were.
                        if (response == null) {
                            return;
                        }
                        // 更新总价钱
                        updatePrice(response);
                        // 更新列表
                        adapter.updateData(response.list);
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        // No network switches to the no-network page. When the server sends a
                        // message, only a toast is shown, and the current page and checkout button
                        // are left unchanged. Otherwise the error page is shown and checkout is
                        // disabled.
                        if (!NetUtils.isNetworkConnected()) {
                            layoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK);
                        } else {
                            String message = error.getErrorCode().getErrorInfo();
                            if (!TextUtils.isEmpty(message))
                            dialogUtil.showToast(message);
                            else {

                                layoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR);
                                balanceButton.setEnabled(false);
                            }
                        }
                    }

                }, false);

    }

    /**
     * Shared by the no-network and error pages; it reloads the whole cart.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData(0,0,0);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Closes only when logged in, a uid was saved, and it differs from the current one. With
        // uid still 0, the cart always reloads.
        if(LoginUtils.getInstance().isLogin() && uid > 0 && LoginUtils.getInstance().getUid() != uid)
            finish();
        else
        loadData(0,0,0);
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        // Stops the last cart request when the screen is destroyed.
        if(request != null)
            request.cancel();
        request = null;
    }

    // 更新价格
    public void updatePrice(PapiBuscolumnCartlist data) {

        //修改底部商品合计
        totalPriceFooter.setText(getString(R.string.common_price, priceFormat(data.goodPrice)));
        //修改送货费用
        mailPrice.setText(getString(R.string.common_price,priceFormat(data.fare)));

        //包邮提示的差价
        if(!TextUtils.isEmpty(data.tips)) {
            goOrderLayout.setVisibility(View.VISIBLE);
            mailGapPrice.setText(data.tips);
        } else
            goOrderLayout.setVisibility(View.GONE);

        // hasHit 0 hides both promotion rows. Otherwise the label shows prefixNote followed by a
        // colon. With hasDiscount 1, the reduce amount is shown and the extra row is hidden; in
        // every other case the amount shows 0 and the extra row shows discount.extra.
        if(data.discount.hasHit == 0) {
            discountGroup.setVisibility(View.GONE);
            discountExtraGroup.setVisibility(View.GONE);
        } else {
            discountGroup.setVisibility(View.VISIBLE);
            ((TextView)priceView.findViewById(R.id.trolley_dicount_text)).setText(String.format("%s:",data.discount.prefixNote));
            if(data.discount.hasDiscount == 1) {
            ((TextView)priceView.findViewById(R.id.trolley_dicount)).setText(getString(
                    R.string.order_discount_price,priceFormat(data.discount.reduce)));
                discountExtraGroup.setVisibility(View.GONE);
            } else {
                ((TextView)priceView.findViewById(R.id.trolley_dicount)).setText(getString(
                        R.string.order_discount_price,priceFormat(0)));
                discountExtraGroup.setVisibility(View.VISIBLE);
                ((TextView)priceView.findViewById(R.id.trolley_discount_extra)).setText(data.discount.extra);
            }
        }

        //修改底部总价
        totalPriceBottom.setText(getString(R.string.common_price, priceFormat(data.cartPrice)));
    }

    //自动格式化表示价格到元为单位
    public float priceFormat(int price){
        return (float) price/100;
    }
}
