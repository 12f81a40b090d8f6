/*
 * Reuses the address list's loading and long-press actions but turns a tap into opening the edit
 * screen, with option 3 when the address has a card and 2 otherwise.
 */
package com.baidu.tuanzi.activity.business;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.model.TapiBusreceiptList;

/**
 * 设置里的收货地址管理：同地址列表，点选即编辑，不返回结果
 */
public class AddressMgmtActivity extends AddressListActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, AddressMgmtActivity.class);
    }

    @Override
    protected void onAddressClick(TapiBusreceiptList.RlistItem item) {
        // Request code 0 still reaches the parent's onActivityResult, which reloads on RESULT_OK.
        startActivityForResult(ModifyShoppingAddressActivity.createIntent(this, getClass().getSimpleName(), TextUtils.isEmpty(item.card) ? 2 : 3,
                item.rid, item.uname, item.phone, item.province, item.city, item.district, item.street,
                item.card), 0);
    }

    @Override
    public void onBackPressed() {
        // Finishing directly skips the parent's back handling, so no result is set.
        finish();
    }
}
