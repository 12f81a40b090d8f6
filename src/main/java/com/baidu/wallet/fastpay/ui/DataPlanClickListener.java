/*
 * Handles a tap on one traffic-plan view in the charge fragment. It takes focus and cursor off the
 * mobile field, logs a statistics event with the plan string, enables the charge button and moves
 * the check mark to the tapped plan. Each view's Integer tag is its index in mTrafficPlanLayout.
 * mSelectedTrafficPlan holds the selected index, with -1 meaning none.
 */
package com.baidu.wallet.fastpay.ui;

import android.view.View;

import com.baidu.wallet.base.stastics.PayStatisticsUtil;
import com.baidu.wallet.base.stastics.StatServiceEvent;
import com.baidu.wallet.fastpay.ui.widget.FastPayTrafficInfoView;

class DataPlanClickListener implements android.view.View.OnClickListener {

    final ChargeFragment fragment;
    final String dataPlan;

    DataPlanClickListener(ChargeFragment chargeFragment, String s) {
        fragment = chargeFragment;
        dataPlan = s;
    }

    @Override
    public void onClick(View v) {
        // While mAct is null the tap is ignored.
        if (fragment.mAct != null) {
            fragment.mMobileEdit.clearFocus();
            fragment.mMobileEdit.setCursorVisible(false);
            PayStatisticsUtil.onEvent(fragment.getActivity(), StatServiceEvent.EVENT_DATASTREAM_CHOOSDATAPLAN_CLICK, "", dataPlan);
            // The charge button is enabled even when the already selected plan is tapped again.
            fragment.mChargeButton.setEnabled(true);
            int newTag = ((Integer) v.getTag()).intValue();
            if (newTag != fragment.mSelectedTrafficPlan) {
                // The old index is unchecked only if it is not -1 and is still below the child
                // count. For example, after the layout is cleared to zero children, a stored index
                // of 2 is skipped rather than passed to getChildAt, which would return null.
                if (fragment.mSelectedTrafficPlan != -1 && fragment.mSelectedTrafficPlan < fragment.mTrafficPlanLayout.getChildCount())
                    ((FastPayTrafficInfoView) fragment.mTrafficPlanLayout.getChildAt(fragment.mSelectedTrafficPlan)).setCheckedVisiable(false);
                ((FastPayTrafficInfoView) v).setCheckedVisiable(true);
                fragment.mSelectedTrafficPlan = newTag;
            }
        }
    }
}
