/*
 * Handles taps in the HCE pay screen's bank list: an enabled entry becomes the activity's selected
 * pay type, the pay-type display is refreshed and the list is hidden.
 */
package com.baidu.wallet.hce.ui;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.wallet.paysdk.datamodel.O2OBankInfo;

class BankItemClickListener implements AdapterView.OnItemClickListener {
    final HCEPayMainActivity activity;

    BankItemClickListener(HCEPayMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getBankInfo counts from 1 with the balance first, so position 0 returns null and the tap
        // is ignored, as is a tap on a disabled entry.
        O2OBankInfo bankInfo = activity.payInfoManager.getBankInfo(position);
        if (null != bankInfo && "1".equalsIgnoreCase(bankInfo.enabled)) {
            activity.selectedBankInfo = bankInfo;
            activity.updatePayType();
            activity.bankListLayout.setVisibility(View.GONE);
        }
    }
}
