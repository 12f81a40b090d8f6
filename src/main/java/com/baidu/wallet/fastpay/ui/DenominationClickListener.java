/*
 * Handles a tap on a mobile-charge denomination view and logs a statistics event with the
 * denomination string. When the view's Integer tag differs from mSelectedDenomination, it hides
 * the cursor and keyboard and resets the contacts icon. It then moves the selected state from the
 * old view to the tapped one and enables the charge button. A value of -1 in mSelectedDenomination
 * means nothing is selected yet.
 */
package com.baidu.wallet.fastpay.ui;

import android.view.View;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.base.stastics.StatServiceEvent;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.ResUtils;

class DenominationClickListener implements android.view.View.OnClickListener {

    final ChargeFragment fragment;
    final String denomination;

    DenominationClickListener(ChargeFragment chargeFragment, String s) {
        fragment = chargeFragment;
        denomination = s;
    }

    @Override
    public void onClick(View v) {
        // The event is logged on every tap, including a repeat tap on the current denomination.
        PayStatisticsUtil.onEvent(fragment.getActivity(), StatServiceEvent.EVENT_MOBILE_CHOOSE_DENOMINATION_CLICK, "", denomination);
        int newTag = ((Integer) v.getTag()).intValue();
        if (newTag != fragment.mSelectedDenomination) {
            fragment.mMobileEdit.setCursorVisible(false);
            GlobalUtils.hideKeyboard(fragment.mAct.getActivity());
            if (fragment.mShowContactsClose) {
                fragment.mShowContactsClose = false;
                fragment.mContactsIcon.setImageResource(ResUtils.drawable(fragment.mAct, "wallet_fp_contacts_selector"));
            }
            // The old view is looked up by its index in mDenominationLayout, so each view's tag
            // must equal its child position.
            if (fragment.mSelectedDenomination != -1)
                fragment.mDenominationLayout.getChildAt(fragment.mSelectedDenomination).setSelected(false);
            fragment.mSelectedDenomination = newTag;
            v.setSelected(true);
            fragment.mChargeButton.setEnabled(true);
        }
    }
}
