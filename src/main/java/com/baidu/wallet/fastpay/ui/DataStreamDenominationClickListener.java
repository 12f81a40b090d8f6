/*
 * Handles a tap on a data-stream denomination. It logs the denomination string, hides the keyboard
 * and resets the contacts icon. If the choice changed, it marks the tapped view selected, clears
 * the traffic-plan list and hides its title. It then stores the tag index in
 * mSelectedFlowDenomination and calls loadTrafficPlans to fill the list for the new choice. A
 * value of -1 in mSelectedFlowDenomination means no denomination is chosen.
 */
package com.baidu.wallet.fastpay.ui;

import android.view.View;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.base.stastics.StatServiceEvent;
import com.baidu.wallet.core.utils.GlobalUtils;
import com.baidu.wallet.core.utils.ResUtils;

class DataStreamDenominationClickListener implements android.view.View.OnClickListener {

    final ChargeFragment fragment;
    final String denomination;

    DataStreamDenominationClickListener(ChargeFragment chargeFragment, String s) {
        fragment = chargeFragment;
        denomination = s;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mAct == null)
            return;
        fragment.mMobileEdit.clearFocus();
        fragment.mMobileEdit.setCursorVisible(false);
        PayStatisticsUtil.onEvent(fragment.getActivity(), StatServiceEvent.EVENT_DATASTREAM_CHOOSDENOMINATION_CLICK, "", denomination);
        int newTag = ((Integer) v.getTag()).intValue();
        GlobalUtils.hideKeyboard(fragment.mAct.getActivity());
        // The contacts icon switches from its close image back to the contacts image before the
        // same-tag check, so it resets even on a repeat tap.
        if (fragment.mShowContactsClose) {
            fragment.mShowContactsClose = false;
            fragment.mContactsIcon.setImageResource(ResUtils.drawable(fragment.mAct, "wallet_fp_contacts_selector"));
        }
        // A repeat tap on the current denomination stops here, so the plans are not reloaded.
        if (newTag == fragment.mSelectedFlowDenomination)
            return;
        if (fragment.mSelectedFlowDenomination != -1 && fragment.mSelectedFlowDenomination < fragment.mFlowDenominationLayout.getChildCount())
            fragment.mFlowDenominationLayout.getChildAt(fragment.mSelectedFlowDenomination).setSelected(false);
        // The old denomination's plans are removed before the reload. mSelectedTrafficPlan is left
        // unchanged here, and DataPlanClickListener compares it with the child count before using
        // it.
        fragment.mTrafficPlanLayout.removeAllViews();
        fragment.mTrafficPlanTitle.setVisibility(View.GONE);
        v.setSelected(true);
        fragment.mSelectedFlowDenomination = newTag;
        fragment.loadTrafficPlans();
    }
}
