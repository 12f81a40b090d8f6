/*
 * Confirms a free-trial application. The screen loads the order preview for one issue, shows the
 * goods list under a recipient-address header, lets the user pick or create an address, then
 * submits the order. The address fields are shared state, filled first by the order-info response
 * and later by address-screen results, and submitApply sends whatever they hold at that moment.
 * addressId is the mode switch: -1 means no address is on file and routes the address tap to the
 * editor instead of the picker. The apply button stays disabled until showAddress runs.
 */
package com.baidu.tuanzi.activity.business.probation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.box.event.ProbationSucessEvent;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.model.TapiWelfareTryneworder;
import com.baidu.model.TapiWelfareTryorderinfo;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.business.AddressListActivity;
import com.baidu.tuanzi.activity.business.ModifyShoppingAddressActivity;

import de.greenrobot.event.EventBus;

public class ProbationMessageActivity extends TitleActivity {
    public static final String TAG = "ProbationMessageActivity";
    public static final String ISSUE = "ISSUE";
    public static final String CMTID = "CMTID";
    private ListPullView listPullView;
    private ListView listView;
    private Button applyButton;
    private View addressHeader;
    private View addressBlock;
    private TextView recipientView;
    private TextView recipientPhoneView;
    private TextView addressTextView;
    private View emptyAddressView;
    private TextView recipientTextView;
    private ProbationMessageAdapter adapter;
    private DialogUtil dialogUtil;
    /**
     * issue and cmtId come from the launching intent and default to -1 when the extras are absent;
     * both are sent unchanged with the order request.
     */
    private int issue = 0;
    private int cmtId = 0;
    /**
     * -1 marks that no address is known; other values are the id returned by the address screens.
     */
    private int addressId = 0;
    private String userName;
    private String phone;
    private String province;
    private String city;
    private String district;
    private String street;
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.probation_message_apply_button:
                StatisticsBase.onClickEvent(ProbationMessageActivity.this,
                        StatisticsName.STAT_EVENT.WELFARE_FREERTIAL_DETAIL_CONFIRMAPPLY_CLICK);
                submitApply();
                break;
            case R.id.address_block:
                // Request code 1002 goes to the address editor and 1000 to the picker;
                // onActivityResult branches on these same codes.
                if (addressId == -1) {
                    startActivityForResult(ModifyShoppingAddressActivity.createIntent(ProbationMessageActivity.this,
                            TAG, 2), 1002);
                } else {
                    startActivityForResult(AddressListActivity.createIntent(ProbationMessageActivity.this, addressId, 2),
                            1000);
                }
                break;
            }
        }
    };

    /**
     * Launch through this factory so both extras use the keys onCreate reads.
     */
    public static Intent createIntent(Context context, int issue, int cmtId) {
        Intent intent = new Intent(context, ProbationMessageActivity.class);
        intent.putExtra(ISSUE, issue);
        intent.putExtra(CMTID, cmtId);
        return intent;
    }

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_probation_message);
        issue = getIntent().getIntExtra(ISSUE, -1);
        cmtId = getIntent().getIntExtra(CMTID, -1);
        initViews();
        bindListeners();
        initList();
        // The order request is sent only after the views exist, because its callback writes into
        // the header and the adapter.
        loadOrderInfo();
    }

    private void initViews() {
        setTitleText(getResources().getString(R.string.probation_message_title));
        listPullView = (ListPullView) findViewById(R.id.probation_message_listpullview);
        // The pull-down gesture and the no-more footer are switched off because the whole order
        // preview arrives in one response.
        listPullView.showNoMore = false;
        listPullView.showNoMoreLayout = false;
        listPullView.setCanPullDown(false);
        listView = listPullView.getListView();
        applyButton = (Button) findViewById(R.id.probation_message_apply_button);
        addressHeader = LayoutInflater.from(this).inflate(R.layout.common_address_header, null);
        addressBlock = addressHeader.findViewById(R.id.address_block);
        recipientView = (TextView) addressHeader.findViewById(R.id.recipient);
        recipientPhoneView = (TextView) addressHeader.findViewById(R.id.recipient_phone_number);
        addressTextView = (TextView) addressHeader.findViewById(R.id.address_textview);
        emptyAddressView = addressHeader.findViewById(R.id.empty_add_address);
        recipientTextView = (TextView) addressHeader.findViewById(R.id.recipient_textview);

        listView.addHeaderView(addressHeader);
        adapter = new ProbationMessageAdapter(this);
        listView.setAdapter(adapter);
        // The button stays disabled until an address is shown, so an application cannot be
        // submitted without recipient details.
        applyButton.setEnabled(false);
    }

    private void bindListeners() {
        addressBlock.setOnClickListener(clickListener);
        applyButton.setOnClickListener(clickListener);
    }

    private void initList() {
        dialogUtil = new DialogUtil();
        listPullView.prepareLoad(10);
    }

    private void loadOrderInfo() {
        API.post(TapiWelfareTryorderinfo.Input.getUrlWithParam(issue), TapiWelfareTryorderinfo.class,
                new GsonCallBack<TapiWelfareTryorderinfo>() {
                    @Override
                    public void onResponse(TapiWelfareTryorderinfo response) {
                        userName = response.uname;
                        phone = response.phone;
                        province = response.province;
                        city = response.city;
                        district = response.district;
                        street = response.street;
                        // An empty recipient name is taken to mean no saved address, even if the
                        // other address fields are filled.
                        if (TextUtils.isEmpty(userName)) {
                            addressId = -1;
                            showEmptyAddress();
                        } else {
                            showAddress();
                        }
                        // glist is read without a null check, so the response must carry a list,
                        // possibly an empty one.
                        adapter.updateData(response.glist);
                        // 拿到数据显示页面
                        listPullView.refresh(response.glist.isEmpty(), false, false);
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        // 网络失败页面回调
                        listPullView.refresh(adapter.isEmpty(), true, false);
                    }
                });
    }

    private void showAddress() {
        recipientTextView.setVisibility(View.VISIBLE);
        recipientView.setVisibility(View.VISIBLE);
        addressTextView.setVisibility(View.VISIBLE);
        recipientPhoneView.setVisibility(View.VISIBLE);
        emptyAddressView.setVisibility(View.GONE);

        recipientView.setText(userName);
        // The four parts are joined with no separator, and a null part appears as the text null.
        addressTextView.setText(province + city + district + street);
        recipientPhoneView.setText(phone);
        applyButton.setEnabled(true);
    }

    private void showEmptyAddress() {
        recipientTextView.setVisibility(View.GONE);
        recipientView.setVisibility(View.GONE);
        addressTextView.setVisibility(View.GONE);
        recipientPhoneView.setVisibility(View.GONE);
        emptyAddressView.setVisibility(View.VISIBLE);
        applyButton.setEnabled(false);
    }

    /**
     * These keys must match the extras the address screens put in their result intents.
     */
    private void readAddressFromIntent(Intent data) {
        userName = data.getStringExtra("name");
        phone = data.getStringExtra("tel");
        province = data.getStringExtra("prvnc");
        city = data.getStringExtra("city");
        district = data.getStringExtra("dstrct");
        street = data.getStringExtra("street");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker branch is taken whenever data is present, whatever the result code; the
        // editor branch checks the result code below.
        boolean successFromAddressPicker = requestCode == 1000 & data != null;
        boolean successFromModifyAddress = requestCode == 1002;
        if (successFromAddressPicker) {
            addressId = data.getIntExtra("rid", 0);
            // The picker reports -1 when no address remains, so the empty state and the disabled
            // button come back.
            if (addressId == -1) {
                showEmptyAddress();
            } else {
                readAddressFromIntent(data);
                showAddress();
            }
        } else if (successFromModifyAddress) {
            // -1 is Activity.RESULT_OK. A cancelled edit resets addressId, so the next tap opens
            // the editor again, but the current views stay as they are.
            if (resultCode == -1 && data != null) {
                addressId = data.getIntExtra("rid", 0);
                readAddressFromIntent(data);
                showAddress();
            } else {
                addressId = -1;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void submitApply() {
        // When offline, only a toast is shown and no request is made, so the button can be pressed
        // again.
        if (!NetUtils.isNetworkConnected()) {
            dialogUtil.showToast(R.string.common_no_network);
        } else {
            API.post(TapiWelfareTryneworder.Input.getUrlWithParam(city, cmtId, district, issue, phone, province,
                    street, userName), TapiWelfareTryneworder.class, new GsonCallBack<TapiWelfareTryneworder>() {
                @Override
                public void onResponse(TapiWelfareTryneworder response) {
                    // On success, posts a ProbationSucessEvent carrying this class and the issue
                    // to the default EventBus, then closes the screen.
                    EventBus.getDefault().post(new ProbationSucessEvent(ProbationMessageActivity.class, issue));
                    ProbationMessageActivity.this.finish();
                }

                @Override
                public void onErrorResponse(APIError error) {
                    // On failure the screen stays open with the chosen address, and the server's
                    // error text is shown.
                    dialogUtil.showToast(error.getErrorCode().getErrorInfo());
                }
            });
        }
    }
}
