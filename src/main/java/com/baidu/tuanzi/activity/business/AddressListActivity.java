/*
 * Shows the user's receipt addresses in a plain ListView and makes every change through server
 * calls: a successful set-default or delete, and an add or edit returning RESULT_OK, reloads the
 * whole list with loadAddresses. That method replaces the addresses list and refreshes the
 * adapter. The list is the one state shared by the adapter, the click handlers and onBackPressed.
 * The extras read in onCreate pick the mode: a non-zero toUid sends the picked address to that
 * user, otherwise the pick is returned as a result built by toResult.
 */
package com.baidu.tuanzi.activity.business;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.model.PapiChatAddresssubmitchat;
import com.baidu.model.TapiBusreceiptDefault;
import com.baidu.model.TapiBusreceiptDel;
import com.baidu.model.TapiBusreceiptList;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址列表（tapi/busreceipt/list）：点选一个地址返回给调用页（rid、name、tel、prvnc、city、dstrct、street），
 * 长按可设为默认或删除，右上角新增。从链接打开时，选中的地址发给链接中的 uid（papi/chat/addresssubmitchat）。
 * 地址都被删掉时返回 rid -1。
 */
public class AddressListActivity extends TitleActivity {
    /**
     * Intent extra keys read in onCreate, with defaults 0 for the selected rid, 2 for the option
     * and 0 for the target uid.
     */
    protected static final String INPUT_SELECTED_RID = "INPUT_SELECTED_RID";
    protected static final String INPUT_OPTION = "INPUT_OPTION";
    protected static final String INPUT_TO_UID = "INPUT_TO_UID";
    /**
     * Request codes for the add and edit screens; onActivityResult reloads on RESULT_OK whichever
     * code came back.
     */
    private static final int REQUEST_ADD = 1;
    private static final int REQUEST_EDIT = 2;

    /**
     * Last loaded list; the adapter reads it directly, so any change has to be followed by
     * notifyDataSetChanged.
     */
    protected final List<TapiBusreceiptList.RlistItem> addresses = new ArrayList<TapiBusreceiptList.RlistItem>();
    protected DialogUtil dialogUtil = new DialogUtil();
    private AddressAdapter adapter;
    /**
     * rid shown with a check mark and searched for again on back; 0 when none was passed.
     */
    private int selectedRid;
    private int option;
    /**
     * Non-zero only when opened through the link intent with a parsable uid; it turns taps into
     * sending the address.
     */
    private long toUid;

    /**
     * @param selectedRid 当前选中的地址
     * @param option      新增地址时的选项（2 地址，3 另需身份证号）
     */
    public static Intent createIntent(Context context, int selectedRid, int option) {
        Intent intent = new Intent(context, AddressListActivity.class);
        intent.putExtra(INPUT_SELECTED_RID, selectedRid);
        intent.putExtra(INPUT_OPTION, option);
        return intent;
    }

    /**
     * tuanziapp://com.baidu.tuanzi/submitaddress?uid=N：选一个地址发给 uid
     */
    public static Intent createIntent(Context context, ParseUrlUtil.ParseResult parseResult) {
        // Link mode uses selected rid 0 and option 2; a missing or non-numeric uid is caught,
        // leaving INPUT_TO_UID unset, so toUid reads 0 and the screen acts as a plain picker.
        Intent intent = createIntent(context, 0, 2);
        try {
            intent.putExtra(INPUT_TO_UID, Long.parseLong(parseResult.keyValuePairs.get("uid")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedRid = getIntent().getIntExtra(INPUT_SELECTED_RID, 0);
        option = getIntent().getIntExtra(INPUT_OPTION, 2);
        toUid = getIntent().getLongExtra(INPUT_TO_UID, 0);

        // The list has no header view, so a click position is directly an index into addresses.
        ListView listView = new ListView(this);
        adapter = new AddressAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onAddressClick(addresses.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showActions(addresses.get(position));
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        setContentView(listView);
        setTitleText("收货地址");
        setRightText("新增", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen gets this class's simple name, so a subclass passes its own, plus
                // the option from the intent.
                startActivityForResult(ModifyShoppingAddressActivity.createIntent(AddressListActivity.this,
                        getClass().getSimpleName(), option), REQUEST_ADD);
            }
        });
        loadAddresses();
    }

    protected void loadAddresses() {
        API.post(TapiBusreceiptList.Input.getUrlWithParam(), TapiBusreceiptList.class,
                new GsonCallBack<TapiBusreceiptList>() {
                    @Override
                    public void onResponse(TapiBusreceiptList response) {
                        // Clearing first means a response with a null rlist leaves the list empty
                        // and triggers the prompt to add an address.
                        addresses.clear();
                        if (response.rlist != null) {
                            addresses.addAll(response.rlist);
                        }
                        adapter.notifyDataSetChanged();
                        if (addresses.isEmpty()) {
                            dialogUtil.showToast("还没有收货地址，请新增");
                        }
                    }

                    @Override
                    public void onErrorResponse(APIError error) {
                        // On failure the previously loaded list stays shown.
                        dialogUtil.showToast(error.getErrorCode().getErrorInfo());
                    }
                });
    }

    /**
     * 选中一个地址：发给链接中的用户，或返回给调用页
     */
    protected void onAddressClick(final TapiBusreceiptList.RlistItem item) {
        if (toUid != 0) {
            // The four parts are joined directly with no separator.
            String address = item.province + item.city + item.district + item.street;
            API.post(PapiChatAddresssubmitchat.Input.getUrlWithParam(address, item.uname, item.phone, toUid),
                    PapiChatAddresssubmitchat.class, new GsonCallBack<PapiChatAddresssubmitchat>() {
                        @Override
                        public void onResponse(PapiChatAddresssubmitchat response) {
                            dialogUtil.showToast("地址已发送");
                            finish();
                        }

                        @Override
                        public void onErrorResponse(APIError error) {
                            dialogUtil.showToast(error.getErrorCode().getErrorInfo());
                        }
                    });
            // Returning here keeps link mode from also setting a result; the screen finishes only
            // after the send succeeds and stays open on failure.
            return;
        }
        setResult(RESULT_OK, toResult(item));
        finish();
    }

    private void showActions(final TapiBusreceiptList.RlistItem item) {
        // The which indices below follow this order: 0 edit, 1 set default, anything else delete.
        new AlertDialog.Builder(this)
                .setItems(new String[]{"编辑", "设为默认", "删除"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // An address with a non-empty card is always edited with option 3;
                            // otherwise the option from the intent is used.
                            startActivityForResult(ModifyShoppingAddressActivity.createIntent(AddressListActivity.this,
                                    getClass().getSimpleName(), TextUtils.isEmpty(item.card) ? option : 3, item.rid,
                                    item.uname, item.phone, item.province, item.city, item.district, item.street,
                                    item.card), REQUEST_EDIT);
                        } else if (which == 1) {
                            post(TapiBusreceiptDefault.Input.getUrlWithParam(item.rid), TapiBusreceiptDefault.class);
                        } else {
                            post(TapiBusreceiptDel.Input.getUrlWithParam(item.rid), TapiBusreceiptDel.class);
                        }
                    }
                }).show();
    }

    /**
     * Shared by set-default and delete: the response body is ignored and success just reloads the
     * list, so the default mark and removals shown come from the server.
     */
    private <T> void post(String url, Class<T> clazz) {
        API.post(url, clazz, new GsonCallBack<T>() {
            @Override
            public void onResponse(T response) {
                loadAddresses();
            }

            @Override
            public void onErrorResponse(APIError error) {
                dialogUtil.showToast(error.getErrorCode().getErrorInfo());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both REQUEST_ADD and REQUEST_EDIT land here; a cancelled add or edit leaves the list as
        // it is.
        if (resultCode == RESULT_OK) {
            loadAddresses();
        }
    }

    /**
     * 返回调用页：选中的地址若已被删，带回剩下的第一个地址，一个不剩时 rid 为 -1
     */
    @Override
    public void onBackPressed() {
        // Only a picker started for a result in non-link mode sets one here; other starts just go
        // back.
        if (getCallingActivity() != null && toUid == 0) {
            TapiBusreceiptList.RlistItem selected = null;
            // The scan continues after a match, so with duplicate rids the last one wins.
            for (TapiBusreceiptList.RlistItem item : addresses) {
                if (item.rid == selectedRid) {
                    selected = item;
                }
            }
            // Falls back to the first address when the selected one is gone, e.g. after deleting
            // it.
            if (selected == null && !addresses.isEmpty()) {
                selected = addresses.get(0);
            }
            // With no addresses left, the result carries only rid -1 and no other extras.
            Intent data = selected == null ? new Intent().putExtra("rid", -1) : toResult(selected);
            setResult(RESULT_OK, data);
        }
        // setResult has to run before this call, which finishes the activity with whatever result
        // is set at that point.
        super.onBackPressed();
    }

    /**
     * Copies the item into a fresh Intent; the card value is not included.
     */
    protected static Intent toResult(TapiBusreceiptList.RlistItem item) {
        Intent data = new Intent();
        data.putExtra("rid", item.rid);
        data.putExtra("name", item.uname);
        data.putExtra("tel", item.phone);
        data.putExtra("prvnc", item.province);
        data.putExtra("city", item.city);
        data.putExtra("dstrct", item.district);
        data.putExtra("street", item.street);
        return data;
    }

    private class AddressAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // rid serves as the item id.
            return addresses.get(position).rid;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; a new row gets two TextViews, the name line at
            // child 0 and the grey address line at child 1, which the code below reaches by index.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(AddressListActivity.this);
                row.setOrientation(LinearLayout.VERTICAL);
                // 12dp in pixels with the fraction dropped, e.g. 18 at density 1.5.
                int padding = (int) (12 * getResources().getDisplayMetrics().density);
                row.setPadding(padding, padding, padding, padding);
                row.addView(new TextView(AddressListActivity.this));
                TextView address = new TextView(AddressListActivity.this);
                address.setTextColor(Color.GRAY);
                row.addView(address);
            }
            TapiBusreceiptList.RlistItem item = addresses.get(position);
            // isDefalut equal to 1 marks the default; the check mark follows the rid passed in,
            // not the last tapped item.
            String mark = item.isDefalut == 1 ? "[默认] " : "";
            String selected = item.rid == selectedRid ? " ✓" : "";
            ((TextView) row.getChildAt(0)).setText(mark + item.uname + "  " + item.phone + selected);
            ((TextView) row.getChildAt(1)).setText(item.province + item.city + item.district + item.street);
            return row;
        }
    }
}
