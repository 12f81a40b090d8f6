/*
 * Builds an address form in code and validates it before posting it to the edit API. The form has
 * name, phone, a region label, street, and an ID-card field for option 3 only. The region is never
 * typed: tapping the label opens MallAddrChooseActivity, and its finish broadcast reaches
 * regionReceiver, which overwrites province, city and district and refreshes the label. The
 * receiver is registered at the end of onCreate and unregistered in onDestroy, so the two calls
 * must stay paired. On success the caller gets RESULT_OK with the address extras, and a passed
 * probation issue opens the confirmation page before this one finishes.
 */
package com.baidu.tuanzi.activity.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.model.TapiBusreceiptEdit;
import com.baidu.tuanzi.activity.business.probation.ProbationMessageActivity;
import com.baidu.tuanzi.activity.mall.MallAddrChooseActivity;

/**
 * 新增或修改收货地址（tapi/busreceipt/edit）。option 2 只填地址，3 另需身份证号，4 为下单后补填地址：
 * 带订单号时地址记到该订单上，带试用期号时保存后进入试用申请确认页。
 * 保存成功后返回 RESULT_OK，结果带 rid、name、tel、prvnc、city、dstrct、street。
 */
public class ModifyShoppingAddressActivity extends TitleActivity {
    /**
     * Option values are read from INPUT_OPTION. Within this class only OPTION_ADDRESS_AND_CARD
     * changes anything: it adds the card field and its check.
     */
    public static final int OPTION_ADDRESS = 2;
    public static final int OPTION_ADDRESS_AND_CARD = 3;
    public static final int OPTION_AFTER_ORDER = 4;

    /**
     * Extra keys. Each createIntent overload writes only some of them, and onCreate and save read
     * them with defaults: 0 for ints, and null strings turned into "".
     */
    private static final String INPUT_FROM = "INPUT_FROM";
    private static final String INPUT_OPTION = "INPUT_OPTION";
    private static final String INPUT_OID = "INPUT_OID";
    private static final String INPUT_ISSUE = "INPUT_ISSUE";
    private static final String INPUT_CMT_ID = "INPUT_CMT_ID";
    private static final String INPUT_RID = "INPUT_RID";
    private static final String INPUT_UNAME = "INPUT_UNAME";
    private static final String INPUT_PHONE = "INPUT_PHONE";
    private static final String INPUT_PROVINCE = "INPUT_PROVINCE";
    private static final String INPUT_CITY = "INPUT_CITY";
    private static final String INPUT_DISTRICT = "INPUT_DISTRICT";
    private static final String INPUT_STREET = "INPUT_STREET";
    private static final String INPUT_CARD = "INPUT_CARD";

    private DialogUtil dialogUtil = new DialogUtil();
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView regionView;
    private EditText streetEdit;
    private EditText cardEdit;
    /**
     * The region parts are never null, because valueOf maps missing extras and broadcast values to
     * "". showRegion and the region check in save rely on that.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    /**
     * rid 0 means a new address. It picks the add title and is sent to the API unchanged; on
     * success a non-zero response id replaces it in the result.
     */
    private int option;
    private int rid;

    /**
     * @param from 调用页的名字
     */
    public static Intent createIntent(Context context, String from, int option) {
        Intent intent = new Intent(context, ModifyShoppingAddressActivity.class);
        intent.putExtra(INPUT_FROM, from);
        intent.putExtra(INPUT_OPTION, option);
        return intent;
    }

    /**
     * 秒杀成功后补填地址，地址记到订单 oid 上
     */
    public static Intent createIntent(Context context, String from, int option, String oid) {
        // The order id travels as a string. save parses it to a long, and a value that does not
        // parse ends up as 0.
        Intent intent = createIntent(context, from, option);
        intent.putExtra(INPUT_OID, oid);
        return intent;
    }

    /**
     * 试用申请时补填地址，保存后进入试用申请确认页
     */
    public static Intent createIntent(Context context, String from, int option, int issue, int cmtId) {
        // A non-zero issue makes a successful save open ProbationMessageActivity. cmtId is only
        // forwarded to that page.
        Intent intent = createIntent(context, from, option);
        intent.putExtra(INPUT_ISSUE, issue);
        intent.putExtra(INPUT_CMT_ID, cmtId);
        return intent;
    }

    /**
     * 修改已有的地址 rid
     */
    public static Intent createIntent(Context context, String from, int option, int rid, String uname, String phone,
                                      String province, String city, String district, String street, String card) {
        // Prefills the form. card only appears when option is OPTION_ADDRESS_AND_CARD, since no
        // card field exists otherwise.
        Intent intent = createIntent(context, from, option);
        intent.putExtra(INPUT_RID, rid);
        intent.putExtra(INPUT_UNAME, uname);
        intent.putExtra(INPUT_PHONE, phone);
        intent.putExtra(INPUT_PROVINCE, province);
        intent.putExtra(INPUT_CITY, city);
        intent.putExtra(INPUT_DISTRICT, district);
        intent.putExtra(INPUT_STREET, street);
        intent.putExtra(INPUT_CARD, card);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing option falls back to OPTION_ADDRESS, so no ID-card field is shown.
        option = intent.getIntExtra(INPUT_OPTION, OPTION_ADDRESS);
        rid = intent.getIntExtra(INPUT_RID, 0);
        province = valueOf(intent.getStringExtra(INPUT_PROVINCE));
        city = valueOf(intent.getStringExtra(INPUT_CITY));
        district = valueOf(intent.getStringExtra(INPUT_DISTRICT));

        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels. For example, density 2.0 gives 32 px around the form and above
        // and below the region label.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        form.setPadding(padding, padding, padding, padding);
        nameEdit = addEdit(form, "收货人", intent.getStringExtra(INPUT_UNAME), InputType.TYPE_CLASS_TEXT);
        phoneEdit = addEdit(form, "手机号码", intent.getStringExtra(INPUT_PHONE), InputType.TYPE_CLASS_PHONE);
        regionView = new TextView(this);
        regionView.setPadding(0, padding, 0, padding);
        regionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen region does not come back through onActivityResult. It arrives as the
                // INTENT_CHOOSE_ADDR_FINISH broadcast handled by regionReceiver.
                startActivity(MallAddrChooseActivity.createIntent(ModifyShoppingAddressActivity.this));
            }
        });
        form.addView(regionView);
        // Must run after regionView exists, since showRegion writes into it. It shows the
        // prefilled region or the prompt.
        showRegion();
        streetEdit = addEdit(form, "详细地址", intent.getStringExtra(INPUT_STREET), InputType.TYPE_CLASS_TEXT);
        // cardEdit stays null for other options, and save treats that as an empty card.
        if (option == OPTION_ADDRESS_AND_CARD) {
            cardEdit = addEdit(form, "身份证号", intent.getStringExtra(INPUT_CARD), InputType.TYPE_CLASS_TEXT);
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(form);
        setContentView(scrollView);
        setTitleText(rid == 0 ? "新增收货地址" : "修改收货地址");
        setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // Registered only after regionView exists, because onReceive calls showRegion on it.
        IntentFilter filter = new IntentFilter(MallAddrChooseActivity.INTENT_CHOOSE_ADDR_FINISH);
        registerReceiver(regionReceiver, filter);
    }

    /**
     * Appends one EditText to the form, so fields appear in the order onCreate calls this. A null
     * value becomes empty text.
     */
    private EditText addEdit(LinearLayout form, String hint, String value, int inputType) {
        EditText edit = new EditText(this);
        edit.setHint(hint);
        edit.setInputType(inputType);
        edit.setText(valueOf(value));
        form.addView(edit);
        return edit;
    }

    private static String valueOf(String s) {
        return s == null ? "" : s;
    }

    /**
     * Joins the parts with no separator. For example, province "A", city "B" and district "" show
     * "AB"; all three empty show the prompt.
     */
    private void showRegion() {
        String region = (province + city + district).trim();
        regionView.setText(TextUtils.isEmpty(region) ? "选择所在地区" : region);
    }

    /**
     * 地区选择页选完区县后广播省、市、区县
     */
    private BroadcastReceiver regionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            province = valueOf(intent.getStringExtra(MallAddrChooseActivity.PARAM_TYPE_PROVINCE));
            city = valueOf(intent.getStringExtra(MallAddrChooseActivity.PARAM_TYPE_CITY));
            // The district alone is trimmed. An empty district still passes save, which requires
            // only province and city.
            district = valueOf(intent.getStringExtra(MallAddrChooseActivity.PARAM_TYPE_COUNTY)).trim();
            showRegion();
        }
    };

    /**
     * 检查填写后保存；姓名、11 位手机号、地区、详细地址必填，option 3 还需 18 位身份证号
     */
    void save() {
        // Fields are trimmed before both the checks and the request, so leading and trailing
        // spaces never reach the server.
        final String name = nameEdit.getText().toString().trim();
        final String phone = phoneEdit.getText().toString().trim();
        final String street = streetEdit.getText().toString().trim();
        final String card = cardEdit == null ? "" : cardEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            dialogUtil.showToast("请填写收货人");
            return;
        }
        // The whole string must be 1 followed by exactly ten digits. A ten-digit number or one
        // with a country prefix fails.
        if (!phone.matches("1\\d{10}")) {
            dialogUtil.showToast("请填写正确的手机号码");
            return;
        }
        // District is not checked here, so a region without a district is accepted.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            dialogUtil.showToast("请选择所在地区");
            return;
        }
        if (TextUtils.isEmpty(street)) {
            dialogUtil.showToast("请填写详细地址");
            return;
        }
        // The card must be 17 digits followed by a digit, X or x, 18 characters in all; a 15-digit
        // number fails.
        if (option == OPTION_ADDRESS_AND_CARD && !card.matches("\\d{17}[\\dXx]")) {
            dialogUtil.showToast("请填写正确的身份证号");
            return;
        }
        // oid stays 0 when no order id was passed or when it does not parse as a long. In the
        // second case the exception is printed and saving goes on without an order.
        long oid = 0;
        try {
            String oidText = getIntent().getStringExtra(INPUT_OID);
            oid = oidText == null ? 0 : Long.parseLong(oidText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String url = TapiBusreceiptEdit.Input.getUrlWithParam(card, city, district, oid, phone, province, rid,
                street, name);
        // The waiting dialog is dismissed in both callbacks below.
        dialogUtil.showWaitingDialog(this, "正在保存");
        API.post(url, TapiBusreceiptEdit.class, new GsonCallBack<TapiBusreceiptEdit>() {
            @Override
            public void onResponse(TapiBusreceiptEdit response) {
                dialogUtil.dismissWaitingDialog();
                // Falls back to the rid from the intent when the response id is 0. For example,
                // editing rid 12 with a response id of 0 returns 12.
                int savedRid = response.id != 0 ? response.id : rid;
                Intent data = new Intent();
                data.putExtra("rid", savedRid);
                data.putExtra("name", name);
                data.putExtra("tel", phone);
                data.putExtra("prvnc", province);
                data.putExtra("city", city);
                data.putExtra("dstrct", district);
                data.putExtra("street", street);
                // The result is set before the probation page starts and before finish, so this
                // page's caller still receives it.
                setResult(RESULT_OK, data);
                // issue is non-zero only when the issue overload of createIntent was used.
                // ProbationMessageActivity then gets issue and cmtId (0 if missing), and this page
                // finishes either way.
                int issue = getIntent().getIntExtra(INPUT_ISSUE, 0);
                if (issue != 0) {
                    startActivity(ProbationMessageActivity.createIntent(ModifyShoppingAddressActivity.this, issue,
                            getIntent().getIntExtra(INPUT_CMT_ID, 0)));
                }
                finish();
            }

            @Override
            public void onErrorResponse(APIError error) {
                dialogUtil.dismissWaitingDialog();
                // On failure the page stays open with the input intact, so the user can press save
                // again.
                dialogUtil.showToast(error.getErrorCode().getErrorInfo());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(regionReceiver);
        super.onDestroy();
    }
}
