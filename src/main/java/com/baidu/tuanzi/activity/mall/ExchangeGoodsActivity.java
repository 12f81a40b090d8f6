/*
 * Shows the order page for redeeming a coin-mall item. onCreate fills in the item details from
 * intent extras and loads the user's saved addresses; the submit button is enabled only while an
 * address is shown. Choosing or creating an address runs through other activities, whose results
 * update selectedReceiptId and the address fields. Submitting posts the receipt id, goods id and
 * any captcha values. A captcha error opens the captcha screen and its result submits again; on
 * success, the dialog's close or view-order button finishes with one of the two custom result
 * codes.
 */
package com.baidu.tuanzi.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.error.ErrorCode;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.listener.MbabyViewClickListener;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.widget.vcode.VcodeActivity;
import com.baidu.model.TapiBusreceiptList;
import com.baidu.model.TapiGiftApply;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.business.AddressListActivity;
import com.baidu.tuanzi.activity.business.ModifyShoppingAddressActivity;

/**
 * @ClassName: ExchangeGoodsActivity
 * @Description: 金币商城商品兑换页
 */
public class ExchangeGoodsActivity extends TitleActivity {
    /**
     * Request code for the captcha screen; the address screens use the literal codes 1000 (address
     * list) and 1002 (new address).
     */
    protected static final int REQ_VCODE = 10087;
    public static final String TAG = "ExchangeGoodsActivity";
    /**
     * Result codes returned to the caller after a successful order, telling a plain close apart
     * from a request to view the order.
     */
    public static final int RESULT_OK_CLOSE = 20001;
    public static final int RESULT_OK_CHECK = 20002;

    private int goodsId;// 商品Id
    private String iconUrl;// 商品icon url
    private String goodsName;// 商品名称
    private int price;// 商品所需积分
    private int leftNum;// 商品剩余数量
    private int goodsType;// 商品类型

    //兑换按钮
    private Button exchangeButton;

    //商品icon
    private GlideImageView iconImage;
    //商品title
    private TextView nameView;
    //商品剩余数量
    private TextView numView;
    //商品兑换积分
    private TextView priceView;

    // 记录选中的地址id
    private int selectedReceiptId = -1;

    //验证码字符串
    private String vcodeData = "";
    //验证码的值
    private String vcodeStr = "";

    /**
     * Shows the waiting dialog, toasts and the success dialog. The waiting dialog opened by
     * submitExchange is closed by the request callbacks or by a cancelled captcha.
     */
    private DialogUtil dialogUtil = new DialogUtil();

    //地址相关信息
    private String recipientName;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String street;

    //地址简单信息View
    private TextView recipientView; // 收货人
    private TextView phoneView;
    private TextView addressView;
    //没有地址
    private RelativeLayout emptyAddressLayout;
    private TextView recipientTextView;
    //地址View
    private View addressBlock;

    /**
     * These extra keys must match the reads in onCreate, where a missing int defaults to 0.
     */
    public static Intent createIntent(Context context, int gid, String gIconUrl, String gName, int gPrice, int gLeftNum, int type) {
        Intent intent = new Intent(context, ExchangeGoodsActivity.class);
        intent.putExtra("PARAM_GID", gid);
        intent.putExtra("PARAM_GICON_URL", gIconUrl);
        intent.putExtra("PARAM_GNAME", gName);
        intent.putExtra("PARAM_GPRICE", gPrice);
        intent.putExtra("PARAM_GLEFT_NUM", gLeftNum);
        intent.putExtra("PARAM_GTYPE", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_exchange_goods);

        setTitleText("订单信息");

        exchangeButton = (Button) findViewById(R.id.button_do_exchange);
        exchangeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                submitExchange();
            }
        });
        // Stays disabled until showAddress runs, because the order request needs a receipt id.
        exchangeButton.setEnabled(false);

        iconImage = (GlideImageView) findViewById(R.id.mall_detail_image_id);
        nameView = (TextView) findViewById(R.id.mall_detail_name_id);
        numView = (TextView) findViewById(R.id.mall_detail_num_id);
        priceView = (TextView) findViewById(R.id.mall_detail_price_id);

        // An exception here is swallowed, leaving the remaining fields at their defaults, and
        // setup goes on to load the addresses.
        try {
            goodsId = getIntent().getIntExtra("PARAM_GID", 0);
            iconUrl = getIntent().getStringExtra("PARAM_GICON_URL");
            goodsName = getIntent().getStringExtra("PARAM_GNAME");
            price = getIntent().getIntExtra("PARAM_GPRICE", 0);
            leftNum = getIntent().getIntExtra("PARAM_GLEFT_NUM", 0);
            goodsType = getIntent().getIntExtra("PARAM_GTYPE", 0);

            iconImage.bind(iconUrl, R.drawable.circle_image_default_loading, R.drawable.circle_image_default_loading);
            nameView.setText(goodsName);
            priceView.setText(price + "金币");
            // A count of 0 or less shows the sold-out text; the button state does not depend on
            // the count.
            if (leftNum > 0) {
                numView.setText("剩余" + leftNum + "件");
            } else {
                numView.setText("已兑完");
            }
        } catch (Exception e) {

        }

        addressBlock = findViewById(R.id.address_block);
        recipientView = (TextView) findViewById(R.id.recipient);
        phoneView = (TextView) findViewById(R.id.recipient_phone_number);
        addressView = (TextView) findViewById(R.id.address_textview);
        emptyAddressLayout = (RelativeLayout) findViewById(R.id.empty_add_address);
        recipientTextView = (TextView) findViewById(R.id.recipient_textview);


        // Until the response arrives, the address views keep their layout defaults; an error
        // response changes nothing, so the button stays disabled.
        loadReceipts();

        addressBlock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // -1 means no address is selected, so the new-address screen opens under 1002;
                // otherwise the address list opens under 1000 with the current id.
                if (selectedReceiptId == -1) {
                    Intent intent = ModifyShoppingAddressActivity.createIntent(
                            ExchangeGoodsActivity.this, TAG,
                            2);
                    startActivityForResult(intent, 1002);
                } else {
                    startActivityForResult(AddressListActivity.createIntent(
                            ExchangeGoodsActivity.this, selectedReceiptId,
                            2), 1000);
                }
            }
        });

        emptyAddressLayout.setOnClickListener(new MbabyViewClickListener() {

            @Override
            public void onViewClick(View view, View statView, Object... args) {
                Intent intent = ModifyShoppingAddressActivity.createIntent(
                        ExchangeGoodsActivity.this, TAG,
                        2);
                startActivityForResult(intent, 1002);

            }
        });
    }

    // 展示地址
    private void showAddress() {
        addressBlock.setVisibility(View.VISIBLE);
        recipientTextView.setVisibility(View.VISIBLE);
        recipientView.setVisibility(View.VISIBLE);
        addressView.setVisibility(View.VISIBLE);
        phoneView.setVisibility(View.VISIBLE);

        emptyAddressLayout.setVisibility(View.GONE);

        recipientView.setText(recipientName);
        // The parts are joined with no separator between them.
        addressView.setText(province + city + district + street);
        phoneView.setText(phone);

        exchangeButton.setEnabled(true);
    }

    // 隐藏地址
    private void hideAddress() {
        addressBlock.setVisibility(View.GONE);
        recipientTextView.setVisibility(View.GONE);
        recipientView.setVisibility(View.GONE);
        addressView.setVisibility(View.GONE);
        phoneView.setVisibility(View.GONE);

        emptyAddressLayout.setVisibility(View.VISIBLE);

        exchangeButton.setEnabled(false);
    }

    // 从返回数据中读取地址信息
    private void readAddress(Intent data) {
        // Reads the keys the address screens put in their result; a missing key leaves its field
        // null.
        recipientName = data.getStringExtra("name");
        phone = data.getStringExtra("tel");
        province = data.getStringExtra("prvnc");
        city = data.getStringExtra("city");
        district = data.getStringExtra("dstrct");
        street = data.getStringExtra("street");
    }

    /**
     * 加载已有地址
     */
    private void loadReceipts() {
        String url = TapiBusreceiptList.Input.getUrlWithParam();
        API.post(url, TapiBusreceiptList.class,
                new GsonCallBack<TapiBusreceiptList>() {

                    @Override
                    public void onResponse(TapiBusreceiptList output) {
                        // The entry marked default is used. If none is marked, the first entry is
                        // shown and used.
                        if (output.rlist.size() > 0) {
                            // Example: ids [7, 9] with only 9 marked as default select 9; with
                            // none marked, 7 is selected.
                            TapiBusreceiptList.RlistItem i = output.rlist.get(0);
                            selectedReceiptId = i.rid;
                            for (TapiBusreceiptList.RlistItem item : output.rlist) {
                                if (item.isDefalut == 1) {
                                    i = item;
                                    selectedReceiptId = item.rid;
                                    break;
                                }
                            }
                            recipientName = i.uname;
                            phone = i.phone;
                            province = i.province;
                            city = i.city;
                            district = i.district;
                            street = i.street;
                            showAddress();
                        } else {
                            // Resetting to -1 makes a click on the address block open the
                            // new-address screen and makes submitExchange ask for an address.
                            selectedReceiptId = -1;
                            hideAddress();
                        }
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // The result code is not checked for the list screen. A returned rid of -1 hides the
        // address and disables submit; a missing rid becomes 0.
        if (requestCode == 1000 & data != null) {
            selectedReceiptId = data.getIntExtra("rid", 0);
            if (selectedReceiptId == -1) {
                hideAddress();
            } else {
                readAddress(data);
                showAddress();
            }
        } else if (requestCode == 1002) {
            // Without an OK result and data, the id becomes -1, so the next submit asks for an
            // address.
            if (resultCode == RESULT_OK & data != null) {
                selectedReceiptId = data.getIntExtra("rid", 0);
                readAddress(data);
                showAddress();
            } else {
                selectedReceiptId = -1;
            }
        } else if (requestCode == REQ_VCODE) {
            // A captcha result that is not cancelled stores the entered code and captcha data,
            // then submits again with them. The waiting dialog from the first attempt stays open
            // during this round trip.
            if (resultCode != RESULT_CANCELED) {
                vcodeStr = data.getStringExtra("vcodeStr");
                vcodeData = data.getStringExtra("vcodeData");
                submitExchange();
            } else {
                dialogUtil.dismissWaitingDialog();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void submitExchange() {
        // These checks run before the waiting dialog appears, so an early return leaves no dialog
        // open.
        if (!NetUtils.isNetworkConnected()) {
            dialogUtil.showToast(R.string.common_no_network);
            return;
        }

        if (selectedReceiptId == -1) {
            dialogUtil.showToast("请添加收货地址");
            return;
        }

        dialogUtil.showWaitingDialog(this, "提交中...");
        // vcodeData and vcodeStr are empty on the first attempt and hold captcha values only after
        // the REQ_VCODE result.
        API.post(TapiGiftApply.Input.getUrlWithParam(selectedReceiptId, goodsId, vcodeData, vcodeStr), TapiGiftApply.class, new GsonCallBack<TapiGiftApply>() {

            @Override
            public void onErrorResponse(APIError error) {
                ErrorCode code = error.getErrorCode();
                // Both captcha cases keep the waiting dialog open; VCODE_NEED passes false and
                // VCODE_ERROR passes true to the captcha intent.
                if (code == ErrorCode.VCODE_NEED) {
                    startActivityForResult(VcodeActivity
                            .createIntent(ExchangeGoodsActivity.this, false),
                            REQ_VCODE);
                } else if (code == ErrorCode.VCODE_ERROR) {
                    startActivityForResult(VcodeActivity
                            .createIntent(ExchangeGoodsActivity.this, true),
                            REQ_VCODE);
                } else {
                    dialogUtil.dismissWaitingDialog();
                    dialogUtil.showToast(error.getErrorInfo());
                }
            }

            @Override
            public void onResponse(TapiGiftApply response) {
                dialogUtil.dismissWaitingDialog();
                // Only the local count is lowered; numView is not refreshed, since the page closes
                // through the dialog.
                leftNum--;
                dialogUtil.showDialog(ExchangeGoodsActivity.this, "订单提交成功", "关闭", "查看订单",
                        new DialogUtil.ButtonClickListener() {

                            @Override
                            public void OnLeftButtonClick() {
                                dialogUtil.dismissDialog();
                                // Each button finishes with its own result code, so the caller can
                                // tell a plain close from a request to view the order.
                                setResult(RESULT_OK_CLOSE);
                                finish();
                            }

                            @Override
                            public void OnRightButtonClick() {
                                dialogUtil.dismissDialog();
                                setResult(RESULT_OK_CHECK);
                                finish();
                            }
                        }, "可在个人中心-我的礼包追踪物流信息");

            }
        });
    }
}
