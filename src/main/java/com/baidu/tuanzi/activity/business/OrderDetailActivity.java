/*
 * Shows one gift or welfare order: its state, carrier and tracking number, recipient, address and
 * item. The data comes by one of two paths. If the intent carries a JSON string, bindLocalData
 * parses it locally. Otherwise loadOrderDetail fetches the order from the server by oid and type,
 * and the callback fills the same widgets. onCreate reads the extras before initViews, because
 * initViews looks up every widget and only then picks a path, so the widget fields must be set
 * before either path writes to them. onPause records the logged-in uid, and onResume compares it
 * with the current account to close the page after an account switch.
 */
package com.baidu.tuanzi.activity.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.feedback.FeedBackUtils;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.TapiGiftMygift;
import com.baidu.model.TapiGiftNovicelist;
import com.baidu.model.TapiGiftOrderdetail;
import com.baidu.model.TapiWelfareMytry;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.mall.MallDetailShowActivity;
import com.baidu.tuanzi.common.utils.URLRouterUtils;
import com.google.gson.Gson;

public class OrderDetailActivity extends TitleActivity {

    public static final String TAG = "OrderDetailActivity";
    public static final int TYPE_WAIT = 0;
    public static final int TYPE_PREPARE = 1;
    public static final int TYPE_SEND = 2;
    public static final int TYPE_FAIL = 3;
    /**
     * Keys for the extras read in onCreate; JSON_STRING and INPUT_FROM are written and read under
     * literal keys instead.
     */
    public static final String OID = "OID";
    public static final String INPUT_PUSH_MSGID = "INPUT_PUSH_MSGID";
    public static final String IS_NEED_ID = "IS_NEED_ID";
    private int pendingType = -1;
    private Intent pendingIntent = null;
    private String oid;
    private boolean needId;
    private boolean isLoading = false;
    private boolean isFinished = false;
    /**
     * When non-null, initViews binds from this JSON and no server request is made.
     */
    private String jsonString;
    /**
     * Kept as text: "1" selects the gift-item parse in bindLocalData, and a string of digits is
     * sent as the order type by loadOrderDetail.
     */
    private String inputFrom;
    private TextView stateText;
    private TextView orderNumberLabel;
    private TextView invoiceNumberText;
    private TextView recipientText;
    private TextView recipientLabel;
    private View emptyAddressView;
    private TextView recipientPhoneText;
    private TextView addressText;
    private DialogUtil dialogUtil;
    private View contactServiceView;
    private View stateView;
    private GlideImageView itemImage;
    private TextView itemName;
    private TextView itemPrice;
    private View orderHeaderView;
    /**
     * Last server response; the tracking-number click listener reads invoiceNum from it at click
     * time.
     */
    private TapiGiftOrderdetail orderDetail;
    /**
     * Zero until the first onPause with a logged-in user; onResume checks only a positive value,
     * so the first resume never closes the page.
     */
    private long uid;
    private View addressBlockView;
    private View.OnClickListener contactServiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.contact_customer_service:
                    // Without a network a toast is shown instead of the feedback page; if
                    // dialogUtil were still null the check is skipped and the page opens anyway.
                    if (!NetUtils.isNetworkConnected() && dialogUtil != null) {
                        dialogUtil.showToast(R.string.common_no_network);
                        break;
                    }
                    FeedBackUtils.getInstance().intoFeedbackPage(33195);
                    break;
            }
        }
    };
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Same as the oid-only variant, plus the push message id under INPUT_PUSH_MSGID.
     */
    public static Intent createIntent(Context context, String oid, long msgId) {
        Intent intent = createIntent(context, oid);
        intent.putExtra(INPUT_PUSH_MSGID, msgId);
        return intent;
    }

    public static Intent createIntent(Context context, String oid) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(OID, oid);
        return intent;
    }

    /**
     * inputFrom is stored as a string (1 becomes "1") because onCreate reads INPUT_FROM with
     * getStringExtra; with JSON present, initViews binds locally, so no oid is needed.
     */
    public static Intent createIntent(Context context, String jsonString, int inputFrom) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("JSON_STRING", jsonString);
        intent.putExtra("INPUT_FROM", inputFrom + "");
        return intent;
    }

    /**
     * This variant sends no JSON, so initViews loads from the server. inputFrom is the order type
     * (the busorderdetail link's type) or the caller's name, which asks for the default type 0.
     */
    public static Intent createIntent(Context context, String oid, String inputFrom) {
        Intent intent = createIntent(context, oid);
        intent.putExtra("INPUT_FROM", inputFrom);
        return intent;
    }

    /**
     * needId is read back into the needId field by onCreate, defaulting to false when absent.
     */
    public static Intent createIntent(Context context, String oid, boolean needId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(OID, oid);
        intent.putExtra(IS_NEED_ID, needId);
        return intent;
    }

    /**
     * Carries no extras, so oid, jsonString and inputFrom stay null and initViews takes the server
     * path with a null oid and type 0.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, OrderDetailActivity.class);
    }

    /**
     * Builds an intent from a parsed URL; falls back to an empty intent on failure.
     */
    public static Intent createIntent(Context context, ParseUrlUtil.ParseResult parseResult) {
        Intent intent = null;
        try {
            // String.valueOf turns a missing type into the text "null", which fails the digit test
            // in loadOrderDetail and falls back to type 0. For example, id 42 with type=2 gives
            // oid "42" and inputFrom "2".
            intent = OrderDetailActivity.createIntent(context, String.valueOf(parseResult.id),
                    String.valueOf(parseResult.keyValuePairs.get("type")));
        } catch (Exception e) {
            e.printStackTrace();
            intent = OrderDetailActivity.createIntent(context);
        }
        return intent;
    }

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        // All extras are read before initViews, since it chooses local or server binding from
        // jsonString.
        if (null != getIntent()) {
            oid = getIntent().getStringExtra(OID);
            jsonString = getIntent().getStringExtra("JSON_STRING");
            needId = getIntent().getBooleanExtra(IS_NEED_ID, false);
            inputFrom = getIntent().getStringExtra("INPUT_FROM");
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LoginUtils.getInstance().isLogin()) {
            // The uid saved in onPause differs from the current login only after an account
            // switch; the page then closes instead of showing the earlier account's order.
            if (uid > 0 && LoginUtils.getInstance().getUid() != uid) {
                //检测账号
                dialogUtil.showToast(this, "您已切换账号", true);
                this.finish();
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the intent for later getIntent calls; the fields set in onCreate keep their
        // values, and nothing is re-bound here.
        setIntent(intent);
    }

    /**
     * Looks up every widget and attaches the service listener first, because both bindLocalData
     * and the server callback write straight into these fields.
     */
    private void initViews() {
        setTitleText("订单详情");
        dialogUtil = new DialogUtil();
        contactServiceView = findViewById(R.id.contact_customer_service);
        stateView = findViewById(R.id.order_detail_state);
        stateText = (TextView) findViewById(R.id.order_detail_order_state_text);
        orderNumberLabel = (TextView) findViewById(R.id.order_detail_order_number_text);
        invoiceNumberText = (TextView) findViewById(R.id.order_detail_order_number);
        addressBlockView = findViewById(R.id.address_block);
        recipientText = (TextView) findViewById(R.id.recipient);
        recipientPhoneText = (TextView) findViewById(R.id.recipient_phone_number);
        addressText = (TextView) findViewById(R.id.address_textview);
        emptyAddressView = findViewById(R.id.empty_add_address);
        recipientLabel = (TextView) findViewById(R.id.recipient_textview);
        contactServiceView.setOnClickListener(contactServiceClickListener);
        itemImage = (GlideImageView) findViewById(R.id.order_detail_item_image);
        itemName = (TextView) findViewById(R.id.order_detail_item_name);
        itemPrice = (TextView) findViewById(R.id.order_detail_item_price);
        orderHeaderView = findViewById(R.id.order_header_info);
        ((ImageView) findViewById(R.id.address_icon)).setVisibility(View.GONE);

        // A JSON string takes priority: even when an oid is present too, no request is sent.
        if (jsonString != null) {
            bindLocalData(jsonString);
        } else {
            loadOrderDetail();
        }
    }

    private void loadOrderDetail() {
        // A numeric inputFrom is the order type; none (an order opened by its id) or a caller's
        // name asks for the default type 0.
        final String url = TapiGiftOrderdetail.Input.getUrlWithParam(oid,
                inputFrom != null && inputFrom.matches("\\d+") ? Integer.valueOf(inputFrom) : 0);
        // Example: inputFrom "2" requests type 2, while null or a caller name requests type 0. The
        // response fills the page in place, and nothing is cached or retried.
        API.post(url, TapiGiftOrderdetail.class, new GsonCallBack<TapiGiftOrderdetail>() {

            @Override
            public void onResponse(TapiGiftOrderdetail response) {
                // A fresh response clears any pending intent.
                pendingIntent = null;
                orderDetail = response;
                // The number and its label are hidden together when there is no tracking number;
                // the label text is then set to the carrier name, so the label shows the company
                // rather than a fixed caption.
                if (orderDetail.invoiceNum != null && orderDetail.invoiceNum.length() > 0) {
                    invoiceNumberText.setText(orderDetail.invoiceNum);
                    invoiceNumberText.setVisibility(View.VISIBLE);
                    orderNumberLabel.setVisibility(View.VISIBLE);
                } else {
                    invoiceNumberText.setVisibility(View.GONE);
                    orderNumberLabel.setVisibility(View.GONE);
                }
                orderNumberLabel.setText(orderDetail.company);
                recipientText.setText(orderDetail.consignee);
                recipientPhoneText.setText(orderDetail.telephone);
                addressText.setText(orderDetail.address);
                // 兑换码类订单不需要跳物流
                if (orderDetail.company.indexOf("兑换码") == -1) {
                    // The URL router builds the intent for the tracking web page, with the invoice
                    // number appended as the nu query value; only orders whose company lacks the
                    // redemption-code marker get this listener.
                    invoiceNumberText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = URLRouterUtils.getInstance().
                                    handleIntentFromBrowser(OrderDetailActivity.this,
                                            "https://m.kuaidi100.com/result.jsp?nu=" + orderDetail.invoiceNum);
                            startActivity(intent);
                        }
                    });
                }

                // The same small thumbnail is used as both the loading and the failure image.
                itemImage.bind(orderDetail.pic, R.drawable.pic_thumb_small, R.drawable.pic_thumb_small);
                itemImage.setScaleTypes(ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER,
                        ImageView.ScaleType.FIT_XY);
                itemName.setText(orderDetail.name);
                itemPrice.setText("￥" + orderDetail.price);
                itemPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//价格加中划线
                // Status codes depend on orderType. For type 1, codes 1 to 4 read applied,
                // shipped, received and failed. For other types, codes 0 to 4 read applied,
                // preparing, sent, not won and applying. Any other code leaves the state text
                // unchanged.
                if (orderDetail.orderType == 1) {
                    switch (orderDetail.status) {
                        case 1:
                            stateText.setText("已申请");
                            break;
                        case 2:
                            stateText.setText("已发货");
                            break;
                        case 3:
                            stateText.setText("已收货");
                            break;
                        case 4:
                            stateText.setText(R.string.order_fail);
                            break;
                    }
                } else {
                    switch (orderDetail.status) {
                        case 0:
                            stateText.setText("已申请");
                            break;
                        case 1:
                            stateText.setText(R.string.order_prepare);
                            break;
                        case 2:
                            stateText.setText(R.string.order_send);
                            break;
                        case 3:
                            stateText.setText("未中奖");
                            break;
                        case 4:
                            stateText.setText("申请中");
                            break;
                    }
                }
            }

            @Override
            public void onErrorResponse(APIError error) {
                // A toast appears only when the error carries a non-empty message; a local
                // DialogUtil is created for it rather than using the field.
                if (!TextUtils.isEmpty(error.getErrorCode().getErrorInfo())) {
                    DialogUtil dialogUtil = new DialogUtil();
                    dialogUtil.showToast(error.getErrorCode().getErrorInfo());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * inputFrom "1" means the JSON is a TapiGiftMygift.ListItem; any other value parses it as a
     * TapiWelfareMytry.ListItem, whose field names differ (tel, iurl, name, price).
     */
    private void bindLocalData(final String jsonString) {
        if (inputFrom.equals("1")) {
            final TapiGiftMygift.ListItem item = new Gson().fromJson(jsonString, TapiGiftMygift.ListItem.class);
            // Only the gift branch makes the header clickable. It copies the item into a
            // TapiGiftNovicelist.ListItem, mapping gift_id to id and gift_price to origin_price,
            // then opens the mall detail page.
            orderHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TapiGiftNovicelist.ListItem gift = new TapiGiftNovicelist.ListItem();
                    gift.gift_name = item.gift_name;
                    gift.image = item.image;
                    gift.info = item.info;
                    gift.id = item.gift_id;
                    gift.origin_price = item.gift_price;
                    gift.received = item.received;
                    gift.remain = item.remain;

                    Intent intent = MallDetailShowActivity.createIntent(OrderDetailActivity.this, gift, true);
                    startActivity(intent);
                }
            });
            // Same rule as the server path: with an empty tracking number, both the number and its
            // carrier label are hidden.
            if (item.invoiceNum.length() > 0) {
                invoiceNumberText.setText(item.invoiceNum);
                invoiceNumberText.setVisibility(View.VISIBLE);
                orderNumberLabel.setVisibility(View.VISIBLE);
            } else {
                invoiceNumberText.setVisibility(View.GONE);
                orderNumberLabel.setVisibility(View.GONE);
            }
            orderNumberLabel.setText(item.company);
            recipientText.setText(item.consignee);
            recipientPhoneText.setText(item.telephone);
            addressText.setText(item.address);
            ((ImageView) findViewById(R.id.order_detail_arrow)).setVisibility(View.VISIBLE);
            // 兑换码类订单不需要跳物流
            if (item.company.indexOf("兑换码") == -1) {
                // Captures the parsed item, so the link uses this item's invoiceNum.
                invoiceNumberText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = URLRouterUtils.getInstance().
                                handleIntentFromBrowser(OrderDetailActivity.this,
                                        "https://m.kuaidi100.com/result.jsp?nu=" + item.invoiceNum);
                        startActivity(intent);
                    }
                });
            }

            itemImage.bind(item.image, R.drawable.pic_thumb_small, R.drawable.pic_thumb_small);
            itemImage.setScaleTypes(ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER,
                    ImageView.ScaleType.FIT_XY);
            itemName.setText(item.gift_name);
            itemPrice.setText("￥" + item.gift_price);
            itemPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//价格加中划线
            // Unlike the server path, unknown codes fall to the default text my_welfare_succ; for
            // example, status 0 shows it.
            switch (item.status) {
                case 1:
                    stateText.setText("已申请");
                    break;
                case 2:
                    stateText.setText("已发货");
                    break;
                case 3:
                    stateText.setText("已收货");
                    break;
                case 4:
                    stateText.setText(R.string.order_fail);
                    break;
                default:
                    stateText.setText(R.string.my_welfare_succ);
                    break;
            }
        } else {
            // This branch sets no header listener and leaves the arrow as laid out.
            final TapiWelfareMytry.ListItem item = new Gson().
                    fromJson(jsonString, TapiWelfareMytry.ListItem.class);
            if (item.invoiceNum.length() > 0) {
                invoiceNumberText.setText(item.invoiceNum);
                invoiceNumberText.setVisibility(View.VISIBLE);
                orderNumberLabel.setVisibility(View.VISIBLE);
            } else {
                invoiceNumberText.setVisibility(View.GONE);
                orderNumberLabel.setVisibility(View.GONE);
            }
            recipientText.setText(item.consignee);
            orderNumberLabel.setText(item.company);
            recipientPhoneText.setText(item.tel);
            addressText.setText(item.address);
            // 兑换码类订单不需要跳物流
            if (item.company.indexOf("兑换码") == -1) {
                invoiceNumberText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = URLRouterUtils.getInstance().
                                handleIntentFromBrowser(OrderDetailActivity.this,
                                        "https://m.kuaidi100.com/result.jsp?nu=" + item.invoiceNum);
                        startActivity(intent);
                    }
                });
            }

            itemImage.bind(item.iurl, R.drawable.pic_thumb_small, R.drawable.pic_thumb_small);
            itemImage.setScaleTypes(ImageView.ScaleType.CENTER, ImageView.ScaleType.CENTER,
                    ImageView.ScaleType.FIT_XY);
            itemName.setText(item.name);
            itemPrice.setText("￥" + item.price);
            itemPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//价格加中划线
            // Same mapping as the server path for orders not of type 1; codes outside 0 to 4 keep
            // the layout's text.
            switch (item.status) {
                case 0:
                    stateText.setText("已申请");
                    break;
                case 1:
                    stateText.setText(R.string.order_prepare);
                    break;
                case 2:
                    stateText.setText(R.string.order_send);
                    break;
                case 3:
                    stateText.setText("未中奖");
                    break;
                case 4:
                    stateText.setText("申请中");
                    break;
            }
        }
        // The state row is made visible only on the local path; the server path never changes its
        // visibility.
        stateView.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (LoginUtils.getInstance().isLogin()) {
            // Records the account while leaving so onResume can detect a switch; a logged-out
            // pause keeps the previous value.
            uid = LoginUtils.getInstance().getUid();
        }
    }
}
